/*
 * Monitor counters for one file: status, current users, reads, writes, index reads and writes,
 * locks, unlocks, buffer waits, and inbound and outbound FS totals.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class FileData extends Data {

    public int status;

    public int currentUsers;

    public int totalReads;

    public int totalWrites;

    public int totalIndexReads;

    public int totalIndexWrites;

    public int totalLocks;

    public int totalUnlocks;

    public int totalBufferWaits;

    public int totalInboundFS;

    public int totalOutboundFS;

    /**
     * Held as short, so these averages stay within -32768 to 32767.
     */
    public short averageInboundCommAreaSize;

    public short averageOutboundCommAreaSize;

}
