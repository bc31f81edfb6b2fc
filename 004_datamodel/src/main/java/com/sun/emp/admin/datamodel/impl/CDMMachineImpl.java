/*
 * Models one remote machine reached over RMI, HTTP or HTTPS through a persistent remote MBean
 * server connection. The constructor keeps the machine name and port in an attribute map and
 * builds the connector for the chosen protocol. It then creates the server, an EMP master that
 * shares it, and a subscription to the server's heartbeat notifications. Validity changes register
 * or unregister the server and are passed on to the master. Heartbeat notifications drive the
 * master's validity and the "state" property events, and destroy unsubscribes and invalidates the
 * machine.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMEMPMaster;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMMachineState;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMPort;
import com.sun.emp.admin.datamodel.CDMProtocol;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMachineMetaData;
import com.sun.emp.admin.datamodel.percon.ConnectorInfo;
import com.sun.emp.admin.datamodel.percon.HttpConnectorInfo;
import com.sun.emp.admin.datamodel.percon.HttpsConnectorInfo;
import com.sun.emp.admin.datamodel.percon.PersistentRemoteMBeanServer;
import com.sun.emp.admin.datamodel.percon.RmiConnectorInfo;
import com.sun.jdmk.comm.HeartBeatNotification;

import java.util.HashMap;
import java.util.Map;

import javax.management.Notification;
import javax.management.NotificationListener;

public class CDMMachineImpl extends AbstractCDMObject
	implements CDMMachine, Comparable {

    // ---------------------------------------
    // Public
    // ---------------------------------------

    public CDMMachineImpl(
	String machineName,
	int machinePort,
	CDMProtocol protocol) {

	this.protocol = protocol;

	this.metaData = new CDMMachineMetaData();

	// Only the name and port live in this map; "protocol" and "state" are answered directly by
	// getAttr.
	attributes = new HashMap();
	attributes.put("machineName", machineName);
	attributes.put("machinePort", new CDMPort(machinePort));
	listener = new Listener();
	
	ConnectorInfo connInfo;

	// Protocols are matched by identity against the three constants; any other value, including
	// null, ends in IllegalArgumentException before any server or listener is created.
	if (protocol == CDMProtocol.RMI) {
	    connInfo = new RmiConnectorInfo(machineName, machinePort);
	} else if (protocol == CDMProtocol.HTTP) {
	    connInfo = new HttpConnectorInfo(machineName, machinePort);
	} else if (protocol == CDMProtocol.HTTPS) {
	    connInfo = new HttpsConnectorInfo(machineName, machinePort);
	} else {
	    throw new IllegalArgumentException("protocol=" + protocol);
	}

	mbs = new PersistentRemoteMBeanServer(connInfo);

	// The master is built on the same server object, so its connection follows this machine's
	// registration and heartbeat state.
	empMaster = new CDMEMPMasterImpl(mbs, this);

	// The server itself is passed as the handback; Listener does not use it.
	mbs.addHeartBeatNotificationListener(listener, null, mbs);
    }

    // ---------------------------------------
    // AbstractCDMObject overrides
    // ---------------------------------------

    protected void setValid(boolean bValue){
	// Acts only on a real change, so repeated calls with the same value do nothing.
	if (bValue != isValid()) {
            if (bValue) {
		// Registering comes before the connection test, so the master is made valid only if the
		// server is connected at that moment; otherwise it waits for an "established" heartbeat
		// notification.
		mbs.register();
		if (isMBeanServerConnected()) {
		    empMaster.setValid(true);
		} else {
		    empMaster.setValid(false);
		}
            } else {
		// On the way down the master is invalidated before the server is unregistered.
		empMaster.setValid(false);
		mbs.unregister();
	    }
	    // The base flag is set last, so isValid still reports the old value while the server and
	    // master are being switched.
	    super.setValid(bValue);
	}
    }

    /**
     * No polling is done here; state changes arrive through Listener's heartbeat notifications.
     */
    protected void startPolling() {
	// NOOP
    }

    protected void stopPolling() {
	// NOOP
    }

    /**
     * destroy this object - call HeartBeatlistener to remove notification
     * listener.
     */
    public void destroy() {

	// The listener is nulled at the end, so a second destroy call does nothing.
	if (listener != null) {
		mbs.removeHeartBeatNotificationListener(listener);
		setValid(false);
		listener = null;
		// An "all" event with null values tells property listeners that everything about this
		// machine changed.
		pcs.firePropertyChange("all", null, null);
	}
    }

    // ---------------------------------------
    // CDMMachine implementation
    // ---------------------------------------

    public CDMObjectMetaData getMetaData() {
	return metaData;
    }

    public String getMachineName() {
	return (String) attributes.get("machineName");
    }

    public com.sun.emp.admin.datamodel.CDMPort getMachinePort() {
	return (CDMPort) attributes.get("machinePort");
    }

    private boolean isMBeanServerConnected() {
	return mbs.isConnected();
    }

    public CDMMachineState getState() {
	// Computed on each call from the live connection rather than cached.
	boolean isContactable = isMBeanServerConnected();
	return getState(isContactable);
    }

    private static CDMMachineState getState(boolean isContactable) {
	return isContactable ? 
	    CDMMachineState.CONTACTABLE : CDMMachineState.UNCONTACTABLE;
    }

    public Object getAttr(String attrName) {

	// Lookup order is "protocol", then "state", then the map; for example getAttr("machinePort")
	// returns the CDMPort, while an unknown name throws IllegalArgumentException.
	if (attrName == null) {
	    throw new NullPointerException("attrName");
	}

	if (attrName.equals("protocol")) {
	    return protocol;
	}

	if (attrName.equals("state")) {
	    return getState();
	}

	Object val = attributes.get(attrName);

	if (val == null) {
	    throw new IllegalArgumentException(attrName);
	}

	return val;
    }

    public CDMProtocol getProtocol() {
	return protocol;
    }

    // ---------------------------------------
    // Object overrides
    // ---------------------------------------
    public String toString() {
	// Joins name, port, protocol and current state with colons, so the text changes as the
	// connection comes and goes.
	return getMachineName() + ":" +
	    getMachinePort() + ":" + getProtocol() + ":" + getState();
    }

    // ---------------------------------------
    // Comparable implementation
    // ---------------------------------------

    public int compareTo(Object o) {
	// Any object that is not a CDMMachineImpl makes this cast throw ClassCastException.
	CDMMachineImpl other = (CDMMachineImpl) o;
	// Orders by machine name, then port and protocol. The live state takes no part, so a machine
	// is still found, as a duplicate or to be removed, after its state changed.
	int c = getMachineName().compareTo(other.getMachineName());
	// Port numbers are subtracted; for example 1099 against 8080 gives a negative result, ordering
	// the lower port first.
	if (c == 0) c = getMachinePort().getPortNumber() - other.getMachinePort().getPortNumber();
	return c != 0 ? c : getProtocol().toString().compareTo(other.getProtocol().toString());
    }

    // ---------------------------------------
    // Private
    // ---------------------------------------

    private class Listener implements NotificationListener{
	public Listener () {
	    super();
	}

	// Callback to receive heart beat connection notifications.
	public void handleNotification(Notification notification,
					Object handback) {
	    // Only the two heartbeat connection types change state; every other notification just
	    // reaches mark below.
	    if (notification instanceof HeartBeatNotification) {
		String type = notification.getType();
		if (type.equals("jdmk.connector.heartbeat.connection.established")) {
			boolean isContactable = mbs.isConnected ();
			// The old state is taken as the opposite of the current one, so the event always
			// reports a change; for example a connected server gives UNCONTACTABLE to CONTACTABLE.
			CDMMachineState oldState = getState(!isContactable); 
			CDMMachineState newState = getState(isContactable); 
			// The master is validated before listeners hear of the new state, so they can use it
			// at once.
			empMaster.setValid(true);
			pcs.firePropertyChange(
			    "state", oldState, newState);

		} else if (type.equals("jdmk.connector.heartbeat.connection.terminated")) {
			// Here the master is invalidated first, before the state event goes out.
			empMaster.setValid(false);
			boolean isContactable = mbs.isConnected ();
			CDMMachineState oldState = getState(!isContactable); 
			CDMMachineState newState = getState(isContactable); 
			pcs.firePropertyChange(
				"state", oldState, newState);
		} 
	    }
	    // Every notification, of any type, marks this object as having received fresh data.
	    mark();
	}
    }

    public CDMEMPMaster getEMPMaster() {
	return empMaster;
    }


    // ---------------------------------------
    // Data
    // ---------------------------------------

    private PersistentRemoteMBeanServer mbs;
    private CDMObjectMetaData metaData;
    /**
     * Null after destroy; its presence is what lets destroy run only once.
     */
    private Listener listener;
    private CDMProtocol protocol;
    private Map attributes;
    /**
     * Shares mbs with this machine and is built once in the constructor.
     */
    private CDMEMPMasterImpl empMaster;
}
