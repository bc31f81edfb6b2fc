package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.ExtraTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.ExtraTransientDataQueueData;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;

import java.util.ArrayList;

/**
 * Table data point for extrapartition transient data queues. Both views list only the slots that
 * carry a name.
 */
public class ExtraTransientDataQueueTableDataPointImpl
    extends TableDataPointImpl
{
      private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private ExtraTransientDataQueueData[] etdMonitorData;
    private ExtraTransientDataQueueConfig[] etdConfigData;

    // Construct the impl
    public ExtraTransientDataQueueTableDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "Extrapartition TDQ Table Data (DCT)";
        cd.name = "Extrapartition TDQ Table Configuration (DCT)";

        // Retrieve the maximum number of extrapartition queue configurations allowed
        int max = getMaxNumExtraTransientDataQueues();

        // Create maximum number of instances of extrapartition queue objects
        etdConfigData = new ExtraTransientDataQueueConfig[max];
        // Both arrays are sized once to the native maximum and filled with empty objects, so the
        // native populate calls can fill slots by position. A maximum of zero gives empty lists.
        etdMonitorData = new ExtraTransientDataQueueData[max];
        for (int b=0;b<max;b++) {
            etdConfigData[b] = new ExtraTransientDataQueueConfig();
            etdMonitorData[b] = new ExtraTransientDataQueueData();
        } // for

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("ExtraTDQueues", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateMonitorData (etdMonitorData);
        md.itemsMonitorData = new ArrayList();
        // md is the same object on every call, and its list is replaced here. A caller holding an
        // earlier result sees it change.
        for (int i =0;i<etdMonitorData.length;i++) {
            if ((etdMonitorData[i].name != null) &&
                (etdMonitorData[i].name.length() > 0)) {
                md.itemsMonitorData.add(etdMonitorData[i]);
            } // if
        } // for

        return md;
    }

    public Data getConfig() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateConfigData (etdConfigData);
        // Same rule as the monitor view: slots with a null or empty name are skipped.
        cd.itemsConfigData = new ArrayList();
        for (int i =0;i<etdConfigData.length;i++) {
            if ((etdConfigData[i].name != null) &&
                (etdConfigData[i].name.length() > 0)) {
                cd.itemsConfigData.add(etdConfigData[i]);
            } // if
        } // for

        return cd;
    }

    private native int getMaxNumExtraTransientDataQueues();
    private native void populateConfigData(ExtraTransientDataQueueConfig[] obj);
    private native void populateMonitorData(ExtraTransientDataQueueData[] obj);
}
