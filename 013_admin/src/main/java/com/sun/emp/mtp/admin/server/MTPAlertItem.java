/*
 * Holds an alert's settings, read from an AlertingDef record, plus an armed flag that the
 * subclasses implementing test share. setRecord must be called before any getter, since the
 * getters read through the record; the test and reset values stay as text for the subclasses to
 * parse.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.config.algen.AlertingDef;

public abstract class MTPAlertItem extends AbstractMTPItem
{
    private AlertingDef.RecordType rec;
    /**
     * True means armed: subclasses write an alert only while it is set, clear it after writing,
     * and set it again once the value passes the reset value.
     */
    private boolean reset = true;

    public MTPAlertItem(
        String name, String statistic, HistoryFileManager hfm)
    {
        super(name, statistic, hfm);
    }

    public void setRecord(AlertingDef.RecordType rec)
    {
        this.rec = rec;
    }

    public String getTestCondition()
    {
        return this.rec.getTestCondition();
    }

    public String getTestValue()
    {
        return this.rec.getTestValue();
    }

    public String getResetValue()
    {
        return this.rec.getResetValue();
    }

    public abstract void test();

    public boolean isEnabled()
    {
        return this.rec.isEnabled();
    }

    public String getSeverity()
    {
        return this.rec.getSeverity();
    }

    public String getComment()
    {
        return this.rec.getComment();
    }

    public boolean isReset()
    {
        return this.reset;
    }

    public void setReset(boolean reset)
    {
        this.reset = reset;
    }
}
