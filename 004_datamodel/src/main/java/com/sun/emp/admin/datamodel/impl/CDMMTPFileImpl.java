/*
 * Models one file entry built from a CompositeData row. Each instance owns one segment-information
 * table and one alternate-information table. The handler subclass sends the "segmentInfo" and
 * "alternateInfo" items into those tables and gives every other item to the basic processing.
 * Nested tables therefore live in child objects and are not stored as plain attributes. Equality,
 * hashing, ordering and toString all use the name attribute.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPFileInformations;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPFileMetaData;

import java.util.Map;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

public class CDMMTPFileImpl
    extends CDMMTPFileAttrs
    implements CDMMTPTableEntry, Comparable
{
    private static final CDMMTPFileMetaData metaData = new CDMMTPFileMetaData();
    private CDMMTPFileAlternateInfosImpl alternateInfo;
    private CDMMTPFileSegmentInfosImpl segmentInfo;
    private BasicAttrHandler attrHandler;

    public CDMMTPFileImpl(CompositeData entry)
    {
	Map defaultAttrMap = metaData.getDefaultAttrMap();

        // Both tables must exist before the update call at the end of the constructor, because
        // extraction forwards nested data into them.
        segmentInfo = new CDMMTPFileSegmentInfosImpl();
        alternateInfo = new CDMMTPFileAlternateInfosImpl();

	attrHandler = new BasicAttrHandler("MTPFile", defaultAttrMap, pcs)
	{
	    protected boolean processAttribute(String key, Object value)
	    {
		// The two table keys return false; any other key returns what the basic handler reports.
		boolean result = false;

		if (key.equals("segmentInfo"))
		{
		    segmentInfo.update((TabularData)value);
		}
		else if (key.equals("alternateInfo"))
		{
		    alternateInfo.update((TabularData)value);
		}
		else
		{
	    	    result = super.processAttribute(key, value);
		}

		return result;
	    }
        };

	update(entry);
    }

    public void update(CompositeData data)
    {
	attrHandler.extractAttributes(data);
    }

    public void destroy()
    {
	pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object other)
    {
        if(other instanceof CDMMTPFileImpl)
        {
            CDMMTPFileImpl tmp = (CDMMTPFileImpl)other;

            // Only the names are compared, so entries that differ in other attributes are still
            // equal.
            return getName().equals(tmp.getName());
        }

	return false;
    }

    public int hashCode()
    {
	return getName().hashCode();
    }

    public String toString()
    {
        return getName();

    }

    public int compareTo(Object other)
    {
	CDMMTPFileImpl tmp = (CDMMTPFileImpl)other;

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

    /**
     * Both getters return the same table objects for the life of this entry; new rows reach them
     * through update.
     */
    public CDMMTPFileInformations getAlternateInfo()
    {
	return alternateInfo;
    }

    public CDMMTPFileInformations getSegmentInfo()
    {
	return segmentInfo;
    }
}
