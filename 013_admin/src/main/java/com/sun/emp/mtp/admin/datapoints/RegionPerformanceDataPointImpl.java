/*
 * Reports natively filled region performance figures, plus a derived transaction rate and its
 * running peak. deriveRates refreshes the data and feeds the transaction total into a RateHelper.
 * getMonitor refreshes again, counts busy transaction servers and copies in the current rate and
 * peak. Both do their work under the lock from getGate, so sampling and reading never interleave.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.RegionPerformanceConfig;
import com.sun.emp.mtp.admin.data.RegionPerformanceData;

public class RegionPerformanceDataPointImpl extends DataPointImpl implements RateOwner {

    private RegionPerformanceData md;
    private RegionPerformanceConfig cd;
    /**
     * With five slots the rate spans the four intervals between the oldest and newest of the last
     * five deriveRates calls.
     */
    private RateHelper txRateHelper = new RateHelper(5);
    /**
     * Highest rate seen since construction; deriveExtremes only ever raises it.
     */
    private float txMaxRate = 0.0f;

    public RegionPerformanceDataPointImpl() throws Exception {
        // Initialize the configuration and monitor data objects
	cd = new RegionPerformanceConfig();
	cd.name = "Region Performance Configuration";
	initialize(cd);
	md = new RegionPerformanceData();
	md.name = "Region Performance Data";
        initialize(md);
        DataPointImplManager.getInstance().register("Performance", this);
    }

    public Data getMonitor() {
	// Acquire DataPoint Lock
	synchronized(getGate()) {
	    gather();
	    internalRefresh(md);
	    if (md.activeTransactions != null) {
		// A null array counts as zero busy servers.
		md.txServersBusy = md.activeTransactions.length;
	    } else {
		md.txServersBusy = 0;
	    }
	    md.txRate = txRateHelper.getRate();
	    deriveExtremes();
	    md.txMaxRate = txMaxRate;
	}
	return md;
    }

    public Data getConfig() {
        return cd;
    }

    public void deriveRates() {
	// Acquire DataPoint Lock
	synchronized(getGate()) {
       	    gather();
       	    internalRefresh(md);
	    txRateHelper.addSample(md.txTotal);
	    deriveExtremes();
	}
    }

    private void deriveExtremes() {
	float txRate = txRateHelper.getRate();
	if (txRate > txMaxRate) {
	    txMaxRate = txRate;
	}
    }

    private native void initialize(RegionPerformanceData regionPerformanceDataObj);

    private native void initialize(RegionPerformanceConfig regionPerformanceConfigObj);

    private native Data internalRefresh(RegionPerformanceData regionPerformanceDataObj);
}
