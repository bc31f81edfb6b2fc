/*
 * Presents system servers as a table and registers under "Processes". Each of getConfig and
 * getMonitor runs gather, lets a native method refill its fixed array, then collects the entries
 * with a non-empty name into a new list. The arrays and their entry objects are allocated once, at
 * a size given by a native maximum.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.SystemServerConfig;
import com.sun.emp.mtp.admin.data.SystemServerData;

import java.util.ArrayList;

public class SystemServersDataPointImpl extends TableDataPointImpl {

    private GenericTableData md;
    private GenericTableConfig cd;
    private SystemServerData[] ssMonitorData;
    private SystemServerConfig[] ssConfigData;

    public SystemServersDataPointImpl() throws Exception {
	md = new GenericTableData();
	md.name = "System Servers Data";
	cd = new GenericTableConfig();
	cd.name = "System Servers Configuration";
    // Fixes both array lengths for the life of the object.
    int maxSystemServers = getMaxNumSystemServers();
	ssConfigData = new SystemServerConfig[maxSystemServers];
	ssMonitorData = new SystemServerData[maxSystemServers];
	for (int i = 0; i < maxSystemServers; i++) {
	    ssConfigData[i] = new SystemServerConfig();
	    ssMonitorData[i] = new SystemServerData();
	}
        DataPointImplManager.getInstance().register("Processes", this);
    }

    public Data getMonitor() {
	gather();
	populateMonitorData(ssMonitorData);
	md.itemsMonitorData = new ArrayList<Data>();
	for (int i = 0; i < ssMonitorData.length; i++) {
	    if (ssMonitorData[i].name != null && 
		ssMonitorData[i].name.length()>0) {

		md.itemsMonitorData.add(ssMonitorData[i]);
	    }
	}
        return md;
    }

    public Data getConfig() {
	gather();
	populateConfigData(ssConfigData);

	// A fresh list per call; the objects added are the reused array entries, not copies.
	cd.itemsConfigData = new ArrayList<Data>();
	for (int i = 0; i < ssConfigData.length; i++) {
	    // Null or empty names are skipped; with a maximum of 6 and 4 named servers the list has 4
	    // items.
	    if (ssConfigData[i].name != null && 
		ssConfigData[i].name.length()>0) {

	        cd.itemsConfigData.add(ssConfigData[i]);
	    }
	}
        return cd;
    }

    private native void populateConfigData(SystemServerConfig[] systemServerConfigData);

    private native void populateMonitorData(SystemServerData[] systemServerMonitorData);

    private native int getMaxNumSystemServers();
}
