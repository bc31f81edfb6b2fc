/*
 * Serves one named system gate's monitor data and configuration from native code. The constructor
 * names and initializes both objects, then sets the config description to the gate name. Getters
 * return the result of native refreshes on these objects.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.SystemGateConfig;
import com.sun.emp.mtp.admin.data.SystemGateData;

import java.rmi.RemoteException;

public class SystemGateDataPointImpl extends DataPointImpl {

public SystemGateDataPointImpl (String name) throws RemoteException {
    data = new SystemGateData();
    data.name = name;
    initialize((SystemGateData)data);

    // Kept in a local so the description can be written without casts before the inherited field
    // is set.
    SystemGateConfig config = new SystemGateConfig();
    config.name = name;
    initialize(config);
    (config.description) = (config.name);
    // By now description equals name, overriding anything native initialize put there.
    this.config = config;
}

public Data getMonitor() {
    return internalRefresh((SystemGateData)data);
}

public Data getConfig() {
    return internalRefresh((SystemGateConfig)config);
}

private native Data internalRefresh(SystemGateData data);
private native Data internalRefresh(SystemGateConfig config);
private native void initialize(SystemGateData data);
private native void initialize(SystemGateConfig config);
}
