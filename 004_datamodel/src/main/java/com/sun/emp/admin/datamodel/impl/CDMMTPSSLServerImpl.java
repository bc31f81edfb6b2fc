/*
 * Exposes one remote management object, picked out by a server connection and an object name, as a
 * data-model object whose values arrive by polling. The constructor builds an attribute handler
 * seeded with the metadata defaults and wired to pcs, then a poll callback that feeds poll results
 * into that handler and this object. startPolling registers the callback with the shared default
 * poller for two attribute groups, and stopPolling must pass the same four arguments to remove
 * them. The inherited getters all read through getAttr, so they see whatever the latest poll
 * stored.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPSSLServerMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

public class CDMMTPSSLServerImpl extends CDMMTPSSLServerAttrs
	implements Comparable
{
	// 'static' stuff first
	private static final CDMMTPSSLServerMetaData metaData =
		new CDMMTPSSLServerMetaData();

	// 'instance' stuff
	private RemoteMBeanServer	mbs;
	private ObjectName		objectName;
	private BasicAttrHandler	attrHandler;
	private PollCallback		pcb;

	public CDMMTPSSLServerImpl(RemoteMBeanServer mbs, ObjectName objectName)
	{
		this.mbs = mbs;
		this.objectName = objectName;
		Map defAttrs = metaData.getDefaultAttrMap();
		// The handler starts from the default map, so getters return defaults before the first
		// poll arrives.
		attrHandler = new BasicAttrHandler("MTPSSLServer", defAttrs, pcs);
		attrHandler.ignore(IGNORED_ATTRS);
		pcb = new DefaultPollCallback(attrHandler, this);
	}

	protected void startPolling()
	{
		Poller.getDefault().addAttributeRequest(mbs, objectName,
			"allConfigAttributes", pcb);
		Poller.getDefault().addAttributeRequest(mbs, objectName,
			"allMonitorAttributes", pcb);
	}

	protected void stopPolling()
	{
		Poller.getDefault().removeAttributeRequest(mbs, objectName,
			"allConfigAttributes", pcb);
		Poller.getDefault().removeAttributeRequest(mbs, objectName,
			"allMonitorAttributes", pcb);
	}

	public void destroy()
	{
		// Only notifies listeners through pcs; polling is stopped separately through stopPolling.
		pcs.firePropertyChange("all", null, null);
	}


	// identity comparison of server and object name
	public boolean equals(Object obj)
	{
		if (obj instanceof CDMMTPSSLServerImpl) {
			CDMMTPSSLServerImpl impl = (CDMMTPSSLServerImpl)obj;
			// Reference comparison, so two instances built from equal but distinct ObjectName
			// objects are unequal.
			return (impl.mbs == this.mbs) &&
				(impl.objectName == this.objectName);
		}
		return false;
	}

	public String toString()
	{
		return objectName.getKeyProperty("fullName") + "-" + mbs;
	}

	public int compareTo(Object obj)
	{
		// Orders by server text first, then by object name text within the same server; an
		// argument of any other type fails the cast.
		CDMMTPSSLServerImpl impl = (CDMMTPSSLServerImpl)obj;
		if (mbs == impl.mbs) {
			return objectName.toString().compareTo(
				impl.objectName.toString());
		}
		return mbs.toString().compareTo(impl.mbs.toString());
	}

	public Object getAttr(String name)
	{
		return attrHandler.getAttr(name);
	}

	public CDMObjectMetaData getMetaData()
	{
		return metaData;
	}

	private static final Set IGNORED_ATTRS; static {
		IGNORED_ATTRS = Collections.singleton("name");
	}

}
