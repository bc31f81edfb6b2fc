/*
 * Wraps one named terminal as a data point, keeping a monitor object and a config object in
 * inherited fields. Each getter hands its stored object to the matching native refresh and returns
 * that call's result.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TerminalConfig;
import com.sun.emp.mtp.admin.data.TerminalData;

import java.rmi.RemoteException;

public class TerminalDataPointImpl extends DataPointImpl {
    public TerminalDataPointImpl(String name) throws RemoteException {
        this.data = new TerminalData();
        this.data.name = name;
        // Casting the inherited field picks the TerminalData overload of the native initializer.
        this.initialize((TerminalData)this.data);
        this.config = new TerminalConfig();
        this.config.name = name;
        this.initialize((TerminalConfig)this.config);
    }
    public Data getMonitor() {
        return internalRefresh((TerminalData)this.data);
    }
    public Data getConfig() {
        return internalRefresh((TerminalConfig)this.config);
    }
    private native Data internalRefresh(TerminalData refreshData);
    private native Data internalRefresh(TerminalConfig refreshData);
    private native void initialize(TerminalData refreshData);
    private native void initialize(TerminalConfig refreshData);
}
