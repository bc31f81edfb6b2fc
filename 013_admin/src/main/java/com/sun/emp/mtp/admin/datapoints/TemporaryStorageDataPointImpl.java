/*
 * Wraps one named temporary storage resource. The constructor creates monitor and config objects,
 * names them and passes each to native initialization. The getters later pass those same stored
 * objects to native refresh.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TemporaryStorageConfig;
import com.sun.emp.mtp.admin.data.TemporaryStorageData;

import java.rmi.RemoteException;

public class TemporaryStorageDataPointImpl extends DataPointImpl {
    public TemporaryStorageDataPointImpl(String name) throws RemoteException {

        this.data = new TemporaryStorageData();
        this.data.name = name;
        // The name is set first so native initialization sees it. The cast selects which native
        // overload runs, because overloads resolve on the static type.
        this.initialize((TemporaryStorageData)this.data);

        this.config = new TemporaryStorageConfig();
        this.config.name = name;
        this.initialize((TemporaryStorageConfig)this.config);
    }
    public Data getMonitor() {
        return internalRefresh((TemporaryStorageData)this.data);
    }
    public Data getConfig() {
        return internalRefresh((TemporaryStorageConfig)this.config);
    }
    private native Data internalRefresh(TemporaryStorageData refreshData);
    private native Data internalRefresh(TemporaryStorageConfig refreshData);
    private native void initialize(TemporaryStorageData refreshData);
    private native void initialize(TemporaryStorageConfig refreshData);
}
