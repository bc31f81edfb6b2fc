/*
 * Represents one system gate row built from composite data instead of a poll: the constructor
 * prepares a handler with metadata defaults, ignores "gateDescription", and loads the row through
 * update, which later refreshes reuse. Identity, ordering and text all come from the name
 * attribute, and startPolling and stopPolling do nothing.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPSystemGateMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;

// A table row, refreshed from composite data rather than polled.
public class CDMMTPSystemGateImpl extends CDMMTPSystemGateAttrs
	implements CDMMTPTableEntry, Comparable
{
	// 'static' stuff first
	private static final CDMMTPSystemGateMetaData metaData =
		new CDMMTPSystemGateMetaData();

	// 'instance' stuff
	private BasicAttrHandler	attrHandler;

	public CDMMTPSystemGateImpl(CompositeData data)
	{
		Map defAttrs = metaData.getDefaultAttrMap();
		attrHandler = new BasicAttrHandler("MTPSystemGate", defAttrs, pcs);
		// Must come before update, so that the description is not stored even from the first row.
		attrHandler.ignore(IGNORED_ATTRS);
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
		if (obj instanceof CDMMTPSystemGateImpl) {
			CDMMTPSystemGateImpl impl = (CDMMTPSystemGateImpl)obj;
			// Equal by name value, so two rows with the same name match; a null name throws here.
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
		CDMMTPSystemGateImpl impl = (CDMMTPSystemGateImpl)obj;
		// Sorts alphabetically by name; an argument of any other type fails the cast.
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

	private static final Set IGNORED_ATTRS; static {
		IGNORED_ATTRS = Collections.singleton("gateDescription");
	}

}
