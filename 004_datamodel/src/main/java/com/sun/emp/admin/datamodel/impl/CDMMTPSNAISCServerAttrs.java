/*
 * Gives typed access to a server's attributes by name through getAttr, casting each to its
 * expected type. Flags and counters unbox and so need a value of the right wrapper; the process ID
 * and LU name are returned as stored and may be null.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPSNAISCServer;
import com.sun.emp.admin.datamodel.CDMProcessID;

public abstract class CDMMTPSNAISCServerAttrs extends AbstractCDMObject implements CDMMTPSNAISCServer {

    public boolean isConfigured() {
        return ((Boolean) getAttr("configured")).booleanValue();
    }

    public int getKernelProcessorTime() {
        return ((Integer) getAttr("kernelProcessorTime")).intValue();
    }

    public int getUserProcessorTime() {
        return ((Integer) getAttr("userProcessorTime")).intValue();
    }

    public CDMProcessID getProcessID() {
        return (CDMProcessID) getAttr("processID");
    }

    public String getLocalLUName() {
        return (String) getAttr("localLUName");
    }

    public boolean isDebug() {
        return ((Boolean) getAttr("debug")).booleanValue();
    }

    /**
     * Session and wait counts unbox from Integer, so a missing value throws.
     */
    public int getTotalReceiveSessions() {
        return ((Integer) getAttr("totalReceiveSessions")).intValue();
    }

    public int getTotalSendSessions() {
        return ((Integer) getAttr("totalSendSessions")).intValue();
    }

    public int getTotalWaits() {
        return ((Integer) getAttr("totalWaits")).intValue();
    }
}
