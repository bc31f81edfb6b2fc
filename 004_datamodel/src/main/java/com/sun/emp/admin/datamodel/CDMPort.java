package com.sun.emp.admin.datamodel;

/**
Convenience wrapper for port numbers<p>
<p>
*/
public final class CDMPort implements Comparable {
	
	/**
	 * Zero means no port, and toString renders it as an empty string.
	 */
	public static final CDMPort PORT_NONE = new CDMPort(0);
	
	private int port;
	
	public CDMPort(int port) {
		this.port = port;
	}
	
	/**
		Determines if two CDMPort objects are equal.
	
		@param o the object to compare with this one
	*/
	public boolean equals(Object o) {
		return o instanceof CDMPort && ((CDMPort) o).port == this.port;	
	}
	
	/**
		Gets a hash code.
	
		@return a hash code
	*/
	public int hashCode() {
		return port;
	}
	
	/**
		Gets a textual representation of the port.  If the port has
		zero, no port, then the empty string is returned.
	*/
	public String toString() {
		if (port == 0) {
			return "";
		} else {
			return Integer.toString(port);
		}
	}
	
	/**
		Compares two CDMPort objects.
		
		@return a negative, zero, or positive number if this
			port is greater than, equal to, or less than o
	*/
	public int compareTo(Object o) {
		// Higher ports sort first: with this at 80 and the other at 443, the result is 363, so 443
		// precedes 80.
		return ((CDMPort) o).port - this.port;	
	}
	
	/**
		Gets the port number of this CDMPort as an integer.
		
		@return an integer
	*/
	public int getPortNumber() {
		return this.port;	
	}
}
