/*
 * Per transaction class figures like the region-wide ones: transaction totals, rates and maxima,
 * aborts, waits, deadlocks, servers, restarts, group, and total, system and user processor time.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TransactionClassData extends Data {

    public int txTotal;

    public float txRate;

    public float txMaxRate;

    public int txAbort;

    public int txWaiting;

    public int txMaxWaiting;

    public int txDeadlock;

    public short txServers;

    public int serverRestarts;

    public String group;

    public int totalProcessorTime;

    public int systemProcessorTime;

    public int userProcessorTime;

}
