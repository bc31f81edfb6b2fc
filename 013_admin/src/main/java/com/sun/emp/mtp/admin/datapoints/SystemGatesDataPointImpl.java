/*
 * Presents system gates as a table through two views. Both config and monitor keep fixed arrays,
 * sized at construction from a native maximum and refilled natively after gather on each request.
 * Each request builds a fresh list holding only the entries whose name is non-empty. The data
 * point registers under "SystemGates".
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.SystemGateConfig;
import com.sun.emp.mtp.admin.data.SystemGateData;

import java.util.ArrayList;

public class SystemGatesDataPointImpl extends TableDataPointImpl {

    private GenericTableData md;
    private GenericTableConfig cd;
    private SystemGateData[] sgMonitorData;
    private SystemGateConfig[] sgConfigData;

    public SystemGatesDataPointImpl() throws Exception {
	md = new GenericTableData();
	md.name = "System Gates Data";
	cd = new GenericTableConfig();
	cd.name = "System Gates Configuration";
    // The maximum is read once, so both arrays keep this length for the object's lifetime.
    int maxSystemGates = getMaxNumSystemGates();
	sgConfigData = new SystemGateConfig[maxSystemGates];
	sgMonitorData = new SystemGateData[maxSystemGates];
	for (int i = 0; i < maxSystemGates; i++) {
	    sgConfigData[i] = new SystemGateConfig();
	    sgMonitorData[i] = new SystemGateData();
	}
        DataPointImplManager.getInstance().register("SystemGates", this);
    }

    public Data getMonitor() {
	gather();
	populateMonitorData(sgMonitorData);
	md.itemsMonitorData = new ArrayList<Data>();
	for (int i = 0; i < sgMonitorData.length; i++) {
	    // An entry joins the list only if its name is non-null and non-empty; a maximum of 8 with
	    // 2 named gates gives a 2-item list.
	    if (sgMonitorData[i].name != null && 
		sgMonitorData[i].name.length()>0) {

		md.itemsMonitorData.add(sgMonitorData[i]);
	    }
	}
        return md;
    }

    public Data getConfig() {
	gather();
	populateConfigData(sgConfigData);
	cd.itemsConfigData = new ArrayList<Data>();
	for (int i = 0; i < sgConfigData.length; i++) {
	    if (sgConfigData[i].name != null && 
		sgConfigData[i].name.length()>0) {

	        cd.itemsConfigData.add(sgConfigData[i]);
	    }
	}
        return cd;
    }

    private native void populateConfigData(SystemGateConfig[] systemGateConfigData);

    private native void populateMonitorData(SystemGateData[] systemGateMonitorData);

    private native int getMaxNumSystemGates();
}
