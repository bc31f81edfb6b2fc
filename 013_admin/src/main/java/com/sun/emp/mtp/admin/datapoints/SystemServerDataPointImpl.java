/*
 * Serves one named system server's monitor data and configuration from native code. The
 * constructor names and initializes a data object and a config object, then copies the name into
 * the config description. getMonitor and getConfig each pass the stored object to a native refresh
 * and return its result.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.SystemServerConfig;
import com.sun.emp.mtp.admin.data.SystemServerData;

import java.rmi.RemoteException;

public class SystemServerDataPointImpl extends DataPointImpl {

public SystemServerDataPointImpl (String name) throws RemoteException {
    data = new SystemServerData();
    data.name = name;
    initialize((SystemServerData)data);

    // A local variable gives direct access to description before the object is stored in the
    // inherited config field.
    SystemServerConfig config = new SystemServerConfig();
    config.name = name;
    initialize(config);
    (config.description) = (config.name);
    // Assigned after the description copy, so the stored config always starts with description
    // equal to name.
    this.config = config;
}

/**
 * Refreshes the data object built in the constructor.
 */
public Data getMonitor() {
    return internalRefresh((SystemServerData)data);
}

/**
 * Goes through a native refresh on every call, like getMonitor.
 */
public Data getConfig() {
    return internalRefresh((SystemServerConfig)config);
}

private native Data internalRefresh(SystemServerData data);
private native Data internalRefresh(SystemServerConfig config);
private native void initialize(SystemServerData data);
private native void initialize(SystemServerConfig config);
}
