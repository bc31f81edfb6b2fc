/*
 * Each call to test writes the current value as an integer data-logging record to the
 * HistoryFileManager, with no threshold or state.
 */
package com.sun.emp.mtp.admin.server;

public class MTPDataLoggingItemInteger extends MTPDataLoggingItem
{
    public MTPDataLoggingItemInteger(String name, HistoryFileManager hfm)
    {
        super(name, hfm);
    }

    public void test()
    {
        logCurrentValue();
    }

    /**
     * Integer and Short values are read as int; a null or any other type gives 0, so a record
     * holding 0 is still written.
     */
    private int getCurrentValueAsInteger()
    {
        int returnValue = 0;

        Object o = getCurrentValue();

        if (o instanceof Integer) {
            returnValue = ((Integer) o).intValue();
        } else if (o instanceof Short) {
            returnValue = ((Short) o).shortValue();
        }

        return returnValue;
    }

    private void logCurrentValue()
    {
        int currentValue = getCurrentValueAsInteger();
        getHistoryFileManager().writeIntegerDataLoggingRecord(
            getName(), getDisplayName(), currentValue);
    }
}
