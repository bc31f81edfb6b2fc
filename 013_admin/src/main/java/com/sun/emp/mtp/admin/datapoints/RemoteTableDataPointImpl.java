/*
 * Presents remote systems as a table. Arrays are sized once from a native maximum and filled
 * natively after gather on each request. Only entries with a non-empty name are then copied into a
 * freshly built list on the shared table object. Each call replaces the list, but the entry
 * objects in it are reused and overwritten by the next populate call.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.RemoteConfig;
import com.sun.emp.mtp.admin.data.RemoteData;

import java.util.ArrayList;

public class RemoteTableDataPointImpl extends TableDataPointImpl {

    private GenericTableData md;
    private GenericTableConfig cd;
    private RemoteData[] remMonitorData;
    private RemoteConfig[] remConfigData;

    public RemoteTableDataPointImpl() throws Exception {
	md = new GenericTableData();
	md.name = "Remote Table Data (IST)";
	cd = new GenericTableConfig();
	cd.name = "Remote Table Configuration (IST)";
    // Sizes both arrays once; they are never reallocated, so every later populate call works on
    // these same entries.
    int maxRemotes = getMaxNumRemotes();
	remConfigData = new RemoteConfig[maxRemotes];
	remMonitorData = new RemoteData[maxRemotes];
	for (int i = 0; i < maxRemotes; i++) {
	    remConfigData[i] = new RemoteConfig();
	    remMonitorData[i] = new RemoteData();
	    // Each remote gets eight inner-class statistics objects, bound to their RemoteData through
	    // remMonitorData[i].new and tagged below by position 0 to 7 with a fixed type code.
	    remMonitorData[i].statistics = new RemoteData.ISCStatistics[8];
	    for (int j = 0; j < 8; j++) {
	        remMonitorData[i].statistics[j] =
		    remMonitorData[i].new ISCStatistics();
	    }
	    remMonitorData[i].statistics[0].type = "TR";
	    remMonitorData[i].statistics[1].type = "FC";
	    remMonitorData[i].statistics[2].type = "TS";
	    remMonitorData[i].statistics[3].type = "TD";
	    remMonitorData[i].statistics[4].type = "AP";
	    remMonitorData[i].statistics[5].type = "DPL";
	    remMonitorData[i].statistics[6].type = "DTP";
	    remMonitorData[i].statistics[7].type = "SYS";
	}
        DataPointImplManager.getInstance().register("RemoteSystems", this);
    }

    public Data getMonitor() {
	gather();
	populateMonitorData(remMonitorData);
	md.itemsMonitorData = new ArrayList<Data>();
	for (int i = 0; i < remMonitorData.length; i++) {
	    // Slots whose name is null or empty are skipped. With a maximum of 10 and 3 named entries,
	    // the list holds 3.
	    if (remMonitorData[i].name != null && 
		remMonitorData[i].name.length()>0) {

		md.itemsMonitorData.add(remMonitorData[i]);
	    }
	}
        return md;
    }

    public Data getConfig() {
	gather();
	populateConfigData(remConfigData);
	cd.itemsConfigData = new ArrayList<Data>();
	for (int i = 0; i < remConfigData.length; i++) {
	    // The same name filter as the monitor list, applied to the separate config array.
	    if (remConfigData[i].name != null && 
		remConfigData[i].name.length()>0) {
	        cd.itemsConfigData.add(remConfigData[i]);
	    }
	}
        return cd;
    }

    private native void populateConfigData(RemoteConfig[] remoteConfigData);

    private native void populateMonitorData(RemoteData[] remoteMonitorData);

    private native int getMaxNumRemotes();
}
