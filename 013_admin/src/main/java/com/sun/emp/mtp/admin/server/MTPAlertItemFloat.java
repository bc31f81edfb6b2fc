/*
 * Checks a Float statistic against a float threshold with hysteresis, and writes a float alert
 * record to the HistoryFileManager when the alert fires. test dispatches on the condition. Each
 * comparison method rereads the current, test and reset values, fires once while armed, then stays
 * quiet until the value crosses back past the reset value.
 */
package com.sun.emp.mtp.admin.server;

public class MTPAlertItemFloat extends MTPAlertItem
{
    public MTPAlertItemFloat(
        String name, String statistic, HistoryFileManager hfm)
    {
        super(name, statistic, hfm);
    }

    /**
     * A disabled item does nothing, and so does any condition other than gt, gteq, lt and lteq
     * (matched ignoring case).
     */
    public void test()
    {
        if (!isEnabled()) {
            return;
        }

        if (getTestCondition().equalsIgnoreCase("gt")) {
            testGreaterThan();
        } else if (getTestCondition().equalsIgnoreCase("gteq")) {
            testGreaterThanOrEqualTo();
        } else if (getTestCondition().equalsIgnoreCase("lt")) {
            testLessThan();
        } else if (getTestCondition().equalsIgnoreCase("lteq")) {
            testLessThanOrEqualTo();
        }
    }

    private float getCurrentValueAsFloat()
    {
        // The current value must be a Float; any other type throws ClassCastException.
        return ((Float) getCurrentValue()).floatValue();
    }

    private float getTestValueAsFloat()
    {
        // Test and reset texts are parsed on every call, so text that Float.parseFloat rejects
        // throws NumberFormatException.
        return Float.parseFloat(getTestValue());
    }

    private float getResetValueAsFloat()
    {
        return Float.parseFloat(getResetValue());
    }

    /**
     * Example with test 90 and reset 80: 95 fires and disarms, 92 and 85 do nothing, 75 rearms (at
     * or below 80), and a following 95 fires again.
     */
    private void testGreaterThan()
    {
        float currentValue = getCurrentValueAsFloat();
        float testValue = getTestValueAsFloat();
        float resetValue = getResetValueAsFloat();

        if (isReset()) {
            if (currentValue > testValue) {
                getHistoryFileManager().writeFloatAlertRecord(
                    getName(),
                    getStatistic(),
                    getDisplayName(),
                    currentValue,
                    getTestCondition(),
                    testValue,
                    resetValue,
                    getSeverity(),
                    getComment());
                setReset(false);
            }     
        } else {
            if (currentValue <= resetValue) {
                setReset(true);
            }
        }
    }

    /**
     * Unlike gt, this fires at the test value itself and rearms only strictly below the reset
     * value; with test 90 and reset 90, 90 fires and 89.5 rearms.
     */
    private void testGreaterThanOrEqualTo()
    {
        float currentValue = getCurrentValueAsFloat();
        float testValue = getTestValueAsFloat();
        float resetValue = getResetValueAsFloat();

        if (isReset()) {
            if (currentValue >= testValue) {
                getHistoryFileManager().writeFloatAlertRecord(
                    getName(),
                    getStatistic(),
                    getDisplayName(),
                    currentValue,
                    getTestCondition(),
                    testValue,
                    resetValue,
                    getSeverity(),
                    getComment());
                setReset(false);
            }     
        } else {
            if (currentValue < resetValue) {
                setReset(true);
            }
        }
    }

    /**
     * Mirror of gt for low values: with test 10 and reset 20, 8 fires, 15 keeps it disarmed, and
     * 20 or more rearms.
     */
    private void testLessThan()
    {
        float currentValue = getCurrentValueAsFloat();
        float testValue = getTestValueAsFloat();
        float resetValue = getResetValueAsFloat();

        if (isReset()) {
            if (currentValue < testValue) {
                getHistoryFileManager().writeFloatAlertRecord(
                    getName(),
                    getStatistic(),
                    getDisplayName(),
                    currentValue,
                    getTestCondition(),
                    testValue,
                    resetValue,
                    getSeverity(),
                    getComment());
                setReset(false);
            }     
        } else {
            if (currentValue >= resetValue) {
                setReset(true);
            }
        }
    }

    /**
     * Fires at or below the test value, and rearms only strictly above the reset value.
     */
    private void testLessThanOrEqualTo()
    {
        float currentValue = getCurrentValueAsFloat();
        float testValue = getTestValueAsFloat();
        float resetValue = getResetValueAsFloat();

        if (isReset()) {
            if (currentValue <= testValue) {
                getHistoryFileManager().writeFloatAlertRecord(
                    getName(),
                    getStatistic(),
                    getDisplayName(),
                    currentValue,
                    getTestCondition(),
                    testValue,
                    resetValue,
                    getSeverity(),
                    getComment());
                setReset(false);
            }     
        } else {
            if (currentValue > resetValue) {
                setReset(true);
            }
        }
    }
}
