/*
 * Describes an HTTPS connector endpoint. The constructor rejects a null or empty host and a port
 * of 0 or below, then builds the HttpsConnectorAddress with the given AuthInfo, which the
 * two-argument form passes as null. The HTTPS factory singleton supplies the client.
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.AuthInfo;
import com.sun.jdmk.comm.ConnectorAddress;
import com.sun.jdmk.comm.HttpsConnectorAddress;

public class HttpsConnectorInfo implements ConnectorInfo {
    // ***********************
    // Constructors

    public HttpsConnectorInfo(String host, int port) {
	this(host, port, null);
    }

    public HttpsConnectorInfo(String host, int port, AuthInfo authInfo) {
	if (host == null)
	    throw new NullPointerException("host");
	if (host.length() == 0)
	    throw new IllegalArgumentException("host = \"\"");
	if (port <= 0)
	    throw new IllegalArgumentException("port <= 0 ");

	connAddr = new HttpsConnectorAddress(host, port, authInfo);
    }

    // ***********************
    // Public Methods

    // **********************
    // From ConnectorInfo

    public RemoteMBeanServerFactory getRemoteMBeanServerFactory() {
	return HttpsRemoteMBeanServerFactory.instance;
    }

    public ConnectorAddress getConnectorAddress() {
	return connAddr;
    }

    public String toString() {
	// Renders the address as the connector type, "://", host, ":" and port.
	return connAddr.getConnectorType() + "://" + connAddr.getHost() + ":" + connAddr.getPort();
    }

    // ******************
    // Private Members
    private HttpsConnectorAddress connAddr;
}
