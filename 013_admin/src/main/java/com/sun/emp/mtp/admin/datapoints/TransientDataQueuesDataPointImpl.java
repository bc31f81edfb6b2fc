/*
 * Groups the three transient data queue table data points, extra, intra and remote, in one monitor
 * record built at construction; getMonitor returns that record without refreshing it, and
 * getConfig has nothing to return.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TransientDataQueuesData;

public class TransientDataQueuesDataPointImpl extends DataPointImpl {
    private TransientDataQueuesData md = new TransientDataQueuesData();
    
    public TransientDataQueuesDataPointImpl() throws Exception {
        super();
        md.ExtraTransientDataQueueTableDP = new ExtraTransientDataQueueTableDataPointImpl();
        md.IntraTransientDataQueueTableDP = new IntraTransientDataQueueTableDataPointImpl();
        md.RemoteTransientDataQueueTableDP = new RemoteTransientDataQueueTableDataPointImpl();
    }

    public Data getMonitor() { return md; }
    public Data getConfig() { return null; }
}
