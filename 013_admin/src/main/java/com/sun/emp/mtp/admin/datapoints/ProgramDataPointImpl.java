/*
 * Serves one named program's monitor data and configuration through the inherited data and config
 * fields. Both objects are created, named and handed to native initialize in the constructor.
 * After that, getMonitor and getConfig each run a native refresh on the stored object and return
 * its result.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.ProgramConfig;
import com.sun.emp.mtp.admin.data.ProgramData;

import java.rmi.RemoteException;

public class ProgramDataPointImpl extends DataPointImpl {

/**
 * The name must be assigned before initialize runs, since the native call receives the object as
 * it stands; the casts select the Program overloads.
 */
public ProgramDataPointImpl (String name) throws RemoteException {
    data = new ProgramData();
    data.name = name;
    initialize((ProgramData)data);

    config = new ProgramConfig();
    config.name = name;
    initialize((ProgramConfig)config);
}

/**
 * Uses the object set up in the constructor, so this must not run before construction completes.
 */
public Data getMonitor() {
    return internalRefresh((ProgramData)data);
}

public Data getConfig() {
    return internalRefresh((ProgramConfig)config);
}

private native Data internalRefresh(ProgramData data);
private native Data internalRefresh(ProgramConfig config);
private native void initialize(ProgramData data);
private native void initialize(ProgramConfig config);
}
