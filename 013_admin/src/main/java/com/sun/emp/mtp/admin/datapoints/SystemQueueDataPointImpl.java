/*
 * Serves one named system queue's monitor data and configuration. The constructor builds both
 * objects, assigns the name and lets native code initialize each one. getMonitor and getConfig
 * each refresh the stored object natively and return what the refresh gives back.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.SystemQueueConfig;
import com.sun.emp.mtp.admin.data.SystemQueueData;

import java.rmi.RemoteException;

public class SystemQueueDataPointImpl extends DataPointImpl {

/**
 * Setting the name first lets native initialize see it; the casts select the SystemQueue overloads
 * of the native methods.
 */
public SystemQueueDataPointImpl (String name) throws RemoteException {
    data = new SystemQueueData();
    data.name = name;
    initialize((SystemQueueData)data);

    config = new SystemQueueConfig();
    config.name = name;
    initialize((SystemQueueConfig)config);
}

public Data getMonitor() {
    return internalRefresh((SystemQueueData)data);
}

public Data getConfig() {
    return internalRefresh((SystemQueueConfig)config);
}

private native Data internalRefresh(SystemQueueData data);
private native Data internalRefresh(SystemQueueConfig config);
private native void initialize(SystemQueueData data);
private native void initialize(SystemQueueConfig config);
}
