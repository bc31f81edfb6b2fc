/*
 * Holds the table of alternate-information rows for one file. update casts its argument to
 * TabularData and passes it to a TabularObjectAttrHandler under the name "fileInformations". The
 * handler's anonymous subclass creates a CDMMTPFileAlternateInfoImpl for each row it does not hold
 * yet and refreshes an existing child with the new CompositeData otherwise. getEntries returns the
 * handler's children. getEntryMetaData describes one row, while getMetaData reports empty metadata
 * for the table itself.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPFileInformations;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPFileAlternateInfoMetaData;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

public class CDMMTPFileAlternateInfosImpl
    extends AbstractCDMTabularObject
    implements CDMMTPFileInformations
{
    /**
     * Row metadata shared by all instances; it is passed to the handler and returned by
     * getEntryMetaData.
     */
    private static final CDMMTPFileAlternateInfoMetaData entryMetaData =
		    new CDMMTPFileAlternateInfoMetaData();

    private TabularObjectAttrHandler attrHandler;
    /**
     * An empty set, so no column is filtered out at the table level.
     */
    private static final Set IGNORED_ATTRS = Collections.EMPTY_SET;

    public CDMMTPFileAlternateInfosImpl()
    {
	Map initMap = Collections.EMPTY_MAP;

	attrHandler = new TabularObjectAttrHandler("MTPFileAlternateInfos",
		initMap, pcs, toes, "fileInformations", entryMetaData)
	{
            public CDMObject createChild(CompositeData cds)
            {
                // The new row loads the CompositeData in its own constructor, so no separate
                // update is needed here.
                return new CDMMTPFileAlternateInfoImpl(cds);
            }

            public void updateChild(CDMObject obj, CompositeData cds)
            {
                // The cast holds as long as every child comes from createChild above.
                CDMMTPFileAlternateInfoImpl bw =
		    (CDMMTPFileAlternateInfoImpl)obj;

		bw.update(cds);
            }
	};

	attrHandler.ignore(IGNORED_ATTRS);
    }

    public CDMTabularObjectMetaData getEntryMetaData()
    {
	return entryMetaData;
    }

    public List getEntries()
    {
	return attrHandler.getChildren();
    }

    public void destroy()
    {
	pcs.firePropertyChange("all", null, null);
    }

    public String toString()
    {
	return "Fish";
    }

    public void update(Object object)
    {
	// An argument that is not TabularData fails this cast with ClassCastException.
	attrHandler.processAttribute("fileInformations", (TabularData)object);
    }

    public Object getAttr(String attrName)
    {
	return attrHandler.getAttr(attrName);
    }

    public CDMObjectMetaData getMetaData()
    {
	return (CDMObjectMetaData)CDMEmptyMetaData.singleton();
    }
}
