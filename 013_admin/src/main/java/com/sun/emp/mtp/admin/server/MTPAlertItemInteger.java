/*
 * Uses the same armed and disarmed alert logic as the float variant, but for integer statistics.
 * The current value is widened from Integer or Short, and the thresholds are parsed with
 * Integer.parseInt. Each comparison method rereads all three values, writes at most one integer
 * alert record per call, and flips the armed flag through setReset.
 */
package com.sun.emp.mtp.admin.server;

public class MTPAlertItemInteger extends MTPAlertItem
{
    public MTPAlertItemInteger(
        String name, String statistic, HistoryFileManager hfm)
    {
        super(name, statistic, hfm);
    }

    /**
     * Conditions are matched ignoring case; a disabled item or an unrecognised condition leaves
     * the state unchanged.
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

    /**
     * Short values are widened to int. A null or any other type yields 0, which is then compared
     * like a real reading, so while armed with an lt test of 5 it would fire.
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

    private int getTestValueAsInteger()
    {
        // Integer.parseInt rejects text such as "90.5" or " 90" with NumberFormatException, so
        // thresholds must be plain whole numbers.
        return Integer.parseInt(getTestValue());
    }

    private int getResetValueAsInteger()
    {
        return Integer.parseInt(getResetValue());
    }

    /**
     * Example with test 100 and reset 80: 101 fires and disarms, 90 leaves it disarmed, and 80
     * rearms; 100 alone never fires because the test is strict.
     */
    private void testGreaterThan()
    {
        int currentValue = getCurrentValueAsInteger();
        int testValue = getTestValueAsInteger();
        int resetValue = getResetValueAsInteger();

        if (isReset()) {
            if (currentValue > testValue) {
                getHistoryFileManager().writeIntegerAlertRecord(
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
     * With test 100 and reset 80: 100 fires, 80 keeps it disarmed, and 79 rearms.
     */
    private void testGreaterThanOrEqualTo()
    {
        int currentValue = getCurrentValueAsInteger();
        int testValue = getTestValueAsInteger();
        int resetValue = getResetValueAsInteger();

        if (isReset()) {
            if (currentValue >= testValue) {
                getHistoryFileManager().writeIntegerAlertRecord(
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
     * With test 10 and reset 20: 9 fires, 19 keeps it disarmed, and 20 rearms.
     */
    private void testLessThan()
    {
        int currentValue = getCurrentValueAsInteger();
        int testValue = getTestValueAsInteger();
        int resetValue = getResetValueAsInteger();

        if (isReset()) {
            if (currentValue < testValue) {
                getHistoryFileManager().writeIntegerAlertRecord(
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
     * With test 10 and reset 20: 10 fires, 20 keeps it disarmed, and 21 rearms.
     */
    private void testLessThanOrEqualTo()
    {
        int currentValue = getCurrentValueAsInteger();
        int testValue = getTestValueAsInteger();
        int resetValue = getResetValueAsInteger();

        if (isReset()) {
            if (currentValue <= testValue) {
                getHistoryFileManager().writeIntegerAlertRecord(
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
