package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIGdgFile
 * Interface that defines methods on file elements belonging to a GDG.
 * 
 * @see JdISystemFile, JdIExecutableElement, JdIDummyFile
 */
public interface JdIGdgFile  extends JdISystemFile, JdIExecutableElement, JdIDummyFile {

	/**
	 * "ALL"
	 */
	public final static String ALL = "ALL";

	/**
	 * Sets the file's suffix.
	 * @param suffix  the string suffix
	 */
	public void setSuffix(String suffix);

	/**
	 * Gets the file's suffix.
	 * @return the string suffix
	 */
	public String getSuffix();

	/**
	 * Sets the GDG file's occurrence to any positive number or "All".
	 * @param occurrence  the file's occurrence
	 */
	public void setOccurrence(String occurrence);

	/**
	 * Gets the GDG file's occurrence.
	 * @return the file's occurrence
	 */
	public String getOccurrence();

}
