/*
 * Wraps one row of a file's segment-information table. The constructor builds a handler from the
 * metadata defaults, drops the "key" column, and loads the row through update. The owning table
 * also calls update to refresh the row. equals, compareTo and toString rely on the filename, and
 * in equals two null filenames are equal to each other.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPFileSegmentInfoMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class CDMMTPFileSegmentInfoImpl
    extends CDMMTPFileSegmentInfoAttrs
    implements Comparable
{
    private static final CDMMTPFileSegmentInfoMetaData metaData =
		    new CDMMTPFileSegmentInfoMetaData();
    /**
     * The "key" column is excluded from the extracted attributes.
     */
    private static final Set ignoredSet = Collections.singleton("key");

    private AttrHandler attrHandler;

    public CDMMTPFileSegmentInfoImpl(Object entry)
    {
	Map defaultAttrMap = metaData.getDefaultAttrMap();
	BasicAttrHandler bah = new BasicAttrHandler(
				"MTPFileSegmentInfo", defaultAttrMap, pcs);
        bah.ignore(ignoredSet);

	attrHandler = bah;

	// Must run after attrHandler is assigned, because update extracts through it.
	update(entry);
    }

    public void update(Object cdMSegmentInfos)
    {
	attrHandler.extractAttributes(cdMSegmentInfos);
    }

    public void destroy()
    {
	pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object object)
    {
        if(object instanceof CDMMTPFileSegmentInfoImpl)
        {
            CDMMTPFileSegmentInfoImpl tmp = (CDMMTPFileSegmentInfoImpl)object;

            return getFilename() == null
                ? tmp.getFilename() == null
                : getFilename().equals(tmp.getFilename());
        }

	return false;
    }

    public String toString()
    {
        // For example, filename "F1" and environment "E" give "F1:E"; the segment number is left
        // out.
        return getFilename() + ":" + getEnvironment();
    }

    public int compareTo(Object object)
    {
	CDMMTPFileSegmentInfoImpl tmp = (CDMMTPFileSegmentInfoImpl)object;

	// Only the filename decides the order, so two segments of the same file compare as 0.
	return getFilename().compareTo(tmp.getFilename());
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
