/*
 * Describes an RMI connector endpoint. It applies the same host and port checks as the HTTP
 * variant, builds the RmiConnectorAddress once and hands out the shared RMI factory. When no name
 * is given, the address uses the object name "name=RmiConnectorServer".
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.ConnectorAddress;
import com.sun.jdmk.comm.RmiConnectorAddress;

public class RmiConnectorInfo implements ConnectorInfo  {
    // ***********************
    // Constructors

    public RmiConnectorInfo(String host, int port) {
	this(host, port, null);
    }

    public RmiConnectorInfo(String host, int port, String name) {
	if (host == null)
	    throw new NullPointerException("host");
	if (host.length() == 0)
	    throw new IllegalArgumentException("host = \"\"");
	if (port <= 0)
	    throw new IllegalArgumentException("port <= 0 ");

	// A null name, including the one passed by the two-argument constructor, falls back to the
	// default object name.
	if (name == null)
	    name = "name=RmiConnectorServer";

	// If the built address reports host "localhost" while the caller named another host, the
	// constructor throws IllegalArgumentException.
	connAddr = new RmiConnectorAddress(host, port, name);

	// Make sure the host was resolved properly
	if (connAddr.getHost().equals("localhost") && !host.equals("localhost"))
	    throw new IllegalArgumentException("host not resolved");
    }

    // ***********************
    // Public Methods

    // **********************
    // From ConnectorInfo

    public RemoteMBeanServerFactory getRemoteMBeanServerFactory() {
	return RmiRemoteMBeanServerFactory.instance;
    }

    public ConnectorAddress getConnectorAddress() {
	return connAddr;
    }

    public String toString() {
	return connAddr.getConnectorType() + "://" + connAddr.getHost() + ":" + connAddr.getPort();
    }

    // ******************
    // Private Members
    private RmiConnectorAddress connAddr;
}
