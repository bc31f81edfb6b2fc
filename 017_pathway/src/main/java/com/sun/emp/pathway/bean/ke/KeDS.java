package com.sun.emp.pathway.bean.ke;

/**
 * Callbacks for display stream data and connection failures.
 */
public interface KeDS {

	/**
	 * Codes for the errorCode arguments below. Only 0 and 1 are defined here.
	 */
	public static final int CONNECTION_NOT_ESTABLISHED = 0;
	public static final int CONNECTION_NOT_ESTABLISHED_SECURITY_FAILURE = 1;

	/**
	 * This method writes the display buffer from the given parameters
	 * @param cursor int display relative cursor address
	 * @param dsData short[] display stream bytes
 	 * @param offset int offset within dsData array
     * @param length int number bytes expected to be processed from dsData
	 */
	public void writeDisplayBuffer(int cursor, short[] dsData, int offset, int length);

	/**
	 * This method handles a broken connection
	 * @param errorCode cause
	 */
    public void connectionBroken(int errorCode);

    /**
	 * This method handles a failed connection attempt
	 * @param errorCode cause
	 */
    public void connectionNotEstablished(int errorCode);
}
