package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPPU45Server;
import com.sun.emp.admin.datamodel.CDMProcessID;

/**
 * Base class for PU45Servers.
 * <p/>
 * This class does not have an implementation of equals, toString and compareTo,
 * so it has to be extended by another class.
 */
public abstract class CDMMTPPU45ServerAttrs
        extends AbstractCDMObject
        implements CDMMTPPU45Server {
    /**
     * Each getter casts getAttr's result. A missing value makes the primitive getters throw
     * NullPointerException on unboxing.
     */
    public boolean isConfigured() {
        return (Boolean) getAttr("configured");
    }

    public int getKernelProcessorTime() {
        return (Integer) getAttr("kernelProcessorTime");
    }

    public int getUserProcessorTime() {
        return (Integer) getAttr("userProcessorTime");
    }

    public CDMProcessID getProcessID() {
        return (CDMProcessID) getAttr("processID");
    }

}
