/*
 * Exposes one remote server, picked out by a server connection and an object name, as a polled
 * data-model object. The constructor builds an attribute handler seeded with metadata defaults and
 * wired to pcs, ignores "name", and creates a poll callback that feeds results into the handler.
 * startPolling and stopPolling add and remove that callback on the default poller for the two
 * attribute groups, using identical arguments. The inherited getters read through getAttr and see
 * the latest polled values.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPTCPISCServerMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

public class CDMMTPTCPISCServerImpl extends CDMMTPTCPISCServerAttrs
	implements Comparable
{
	// 'static' stuff first
	private static final CDMMTPTCPISCServerMetaData metaData =
		new CDMMTPTCPISCServerMetaData();

	// 'instance' stuff
	private RemoteMBeanServer	mbs;
	private ObjectName		objectName;
	private BasicAttrHandler	attrHandler;
	private PollCallback		pcb;

	public CDMMTPTCPISCServerImpl(RemoteMBeanServer mbs, ObjectName objectName)
	{
		this.mbs = mbs;
		this.objectName = objectName;
		Map defAttrs = metaData.getDefaultAttrMap();
		attrHandler = new BasicAttrHandler("MTPTCPISCServer", defAttrs, pcs);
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
		// Only notifies listeners through pcs; polling must be stopped separately.
		pcs.firePropertyChange("all", null, null);
	}


	// identity comparison of server and object name
	public boolean equals(Object obj)
	{
		if (obj instanceof CDMMTPTCPISCServerImpl) {
			CDMMTPTCPISCServerImpl impl = (CDMMTPTCPISCServerImpl)obj;
			// Reference comparison of both fields, so equal but distinct ObjectName objects do not
			// match.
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
		// Orders by server text, then by object name text when the server is the same instance; an
		// argument of any other type fails the cast.
		CDMMTPTCPISCServerImpl impl = (CDMMTPTCPISCServerImpl)obj;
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
