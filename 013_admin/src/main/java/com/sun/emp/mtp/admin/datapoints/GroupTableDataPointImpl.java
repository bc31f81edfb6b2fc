package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.GroupConfig;
import com.sun.emp.mtp.admin.data.GroupData;

import java.util.ArrayList;

/**
 * Table data point for groups. Each view lists only named slots.
 */
public class GroupTableDataPointImpl
    extends TableDataPointImpl
{
      private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private GroupData[] grpMonitorData;
    private GroupConfig[] grpConfigData;

    // Construct the impl
    public GroupTableDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "Group Table Data (GCT)";
        cd.name = "Group Table Configuration (GCT)";

        // Retrieve the maximum number of group configurations allowed
        int max = getMaxNumGroups();

        // Create maximum number of instances of Group objects
        grpConfigData = new GroupConfig[max];
        // The config and monitor arrays have the same length, taken from the native maximum. Every
        // slot is filled so the native side never sees a null element.
        grpMonitorData = new GroupData[max];
        for (int b=0;b<max;b++) {
            grpConfigData[b] = new GroupConfig();
            grpMonitorData[b] = new GroupData();
        } // for

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("Groups", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateMonitorData (grpMonitorData);
        md.itemsMonitorData = new ArrayList();
        // Null or empty names mark unused slots. The list is new on each call, but md itself is
        // reused.
        for (int i =0;i<grpMonitorData.length;i++) {
            if ((grpMonitorData[i].name != null) &&
                (grpMonitorData[i].name.length() > 0)) {
                md.itemsMonitorData.add(grpMonitorData[i]);
            } // if
        } // for

        return md;
    }

    public Data getConfig() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateConfigData (grpConfigData);
        // Same name filter as the monitor view, applied to the config slots.
        cd.itemsConfigData = new ArrayList();
        for (int i =0;i<grpConfigData.length;i++) {
            if ((grpConfigData[i].name != null) &&
                (grpConfigData[i].name.length() > 0)) {
                cd.itemsConfigData.add(grpConfigData[i]);
            } // if
        } // for

        return cd;
    }

    private native int getMaxNumGroups();
    private native void populateConfigData(GroupConfig[] obj);
    private native void populateMonitorData(GroupData[] obj);
}
