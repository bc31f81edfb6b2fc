/*
 * Describes an SSL communication server, adding port, debug flag and certificate directory as
 * config attributes on top of the parent's; it adds no monitor attributes. All three getters read
 * the SSLCommunicationServerData that the constructor installs as monitor data.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.SSLCommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class SSLCommunicationServer extends CommunicationServer {

    public SSLCommunicationServer( String pebId, String parentPebId,
	    String adminHost, RMIInfo rmiinfo ) {
	super( pebId, parentPebId, adminHost, rmiinfo );
	setLocalMonitorData( new SSLCommunicationServerData() );
    }

    /**
     * Returns an unmodifiable view of a copy of the parent's config set plus these three entries.
     */
    public SortedSet getConfigAttributeInfo() {
        TreeSet result = new TreeSet( super.getConfigAttributeInfo() );
	result.add( new TConfigAttribute("port",
	    "Port number this server is listening on", true, false) );
	result.add( new TConfigAttribute("debug",
	    "TRUE if debug is enabled", true, false) );
	result.add( new TConfigAttribute("certificateLocation",
	    "Location of the certificate directory", true, false) );
	return Collections.unmodifiableSortedSet( result );
    }

    public int getPort() {
	return ((SSLCommunicationServerData)getMonitorData()).port;
    }

    public boolean isDebug() {
	return ((SSLCommunicationServerData)getMonitorData()).debug;
    }

    public String getCertificateLocation() {
	return ((SSLCommunicationServerData)getMonitorData()).certificateLocation;
    }
}
