/*
 * Exposes the transaction table as a monitor list and a config list, sizing both slot arrays from
 * a native capacity and registering under "Transactions". Both getters run under the getGate()
 * lock and refresh through the static native gatherLocal rather than gather, then let native code
 * fill the slots and list the named ones. getConfig also interns the string fields of each named
 * entry before listing it.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.TransactionConfig;
import com.sun.emp.mtp.admin.data.TransactionData;

import java.util.ArrayList;

public class TransactionTableDataPointImpl extends TableDataPointImpl {
    private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private TransactionData[] txnMonitorData;
    private TransactionConfig[] txnConfigData;

    public TransactionTableDataPointImpl() throws Exception {
        super();
        md.name = "Transaction Table Data (PCT)";
        cd.name = "Transaction Table Configuration (PCT)";
        int maxNumTransactions = getMaxNumTransactions();
        txnMonitorData = new TransactionData[maxNumTransactions];
        txnConfigData = new TransactionConfig[maxNumTransactions];
        for (int i = 0; i < maxNumTransactions; i++) {
            txnMonitorData[i] = new TransactionData();
            txnConfigData[i] = new TransactionConfig();
        }
        DataPointImplManager.getInstance().register("Transactions",this);
    }

    public Data getMonitor() { 
        synchronized (getGate()) {
            // gatherLocal is static, so it is not tied to this instance; it runs before the
            // populate call, in the same gather-then-fill order as the config getter.
            gatherLocal();
            populateMonitorData(txnMonitorData);
            md.itemsMonitorData = new ArrayList<TransactionData>();
            for (int i = 0; i < txnMonitorData.length; i++) {
                if (txnMonitorData[i].name != null && txnMonitorData[i].name.length() > 0) {
                    md.itemsMonitorData.add(txnMonitorData[i]);
                }
            }
        }
        return md;
    }
    public Data getConfig() {
        synchronized (getGate()) {
            gatherLocal();
            populateConfigData(txnConfigData);
            cd.itemsConfigData = new ArrayList<TransactionConfig>();
            for (int i = 0; i < txnConfigData.length; i++) {
                if (txnConfigData[i].name != null && txnConfigData[i].name.length() > 0) {
                    // intern makes equal values across entries share one canonical String, so
                    // repeated program names, classes, groups and keys are held once and compare
                    // equal by reference. Each of these seven fields must be non-null in a named
                    // slot, since intern is called on it directly.
                    txnConfigData[i].initialProgramName = txnConfigData[i].initialProgramName.intern();
                    txnConfigData[i].transactionClass = txnConfigData[i].transactionClass.intern();
                    txnConfigData[i].screenSize = txnConfigData[i].screenSize.intern();
                    txnConfigData[i].remoteTransID = txnConfigData[i].remoteTransID.intern();
                    txnConfigData[i].remoteSystemID = txnConfigData[i].remoteSystemID.intern();
                    txnConfigData[i].group = txnConfigData[i].group.intern();
                    txnConfigData[i].AIDKey = txnConfigData[i].AIDKey.intern();
                    // The interned strings were written back into the slot, so the listed object
                    // and the slot share the same canonical values.
                    cd.itemsConfigData.add(txnConfigData[i]);
                }
            }
        }
        return cd;
    }

    private static final native void gatherLocal();
    private native int getMaxNumTransactions();
    private native void populateMonitorData(TransactionData[] md);
    private native void populateConfigData(TransactionConfig[] cd);
}
