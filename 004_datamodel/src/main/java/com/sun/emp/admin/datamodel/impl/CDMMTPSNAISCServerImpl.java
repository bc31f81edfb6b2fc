/*
 * Keeps one remote server's attributes current by polling its MBean. The constructor seeds the
 * handler from the static metadata's default map and tells it to ignore the name attribute. A
 * single callback serves both the configuration and the monitor requests, and startPolling and
 * stopPolling add and remove the two together. Identity and ordering use the server and the object
 * name.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPSNAISCServerMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

/**
 * Implementation of CDMMTPSNAISCServer interface.
 */
public class CDMMTPSNAISCServerImpl extends CDMMTPSNAISCServerAttrs implements Comparable {

    private final static CDMMTPSNAISCServerMetaData metaData = new CDMMTPSNAISCServerMetaData();

    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    private BasicAttrHandler attrHandler;
    private PollCallback pcb;

    /**
     * Holds just "name"; toString takes its label from the object name's fullName key instead of
     * from this attribute.
     */
    private static final Set IGNORED_ATTRS;

    static {
        IGNORED_ATTRS = Collections.singleton("name");
    }

    public CDMMTPSNAISCServerImpl(RemoteMBeanServer mbs, ObjectName objectName) {
        this.mbs = mbs;
        this.objectName = objectName;

        Map attrMap = metaData.getDefaultAttrMap();

        this.attrHandler = new BasicAttrHandler("MTPSNAISCServer", attrMap, pcs);
        this.attrHandler.ignore(IGNORED_ATTRS);

        this.pcb = new DefaultPollCallback(attrHandler, this);
    }

    protected void startPolling() {
        Poller.getDefault().addAttributeRequest(mbs, objectName, "allConfigAttributes", pcb);
        // The same pcb serves both requests, unlike the region performance object, which gives
        // monitor data its own callback.
        Poller.getDefault().addAttributeRequest(mbs, objectName, "allMonitorAttributes", pcb);
    }

    protected void stopPolling() {
        Poller.getDefault().removeAttributeRequest(mbs, objectName, "allConfigAttributes", pcb);
        Poller.getDefault().removeAttributeRequest(mbs, objectName, "allMonitorAttributes", pcb);
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object obj) {
        if (obj instanceof CDMMTPSNAISCServerImpl) {
            CDMMTPSNAISCServerImpl other = (CDMMTPSNAISCServerImpl) obj;
            // Both fields are compared by reference, so two objects built from equal but distinct
            // ObjectName instances are not equal.
            return other.mbs == mbs && other.objectName == objectName;
        }
        return false;
    }

    public String toString() {
        return objectName.getKeyProperty("fullName") + "-" + mbs;
    }

    public int compareTo(Object obj) {
        CDMMTPSNAISCServerImpl other = (CDMMTPSNAISCServerImpl) obj;
        // Servers are matched by reference, then entries on one server sort by object name text;
        // on one server, a:x=1 sorts before a:x=2.
        if (mbs == other.mbs) {
            return objectName.toString().compareTo(other.objectName.toString());
        } else {
            return mbs.toString().compareTo(other.mbs.toString());
        }
    }

    public Object getAttr(String attrName) {
        return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
