package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.MQCommunicationServerData;

/**
 * Monitor-only data point, registered under "MQServer".
 */
public class MQCommunicationServerDataPointImpl
    extends DataPointImpl
{
    /**
     * The index returned by the native initialize call. It identifies this server on every
     * refresh.
     */
    private int index;
    private MQCommunicationServerData md = new MQCommunicationServerData();

    // Construct the impl
    public MQCommunicationServerDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "MQCommunicationServerDataObj";

        // Initialize the data object and keep its index
        index = initialize (md);

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("MQServer", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate
        internalRefresh(md, index);

        return md;
    }

    /**
     * This point has no configuration view, so this always returns null.
     */
    public Data getConfig() {
        return null;
    }

    private native int initialize(MQCommunicationServerData obj);
    private native Data internalRefresh(MQCommunicationServerData obj, int index);
}
