/*
 * Recovery file counters: timeouts, reads, writes, usage, last wrap-around, and forced write count
 * and time.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class RecoveryData extends Data {

    public int totalTimeouts;

    public int totalReads;

    public int totalWrites;

    public short fileUsage;

    public int lastWrapAround;

    public long totalForcedWrites;

    public double totalForcedWriteTime;

}
