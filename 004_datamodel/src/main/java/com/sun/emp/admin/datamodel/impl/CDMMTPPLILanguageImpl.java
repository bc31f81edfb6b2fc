/*
 * Tracks an MTP's PLI language settings by polling two MBeans. The object's own config and monitor
 * groups flow through a DefaultPollCallback into the handler. The parent MBean's config group is
 * polled with this object itself as the callback. pollData sets pliLangConfigured when the
 * parent's result text contains "[PLI]", and fires "all" when that flag changes. getAttr answers
 * "configured" from this flag and every other key from the handler.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPPLILanguageMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * PLILanguage implementation for MTP.
 */
public class CDMMTPPLILanguageImpl
        extends CDMMTPPLILanguageAttrs
        implements PollCallback {
    private static final CDMMTPPLILanguageMetaData metaData = new CDMMTPPLILanguageMetaData();

    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    private ObjectName parentObjectName;

    private BasicAttrHandler attrHandler;
    private PollCallback pcb;

    private static final Set IGNORED_ATTRS = Collections.singleton("name");

    public CDMMTPPLILanguageImpl(RemoteMBeanServer mbs,
                                 ObjectName objectName) {
        this.mbs = mbs;
        this.objectName = objectName;

        String tmp = objectName.toString();
        try {
            // The parent name is the object name string minus its last 5 chars, for example 40
            // chars becoming 35. A malformed result only prints an error and leaves
            // parentObjectName null, and a string under 5 chars throws
            // StringIndexOutOfBoundsException.
            parentObjectName = new ObjectName(tmp.substring(0, tmp.length() - 5)); // chop off the last 5 characters
        } catch (MalformedObjectNameException e) {
            System.err.println("ASSERT " + e);
            e.printStackTrace();
        }

        Map attrMap = metaData.getDefaultAttrMap();
        this.attrHandler = new BasicAttrHandler("MTPPLILanguage", attrMap, pcs);
        attrHandler.ignore(IGNORED_ATTRS);

        this.pcb = new DefaultPollCallback(attrHandler, this);
    }

    protected void startPolling() {
        // watch parent MBean (attr "allConfigAttributes") so we can tell when
        // PLI is not configured at the language level.
        Poller.getDefault().addAttributeRequest(mbs, parentObjectName, "allConfigAttributes", this);

        // start polling for config & values
        Poller.getDefault().addAttributeRequest(mbs, objectName, "allConfigAttributes", pcb);
        Poller.getDefault().addAttributeRequest(mbs, objectName, "allMonitorAttributes", pcb);
    }

    protected void stopPolling() {
        // The same arguments and callback as startPolling, so the parent request is withdrawn too.
        Poller.getDefault().removeAttributeRequest(mbs, parentObjectName, "allConfigAttributes", this);

        Poller.getDefault().removeAttributeRequest(mbs, objectName, "allConfigAttributes", pcb);
        Poller.getDefault().removeAttributeRequest(mbs, objectName, "allMonitorAttributes", pcb);
    }

    /**
     * Stays false until the first parent poll arrives.
     */
    private boolean pliLangConfigured = false;

    public Object getAttr(String key) {
        if (key.equals("configured")) {
            // Answered from the parent-derived flag, boxed, and never from the handler, even if
            // the handler holds "configured".
            return pliLangConfigured;
        } else {
            return attrHandler.getAttr(key);
        }
    }

    public CDMObjectMetaData getMetaData() {
        return metaData;
    }

    public void pollData(Object propertyName, Object value) {
        boolean previousState = pliLangConfigured;

        // Matches on value.toString(), so a null value throws NullPointerException.
        if (value.toString().indexOf("[PLI]") != -1) {
            pliLangConfigured = true;
        } else {
            pliLangConfigured = false;
        }

        // Fires only on a transition, for example false to true, and not on every poll.
        if (previousState != pliLangConfigured) {
            pcs.firePropertyChange("all", null, null);
        }

        // Runs after every parent poll, whether or not the flag changed.
        mark();
    }
}
