/*
 * Holds the table of segment-information rows for one file. update casts its argument to
 * TabularData and passes it to a TabularObjectAttrHandler under the name "fileInformations". The
 * handler's anonymous subclass creates a CDMMTPFileSegmentInfoImpl for each new row and refreshes
 * an existing child with the new CompositeData otherwise. getEntries returns those children, and
 * getEntryMetaData describes one row. The table itself reports empty metadata.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPFileInformations;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPFileSegmentInfoMetaData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

public class CDMMTPFileSegmentInfosImpl
    extends AbstractCDMTabularObject
    implements CDMMTPFileInformations
{
    /**
     * Row metadata shared by all instances; it is given to the handler and returned by
     * getEntryMetaData.
     */
    private static final CDMMTPFileSegmentInfoMetaData entryMetaData =
		    new CDMMTPFileSegmentInfoMetaData();

    private TabularObjectAttrHandler attrHandler;

    public CDMMTPFileSegmentInfosImpl()
    {
	Map initMap = Collections.EMPTY_MAP;

	attrHandler = new TabularObjectAttrHandler("MTPFileSegmentInfos",
		initMap, pcs, toes, "fileInformations", entryMetaData)
	{
            public CDMObject createChild(CompositeData cds)
            {
                // The new row loads the CompositeData in its own constructor.
                return new CDMMTPFileSegmentInfoImpl(cds);
            }

            public void updateChild(CDMObject obj, CompositeData cds)
            {
                // The cast holds as long as every child was made by createChild above.
                CDMMTPFileSegmentInfoImpl bw =
		    (CDMMTPFileSegmentInfoImpl)obj;

		bw.update(cds);
            }
	};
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
	// The attribute name must match the "fileInformations" name given to the handler above; an
	// argument that is not TabularData fails the cast.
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
