/*
 * Wraps one row of a file's alternate-information table as a model object. The constructor builds
 * an attribute handler from the shared metadata defaults, drops the "key" column, and loads the
 * row through update. The owning table calls update again to refresh the row. Polling hooks are
 * empty, so values change only through update. equals, hashCode and compareTo all rest on the
 * filename, so two rows with the same filename count as the same entry.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPFileAlternateInfoMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class CDMMTPFileAlternateInfoImpl
    extends CDMMTPFileAlternateInfoAttrs
    implements Comparable
{
    private static final CDMMTPFileAlternateInfoMetaData metaData =
		    new CDMMTPFileAlternateInfoMetaData();
    /**
     * The "key" column is skipped during extraction and never becomes an attribute of this object.
     */
    private static final Set ignoredSet = Collections.singleton("key");

    private AttrHandler attrHandler;

    public CDMMTPFileAlternateInfoImpl(Object entry)
    {
	Map defaultAttrMap = metaData.getDefaultAttrMap();
	BasicAttrHandler bah = new BasicAttrHandler(
				"MTPFileAlternateInfo", defaultAttrMap, pcs);
        bah.ignore(ignoredSet);

	attrHandler = bah;

	// Must run after attrHandler is assigned, because update extracts through it.
	update(entry);
    }

    public void update(Object cdMSegmentInfos)
    {
	attrHandler.extractAttributes(cdMSegmentInfos);
    }

    protected void startPolling()
    {
    }

    protected void stopPolling()
    {
    }

    public void destroy()
    {
	// Fires a property change named "all" with null old and new values through pcs.
	pcs.firePropertyChange("all", null, null);
    }

    public boolean equals(Object object)
    {
        if(object instanceof CDMMTPFileAlternateInfoImpl)
        {
            CDMMTPFileAlternateInfoImpl tmp = (CDMMTPFileAlternateInfoImpl)object;

            // Two null filenames are equal to each other and to nothing else, which matches
            // hashCode returning 0 for a null filename.
            return getFilename() == null
                ? tmp.getFilename() == null
                : getFilename().equals(tmp.getFilename());
        }

	return false;
    }

    public int hashCode()
    {
        return getFilename() == null ? 0 : getFilename().hashCode();
    }

    public String toString()
    {
        // For example, filename "F1", environment "E" and dataset "D" give "F1:E:D".
        return getFilename() + ":" + getEnvironment() + ":" + getDataset();
    }

    public int compareTo(Object object)
    {
	CDMMTPFileAlternateInfoImpl tmp = (CDMMTPFileAlternateInfoImpl)object;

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
