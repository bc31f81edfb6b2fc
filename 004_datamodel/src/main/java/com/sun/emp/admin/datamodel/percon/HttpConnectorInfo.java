/*
 * Describes an HTTP connector endpoint. It checks host and port, builds the HttpConnectorAddress
 * once and hands out the shared HTTP factory that creates the client for that address. A null host
 * throws NullPointerException, while an empty host or a port of 0 or below throws
 * IllegalArgumentException.
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.AuthInfo;
import com.sun.jdmk.comm.ConnectorAddress;
import com.sun.jdmk.comm.HttpConnectorAddress;

public class HttpConnectorInfo implements ConnectorInfo {
    // ***********************
    // Constructors

    public HttpConnectorInfo(String host, int port) {
	this(host, port, null);
    }

    public HttpConnectorInfo(String host, int port, AuthInfo authInfo) {
	if (host == null)
	    throw new NullPointerException("host");
	if (host.length() == 0)
	    throw new IllegalArgumentException("host = \"\"");
	if (port <= 0)
	    throw new IllegalArgumentException("port <= 0 ");

	// If the built address reports host "localhost" while the caller passed a different name, the
	// constructor throws IllegalArgumentException.
	connAddr = new HttpConnectorAddress(host, port, authInfo);

	// Make sure the host was resolved properly
	if (connAddr.getHost().equals("localhost") && !host.equals("localhost"))
	    throw new IllegalArgumentException("host not resolved");
    }

    // ***********************
    // Public Methods

    // **********************
    // From ConnectorInfo

    public RemoteMBeanServerFactory getRemoteMBeanServerFactory() {
	return HttpRemoteMBeanServerFactory.instance;
    }

    public ConnectorAddress getConnectorAddress() {
	return connAddr;
    }

    public String toString() {
	// Connector type, then "://", host, ":" and port; for host h and port 8082 this gives the type
	// followed by "://h:8082".
	return connAddr.getConnectorType() + "://" + connAddr.getHost() + ":" + connAddr.getPort();
    }

    // ******************
    // Private Members
    private HttpConnectorAddress connAddr;
}
