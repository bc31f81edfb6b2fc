/*
 * Tracks a remote MBean's Java language settings by polling. startPolling registers three requests
 * with the default Poller. The parent MBean's "allConfigAttributes" go to this object's pollData,
 * while this MBean's config and monitor attributes go to a DefaultPollCallback that feeds the
 * handler. stopPolling removes the same three requests with the same callbacks, so the two lists
 * must stay paired. The "configured" attribute comes from a field set in pollData, not from the
 * handler.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPJavaLanguageMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class CDMMTPJavaLanguageImpl
    extends CDMMTPJavaLanguageAttrs
    implements PollCallback
{
    private static final CDMMTPJavaLanguageMetaData metaData =
		    new CDMMTPJavaLanguageMetaData();
    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    /**
     * Stays null when the derived name is malformed; the constructor prints the error and carries
     * on.
     */
    private ObjectName parentObjectName;
    private BasicAttrHandler attrHandler;
    private PollCallback pcb;
    /**
     * The "name" attribute is not stored by the handler.
     */
    private static final Set IGNORED_ATTRS = Collections.singleton("name");

    public CDMMTPJavaLanguageImpl(RemoteMBeanServer mbs, ObjectName objectName)
    {
	this.mbs = mbs;
	this.objectName = objectName;

	String oname = objectName.toString();

	try
	{
	    // The parent's name is this name without its last 5 characters.
	    parentObjectName =
	        new ObjectName(oname.substring(0, oname.length() - 5));
	}
	catch(MalformedObjectNameException e)
	{
	    System.err.println("ASSERT " + e);
	    e.printStackTrace();
	}

	Map defaultAttrMap = metaData.getDefaultAttrMap();
	BasicAttrHandler bah = new BasicAttrHandler("MTPJavaLanguage",
		defaultAttrMap, pcs);
	bah.ignore(IGNORED_ATTRS);

	attrHandler = bah;

	// Handles this MBean's own polled data by passing it to the handler; the parent's data goes to
	// this object instead.
	pcb = new DefaultPollCallback(bah, this);
    }

    protected void startPolling()
    {
        // This object is the callback here, so each poll of the parent's config arrives in
        // pollData.
        Poller.getDefault().addAttributeRequest(mbs, parentObjectName,
					"allConfigAttributes", this);

        Poller.getDefault().addAttributeRequest(mbs, objectName,
					"allConfigAttributes", pcb);

        Poller.getDefault().addAttributeRequest(mbs, objectName,
					"allMonitorAttributes", pcb);
    }

    protected void stopPolling()
    {
        Poller.getDefault().removeAttributeRequest(mbs, parentObjectName,
					"allConfigAttributes", this);

        Poller.getDefault().removeAttributeRequest(mbs, objectName,
					"allConfigAttributes", pcb);

        Poller.getDefault().removeAttributeRequest(mbs, objectName,
					"allMonitorAttributes", pcb);
    }

    /**
     * False until a poll of the parent finds the marker; getAttr reads it for "configured".
     */
    private boolean javaLangConfigured = false;

    public Object getAttr(String attrName)
    {
	// "configured" is answered here and never reaches the handler.
	if (attrName.equals("configured"))
	{
            return Boolean.valueOf(javaLangConfigured);
	}

	return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData()
    {
	return metaData;
    }


    public void pollData(Object key, Object data)
    {
        // The old value is kept so a change fires only when the state flips.
        boolean previousState = javaLangConfigured;

        // Java counts as configured when the parent's config text mentions "[Java]".
        if (data.toString().indexOf("[Java]") != -1)
        {
            javaLangConfigured = true;
        }
        else
        {
            javaLangConfigured = false;
        }

        if (previousState != javaLangConfigured)
        {
            // For example, if the first poll that contains "[Java]" moves the field from false to
            // true, one "all" change is fired; repeated polls with the same result fire nothing.
            pcs.firePropertyChange("all", null, null);
        }

	// mark is called on every poll, whether or not the state changed.
	mark();
    }
}
