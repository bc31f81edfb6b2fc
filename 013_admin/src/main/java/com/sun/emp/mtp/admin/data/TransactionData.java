package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

/**
 * TransactionData is the Data subclass which
 * provides the monitor-related runtime properties
 * of a Transaction.
 *
 */
public class TransactionData
    extends Data
{
    /**
     * These counters start at zero. The two average sizes are shorts, so neither can hold a value
     * above 32767.
     */
    public int totalExecutions;
    public int totalAborts;
    public int totalProcessorTime;
    public int systemProcessorTime;
    public int userProcessorTime;
    public int totalStarts;
    public int totalInboundStarts;
    public int totalOutboundStarts;
    public short averageInboundStartMessageSize;
    public short averageOutboundStartMessageSize;
}
