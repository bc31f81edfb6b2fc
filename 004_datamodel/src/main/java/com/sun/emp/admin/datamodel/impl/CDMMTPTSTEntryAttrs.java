/*
 * Maps each MTPTSTEntry getter to a named attribute read through the abstract getAttr and cast to
 * the declared type.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTSTEntry;

public abstract class CDMMTPTSTEntryAttrs
    extends AbstractCDMObject
    implements CDMMTPTSTEntry
{
    /**
     * Returns null when no name is stored; the subclass's equals and compareTo would then throw
     * NullPointerException.
     */
    public String getName()
    {
        return (String)getAttr("name");
    }

    public String getGroup()
    {
        return (String)getAttr("group");
    }

    public String getRemoteSystem()
    {
        return (String)getAttr("remoteSystem");
    }

    public String getRemoteQueueName()
    {
        return (String)getAttr("remoteQueueName");
    }

    public boolean isRecoverable()
    {
        return (Boolean)getAttr("recoverable");
    }

    /**
     * The four counter getters unbox an Integer, so each needs its attribute set and stored as
     * Integer or it throws.
     */
    public int getTotalInboundFS()
    {
        return (Integer)getAttr("totalInboundFS");
    }

    public int getAverageInboundFSBytes()
    {
        return (Integer)
            getAttr("averageInboundFSBytes");
    }

    public int getTotalOutboundFS()
    {
        return (Integer)
            getAttr("totalOutboundFS");
    }

    public int getAverageOutboundFSBytes()
    {
        return (Integer)
            getAttr("averageOutboundFSBytes");
    }
}
