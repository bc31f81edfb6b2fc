/*
 * Exposes the temporary storage table as a monitor list and a config list. The constructor asks
 * native code for the table's capacity, preallocates that many config and monitor slots, and
 * registers the data point under "TSTable". Each getter runs gather, lets native code fill every
 * slot, then rebuilds its list from the slots that carry a name.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.TemporaryStorageConfig;
import com.sun.emp.mtp.admin.data.TemporaryStorageData;

import java.util.ArrayList;

public class TemporaryStorageTableDataPointImpl extends TableDataPointImpl {
    private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private TemporaryStorageData[] tsMonitorData;
    private TemporaryStorageConfig[] tsConfigData;

    public TemporaryStorageTableDataPointImpl() throws Exception {
        super();
        md.name = "Temporary Storage Table Data (TST)";
        cd.name = "Temporary Storage Table Configuration (TST)";
        int maxNumTemporaryStorages = getMaxNumTemporaryStorages();
        tsConfigData = new TemporaryStorageConfig[maxNumTemporaryStorages];
        tsMonitorData = new TemporaryStorageData[maxNumTemporaryStorages];
        // Every slot object must exist before the first native populate call; a capacity of zero
        // gives empty arrays and so always-empty lists.
        for (int i = 0; i < maxNumTemporaryStorages; i++) {
            tsConfigData[i] = new TemporaryStorageConfig();
            tsMonitorData[i] = new TemporaryStorageData();
        }
        DataPointImplManager.getInstance().register("TSTable",this);
    }

    public Data getMonitor() { 
        gather();
        populateMonitorData(tsMonitorData);
        // A new list is made on each call, so a slot that has lost its name since the last call
        // drops out; with 10 slots of which 3 are named, the list has 3 entries, each the slot
        // object itself rather than a copy.
        md.itemsMonitorData = new ArrayList<TemporaryStorageData>();
        for (int i = 0; i < tsMonitorData.length; i++) {
            if (tsMonitorData[i].name != null && tsMonitorData[i].name.length() > 0) {
                md.itemsMonitorData.add(tsMonitorData[i]);
            }
        }
        return md;
    }
    public Data getConfig() { 
        gather();
        populateConfigData(tsConfigData);
        cd.itemsConfigData = new ArrayList<TemporaryStorageConfig>();
        for (int i = 0; i < tsConfigData.length; i++) {
            if (tsConfigData[i].name != null && tsConfigData[i].name.length() > 0) {
                cd.itemsConfigData.add(tsConfigData[i]);
            }
        }
        return cd;
    }

    private native int getMaxNumTemporaryStorages();
    private native void populateConfigData(TemporaryStorageConfig[] cd);
    private native void populateMonitorData(TemporaryStorageData[] md);
}
