/*
 * Connects an admin-server model object to one MBean on a remote server. A BasicAttrHandler seeded
 * with the metadata's default attribute map holds the values. One DefaultPollCallback is
 * registered with the default Poller for both "allConfigAttributes" and "allMonitorAttributes", so
 * both polls feed the same handler. The inherited typed getters read through getAttr. Equality and
 * ordering depend only on which server and ObjectName instances are held.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPAdminServerMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

public class CDMMTPAdminServerImpl
extends CDMMTPAdminServerAttrs 
implements Comparable {
    private static final CDMMTPAdminServerMetaData metaData = new CDMMTPAdminServerMetaData();
    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    private BasicAttrHandler attrHandler;
    private PollCallback pcb;
    /**
     * Only "name" is skipped when poll results are extracted.
     */
    private static final Set IGNORED_ATTRS = java.util.Collections.singleton("name");

    public CDMMTPAdminServerImpl(
	RemoteMBeanServer mbs, 
	ObjectName objectName) {
	this.mbs = mbs;
	this.objectName = objectName;

	// The map from the metadata is handed to the handler as its starting set of attributes before
	// any poll arrives.
	Map attrMap = metaData.getDefaultAttrMap();

	attrHandler = new BasicAttrHandler(
	    "MTPAdminServer", 
	    attrMap,
	    pcs);
	attrHandler.ignore(IGNORED_ATTRS);
	// Registering one callback for both requests lets config and monitor results land in the same
	// handler.
	pcb = new DefaultPollCallback(attrHandler, this);
    }

    protected void startPolling() {
	Poller.getDefault().addAttributeRequest(
	    mbs, 
	    objectName,
	    "allConfigAttributes", 
	    pcb);

	Poller.getDefault().addAttributeRequest(
	    mbs, 
	    objectName,
	    "allMonitorAttributes", 
	    pcb);
    }

    /**
     * Removes both registrations with the same request names and callback instance that
     * startPolling used.
     */
    protected void stopPolling() {
	Poller.getDefault().removeAttributeRequest(
	    mbs, 
	    objectName,
	    "allConfigAttributes", 
	    pcb);

	Poller.getDefault().removeAttributeRequest(
	    mbs, 
	    objectName,
	    "allMonitorAttributes", 
	    pcb);
    }

    public Object getAttr(String attrName) {
	return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData() {
	return metaData;
    }

    public void destroy() {
	pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object o) {
	if (o instanceof CDMMTPAdminServerImpl) {
	    CDMMTPAdminServerImpl tao = (CDMMTPAdminServerImpl)o;
	    // Reference comparison: equal-text ObjectName instances from separate lookups do not
	    // match.
	    return tao.mbs == mbs && tao.objectName == objectName;
	} else {
	    return false;
	}
    }

    /**
     * Built from the "fullName" key property plus the server's string form, e.g. fullName "R"
     * gives "R-" followed by the server text; a missing key yields "null-...".
     */
    public String toString() {
	return objectName.getKeyProperty("fullName") + 
	       "-" + 
	       mbs;
    }

    /**
     * On the same server, ordering is by ObjectName string; otherwise by server string. Any other
     * type throws ClassCastException.
     */
    public int compareTo(Object o) {
	CDMMTPAdminServerImpl tao = (CDMMTPAdminServerImpl)o;
	if (mbs == tao.mbs) {
	    return objectName.toString().compareTo(tao.objectName.toString());
	} else {
	    return mbs.toString().compareTo(tao.mbs.toString());
	}
    }
}
