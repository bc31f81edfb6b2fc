package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

/**
 * TransactionConfig is the Data subclass which
 * provides the configuration-related runtime properties
 * of a Transaction.
 *
 */
public class TransactionConfig
    extends Data
{
    /**
     * All fields are public and keep Java defaults (null, false, zero) until something assigns
     * them.
     */
    public String initialProgramName;
    public String transactionClass;
    public String screenSize;
    public char   accounting;
    public boolean disabled;
    public boolean nodump;
    public boolean appcEnabled;
    public boolean localQueueEnabled;
    public String  remoteTransID;
    public String  remoteSystemID;
    public String  group;
    public short   transactionSecurity;
    public int     fileID;
    public short   transactionWorkAreaSize;
    public String  AIDKey;
}
