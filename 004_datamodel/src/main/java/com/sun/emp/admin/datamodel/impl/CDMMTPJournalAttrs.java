/*
 * Typed getters for a journal's attributes, each reading a named entry through getAttr. fileID is
 * stored as a Short, while fileSize and bufferSize are Integers. These and the two boolean flags
 * are unboxed, so a missing or differently typed value throws instead of giving a default.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPJournal;

public abstract class CDMMTPJournalAttrs
            extends AbstractCDMObject
            implements CDMMTPJournal
{
    public String getEnvironment()
    {
        return (String)getAttr("environment");
    }

    public String getGroup()
    {
        return (String)getAttr("group");
    }

    public short getFileID()
    {
        return ((Short)getAttr("fileID")).shortValue();
    }

    public int getFileSize()
    {
        return ((Integer)getAttr("fileSize")).intValue();
    }

    public String getFilename()
    {
        return (String)getAttr("filename");
    }

    public int getBufferSize()
    {
        return ((Integer)getAttr("bufferSize")).intValue();
    }

    public boolean isCached()
    {
        return ((Boolean)getAttr("cached")).booleanValue();
    }

    public boolean getAccounting()
    {
        return ((Boolean)getAttr("accounting")).booleanValue();
    }

}
