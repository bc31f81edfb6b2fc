/*
 * Serves one named remote entry's monitor data and configuration through native code. Unlike its
 * sibling data points, the constructor also gives the monitor object a fixed table of eight
 * per-type statistics records after native initialization. The getters then run native refreshes
 * on these stored objects and return the results.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.RemoteConfig;
import com.sun.emp.mtp.admin.data.RemoteData;

import java.rmi.RemoteException;

public class RemoteDataPointImpl extends DataPointImpl {

/**
 * A local RemoteData shadows the inherited field so statistics can be reached without casts; the
 * field is only assigned once the table is complete.
 */
public RemoteDataPointImpl (String name) throws RemoteException {
    RemoteData data = new RemoteData();
    data.name = name;
    initialize(data);

    // This runs after initialize, so any statistics array set by the native call is replaced. Each
    // ISCStatistics is an inner class instance and needs data as its enclosing object, hence
    // data.new.
    data.statistics = new RemoteData.ISCStatistics[8];
    data.statistics[0] = data.new ISCStatistics();
    data.statistics[0].type = "TR";
    data.statistics[1] = data.new ISCStatistics();
    data.statistics[1].type = "FC";
    data.statistics[2] = data.new ISCStatistics();
    data.statistics[2].type = "TS";
    data.statistics[3] = data.new ISCStatistics();
    data.statistics[3].type = "TD";
    data.statistics[4] = data.new ISCStatistics();
    data.statistics[4].type = "AP";
    data.statistics[5] = data.new ISCStatistics();
    data.statistics[5].type = "DPL";
    data.statistics[6] = data.new ISCStatistics();
    data.statistics[6].type = "DTP";
    data.statistics[7] = data.new ISCStatistics();
    data.statistics[7].type = "SYS";
    // From here on getMonitor sees the fully built object, including all eight typed statistics
    // entries.
    this.data = data;

    config = new RemoteConfig();
    config.name = name;
    initialize((RemoteConfig)config);
}

public Data getMonitor() {
    return internalRefresh((RemoteData)data);
}

public Data getConfig() {
    return internalRefresh((RemoteConfig)config);
}

private native Data internalRefresh(RemoteData data);
private native void initialize(RemoteData data);
private native Data internalRefresh(RemoteConfig config);
private native void initialize(RemoteConfig config);
}
