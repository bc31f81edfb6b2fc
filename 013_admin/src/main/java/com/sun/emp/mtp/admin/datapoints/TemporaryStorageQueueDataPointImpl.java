/*
 * Monitor-only data point for temporary storage queues: the native initialize prepares the record
 * once at construction, and each getMonitor call runs gather and then the native refresh into that
 * same record before returning it.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TemporaryStorageQueuesData;

public class TemporaryStorageQueueDataPointImpl extends DataPointImpl {
    private TemporaryStorageQueuesData md = new TemporaryStorageQueuesData();
    
    public TemporaryStorageQueueDataPointImpl() throws Exception {
        super();
        md.name = "TemporaryStorageQueues Data";
        initialize(md);
        DataPointImplManager.getInstance().register("TSQueues",this);
    }

    public Data getMonitor() { 
        gather();
        internalRefresh(md); 
        return md;
    }
    public Data getConfig() { return null; }

    private native Data internalRefresh(TemporaryStorageQueuesData cd);
    private native void initialize(TemporaryStorageQueuesData cd);
}
