/*
 * Region-wide configuration: name, home, version, start time as text and as a raw long, batch
 * node, configured and licensed limits, timeouts, accounting flags, and counts of the region's
 * resources.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class RegionConfig extends Data {

    public String regionName;

    public String regionHome;

    public String version;

    public String startDateTime;

    public String batchNodeName;

    /**
     * Configured and licensed maxima sit side by side; server limits are short and user limits
     * int, so servers cannot exceed 32767.
     */
    public short maxTxServersConfigured;

    public short maxTxServersLicensed;

    public int maxUsersConfigured;

    public int maxUsersLicensed;

    public short maxDebugTerminals;

    public short maxBackgroundTasks;

    public short maxBatchJobs;

    public short maxQueryJobs;

    /**
     * Raw form of the start time, kept next to the startDateTime string.
     */
    public long regionStartTimeRaw;

    public int batchSearchInterval;

    public int terminalTimeout;

    public boolean accounting;

    public boolean userAccounting;

    public boolean txAccounting;

    public int totalTxClasses;

    public int totalTransactions;

    public int totalPrograms;

    public int totalFiles;

    public int totalMaps;

    public int totalRemotes;

    public int totalTerminals;

    public int totalUsers;

}
