/*
 * Base for items that log a statistic's value on every test; the item name is passed to
 * AbstractMTPItem as both the name and the statistic. setRecord keeps the item's DataLoggingDef
 * record.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.config.dlgen.DataLoggingDef;

public abstract class MTPDataLoggingItem extends AbstractMTPItem
{
    private DataLoggingDef.RecordType rec;
    private boolean reset = true;

    public MTPDataLoggingItem(String name, HistoryFileManager hfm)
    {
        super(name, name, hfm);
    }

    public void setRecord(DataLoggingDef.RecordType rec)
    {
        this.rec = rec;
    }

    public abstract void test();
}
