/*
 * Lists remote transient data queues as a table, following the same pattern as the other table
 * data points. Arrays are sized once from a native maximum and filled natively after gather on
 * each request. They are then filtered into a new list of only the entries with a non-empty name.
 * The config and monitor arrays are separate, so the two views refresh independently and may list
 * different entries.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.RemoteTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.RemoteTransientDataQueueData;

import java.util.ArrayList;

public class RemoteTransientDataQueueTableDataPointImpl extends TableDataPointImpl {

    private GenericTableData md;
    private GenericTableConfig cd;
    private RemoteTransientDataQueueData[] rtdMonitorData;
    private RemoteTransientDataQueueConfig[] rtdConfigData;

    public RemoteTransientDataQueueTableDataPointImpl() throws Exception {
	md = new GenericTableData();
	md.name = "Remotepartition TDQ Table Data (DCT)";
	cd = new GenericTableConfig();
	cd.name = "Remotepartition TDQ Table Configuration (DCT)";
    // Sizes both arrays once; later populate calls reuse these entry objects rather than
    // allocating new ones.
    int maxRemoteTransientDataQueues = getMaxNumRemoteTransientDataQueues();
	rtdConfigData = 
	    new RemoteTransientDataQueueConfig[maxRemoteTransientDataQueues];
	rtdMonitorData = 
	    new RemoteTransientDataQueueData[maxRemoteTransientDataQueues];
	for (int i = 0; i < maxRemoteTransientDataQueues; i++) {
	    rtdConfigData[i] = new RemoteTransientDataQueueConfig();
	    rtdMonitorData[i] = new RemoteTransientDataQueueData();
	}
        DataPointImplManager.getInstance().register("RemoteTDQueues", this);
    }

    public Data getMonitor() {
	gather();
	populateMonitorData(rtdMonitorData);
	// A new list is built on each call, so no entry from an earlier call lingers; the objects in
	// it are still the shared array entries.
	md.itemsMonitorData = new ArrayList<Data>();
	for (int i = 0; i < rtdMonitorData.length; i++) {
	    // Null or empty names are left out.
	    if (rtdMonitorData[i].name != null && 
		rtdMonitorData[i].name.length()>0) {

		md.itemsMonitorData.add(rtdMonitorData[i]);
	    }
	}
        return md;
    }

    public Data getConfig() {
	gather();
	populateConfigData(rtdConfigData);
	cd.itemsConfigData = new ArrayList<Data>();
	for (int i = 0; i < rtdConfigData.length; i++) {
	    if (rtdConfigData[i].name != null && 
		rtdConfigData[i].name.length()>0) {

	        cd.itemsConfigData.add(rtdConfigData[i]);
	    }
	}
        return cd;
    }

    private native void populateConfigData
		(RemoteTransientDataQueueConfig[] remotetdConfigData);

    private native void populateMonitorData
		(RemoteTransientDataQueueData[] remotetdMonitorData);

    private native int getMaxNumRemoteTransientDataQueues();
}
