/*
 * Builds the region data point, with natively prepared config and monitor objects and a child data
 * point for each of advanced, communication server, performance, recovery and table data. The
 * configuration is refreshed once, at construction. getMonitor returns the held object without
 * refreshing it.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.RegionConfig;
import com.sun.emp.mtp.admin.data.RegionData;

public class RegionDataPointImpl extends DataPointImpl {

    private RegionData md = new RegionData();
    private RegionConfig cd;

    public RegionDataPointImpl() throws Exception {
        initialize(md);
        cd = new RegionConfig();
        initialize(cd);
        gather();
        internalRefresh(cd);
        // The performance and recovery children register under their own keys in their own
        // constructors, before this object registers as "Region".
        md.AdvancedDP = new AdvancedDataPointImpl();
	md.CommServerDP = new CommunicationServersDataPointImpl();
	md.PerformanceDP = new RegionPerformanceDataPointImpl();
	md.RecoveryDP = new RecoveryDataPointImpl();
	md.TablesDP = new TablesDataPointImpl();
        DataPointImplManager.getInstance().register("Region", this);
    }

    public Data getConfig() {
        return cd;
    }

    public Data getMonitor() {
        return md;
    }

    private native void initialize(RegionData regionDataObj);

    private native void initialize(RegionConfig regionConfigObj);

    private native Data internalRefresh(RegionConfig regionConfigObj);

}
