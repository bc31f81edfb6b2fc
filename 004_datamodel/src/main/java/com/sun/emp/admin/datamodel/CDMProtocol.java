package com.sun.emp.admin.datamodel;

import com.sun.jdmk.ServiceName;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
Various protocols used to communicate between EMPMaster and Node<p>
<p>
*/
public final class CDMProtocol implements Serializable {
	
	/**
	 * Each constant pairs a name with a default port; for example, HTTP.getDefaultPort() returns
	 * 8081.
	 */
	public static final CDMProtocol RMI = new CDMProtocol("RMI", 9980);
	public static final CDMProtocol HTTP = new CDMProtocol("HTTP", ServiceName.HTTP_CONNECTOR_PORT);
	public static final CDMProtocol HTTPS = new CDMProtocol("HTTPS", ServiceName.HTTPS_CONNECTOR_PORT);
		
	private String name;
	private int defaultPort;
	
	private CDMProtocol(String name, int defaultPort) {
		this.name = name;
		this.defaultPort = defaultPort;
	}
	
	/**
		Tests that two CDMProtocol objects are equal.
		
		@param o an object to compare with this object
	*/
	public boolean equals(Object o) {
		// Identity is enough because the constructor is private and readResolve maps streams back
		// to these constants.
		return o == this;	
	}
	
	/**
		Overrides {@link java.lang.Object#hashCode}.
	*/
	public int hashCode() {
		return name.hashCode();	
	}
	
	/**
		Gets a representation of the CDMProtocol as a human-readable
		string.
	*/
	public String toString() {
		return this.name;	
	}
	
	/**
	 * Case-insensitive, so "https" gives HTTPS. Any other string gives null, including during
	 * deserialization.
	 */
	public static CDMProtocol decode(String s) {
		if (s.equalsIgnoreCase("RMI")) {
			return RMI;	
		} else if (s.equalsIgnoreCase("HTTP")) {
			return HTTP;	
		} else if (s.equalsIgnoreCase("HTTPS")) {
			return HTTPS;	
		}
		return null;
	}
	
	public String encode() {
		return this.name;	
	}
	
	public int getDefaultPort() {
		return this.defaultPort;	
	}
	
	/**
	 * Only the name is written; the default port comes back from the matching constant.
	 */
	private Object writeReplace() throws ObjectStreamException {
		return new SerialWrapper(this.name);
	}
	
	private static class SerialWrapper implements Serializable {
		
		private String name;
		
		public SerialWrapper(String name) {
			this.name = name;	
		}
		
		private Object readResolve() throws ObjectStreamException {
			return CDMProtocol.decode(this.name);	
		}
	}
}
