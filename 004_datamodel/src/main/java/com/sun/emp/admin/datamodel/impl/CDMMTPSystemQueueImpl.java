/*
 * Represents one system queue row built from composite data: the constructor seeds a handler with
 * metadata defaults and loads the row through update, which later refreshes reuse. Unlike the gate
 * row, no keys are ignored, so every item of the data goes to the handler. Equality, ordering and
 * text use the name.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPSystemQueueMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

// A table row, refreshed from composite data rather than polled.
public class CDMMTPSystemQueueImpl extends CDMMTPSystemQueueAttrs
	implements CDMMTPTableEntry, Comparable
{
	// 'static' stuff first
	private static final CDMMTPSystemQueueMetaData metaData =
		new CDMMTPSystemQueueMetaData();

	// 'instance' stuff
	private BasicAttrHandler	attrHandler;

	public CDMMTPSystemQueueImpl(CompositeData data)
	{
		Map defAttrs = metaData.getDefaultAttrMap();
		attrHandler = new BasicAttrHandler("MTPSystemQueue", defAttrs, pcs);
		update(data);
	}

	public void update(CompositeData data)
	{
		attrHandler.extractAttributes(data);
	}

	protected void startPolling()
	{
	}

	protected void stopPolling()
	{
	}

	public void destroy()
	{
		pcs.firePropertyChange("all", null, null);
	}


	public boolean equals(Object obj)
	{
		if (obj instanceof CDMMTPSystemQueueImpl) {
			CDMMTPSystemQueueImpl impl = (CDMMTPSystemQueueImpl)obj;
			// Name equality means a refreshed row with the same name matches the old instance.
			return this.getName().equals(impl.getName());
		}
		return false;
	}

	public String toString()
	{
		return getName();
	}

	public int compareTo(Object obj)
	{
		// Sorts alphabetically by name; an argument of any other type fails the cast.
		CDMMTPSystemQueueImpl impl = (CDMMTPSystemQueueImpl)obj;
		return this.getName().compareTo(impl.getName());
	}

	public Object getAttr(String name)
	{
		return attrHandler.getAttr(name);
	}

	public CDMObjectMetaData getMetaData()
	{
		return metaData;
	}

}
