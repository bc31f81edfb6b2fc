/*
 * Exposes the transaction class table and tracks a per-class transaction rate and its highest seen
 * value. One native capacity sizes the config, monitor, rate-helper and max-rate arrays, and the
 * data point registers under "TransactionClasses". deriveRates samples each class's txTotal into
 * its RateHelper and raises the stored maxima; getMonitor refreshes the slots, copies current rate
 * and maximum into them, and lists the named ones. All three public methods hold the getGate()
 * lock, so sampling never interleaves with a read of the shared arrays.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.TransactionClassConfig;
import com.sun.emp.mtp.admin.data.TransactionClassData;

import java.util.ArrayList;

public class TransactionClassTableDataPointImpl extends TableDataPointImpl implements RateOwner {
    private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private TransactionClassData[] tclMonitorData;
    private TransactionClassConfig[] tclConfigData;
    /**
     * One helper and one maximum per slot, matched by index with tclMonitorData.
     */
    private RateHelper[] txRateHelpers;
    /**
     * Starts at 0.0 for every class and only ever rises.
     */
    private float[] txMaxRates;

    public TransactionClassTableDataPointImpl() throws Exception {
        super();
        md.name = "Transaction Class Table Data";
        cd.name = "Transaction Class Table Configuration";
        int maxNumTransactionClasses = getMaxNumTransactionClasses();
        tclConfigData = new TransactionClassConfig[maxNumTransactionClasses];
        tclMonitorData = new TransactionClassData[maxNumTransactionClasses];
        txRateHelpers = new RateHelper[maxNumTransactionClasses];
        txMaxRates = new float[maxNumTransactionClasses];
        for (int i = 0; i < maxNumTransactionClasses; i++) {
            tclConfigData[i] = new TransactionClassConfig();
            tclMonitorData[i] = new TransactionClassData();
            txRateHelpers[i] = new RateHelper(5);
        }
        DataPointImplManager.getInstance().register("TransactionClasses",this);
    }

    public Data getMonitor() { 
        synchronized (getGate()) {
            gather();
            populateMonitorData(tclMonitorData);
            //update the rates from the RateHelpers
            for (int i = 0; i < tclMonitorData.length; i++) {
                tclMonitorData[i].txRate = txRateHelpers[i].getRate();
            }
            // Running deriveExtremes on read folds the current rates into the maxima, not only
            // when deriveRates samples.
            deriveExtremes();
            for (int i = 0; i < tclMonitorData.length; i++) {
                tclMonitorData[i].txRate = txRateHelpers[i].getRate();
                // Both fields are written after populateMonitorData, so the helper's rate and the
                // stored maximum replace whatever the native fill left there.
                tclMonitorData[i].txMaxRate = txMaxRates[i];
            }
            md.itemsMonitorData = new ArrayList<TransactionClassData>();
            for (int i = 0; i < tclMonitorData.length; i++) {
                if (tclMonitorData[i].name != null && tclMonitorData[i].name.length() > 0) {
                    md.itemsMonitorData.add(tclMonitorData[i]);
                }
            }
        }
        return md;
    }
    public Data getConfig() { 
        synchronized (getGate()) {
            gather();
            populateConfigData(tclConfigData);
            cd.itemsConfigData = new ArrayList<TransactionClassConfig>();
            for (int i = 0; i < tclConfigData.length; i++) {
                if (tclConfigData[i].name != null && tclConfigData[i].name.length() > 0) {
                    cd.itemsConfigData.add(tclConfigData[i]);
                }
            }
        }
        return cd;
    }

    public void deriveRates() {
        synchronized (getGate()) {
            // get the latest totals
            gather();
            populateMonitorData(tclMonitorData);
            // add the samples
            for (int i = 0; i < txRateHelpers.length; i++) {
                // Samples are added for every slot, named or not, keeping each helper aligned by
                // index with its monitor slot.
                txRateHelpers[i].addSample(tclMonitorData[i].txTotal);
            }
            //update the extremes from the RateHelpers
            deriveExtremes();
        }
    }

    /**
     * Keeps a running maximum per class: with a stored maximum of 2.0, a current rate of 3.5
     * replaces it, while a rate of 1.0 leaves 2.0. Both callers hold the gate lock while calling
     * it.
     */
    private void deriveExtremes() {
        for (int i = 0; i < txMaxRates.length; i++) {
            float rate = txRateHelpers[i].getRate();
            if (rate > txMaxRates[i]) {
                txMaxRates[i] = rate;
            }
        }
    }

    private native int getMaxNumTransactionClasses();
    private native void populateConfigData(TransactionClassConfig[] cd);
    private native void populateMonitorData(TransactionClassData[] md);

}
