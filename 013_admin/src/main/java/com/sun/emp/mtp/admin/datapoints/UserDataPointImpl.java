/*
 * Wraps one named user as a data point. The constructor creates monitor and config objects
 * carrying that name and initializes each natively, and each getter returns the result of
 * refreshing its stored object natively.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.UserConfig;
import com.sun.emp.mtp.admin.data.UserData;

import java.rmi.RemoteException;

public class UserDataPointImpl extends DataPointImpl {
    public UserDataPointImpl(String name) throws RemoteException {
        this.data = new UserData();
        this.data.name = name;
        this.initialize((UserData)this.data);
        this.config = new UserConfig();
        this.config.name = name;
        this.initialize((UserConfig)this.config);
    }
    public Data getMonitor() {
        return internalRefresh((UserData)this.data);
    }
    public Data getConfig() {
        return internalRefresh((UserConfig)this.config);
    }
    /**
     * These methods have no Java body; their implementations are bound at run time from native
     * code.
     */
    private native Data internalRefresh(UserData refreshData);
    private native Data internalRefresh(UserConfig refreshData);
    private native void initialize(UserData refreshData);
    private native void initialize(UserConfig refreshData);
}
