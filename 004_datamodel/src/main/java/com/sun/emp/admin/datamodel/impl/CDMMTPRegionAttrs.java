/*
 * Exposes an MTP region's configuration, limits, running state, accounting flags and object totals
 * as typed values read through getAttr by key. Getters cast to Short, Integer, Boolean, Date or
 * String, and each getter's cast must match the type actually stored under its key. A getter
 * unboxes a primitive, so a null value throws NullPointerException.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPRegion;

import java.util.Date;

public abstract class CDMMTPRegionAttrs extends AbstractCDMObject
	implements CDMMTPRegion {

    public String getBatchNodeName() {
        // Returns null when no batch node name is stored.
        return (String)getAttr("batchNodeName");
    }

    public int getBatchSearchInterval() {
        // The interval is read as a plain Integer, with no unit conversion in this class.
        return ((Integer)getAttr("batchSearchInterval")).intValue();
    }

    public String getExecutableLocation() {
        return (String)getAttr("executableLocation");
    }

    /**
     * The max* limits are held as Short, apart from the two user limits, which are Integer.
     */
    public short getMaxBackgroundTasks() {
        return ((Short)getAttr("maxBackgroundTasks")).shortValue();
    }

    public short getMaxBatchJobs() {
        // As with the other Short limits, a value stored as Integer fails this cast with
        // ClassCastException.
        return ((Short)getAttr("maxBatchJobs")).shortValue();
    }

    public short getMaxDebugTerminals() {
        return ((Short)getAttr("maxDebugTerminals")).shortValue();
    }

    public short getMaxQueryJobs() {
        return ((Short)getAttr("maxQueryJobs")).shortValue();
    }

    public short getMaxTxServersLicensed() {
        return ((Short)getAttr("maxTxServersLicensed")).shortValue();
    }

    /**
     * Held as Integer, as the Region MBean gives it.
     */
    public int getMaxUsersConfigured() {
        return ((Integer)getAttr("maxUsersConfigured")).intValue();
    }

    /**
     * Same as above: an Integer.
     */
    public int getMaxUsersLicensed() {
        return ((Integer)getAttr("maxUsersLicensed")).intValue();
    }

    public short getMaxTxServersConfigured() {
        // This configured count is a Short, while its user counterpart getMaxUsersConfigured reads
        // an Integer; the two types must not be swapped.
        return ((Short)getAttr("maxTxServersConfigured")).shortValue();
    }

    public String getRegionHome() {
        return (String)getAttr("regionHome");
    }

    public String getName() {
        // The name comes from the attribute store and is not derived from any ObjectName here.
        return (String)getAttr("name");
    }

    public String getNameInSIT() {
        return (String)getAttr("nameInSIT");
    }

    public boolean isRunning() {
        // An unset running flag throws when unboxed, so this getter never reports false for a
        // missing value.
        return ((Boolean)getAttr("running")).booleanValue();
    }

    public Date getStartTime() {
        // The stored Date is returned directly, and null is possible when the region has no start
        // time.
        return (Date)getAttr("startTime");
    }

    public boolean isSystemAccounting() {
        return ((Boolean)getAttr("systemAccounting")).booleanValue();
    }

    public boolean isTransactionAccounting() {
        return ((Boolean)getAttr("transactionAccounting")).booleanValue();
    }

    public int getTerminalTimeout() {
        // The timeout is returned as the stored Integer, without unit conversion.
        return ((Integer)getAttr("terminalTimeout")).intValue();
    }

    public int getTotalFiles() {
        // Each total below is an Integer count read under its own key.
        return ((Integer)getAttr("totalFiles")).intValue();
    }

    public int getTotalMaps() {
        return ((Integer)getAttr("totalMaps")).intValue();
    }

    public int getTotalPrograms() {
        return ((Integer)getAttr("totalPrograms")).intValue();
    }

    public int getTotalRemotes() {
        return ((Integer)getAttr("totalRemotes")).intValue();
    }

    public int getTotalTerminals() {
        return ((Integer)getAttr("totalTerminals")).intValue();
    }

    public int getTotalTransactions() {
        return ((Integer)getAttr("totalTransactions")).intValue();
    }

    public int getTotalTxClasses() {
        return ((Integer)getAttr("totalTxClasses")).intValue();
    }

    public int getTotalUsers() {
        return ((Integer)getAttr("totalUsers")).intValue();
    }

    public boolean isUserAccounting() {
        // A null flag throws NullPointerException when unboxed, as the other accounting flags do.
        return ((Boolean)getAttr("userAccounting")).booleanValue();
    }

    public String getVersion() {
        // The version is returned as stored text and may be null.
        return (String)getAttr("version");
    }
}
