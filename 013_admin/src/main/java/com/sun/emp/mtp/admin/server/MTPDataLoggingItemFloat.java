/*
 * Each call to test writes the current value, which must be a Float, as a float data-logging
 * record to the HistoryFileManager. There is no threshold or state, and the name and display name
 * come from AbstractMTPItem.
 */
package com.sun.emp.mtp.admin.server;

public class MTPDataLoggingItemFloat extends MTPDataLoggingItem
{
    public MTPDataLoggingItemFloat(String name, HistoryFileManager hfm)
    {
        super(name, hfm);
    }

    public void test()
    {
        logCurrentValue();
    }

    private float getCurrentValueAsFloat()
    {
        return ((Float) getCurrentValue()).floatValue();
    }

    private void logCurrentValue()
    {
        float currentValue = getCurrentValueAsFloat();
        getHistoryFileManager().writeFloatDataLoggingRecord(
            getName(), getDisplayName(), currentValue);
    }
}
