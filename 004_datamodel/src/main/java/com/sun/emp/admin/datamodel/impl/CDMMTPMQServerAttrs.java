package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPMQServer;
import com.sun.emp.admin.datamodel.CDMProcessID;

/**
 * Base class for MQServers.
 * <p/>
 * This class does not have an implementation of equals, toString and compareTo,
 * so it has to be extended by another class.
 */
public abstract class CDMMTPMQServerAttrs
        extends AbstractCDMObject
        implements CDMMTPMQServer {
    /**
     * Each getter casts getAttr's result. A missing value makes the primitive getters throw
     * NullPointerException on unboxing. A value of another type throws ClassCastException.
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

    public int getStatus() {
        return (Integer) getAttr("status");
    }

    public int getRequests() {
        return (Integer) getAttr("requests");
    }

    public String getQueueManagerName() {
        return (String) getAttr("queueManagerName");
    }

    public String getTriggerQueueName() {
        return (String) getAttr("triggerQueueName");
    }

    public String getQueueManagerLocation() {
        return (String) getAttr("queueManagerLocation");
    }
}
