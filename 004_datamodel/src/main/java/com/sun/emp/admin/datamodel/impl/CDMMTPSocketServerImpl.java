/*
 * Polls one remote socket server and flattens its "request" table into ordinary attributes. It
 * works like the other polled servers: the constructor sets up an attribute handler seeded with
 * metadata defaults and a poll callback, startPolling and stopPolling add and remove the two
 * attribute-group requests on the default poller, and getAttr reads the handler. The difference is
 * an anonymous handler subclass that intercepts the "request" key before normal storage.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPSocketServerMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.TabularData;

public class CDMMTPSocketServerImpl extends CDMMTPSocketServerAttrs
	implements Comparable
{
	// 'static' stuff first
	private static final CDMMTPSocketServerMetaData metaData =
		new CDMMTPSocketServerMetaData();

	// 'instance' stuff
	private RemoteMBeanServer	mbs;
	private ObjectName		objectName;
	private BasicAttrHandler	attrHandler;
	private PollCallback		pcb;

	public CDMMTPSocketServerImpl(RemoteMBeanServer mbs, ObjectName objectName)
	{
		this.mbs = mbs;
		this.objectName = objectName;
		Map defAttrs = metaData.getDefaultAttrMap();
		attrHandler = new BasicAttrHandler("MTPSocketServer", defAttrs, pcs)
		{
		    // Called for each incoming key; only "request" is rewritten, and every other key goes
		    // to the base handling unchanged.
		    protected boolean processAttribute(String key, Object value) {
			if (key.equals("request")) {
			    // flatten each table row into attributes named
			    // <type><column>, skipping the "type" and "key" columns
			    boolean rc = false;
			    // One row per type; a row with type "TD" and columns type, key, totalRequests,
			    // totalFailures and totalBytes stores TDtotalRequests, TDtotalFailures and
			    // TDtotalBytes.
			    TabularData tab = (TabularData)value;
			    Collection rows = tab.values();
			    Iterator it = rows.iterator();
			    while (it.hasNext()) {
				CompositeData elem = (CompositeData)it.next();
				String type = (String)elem.get("type");
				CompositeType rowType = elem.getCompositeType();
				for (Iterator k = rowType.keySet().iterator();
				    k.hasNext(); ) {
				    String column = (String)k.next();
				    if (!column.equals("type") &&
					!column.equals("key")) {
					Object ed = elem.get(column);
					// OR-ing keeps true if any column's base handling returned true, so one
					// changed column marks the whole table as changed; an empty table returns
					// false.
					rc |= super.processAttribute(type + column, ed);
				    }
				}
			    }
			    return rc;
			}
			return super.processAttribute(key, value);
		    }

		};
		// The "name" key is ignored once the handler exists and before any poll can deliver data.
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
		pcs.firePropertyChange("all", null, null);
	}


	// identity comparison of server and object name
	public boolean equals(Object obj)
	{
		if (obj instanceof CDMMTPSocketServerImpl) {
			CDMMTPSocketServerImpl impl = (CDMMTPSocketServerImpl)obj;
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
		CDMMTPSocketServerImpl impl = (CDMMTPSocketServerImpl)obj;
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
