/*
 * Tracks Cobol language settings for one MBean and whether Cobol is configured in its parent. A
 * DefaultPollCallback feeds the object's own config and monitor attributes into a
 * BasicAttrHandler. The object also registers itself as the callback for the parent's config
 * attributes. Its pollData sets the configured flag from those results, and getAttr answers
 * "configured" from that flag instead of the handler. startPolling and stopPolling add and remove
 * all three registrations in matching pairs.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPCobolLanguageMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class CDMMTPCobolLanguageImpl extends CDMMTPCobolLanguageAttrs
implements PollCallback {
    private static final CDMMTPCobolLanguageMetaData metaData = new CDMMTPCobolLanguageMetaData();
    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    /**
     * Derived in the constructor from this object's name and polled for the configured flag.
     */
    private ObjectName parentObjectName;
    private BasicAttrHandler attrHandler;
    private PollCallback pcb;
    private static final Set IGNORED_ATTRS = java.util.Collections.singleton("name");

    public CDMMTPCobolLanguageImpl(
	RemoteMBeanServer mbs, 
	ObjectName objectName) {
	this.mbs = mbs;
	this.objectName = objectName;

	String pstr = objectName.toString();
	String str = objectName.toString();

	// For example, a name string of 20 characters keeps its first 14. If parsing the shortened
	// text fails, the error is printed and the field keeps its null default.
	try {
	    // parent name is this name without its last six characters
	    parentObjectName = new ObjectName(pstr.substring(0, str.length() - 6));
	} catch (MalformedObjectNameException e) {
	    System.err.println("ASSERT " + e);
	    e.printStackTrace();
	}

	Map attrMap = metaData.getDefaultAttrMap();

	attrHandler = new BasicAttrHandler(
	    "MTPCobolLanguage", 
	    attrMap,
	    pcs);
	attrHandler.ignore(IGNORED_ATTRS);
	pcb = new DefaultPollCallback(attrHandler, this);
    }

    /**
     * This object itself, not pcb, receives the parent's config data, so those results reach
     * pollData instead of the handler.
     */
    protected void startPolling() {
	Poller.getDefault().addAttributeRequest(
	    mbs, 
	    parentObjectName,
	    "allConfigAttributes", 
	    this);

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
     * Each removal uses the same server, name, request and callback as its matching add in
     * startPolling.
     */
    protected void stopPolling() {
	Poller.getDefault().removeAttributeRequest(
	    mbs, 
	    parentObjectName,
	    "allConfigAttributes", 
	    this);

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

    /**
     * False until the first parent poll arrives, then set by pollData on every poll.
     */
    private boolean cobolLangConfigured = false;

    /**
     * "configured" never reaches the handler; the answer comes from the flag the parent's poll
     * sets.
     */
    public Object getAttr(String attrName) {
	if (attrName.equals("configured")) {
	    return java.lang.Boolean.valueOf(cobolLangConfigured);
	} else {
	    return attrHandler.getAttr(attrName);
	}
    }

    public CDMObjectMetaData getMetaData() {
	return metaData;
    }

    /**
     * The flag is true exactly when the data's string form contains "[Cobol]". A change event
     * fires only when that differs from the last poll, e.g. false then true fires once, and true
     * then true fires nothing. mark() runs on every poll either way.
     */
    public void pollData(
	Object connLabel, 
	Object data) {
	boolean previousState = cobolLangConfigured;
	if (data.toString().indexOf("[Cobol]") != -1) {
	    cobolLangConfigured = true;
	} else {
	    cobolLangConfigured = false;
	}
	if (previousState != cobolLangConfigured) {
	    pcs.firePropertyChange("all", null, null);
	}
	mark();
    }
}
