/*
 * Serves one named remote transient data queue's monitor data and configuration. The constructor
 * creates a data object and a config object, names each and passes it to native initialize.
 * getMonitor and getConfig each pass the stored object to a native refresh and return its result.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.RemoteTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.RemoteTransientDataQueueData;

import java.rmi.RemoteException;

public class RemoteTransientDataQueueDataPointImpl extends DataPointImpl {

/**
 * Naming comes before initialize in both halves, so native code gets the name with the object; the
 * casts are needed to reach the queue-specific overloads.
 */
public RemoteTransientDataQueueDataPointImpl (String name) throws RemoteException {
    data = new RemoteTransientDataQueueData();
    data.name = name;
    initialize((RemoteTransientDataQueueData)data);

    config = new RemoteTransientDataQueueConfig();
    config.name = name;
    initialize((RemoteTransientDataQueueConfig)config);
}

/**
 * Casts back to the concrete type chosen in the constructor, which selects the matching native
 * refresh.
 */
public Data getMonitor() {
    return internalRefresh((RemoteTransientDataQueueData)data);
}

public Data getConfig() {
    return internalRefresh((RemoteTransientDataQueueConfig)config);
}

private native Data internalRefresh(RemoteTransientDataQueueData data);
private native Data internalRefresh(RemoteTransientDataQueueConfig config);
private native void initialize(RemoteTransientDataQueueData data);
private native void initialize(RemoteTransientDataQueueConfig config);
}
