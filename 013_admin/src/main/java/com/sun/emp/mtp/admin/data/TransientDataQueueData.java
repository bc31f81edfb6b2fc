package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

/**
 * TransientDataQueueData is the Data subclass which
 * provides the monitor-related runtime properties
 * of a TransientDataQueue.
 *
 */
public class TransientDataQueueData
    extends Data
{
    /**
     * The counters start at zero and enabled starts false until set.
     */
    public int totalInboundFS;
    public int averageInboundBytes;
    public boolean enabled;

}
