/*
 * Represents one remote system in a table. ISC traffic counters and session state are exposed as
 * monitor attributes, and connection settings as config attributes. The constructor installs a
 * RemoteData for monitoring and a RemoteConfig for configuration. Each getter casts one of these,
 * taken from getMonitorData() or getConfigData(), and returns a single field. Names added in the
 * two info methods are paired with bean-style getters, and the boolean ones use is-prefixed
 * getters.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.RemoteConfig;
import com.sun.emp.mtp.admin.data.RemoteData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class Remote extends TableItemMBean {

    public Remote( String pebId ) {
	super( pebId );
	setLocalMonitorData( new RemoteData() );
	setLocalConfigData( new RemoteConfig() );
    }

    /**
     * Builds on a copy of the parent's monitor attributes and returns it as an unmodifiable sorted
     * view.
     */
    public SortedSet getMonitorAttributeInfo() {
        TreeSet result = new TreeSet( super.getMonitorAttributeInfo() );
	result.add( new TMonitorAttribute( "totalRequestsInbound",
	    "Total number of inbound ISC requests") );
	result.add( new TMonitorAttribute( "totalRequestsOutbound",
	    "Total number of outbound ISC requests") );
	result.add( new TMonitorAttribute( "averageBytesInbound",
	    "Average number of bytes per inbound ISC request") );
	result.add( new TMonitorAttribute( "averageBytesOutbound",
	    "Average number of bytes per outbound ISC request") );
	// inService is the only monitor entry here that passes the two extra flags, the same pair
	// every config entry below passes.
	result.add( new TMonitorAttribute( "inService",
	    "TRUE when remote system is in service", true, false) );
	result.add( new TMonitorAttribute( "protectedState",
	    "protected state of the session with the remote system") );
	result.add( new TMonitorAttribute( "statistics",
	    "Inter System statistics array") );
	return Collections.unmodifiableSortedSet( result );
    }

    /**
     * All eight config entries pass the same flags; their values come from RemoteConfig, not from
     * the monitor data.
     */
    public SortedSet getConfigAttributeInfo() {
        TreeSet result = new TreeSet( super.getConfigAttributeInfo() );
	result.add( new TConfigAttribute( "hostName",
	    "Host name of the LU server", true, false) );
	result.add( new TConfigAttribute( "remoteLUName",
	    "LU name of the remote system", true, false) );
	result.add( new TConfigAttribute( "localLUName",
	    "LU name of the local system", true, false) );
	result.add( new TConfigAttribute( "modeName",
	    "Mode name for session parameters", true, false) );
	result.add( new TConfigAttribute( "accessMethod",
	    "Access method; 'TCP/IP' or 'SNA'", true, false) );
	result.add( new TConfigAttribute( "accessMethodParameter",
	    "Additional access method information", true, false) );
	result.add( new TConfigAttribute( "traceEnabled",
	    "TRUE when tracing is enabled", true, false) );
	result.add( new TConfigAttribute( "resynchTimeout",
	    "configured XA resynchronization timeout, in seconds", true, false) );
	return Collections.unmodifiableSortedSet( result );
    }

    /**
     * Monitor getters cast to RemoteData and config getters to RemoteConfig, matching the set each
     * name is registered in.
     */
    public int getTotalRequestsInbound() {
	return ((RemoteData)getMonitorData()).totalRequestsInbound;
    }

    public int getTotalRequestsOutbound() {
	return ((RemoteData)getMonitorData()).totalRequestsOutbound;
    }

    public int getAverageBytesInbound() {
	return ((RemoteData)getMonitorData()).averageBytesInbound;
    }

    public int getAverageBytesOutbound() {
	return ((RemoteData)getMonitorData()).averageBytesOutbound;
    }

    /**
     * Hands back the data object's array itself rather than a copy.
     */
    public RemoteData.ISCStatistics [] getStatistics() {
	return ((RemoteData)getMonitorData()).statistics;
    }

    public String getHostName() {
	return ((RemoteConfig)getConfigData()).hostName;
    }

    public String getRemoteLUName() {
	return ((RemoteConfig)getConfigData()).remoteLUName;
    }

    public String getLocalLUName() {
	return ((RemoteConfig)getConfigData()).localLUName;
    }

    public String getModeName() {
	return ((RemoteConfig)getConfigData()).modeName;
    }

    public String getAccessMethod() {
	return ((RemoteConfig)getConfigData()).accessMethod;
    }

    public String getAccessMethodParameter() {
	return ((RemoteConfig)getConfigData()).accessMethodParameter;
    }

    public boolean isTraceEnabled() {
	return ((RemoteConfig)getConfigData()).traceEnabled;
    }

    /**
     * Although it sits beside isTraceEnabled, this value comes from the monitor data.
     */
    public boolean isInService() {
	return ((RemoteData)getMonitorData()).inService;
    }

    public String getProtectedState() {
	return ((RemoteData)getMonitorData()).protectedState;
    }

    public int getResynchTimeout() {
	return ((RemoteConfig)getConfigData()).resynchTimeout;
    }

}
