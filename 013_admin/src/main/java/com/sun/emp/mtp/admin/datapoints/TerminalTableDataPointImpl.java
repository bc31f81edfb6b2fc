/*
 * Exposes the terminal table as a monitor list and a config list. The constructor reads the native
 * capacity, preallocates matching config and monitor slot arrays, and registers the data point
 * under "Terminals". Each getter runs gather, passes its slot array to native code to fill, then
 * builds a new list of only the named slots.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.TerminalConfig;
import com.sun.emp.mtp.admin.data.TerminalData;

import java.util.ArrayList;

public class TerminalTableDataPointImpl extends TableDataPointImpl {
    private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private TerminalData[] trmMonitorData;
    private TerminalConfig[] trmConfigData;

    public TerminalTableDataPointImpl() throws Exception {
        super();
        md.name = "Terminal Table Data (TCT)";
        cd.name = "Terminal Table Configuration (TCT)";
        // The capacity read here fixes both array sizes for the life of the object; the getters
        // never resize them.
        int maxNumTerminals = getMaxNumTerminals();
        trmConfigData = new TerminalConfig[maxNumTerminals];
        trmMonitorData = new TerminalData[maxNumTerminals];
        for (int i = 0; i < maxNumTerminals; i++) {
            trmConfigData[i] = new TerminalConfig();
            trmMonitorData[i] = new TerminalData();
        }
        DataPointImplManager.getInstance().register("Terminals",this);
    }

    public Data getMonitor() { 
        gather();
        populateMonitorData(trmMonitorData);
        md.itemsMonitorData = new ArrayList<TerminalData>();
        for (int i = 0; i < trmMonitorData.length; i++) {
            if (trmMonitorData[i].name != null && trmMonitorData[i].name.length() > 0) {
                md.itemsMonitorData.add(trmMonitorData[i]);
            }
        }
        return md;
    }
    public Data getConfig() { 
        gather();
        populateConfigData(trmConfigData);
        cd.itemsConfigData = new ArrayList<TerminalConfig>();
        // Slots whose name is null or empty count as unused; if native code names slots 0 and 4 of
        // 8, only those two objects reach the config list, in slot order.
        for (int i = 0; i < trmConfigData.length; i++) {
            if (trmConfigData[i].name != null && trmConfigData[i].name.length() > 0) {
                cd.itemsConfigData.add(trmConfigData[i]);
            }
        }
        return cd;
    }

    private native int getMaxNumTerminals();
    private native void populateConfigData(TerminalConfig[] cd);
    private native void populateMonitorData(TerminalData[] md);
}
