/*
 * Typed getters for one segment-information row, each reading a named attribute through getAttr;
 * getSegment unboxes an Integer, so that attribute must be present.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPFileSegmentInfo;

public abstract class CDMMTPFileSegmentInfoAttrs
    extends AbstractCDMObject
    implements CDMMTPFileSegmentInfo
{
    public int getSegment()
    {
	return ((Integer)getAttr("segment")).intValue();
    }

    public String getFilename()
    {
	return (String)getAttr("filename");
    }

    public String getEnvironment()
    {
	return (String)getAttr("environment");
    }

}
