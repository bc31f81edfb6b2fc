/*
 * Presents system queues as a table. Fixed config and monitor arrays, sized once from a native
 * maximum, are refilled natively after gather whenever a view is requested. Only entries with a
 * non-empty name are then collected into a new list on the shared table object. The entry objects
 * are reused across calls, so a returned list reflects whatever the last populate call wrote.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.SystemQueueConfig;
import com.sun.emp.mtp.admin.data.SystemQueueData;

import java.util.ArrayList;

public class SystemQueuesDataPointImpl extends TableDataPointImpl {

    private GenericTableData md;
    private GenericTableConfig cd;
    private SystemQueueData[] sqMonitorData;
    private SystemQueueConfig[] sqConfigData;

    public SystemQueuesDataPointImpl() throws Exception {
	md = new GenericTableData();
	md.name = "System Queues Data";
	cd = new GenericTableConfig();
	cd.name = "System Queues Configuration";
    // Read once; the arrays are never resized, so populate calls fill at most this many entries.
    int maxSystemQueues = getMaxNumSystemQueues();
	sqConfigData = new SystemQueueConfig[maxSystemQueues];
	sqMonitorData = new SystemQueueData[maxSystemQueues];
	for (int i = 0; i < maxSystemQueues; i++) {
	    sqConfigData[i] = new SystemQueueConfig();
	    sqMonitorData[i] = new SystemQueueData();
	}
        DataPointImplManager.getInstance().register("SystemQueues", this);
    }

    public Data getMonitor() {
	gather();
	populateMonitorData(sqMonitorData);

	// Replacing the list on each call keeps entries cleared by the native fill from carrying over.
	md.itemsMonitorData = new ArrayList<Data>();
	for (int i = 0; i < sqMonitorData.length; i++) {
	    if (sqMonitorData[i].name != null && 
		sqMonitorData[i].name.length()>0) {

		md.itemsMonitorData.add(sqMonitorData[i]);
	    }
	}
        return md;
    }

    public Data getConfig() {
	gather();
	populateConfigData(sqConfigData);
	cd.itemsConfigData = new ArrayList<Data>();
	for (int i = 0; i < sqConfigData.length; i++) {
	    // Config entries use the same null-or-empty name filter as the monitor list.
	    if (sqConfigData[i].name != null && 
		sqConfigData[i].name.length()>0) {

	        cd.itemsConfigData.add(sqConfigData[i]);
	    }
	}
        return cd;
    }

    private native void populateConfigData(SystemQueueConfig[] systemQueueConfigData);

    private native void populateMonitorData(SystemQueueData[] systemQueueMonitorData);

    private native int getMaxNumSystemQueues();
}
