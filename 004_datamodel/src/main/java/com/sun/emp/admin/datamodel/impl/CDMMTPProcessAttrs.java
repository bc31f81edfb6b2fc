package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPProcess;
import com.sun.emp.admin.datamodel.CDMProcessID;

/**
 * Base class for Process.
 * <p/>
 * This class does not have an implementation of equals, toString and compareTo,
 * so it has to be extended by another class.
 */
public abstract class CDMMTPProcessAttrs
        extends AbstractCDMObject
        implements CDMMTPProcess {
    /**
     * These getters cast getAttr's result. A missing Integer value throws NullPointerException
     * when unboxed.
     */
    public int getKernelProcessorTime() {
        return (Integer) getAttr("kernelProcessorTime");
    }

    public int getUserProcessorTime() {
        return (Integer) getAttr("userProcessorTime");
    }

    public CDMProcessID getProcessID() {
        return (CDMProcessID) getAttr("processID");
    }

    public String getName() {
        return (String) getAttr("name");
    }
}
