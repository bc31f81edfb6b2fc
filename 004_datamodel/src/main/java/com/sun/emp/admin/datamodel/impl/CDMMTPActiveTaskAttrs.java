/*
 * Typed accessors for an active task's attributes, each reading getAttr by a fixed name and
 * casting. The int and boolean getters unbox, so an absent attribute throws NullPointerException
 * and a value of another type throws ClassCastException.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMMTPActiveTask;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPActiveTaskAttrs extends AbstractCDMObject
    implements CDMMTPActiveTask
{
    public int getUserProcessorTime() {
        return ((Integer) getAttr("userProcessorTime")).intValue();
    }

    public String getTxClass() {
        return (String) getAttr("txClass");
    }

    public int getTotalBeforeImages() {
        return ((Integer) getAttr("totalBeforeImages")).intValue();
    }

    public String getTransactionID() {
        return (String) getAttr("transactionID");
    }

    /**
     * The task number that CDMMTPActiveTaskImpl uses for equals, hashCode, toString and ordering.
     */
    public int getTask() {
        return ((Integer) getAttr("task")).intValue();
    }

    /**
     * Returns text because CDMMTPActiveTaskImpl replaces the raw Short command code with its
     * Mapper.mapCICSCommand text before storing it.
     */
    public String getCICSCommand() {
        return (String) getAttr("CICSCommand");
    }

    public int getBlockingBuffer() {
        return ((Integer) getAttr("blockingBuffer")).intValue();
    }

    /**
     * getCurrentLocks and getFlags return the stored CDMBitField objects as they are.
     */
    public CDMBitField getCurrentLocks() {
        return (CDMBitField) getAttr("currentLocks");
    }

    public String getDataset() {
        return (String) getAttr("dataset");
    }

    public int getElapsedTime() {
        return ((Integer) getAttr("elapsedTime")).intValue();
    }

    public boolean isWaiting() {
        return ((Boolean) getAttr("waiting")).booleanValue();
    }

    public CDMProcessID getPid() {
        return (CDMProcessID) getAttr("pid");
    }

    public String getProgramName() {
        return (String) getAttr("programName");
    }

    public String getRemoteSysID() {
        return (String) getAttr("remoteSysID");
    }

    public String getStatus() {
        return (String) getAttr("status");
    }

    public CDMBitField getFlags() {
        return (CDMBitField) getAttr("flags");
    }

    public int getSystemProcessorTime() {
        return ((Integer) getAttr("systemProcessorTime")).intValue();
    }

    public String getTerminalID() {
        return (String) getAttr("terminalID");
    }

    public int getTotalLogicalWrites() {
        return ((Integer) getAttr("totalLogicalWrites")).intValue();
    }

    public int getTotalPhysicalReads() {
        return ((Integer) getAttr("totalPhysicalReads")).intValue();
    }

    public int getTotalPhysicalWrites() {
        return ((Integer) getAttr("totalPhysicalWrites")).intValue();
    }

    public int getTotalWaits() {
        return ((Integer) getAttr("totalWaits")).intValue();
    }

    public String getUser() {
        return (String) getAttr("user");
    }
}
