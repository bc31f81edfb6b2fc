/*
 * Models one MTP recovery MBean on a remote JMX server, and keeps its attributes current through
 * the default Poller. Two attribute requests are registered. The configuration group feeds pcb,
 * which writes into attrHandler. The monitoring group feeds mpcb, which wraps pcb and is also
 * given pcs. stopPolling removes both requests with the same callback objects that startPolling
 * added. Identity and order come from the server reference and the ObjectName.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPRecoveryMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

public class CDMMTPRecoveryImpl extends CDMMTPRecoveryAttrs
	implements Comparable {

    private static final CDMMTPRecoveryMetaData metaData = new CDMMTPRecoveryMetaData();

    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    private BasicAttrHandler attrHandler;
    private PollCallback pcb, mpcb;

    /**
     * This set is passed to attrHandler.ignore, which marks the "name" attribute as ignored for
     * this object.
     */
    private static final Set IGNORED_ATTRS = Collections.singleton("name");

    public CDMMTPRecoveryImpl(RemoteMBeanServer mbs, ObjectName objectName) {
        this.mbs = mbs;
        this.objectName = objectName;

        Map defaultAttrMap = metaData.getDefaultAttrMap();

        attrHandler = new BasicAttrHandler("MTPRecovery", defaultAttrMap, pcs);
        attrHandler.ignore(IGNORED_ATTRS);

        pcb = new DefaultPollCallback(attrHandler, this);
        // mpcb forwards through pcb, so monitoring data lands in the same attrHandler that
        // configuration data uses.
        mpcb = new MonitoringPollCallback(pcb, pcs);
    }

    protected void startPolling() {
        Poller.getDefault().addAttributeRequest(mbs, objectName,
               "allConfigAttributes", pcb);
        Poller.getDefault().addAttributeRequest(mbs, objectName,
               "allMonitorAttributes", mpcb);
    }

    protected void stopPolling() {
        // Removal passes the same server, name, attribute and callback as the add did, so that the
        // matching requests are withdrawn.
        Poller.getDefault().removeAttributeRequest(mbs, objectName,
               "allConfigAttributes", pcb);
        Poller.getDefault().removeAttributeRequest(mbs, objectName,
               "allMonitorAttributes", mpcb);
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o) {
        if (o instanceof CDMMTPRecoveryImpl) {
            CDMMTPRecoveryImpl that = (CDMMTPRecoveryImpl)o;
            // mbs is compared by reference, objectName by value.
            return (that.mbs == this.mbs && that.objectName.equals(this.objectName));
        }
        return false;
    }

    public int hashCode() {
        // Hashing on objectName alone agrees with equals, because equal objects always share an
        // equal objectName.
        return objectName.hashCode();
    }

    public String toString() {
        // The text is the "fullName" key property, then "-", then the server; if the name has no
        // fullName key, this shows "null".
        return objectName.getKeyProperty("fullName") + "-" + mbs;
    }

    public int compareTo(Object o) {
        CDMMTPRecoveryImpl that = (CDMMTPRecoveryImpl)o;
        // On the same server, objects sort by their ObjectName text. Otherwise they sort by the
        // server's toString, which returns 0 when two different servers print alike, although
        // equals is false.
        if (this.mbs == that.mbs)
            return this.objectName.toString().compareTo(that.objectName.toString());
        return this.mbs.toString().compareTo(that.mbs.toString());
    }

    // get generic attribute value from the attribute handler
    public Object getAttr(String name) {
        return attrHandler.getAttr(name);
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }
}
