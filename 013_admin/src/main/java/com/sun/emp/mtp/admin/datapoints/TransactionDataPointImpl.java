/*
 * Wraps one named transaction as a data point holding a monitor object and a config object. Both
 * are created, named and natively initialized in the constructor, then refreshed natively on each
 * getMonitor or getConfig call.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TransactionConfig;
import com.sun.emp.mtp.admin.data.TransactionData;

import java.rmi.RemoteException;

public class TransactionDataPointImpl extends DataPointImpl {
    public TransactionDataPointImpl(String name) throws RemoteException {
        this.data = new TransactionData();
        this.data.name = name;
        this.initialize((TransactionData)this.data);
        this.config = new TransactionConfig();
        this.config.name = name;
        this.initialize((TransactionConfig)this.config);
    }
    /**
     * Each call reuses the object stored at construction rather than creating a new one.
     */
    public Data getMonitor() {
        return internalRefresh((TransactionData)this.data);
    }
    public Data getConfig() {
        return internalRefresh((TransactionConfig)this.config);
    }
    private native Data internalRefresh(TransactionData refreshData);
    private native Data internalRefresh(TransactionConfig refreshData);
    private native void initialize(TransactionData refreshData);
    private native void initialize(TransactionConfig refreshData);
}
