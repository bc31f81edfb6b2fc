/*
 * Mirrors one remote MQ server MBean as a data-model object. Shared static metadata supplies the
 * default attribute map. A BasicAttrHandler stores the values and fires changes through pcs. A
 * DefaultPollCallback feeds that handler from two polled attribute groups, "allConfigAttributes"
 * and "allMonitorAttributes". The typed getters in CDMMTPMQServerAttrs all read through getAttr,
 * which delegates to the handler.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPMQServerMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

/**
 * MQServer implementation.
 */
public class CDMMTPMQServerImpl
        extends CDMMTPMQServerAttrs
        implements Comparable {
    /**
     * One metadata instance is shared by every MQ server object.
     */
    private static final CDMMTPMQServerMetaData metaData = new CDMMTPMQServerMetaData();

    private RemoteMBeanServer mbs;
    private ObjectName objectName;

    private BasicAttrHandler attrHandler;
    private PollCallback pcb;

    private static final Set IGNORED_ATTRS = Collections.singleton("name");

    public CDMMTPMQServerImpl(RemoteMBeanServer mbs,
                              ObjectName objectName) {
        this.mbs = mbs;
        this.objectName = objectName;

        Map attrMap = metaData.getDefaultAttrMap();
        this.attrHandler = new BasicAttrHandler("MTPMQServer", attrMap, pcs);
        // "name" is excluded from the handler before the callback exists, so no poll ever stores
        // it.
        attrHandler.ignore(IGNORED_ATTRS);

        this.pcb = new DefaultPollCallback(attrHandler, this);
    }

    /**
     * Both attribute groups go to the same pcb, which writes into one handler.
     */
    protected void startPolling() {
        // start polling for config & values
        Poller.getDefault().addAttributeRequest(mbs, objectName, "allConfigAttributes", pcb);
        Poller.getDefault().addAttributeRequest(mbs, objectName, "allMonitorAttributes", pcb);
    }

    protected void stopPolling() {
        // Must mirror startPolling's arguments, including the same pcb, for both groups.
        Poller.getDefault().removeAttributeRequest(mbs, objectName, "allConfigAttributes", pcb);
        Poller.getDefault().removeAttributeRequest(mbs, objectName, "allMonitorAttributes", pcb);
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * Reference equality on the server and the ObjectName.
     */
    public boolean equals(Object o) {
        if (o instanceof CDMMTPMQServerImpl) {
            CDMMTPMQServerImpl mqs = (CDMMTPMQServerImpl) o;
            return (mqs.mbs == mbs
                    && mqs.objectName == objectName);
        }

        return false;
    }

    public String toString() {
        return objectName.getKeyProperty("fullName") + "-" + mbs;
    }


    /**
     * On the same server, orders by object name string, otherwise by the servers' toString. Other
     * types throw ClassCastException.
     */
    public int compareTo(Object o) {
        CDMMTPMQServerImpl mqs = (CDMMTPMQServerImpl) o;
        if (mbs == mqs.mbs) {
            return objectName.toString().compareTo(mqs.objectName.toString());
        } else {
            return mbs.toString().compareTo(mqs.mbs.toString());
        }
    }

    /**
     * Inherited typed getters cast and unbox this result, so a missing numeric or boolean value
     * throws NullPointerException there.
     */
    public Object getAttr(String key) {
        return attrHandler.getAttr(key);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
