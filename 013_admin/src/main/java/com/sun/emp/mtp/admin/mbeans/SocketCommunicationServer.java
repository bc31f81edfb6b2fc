/*
 * Describes a socket communication server. A denied-request counter and per-request-type
 * information are exposed as monitor attributes, and the listening port as a config attribute. The
 * constructor installs a SocketCommunicationServerData, and every getter reads from it, the port
 * included.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.SocketCommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class SocketCommunicationServer extends CommunicationServer {

    public SocketCommunicationServer( String pebId, String parentPebId,
	    String adminHost, RMIInfo rmiinfo ) {
	super( pebId, parentPebId, adminHost, rmiinfo );
	setLocalMonitorData( new SocketCommunicationServerData() );
    }

    public SortedSet getMonitorAttributeInfo() {
        TreeSet result = new TreeSet( super.getMonitorAttributeInfo() );
	result.add( new TMonitorAttribute("totalUserExitDenials",
	    "Total number of requests denied") );
	result.add( new TMonitorAttribute("request",
	    "Information related to the various types of socket request") );
	return Collections.unmodifiableSortedSet( result );
    }

    public SortedSet getConfigAttributeInfo() {
        TreeSet result = new TreeSet( super.getConfigAttributeInfo() );
	result.add( new TConfigAttribute("port",
	    "Port number this server is listening on", true, false) );
	return Collections.unmodifiableSortedSet( result );
    }

    public int getPort() {
	return ((SocketCommunicationServerData)getMonitorData()).port;
    }

    /**
     * Count of denied requests, read straight from the monitor data.
     */
    public int getTotalUserExitDenials() {
	return ((SocketCommunicationServerData)getMonitorData()).totalUserExitDenials;
    }

    /**
     * Returns the data object's own array rather than a copy.
     */
    public SocketCommunicationServerData.RequestInformation [] getRequest() {
	return ((SocketCommunicationServerData)getMonitorData()).request;
    }

}
