/*
 * Monitor data for a remote system: request totals and average bytes each way, in-service flag,
 * protected state text, and a per-type breakdown held in ISCStatistics entries.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

import java.io.Serializable;

public class RemoteData extends Data {

    /**
     * Per-type figures; its averages are short, while the averages of the enclosing class are int,
     * so they differ in range.
     */
    public class ISCStatistics implements Serializable {
        public String type;
        public int totalRequestsInbound;
        public int totalRequestsOutbound;
        public int totalBytesInbound;
        public int totalBytesOutbound;
        public short averageBytesInbound;
        public short averageBytesOutbound;
    }

    public int totalRequestsInbound;

    public int totalRequestsOutbound;

    public int averageBytesInbound;

    public int averageBytesOutbound;

    public ISCStatistics[] statistics;

    public boolean inService;

    public String protectedState;

}
