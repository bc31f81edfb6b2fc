package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.FileConfig;
import com.sun.emp.mtp.admin.data.FileData;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;

import java.util.ArrayList;

/**
 * Table data point for the file control table. Each view lists only the slots that have a name.
 */
public class FileTableDataPointImpl
    extends TableDataPointImpl
{
      private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private FileData[] fileMonitorData;
    private FileConfig[] fileConfigData;

    // Construct the impl
    public FileTableDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "File Control Table Data (FCT)";
        cd.name = "File Control Table Configuration (FCT)";

        // Retrieve the maximum number of file configurations allowed
        int max = getMaxNumFiles();

        // Create maximum number of instances of File objects
        fileMonitorData = new FileData[max];
        // The slot count is fixed at construction from the native maximum. Every slot holds an
        // object before any populate call.
        fileConfigData = new FileConfig[max];
        for (int b=0;b<max;b++) {
            fileMonitorData[b] = new FileData();
            fileConfigData[b] = new FileConfig();
        } // for

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("Files", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateMonitorData (fileMonitorData);
        md.itemsMonitorData = new ArrayList();
        // Unnamed slots are left out, and the list is rebuilt on every call. md is shared across
        // calls, so earlier results change too.
        for (int i =0;i<fileMonitorData.length;i++) {
            if ((fileMonitorData[i].name != null) &&
                (fileMonitorData[i].name.length() > 0)) {
                md.itemsMonitorData.add(fileMonitorData[i]);
            } // if
        } // for

        return md;
    }

    public Data getConfig() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateConfigData (fileConfigData);
        // Same filter as getMonitor, applied to the config slots.
        cd.itemsConfigData = new ArrayList();
        for (int i =0;i<fileConfigData.length;i++) {
            if ((fileConfigData[i].name != null) &&
                (fileConfigData[i].name.length() > 0)) {
                cd.itemsConfigData.add(fileConfigData[i]);
            } // if
        } // for

        return cd;
    }

    private native int getMaxNumFiles();
    private native void populateConfigData(FileConfig[] obj);
    private native void populateMonitorData(FileData[] obj);
}
