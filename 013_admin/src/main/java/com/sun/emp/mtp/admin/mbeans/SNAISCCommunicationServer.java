/*
 * Describes an SNA inter-system communication server. It adds an outbound-session wait counter as
 * a monitor attribute, and LU name, session counts and debug flag as config attributes. The
 * constructor installs a SNAISCCommunicationServerData, and every getter here, the config ones
 * included, reads that monitor data object.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.SNAISCCommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class SNAISCCommunicationServer extends CommunicationServer {

    public SNAISCCommunicationServer( String pebId, String parentPebId,
	    String adminHost, RMIInfo rmiinfo ) {
	super( pebId, parentPebId, adminHost, rmiinfo );
	setLocalMonitorData( new SNAISCCommunicationServerData() );
    }

    public SortedSet getMonitorAttributeInfo() {
        TreeSet result = new TreeSet( super.getMonitorAttributeInfo() );
	result.add( new TMonitorAttribute("totalWaits",
	    "Total number of waits for an outbound session") );
	return Collections.unmodifiableSortedSet( result );
    }

    /**
     * These config attributes are backed by fields of the monitor data object, as the getters
     * below show.
     */
    public SortedSet getConfigAttributeInfo() {
        TreeSet result = new TreeSet( super.getConfigAttributeInfo() );
	result.add( new TConfigAttribute("localLUName",
	    "Local LU name for this server", true, false) );
	result.add( new TConfigAttribute("totalReceiveSessions",
	    "Total number of inbound sessions", true, false) );
	result.add( new TConfigAttribute("totalSendSessions",
	    "Total number of outbound sessions", true, false) );
	result.add( new TConfigAttribute("debug",
	    "TRUE if debug is enabled", true, false) );
	return Collections.unmodifiableSortedSet( result );
    }

    public String getLocalLUName() {
	return ((SNAISCCommunicationServerData)getMonitorData()).localLUName;
    }

    public boolean isDebug() {
	return ((SNAISCCommunicationServerData)getMonitorData()).debug;
    }

    public int getTotalReceiveSessions() {
	return ((SNAISCCommunicationServerData)getMonitorData()).totalReceiveSessions;
    }

    public int getTotalSendSessions() {
	return ((SNAISCCommunicationServerData)getMonitorData()).totalSendSessions;
    }

    /**
     * Backs the one monitor attribute this class adds to the parent's set.
     */
    public int getTotalWaits() {
	return ((SNAISCCommunicationServerData)getMonitorData()).totalWaits;
    }

}
