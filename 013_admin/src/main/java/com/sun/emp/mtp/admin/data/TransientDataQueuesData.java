package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;

/**
 * TransientDataQueuesData is the Data subclass which
 * provides the monitor-related runtime properties
 * of Transient Data Queues.
 *
 * This object's principal role is to group references to
 * the TableDataPoints of the three different types of
 * Transient Data Queues (extra, intra and remote).
 *
 */
public class TransientDataQueuesData
    extends Data
{
    /**
     * Each field holds a DataPoint reference, not values. Callers get the queue figures by calling
     * refreshMonitor or refreshConfig on it.
     */
    public DataPoint ExtraTransientDataQueueTableDP;
    public DataPoint IntraTransientDataQueueTableDP;
    public DataPoint RemoteTransientDataQueueTableDP;
}
