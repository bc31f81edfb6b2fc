/*
 * Exposes an MTP recovery store's configuration and usage counters as typed values, each read
 * through getAttr under a fixed key. Boolean and Integer values are cast and unboxed, while Date
 * and String values are returned as stored.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPRecovery;

import java.util.Date;

public abstract class CDMMTPRecoveryAttrs extends AbstractCDMObject
	implements CDMMTPRecovery {

    public int getTxWaiting() {
        // A null or non-Integer value here throws at the cast or unbox, and the same holds for
        // each int getter in this class.
        return ((Integer)getAttr("txWaiting")).intValue();
    }

    public boolean isConfigured() {
        return ((Boolean)getAttr("configured")).booleanValue();
    }

    public String getEnvironment() {
        return (String)getAttr("environment");
    }

    public int getFileUsage() {
        return ((Integer)getAttr("fileUsage")).intValue();
    }

    public String getFilesystem() {
        return (String)getAttr("filesystem");
    }

    public Date getLastWrapAround() {
        // The Date object held by the attribute store is returned directly, and null is possible.
        return (Date)getAttr("lastWrapAround");
    }

    public int getSize() {
        return ((Integer)getAttr("size")).intValue();
    }

    public int getTotalReads() {
        return ((Integer)getAttr("totalReads")).intValue();
    }

    public int getTotalTimeouts() {
        return ((Integer)getAttr("totalTimeouts")).intValue();
    }

    public int getTotalWrites() {
        return ((Integer)getAttr("totalWrites")).intValue();
    }
}
