/*
 * Snapshot of interval control as an array of start entries, each extending a base queue entry
 * with start details, plus two sets of short codes.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

import java.io.Serializable;

public class IntervalControlData extends Data {

    /**
     * Inner classes, so each entry is created through an enclosing IntervalControlData instance.
     */
    public class QueueEntry implements Serializable {
        public short type;
        public short status;
        public short request;
        public int taskNumber;
    }

    /**
     * Inherits type, status, request and task number from QueueEntry and adds the start's names,
     * ids, recoverable flag, expiration time and item.
     */
    public class StartEntry extends QueueEntry implements Serializable {
        public String startCode;
        public String facility;
        public String transID;
        public String terminal;
        public String queue;
        public String sysID;
        public String requestID;
        public String remoteTerminal;
        public String remoteTransID;
        public boolean recoverable;
        public int expirationTime;
        public int item;
    }

    /**
     * These codes run 0 to 4 and the set starting at typePOST runs 1 to 5, so values 1 to 4 occur
     * in both sets; a bare number does not tell which set it came from.
     */
    public static final short typeCICS = 0;
    public static final short typeTERM = 1;
    public static final short typeBATCH = 2;
    public static final short typeSTAT = 3;
    public static final short typeISC = 4;

    public static final short typePOST = 1;
    public static final short typeWAIT = 2;
    public static final short typeCANCEL = 3;
    public static final short typeSTART = 4;
    public static final short typeDELAY = 5;

    /**
     * Null until assigned; holds StartEntry objects only.
     */
    public StartEntry[] startQueue;

}
