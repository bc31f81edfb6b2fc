package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;

/**
 * EnterRequest represents the trace data parameter of the CICS trace management command API.
 * These methods and properties are equivalent to the non-system trace functionality of the XTRACE FACILITY, although it is active at all times.
 * The trace command is only accepted if the following conditions are met:
 * <ul>
 * <li> Authorization to use the command
 * <li> A valid resource is passed
 * <li>The user-set prefix 'id' parameter is in range
 * </ul>
 * The trace data structure is:
 *   <p>
 *   [0-1] length<br>
 *   [2-5] 'JCIC'<br>
 *   [6-9] prefix<br>
 *   [10-17] resource<br>
 *   [18+] trace data
 *   <p>
 * 
 * Not yet implemented.
 */
public class EnterRequest
extends API
implements Serializable {

    /**
     * Constructs a new EnterRequest object with default property settings.
     */
    public EnterRequest() {
        throw new NotImplementedException();
    }

    /**
     * Generates a trace entry by invoking the {@link #enterTrace(byte[]) enterTrace(byte[])} method
     * without trace data.
     *  
     * @throws InvalidRequestException
     * @throws LengthErrorException
     */
    public void enterTrace()
    throws InvalidRequestException, LengthErrorException {
        // Passes null as the data, so a trace entry without data goes through the same overload.
        enterTrace(null);
    }
    
    /**
     * Generates a trace entry with trace data.
     * The trace table id is created using the prefix id value specified by the {@link #setTraceIdentifier} method.
     * If this trace identifier is invalid, CICS uses the default value specified in the options
     * 
     * @param data the data to be used in the trace entry
     * @throws InvalidRequestException
     * @throws LengthErrorException
     */
    public void enterTrace(byte[] data)
    throws InvalidRequestException, LengthErrorException {
        // The header in the class layout is 2 + 4 + 4 + 8 = 18 bytes, so any trace data starts at
        // offset 18.
        throw new NotImplementedException();
    }
    
    /**
     * Returns the value of the resource attribute for tracing
     * @return resource value
     */
    public String getResource() {
        throw new NotImplementedException();
    }

    /**
     * Gets the trace identifier in the range 0 - 199, used as a prefix for the trace table ID.
     * @return a value in the range 0 - 199
     */
    public short getTraceIdentifier() {
        // The value is a short, but the documented range is 0 - 199, well inside it.
        throw new NotImplementedException();
    }
    
    /**
     * Indicates whether the EXCEPTION bit in the trace entry will be set
     * @return true if the exception bit property is set, false otherwise.
     */
    public boolean isException() {
        throw new NotImplementedException();
    }
    
    /**
     * Sets the status of the exception bit in the trace entry.
     * The exception bit, when set, indicates to trace that the data object
     * represents an exceptional condition for this trace request.
     * 
     * @param exception
     */
    public void setException(boolean exception) {
        throw new NotImplementedException();
    }

    /**
     * Sets the value to be copied to the resource environment data field of a trace entry
     * valid only front-end CPU platforms that support this field
     * @param resource value of the resource field
     */
    public void setResource(String resource) {
        // The resource occupies bytes 10 to 17 of the entry, eight bytes in all.
        throw new NotImplementedException();
    }

    /**
     * Sets the trace identifier 
     * @param traceIdentifier must be in the range 0 - 199
     */
    public void setTraceIdentifier(short traceIdentifier) {
        // The prefix occupies bytes 6 to 9 of the entry, after the length and the four-byte JCIC
        // marker.
        throw new NotImplementedException();
    }
}
