package com.sun.emp.admin.datamodel;

/**
Convenience wrapper around PIDs<p>
*/
public final class CDMProcessID implements Comparable {
	
	/**
	 * Zero stands for no process and prints as an empty string.
	 */
	public static final CDMProcessID PID_NONE = new CDMProcessID(0);
	
	private int pid;
	
	public CDMProcessID(int pid) {
		this.pid = pid;
	}
	
	/**
		Determines if two CDMProcessID objects are equal.
		
		@param o the object to compare with this one
		@return a boolean
	*/
	public boolean equals(Object o) {
		return (o instanceof CDMProcessID) && ((CDMProcessID) o).pid == this.pid;	
	}
	
	/**
		Gets a hashcode based on the process ID
		
		@return an integer
	*/
	public int hashCode() {
		return this.pid;	
	}
	
	/**
		Gets a textual representation of the process ID.
		If the process ID has a value of zero, meaning
		"no process id", this method returns the empty string.
		
		@return a string
	*/
	public String toString() {
		if (this.pid == 0) {
			return "";	
		} else {
			return Integer.toString(this.pid);
		}
	}
	
	/**
	 * Higher pids sort first: with this at 100 and the other at 200, the result is 100, so 200
	 * precedes 100.
	 */
	public int compareTo(Object o) {
		return ((CDMProcessID) o).pid - this.pid;	
	}
}
