package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.PU45CommunicationServerData;

public class PU45CommunicationServerDataPointImpl
    extends DataPointImpl
{
    private int index;
    private PU45CommunicationServerData md =
      new PU45CommunicationServerData();

    // Construct the impl
    public PU45CommunicationServerDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "PU45 Communication Server Information";

        // Initialize the data object and keep its index
        index = initialize (md);

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("PU45Server", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate
        internalRefresh (md, index);

        return md;
    }

    public Data getConfig() {
        return null;
    }

    private native int initialize (PU45CommunicationServerData obj);
    private native Data internalRefresh
      (PU45CommunicationServerData obj, int index);
}
