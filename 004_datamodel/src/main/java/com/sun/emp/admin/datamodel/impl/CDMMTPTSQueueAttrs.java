/*
 * Backs the MTPTSQueue interface with getters that read named attributes through the abstract
 * getAttr; getName supplies the value the subclass uses for equality and ordering.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTSQueue;

public abstract class CDMMTPTSQueueAttrs
    extends AbstractCDMObject
    implements CDMMTPTSQueue
{
    public String getName()
    {
        return (String)getAttr("name");
    }

    public int getLastRecordRead()
    {
        return (Integer)getAttr("lastRecordRead");
    }

    public int getLastRecordWritten()
    {
        return (Integer)
            getAttr("lastRecordWritten");
    }

    public int getSize()
    {
        return (Integer)getAttr("size");
    }

    public boolean isMainStorage()
    {
        return (Boolean)getAttr("mainStorage");
    }
}
