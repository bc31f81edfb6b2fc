package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.GenericTableConfig;
import com.sun.emp.mtp.admin.data.GenericTableData;
import com.sun.emp.mtp.admin.data.IntraTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.IntraTransientDataQueueData;

import java.util.ArrayList;

/**
 * Table data point for intrapartition transient data queues. Both views list only the slots that
 * carry a name.
 */
public class IntraTransientDataQueueTableDataPointImpl
    extends TableDataPointImpl
{
      private GenericTableData md = new GenericTableData();
    private GenericTableConfig cd = new GenericTableConfig();
    private IntraTransientDataQueueData[] itdMonitorData;
    private IntraTransientDataQueueConfig[] itdConfigData;

    // Construct the impl
    public IntraTransientDataQueueTableDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "Intrapartition TDQ Table Data (DCT)";
        cd.name = "Intrapartition TDQ Table Configuration (DCT)";

        // Retrieve the maximum number of intrapartition queue configurations allowed
        int max = getMaxNumIntraTransientDataQueues();

        // Create maximum number of instances of intrapartition queue objects
        itdConfigData = new IntraTransientDataQueueConfig[max];
        // Both arrays are sized once to the native maximum and filled with empty objects, so
        // native code can fill slots by position. A maximum of zero gives empty lists.
        itdMonitorData = new IntraTransientDataQueueData[max];
        for (int b=0;b<max;b++) {
            itdConfigData[b] = new IntraTransientDataQueueConfig();
            itdMonitorData[b] = new IntraTransientDataQueueData();
        } // for

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("IntraTDQueues", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateMonitorData (itdMonitorData);
        md.itemsMonitorData = new ArrayList();
        // Slots without a name are unused and are skipped. md is the same object each call, and
        // its list is replaced here.
        for (int i =0;i<itdMonitorData.length;i++) {
            if ((itdMonitorData[i].name != null) &&
                (itdMonitorData[i].name.length() > 0)) {
                md.itemsMonitorData.add(itdMonitorData[i]);
            } // if
        } // for

        return md;
    }

    public Data getConfig() {
        // Fold it!
        gather();

        // populate the contents of the object
        populateConfigData (itdConfigData);
        // Same rule as the monitor view: slots with a null or empty name are left out.
        cd.itemsConfigData = new ArrayList();
        for (int i =0;i<itdConfigData.length;i++) {
            if ((itdConfigData[i].name != null) &&
                (itdConfigData[i].name.length() > 0)) {
                cd.itemsConfigData.add(itdConfigData[i]);
            } // if
        } // for

        return cd;
    }

    private native int getMaxNumIntraTransientDataQueues();
    private native void populateConfigData(IntraTransientDataQueueConfig[] obj);
    private native void populateMonitorData(IntraTransientDataQueueData[] obj);
}
