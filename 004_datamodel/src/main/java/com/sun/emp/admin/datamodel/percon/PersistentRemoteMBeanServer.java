/*
 * A DelegatingRemoteMBeanServer tied to one ConnectorInfo, whose factory supplies the connector
 * and whose address is the only one it connects to. The public connect, disconnect and heartbeat
 * setters throw IllegalStateException. Connections go through the package-level connect(), which
 * swaps a used, disconnected connector for a fresh one before reconnecting. register and
 * unregister must alternate, starting with register.
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.ConnectorAddress;

public class PersistentRemoteMBeanServer 
    extends DelegatingRemoteMBeanServer {
	
    public PersistentRemoteMBeanServer(ConnectorInfo connectorInfo) {
	super(connectorInfo.getRemoteMBeanServerFactory().createRemoteMBeanServer());
	connInfo = connectorInfo;
	connectorIsDirty = false;
	/*
	 * No heartbeat retries are attempted on this connection.
	 */
	super.setHeartBeatRetries(0);
	registered = false;
    }

    public void register() {
	if (registered)
	    throw new IllegalStateException("Already Registered");
	ConnectorManager.instance.add(this);
	registered = true;
    }

    /**
     * Uses super.disconnect because this class's own disconnect throws. Errors while disconnecting
     * are ignored, so registered still becomes false.
     */
    public void unregister() {
	if (!registered)
	    throw new IllegalStateException("Not Registered");
	ConnectorManager.instance.remove(this);
	if (isConnected()) {
	    try {
		super.disconnect();
	    } catch (Throwable th) {}
	}
	registered = false;
    }

    public ConnectorInfo getConnectorInfo() {
	return connInfo;
    }

    public final String connect(ConnectorAddress addr) {
	throw new IllegalStateException("connect(ConnectorAddress) not allowed");
    }
    public void disconnect() {
	throw new IllegalStateException("disconnect() not allowed");
    }
    public void setHeartBeatPeriod(int period){
	throw new IllegalStateException("setHeartBeatPeriod(int) not allowed");
    }
    public void setHeartBeatRetries(int retries){
	throw new IllegalStateException("setHeartBeatRetries(int) not allowed");
    }

    // Connects, swapping in a fresh connector if a used one is disconnected
    void connect() {
	// Example: on the first call dirty is false, so the first connector is used and dirty becomes
	// true. After the link drops, the next call sees a disconnected, dirty connector, and
	// setDelegate copies listeners to a new one. If super.connect throws, dirty stays false, so
	// the next attempt reuses that fresh connector.
	if (!isConnected() && connectorIsDirty) {
	    connectorIsDirty = false;
	    setDelegate(connInfo.getRemoteMBeanServerFactory().createRemoteMBeanServer());
	}
	super.connect(connInfo.getConnectorAddress());
	connectorIsDirty = true;
    }

    public String toString() {
	return connInfo.toString();
    }

    // **********************
    //  Private Members
    private ConnectorInfo connInfo;
    private boolean connectorIsDirty;
    private boolean registered;
}
