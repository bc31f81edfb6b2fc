/*
 * Maps each queue getter to a named attribute fetched through the abstract getAttr, cast to the
 * getter's declared type.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPTDQueueIntra;

import java.util.Date;

public abstract class CDMMTPTDQueueIntraAttrs
    extends CDMMTPTDQueueAttrs
    implements CDMMTPTDQueueIntra
{
    public String getTerminal()
    {
        return (String)getAttr("terminal");
    }

    public String getFacility()
    {
        return (String)getAttr("facility");
    }

    public String getFilename()
    {
        return (String)getAttr("filename");
    }

    public String getEnvironment()
    {
        return (String)getAttr("environment");
    }

    public String getTransid()
    {
        return (String)getAttr("transid");
    }

    /**
     * Unboxing means a missing attribute throws NullPointerException and a value of another type
     * throws ClassCastException; the same holds for the other int and boolean getters here.
     */
    public int getTriggerLevel()
    {
        return (Integer)getAttr("triggerLevel");
    }

    public boolean isRecoverable()
    {
        return (Boolean)
            getAttr("recoverable");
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

    /**
     * A missing stored value comes back as null here, unlike the primitive getters, which throw.
     */
    public Date getWhenLastRecordRead()
    {
        return (Date)
            getAttr("whenLastRecordRead");
    }

    public Date getWhenLastRecordWritten()
    {
        return (Date)
            getAttr("whenLastRecordWritten");
    }
}
