/*
 * Region-wide performance figures, namely transaction totals, rates and maxima, aborts, waits,
 * deadlocks, restarts, processor times, logged-on users, memory and server use, plus one row per
 * active transaction.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

import java.io.Serializable;

public class RegionPerformanceData extends Data {

    /**
     * One row per active task; as an inner class it needs an enclosing RegionPerformanceData
     * instance to be created.
     */
    public class TransactionPerformanceData implements Serializable {
        public int task;
        public int pid;
        public boolean waiting;
        public int flags;
        public int elapsedTime;
        public int systemProcessorTime;
        public int userProcessorTime;
        public short CICSCommand;
        public int totalLogicalWrites;
        public int totalPhysicalWrites;
        public int totalPhysicalReads;
        public int totalBeforeImages;
        public int totalWaits;
        public int currentLocks;
        public int blockingBuffer;
        public String status;
        public String transactionID;
        public String programName;
        public String user;
        public String terminalID;
        public String txClass;
        public String dataset;
        public String remoteSysID;
        /**
         * Keys a row by its task number, so two rows with the same task give equal keys.
         */
        public int getKey() { return task; }
    }

    public int txTotal;

    /**
     * Rates are float while counts are int, so a rate can hold fractions such as 2.5.
     */
    public float txRate;

    public float txMaxRate;

    public int txAbort;

    public int txWaiting;

    public int txMaxWaiting;

    public int txDeadlock;

    public int serverRestarts;

    public int txStartsWaiting;

    public int txSystemProcessorTime;

    public int txUserProcessorTime;

    public int numUsersLoggedOn;

    public int memSize;

    public short txServers;

    public int txServersBusy;

    /**
     * Null until assigned; one element per active transaction.
     */
    public TransactionPerformanceData[] activeTransactions;

}
