/*
 * Extends the transient data queue bean for queues on a remote system. It adds function-ship
 * counters as monitor attributes, and remote system, terminal and record length as config
 * attributes. The constructor runs after the parent's and installs remote-specific monitor and
 * config data objects, which the getters here cast to.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.RemoteTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.RemoteTransientDataQueueData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class RemoteTransientDataQueue extends TransientDataQueue {

    /**
     * These calls follow super, so the installed objects are the remote types the getters cast to;
     * objects of another type would make those casts fail.
     */
    public RemoteTransientDataQueue( String pebId ) {
	super( pebId );
	setLocalMonitorData( new RemoteTransientDataQueueData() );
	setLocalConfigData( new RemoteTransientDataQueueConfig() );
    }

    /**
     * The parent's attributes are kept and these are added, so the set is a superset of the
     * parent's.
     */
    public SortedSet getMonitorAttributeInfo() {
        TreeSet result = new TreeSet( super.getMonitorAttributeInfo() );
	result.add( new TMonitorAttribute("totalOutboundFS",
	    "Total number of outbound Function Ships") );
	result.add( new TMonitorAttribute("averageOutboundBytes", 
	    "Average number of bytes per Function Ship") );
	return Collections.unmodifiableSortedSet( result );
    }

    public SortedSet getConfigAttributeInfo() {
        TreeSet result = new TreeSet( super.getConfigAttributeInfo() );
	result.add( new TConfigAttribute("systemID",
	    "Remote system name", true, false) );
	result.add( new TConfigAttribute("terminal",
	    "Remote terminal name", true, false) );
	result.add( new TConfigAttribute("recordLength",
	    "Record length", true, false) );
	return Collections.unmodifiableSortedSet( result );
    }

    public int getTotalOutboundFS() {
	return ((RemoteTransientDataQueueData)getMonitorData()).totalOutboundFS;
    }

    public int getAverageOutboundBytes() {
	return ((RemoteTransientDataQueueData)getMonitorData()).averageOutboundBytes;
    }

    public String getSystemID() {
	return ((RemoteTransientDataQueueConfig)getConfigData()).systemID;
    }

    public String getTerminal() {
	return ((RemoteTransientDataQueueConfig)getConfigData()).terminal;
    }

    public int getRecordLength() {
	return ((RemoteTransientDataQueueConfig)getConfigData()).recordLength;
    }

}
