/*
 * Models one journal entry from a CompositeData row. A basic handler built from the metadata
 * defaults holds the attributes, ignores the "name" column, and extracts again on each update.
 * Identity, ordering and toString rest on the numeric fileID.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPJournalMetaData;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;

public class CDMMTPJournalImpl
            extends CDMMTPJournalAttrs
            implements CDMMTPTableEntry, Comparable
{
    private static final CDMMTPJournalMetaData metaData =
			                 new CDMMTPJournalMetaData();
    /**
     * The "name" column is dropped, so a journal's identity comes only from fileID.
     */
    private static Set ignoredSet = Collections.singleton("name");

    private BasicAttrHandler attrHandler;

    public CDMMTPJournalImpl(CompositeData data)
    {
	Map defaultAttrMap = metaData.getDefaultAttrMap();
	attrHandler = new BasicAttrHandler("MTPJournal",defaultAttrMap,pcs);
	attrHandler.ignore(ignoredSet);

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
        if (other instanceof CDMMTPJournalImpl)
        {
            CDMMTPJournalImpl tmp = (CDMMTPJournalImpl)other;

            // Compares the primitive short values directly.
            return getFileID() == tmp.getFileID();
        }

        return false;
    }

    public String toString()
    {
        // For example, fileID 12 gives "12".
        return Short.toString(getFileID());
    }

    public int compareTo(Object other)
    {
        CDMMTPJournalImpl tmp = (CDMMTPJournalImpl)other;

        // The shorts are promoted to int before subtracting, so the difference always fits: 3
        // against 10 gives -7, and 32767 against -32768 gives 65535.
        return getFileID() - tmp.getFileID();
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
