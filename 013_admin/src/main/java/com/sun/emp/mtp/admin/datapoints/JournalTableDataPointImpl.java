package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.JournalConfig;
import com.sun.emp.mtp.admin.data.JournalData;

import java.util.ArrayList;

/**
 * Table data point for journals. Besides unnamed slots, entries named exactly "00" are hidden.
 */
public class JournalTableDataPointImpl
    extends TableDataPointImpl
{
      private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private JournalData[] jrnMonitorData;
    private JournalConfig[] jrnConfigData;

    // Construct the impl
    public JournalTableDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "Journal Table Data (JCT)";
        cd.name = "Journal Table Configuration (JCT)";

        // Retrieve the maximum number of journal configurations allowed
        int max = getMaxNumJournals();

        // Create maximum number of instances of Journal objects
        jrnConfigData = new JournalConfig[max];
        // Both arrays hold the native maximum number of slots, each filled with an empty object.
        jrnMonitorData = new JournalData[max];
        for (int b=0;b<max;b++) {
            jrnConfigData[b] = new JournalConfig();
            jrnMonitorData[b] = new JournalData();
        } // for

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("Journals", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateMonitorData (jrnMonitorData);
        md.itemsMonitorData = new ArrayList();
        // The "00" test is an exact match, so names like "0" or " 00" still appear.
        for (int i =0;i<jrnMonitorData.length;i++) {
            // Skip unnamed entries and entries named "00".
            if ((jrnMonitorData[i].name != null) &&
                (jrnMonitorData[i].name.length() > 0)  && 
                (!jrnMonitorData[i].name.equals("00"))) {
                md.itemsMonitorData.add(jrnMonitorData[i]);
            } // if
        } // for

        return md;
    }

    public Data getConfig() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateConfigData (jrnConfigData);
        // This filter must stay identical to the monitor one so both views list the same journals.
        cd.itemsConfigData = new ArrayList();
        for (int i =0;i<jrnConfigData.length;i++) {
            // Skip unnamed entries and entries named "00".
            if ((jrnConfigData[i].name != null) &&
                (jrnConfigData[i].name.length() > 0) &&
                (!jrnConfigData[i].name.equals("00"))) {
                cd.itemsConfigData.add(jrnConfigData[i]);
            } // if
        } // for

        return cd;
    }

    private native int getMaxNumJournals();
    private native void populateConfigData(JournalConfig[] obj);
    private native void populateMonitorData(JournalData[] obj);
}
