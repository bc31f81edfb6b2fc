/*
 * Exposes an administration communication server as a managed bean. It installs an
 * AdminCommunicationServerData as local monitor data, adds three request and refresh counters to
 * the parent's monitor attributes and the listening port to its configuration attributes, and each
 * getter casts the current monitor data to read one field.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.AdminCommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class AdminCommunicationServer extends CommunicationServer {

    public AdminCommunicationServer (String name, String description,
					String blueName, RMIInfo rmiInfo) {
	super(name, description, blueName, rmiInfo);
	// Gives the getters an AdminCommunicationServerData to cast even before any data has been
	// fetched from the server.
	setLocalMonitorData (new AdminCommunicationServerData());
    }

    public SortedSet getMonitorAttributeInfo() {
	// The parent returns an unmodifiable set, so entries are added to a copy, which is wrapped
	// again before it is returned.
	SortedSet ss = new TreeSet(super.getMonitorAttributeInfo());
	ss.add(new TMonitorAttribute("totalMonitorRequests",
		"Total number of requests for monitor data"));
	ss.add(new TMonitorAttribute("totalConfigurationRequests",
		"Total number of requests for configuration data"));
	ss.add(new TMonitorAttribute("totalCacheRefreshes",
		"Total number of cache refreshes"));
	return Collections.unmodifiableSortedSet(ss);
    }

    public SortedSet getConfigAttributeInfo() {
	SortedSet ss = new TreeSet(super.getConfigAttributeInfo());
	ss.add(new TConfigAttribute("port",
		"Port number this server is listening on",true,false));
	return Collections.unmodifiableSortedSet(ss);

    }

    public int getPort() {
	// The port is listed as a configuration attribute but is read from the monitor data, which
	// getMonitorData refreshes once it is over a second old.
	return ((AdminCommunicationServerData)getMonitorData()).port;
    }

    public int getTotalMonitorRequests() {
	return ((AdminCommunicationServerData)getMonitorData()).totalMonitorRequests;
    }

    public int getTotalConfigurationRequests() {
	return ((AdminCommunicationServerData)getMonitorData()).totalConfigurationRequests;
    }

    public int getTotalCacheRefreshes() {
	return ((AdminCommunicationServerData)getMonitorData()).totalCacheRefreshes;
    }

}
