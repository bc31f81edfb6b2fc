/*
 * Exposes the MTPTDQueueRemote attributes as typed getters over the abstract getAttr; the int
 * getters unbox, so they throw if the attribute is missing or stored with another type.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTDQueueRemote;

public abstract class CDMMTPTDQueueRemoteAttrs
    extends CDMMTPTDQueueAttrs
    implements CDMMTPTDQueueRemote
{
    public String getSystemID()
    {
        return (String)getAttr("systemID");
    }

    public String getTerminal()
    {
        return (String)getAttr("terminal");
    }

    public int getRecordLength()
    {
        return (Integer)getAttr("recordLength");
    }

    public int getTotalOutboundFS()
    {
        return (Integer)
            getAttr("totalOutboundFS");
    }

    public int getAverageOutboundBytes()
    {
        return (Integer)getAttr(
            "averageOutboundBytes");
    }
}
