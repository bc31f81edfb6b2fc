package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.IntervalControlData;

/**
 * Monitor-only data point, registered under "AsynchronousStarts".
 */
public class IntervalControlTableDataPointImpl
    extends DataPointImpl
{
      private IntervalControlData md = new IntervalControlData();

    // Construct the impl
    public IntervalControlTableDataPointImpl() throws Exception {
        // Create and init the data object
        md.name = "Interval Control Table";

        // Initialize the data object
        initialize(md);

        // Register thyself with datapoint manager
	DataPointImplManager.getInstance().register
          ("AsynchronousStarts", this);
    }

    // Obtain the snapshot
    public Data getMonitor() {
        // Fold it!
        gather();

        // populate the contents of the object
        internalRefresh(md);

        return md;
    }

    /**
     * No configuration view exists, so this always returns null.
     */
    public Data getConfig() {
        return null;
    }

    /**
     * Sets up md once in the constructor. Every later refresh fills that same object.
     */
    private native void initialize(IntervalControlData data);
    private native Data internalRefresh(IntervalControlData data);
}
