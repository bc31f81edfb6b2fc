/*
 * Wraps one named transaction class with monitor data only. The constructor names a
 * TransactionClassData object and initializes it natively, and getMonitor refreshes that same
 * object natively. No config object is created here.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TransactionClassData;

import java.rmi.RemoteException;

public class TransactionClassDataPointImpl extends DataPointImpl {
    public TransactionClassDataPointImpl(String name) throws RemoteException {
        this.data = new TransactionClassData();
        this.data.name = name;
        this.initialize((TransactionClassData)this.data);
    }
    public Data getMonitor() {
        return internalRefresh((TransactionClassData)this.data);
    }
    private native Data internalRefresh(TransactionClassData refreshData);
    private native void initialize(TransactionClassData refreshData);
}
