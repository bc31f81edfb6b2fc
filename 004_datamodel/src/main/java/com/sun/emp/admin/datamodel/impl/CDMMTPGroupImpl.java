/*
 * Models one group entry from a CompositeData row. A basic handler built from the metadata
 * defaults holds the attributes, and update extracts them again from each new row. The polling
 * hooks are empty, so values change only through update. equals, compareTo and toString all use
 * the name.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPGroupMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;

public class CDMMTPGroupImpl
            extends CDMMTPGroupAttrs
            implements CDMMTPTableEntry, Comparable
{
    private static final CDMMTPGroupMetaData metaData =
			                 new CDMMTPGroupMetaData();

    private AttrHandler attrHandler;

    public CDMMTPGroupImpl(CompositeData data)
    {
	Map defaultAttrMap = metaData.getDefaultAttrMap();
	// Unlike the other entries, this one ignores no columns, so every item in the row is
	// extracted.
	attrHandler = new BasicAttrHandler("MTPGroup",defaultAttrMap,pcs);

	// Must run after attrHandler is assigned, because update extracts through it.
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

    public boolean equals(Object other)
    {
        if (other instanceof CDMMTPGroupImpl)
        {
            CDMMTPGroupImpl tmp = (CDMMTPGroupImpl)other;

            // Only the names are compared; other attributes do not affect equality.
            return getName().equals(tmp.getName());
        }

        return false;
    }

    public String toString()
    {
        return getName();
    }

    public int compareTo(Object other)
    {
        CDMMTPGroupImpl tmp = (CDMMTPGroupImpl)other;

        return getName().compareTo(tmp.getName());
    }

    public Object getAttr(String attrName)
    {
	return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData()
    {
	return metaData;
    }


}
