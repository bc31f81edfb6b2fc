package com.sun.emp.admin.datamodel;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ResourceBundle;

/**
State of the communication between EMPMasters and Machines<p>
<p>
*/
public final class CDMMachineState implements Serializable {
	
	private static final ResourceBundle BUNDLE =
		ResourceBundle.getBundle("com.sun.emp.admin.datamodel.resources");
		
	public static final CDMMachineState CONTACTABLE =
		new CDMMachineState("contactable");
		
	public static final CDMMachineState UNCONTACTABLE =
		new CDMMachineState("uncontactable");
		
	/**
	 * The stored string is used as written both for the bundle key and for decode.
	 */
	public static final CDMMachineState UNAUTHORIZED =
		new CDMMachineState("unathorized");
		
	private String stateStr;
	
	private CDMMachineState(String stateStr) {
		this.stateStr = stateStr;
	}
	
	/**
		Tests that two CDMMachineState objects are equal.
		
		@param o an object to compare with this object
	*/
	public boolean equals(Object o) {
		// Identity comparison works because the constructor is private and readResolve returns the
		// shared constants.
		return o == this;	
	}
	
	/**
		Overrides {@link java.lang.Object#hashCode}.
	*/
	public int hashCode() {
		return stateStr.hashCode();	
	}
	
	/**
		Gets a representation of the CDMMachineState as a human-readable
		string.
	*/
	public String toString() {
		// Looks up keys such as machinestate.contactable; a missing key throws
		// MissingResourceException.
		return BUNDLE.getString("machinestate." + stateStr);	
	}
	
	private static CDMMachineState decode(String s) {
		// Case-insensitive. Both "unauthorized" and the stored UNAUTHORIZED string resolve to
		// UNAUTHORIZED.
		if (s.equalsIgnoreCase("contactable"))
			return CONTACTABLE;
		else if (s.equalsIgnoreCase("uncontactable"))
			return UNCONTACTABLE;
		else if (s.equalsIgnoreCase("unauthorized") || s.equalsIgnoreCase(UNAUTHORIZED.stateStr))
			return UNAUTHORIZED;
		// An unknown string gives null, so an unrecognized value in a stream deserializes as null.
		return null;
	}
	
	private String encode() {
		return stateStr;	
	}
	
	/**
	 * Only the state string is written, so deserialization returns a shared constant.
	 */
	private Object writeReplace() throws ObjectStreamException {
		return new SerialWrapper(stateStr);
	}
	
	private static class SerialWrapper implements Serializable {
		private String stateStr;
		
		public SerialWrapper(String stateStr) {
			this.stateStr = stateStr;	
		}
		
		private Object readResolve() throws ObjectStreamException {
			return CDMMachineState.decode(this.stateStr);	
		}
	}
}
