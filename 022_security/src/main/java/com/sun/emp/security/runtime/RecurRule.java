package com.sun.emp.security.runtime;

import com.sun.emp.security.utilities.SecurityLog;

/**
 * Class for tracking recurrence patterns relating to a date range.
 * This class is immutable once it is constructed.
 */
public final class RecurRule {
	
    /**
     * The constructors only ever set type to one of these constants. That is why the isX checks
     * below can compare references with == instead of equals().
     */
    public static final String Daily = "Daily";
    public static final String Weekly = "Weekly";
    public static final String Monthly = "Monthly";
    public static final String MonthlyDate = "MonthlyDate";
    public static final String Yearly = "Yearly";
    public static final String YearlyDate = "YearlyDate";

    /**
     * Each constructor sets exactly one rule kind. Fields that kind does not use are left at 0 or
     * null.
     */
    public final String type;

    // Daily rule fields
    public final int dayRecurrence; // Recurrence (in days)

    // Weekly rule fields
    public final int weekRecurrence; // Recurrence (in weeks)
    /**
     * Only set by the weekly constructor. The array is stored as passed, so final fixes the
     * reference but not its contents.
     */
    public final String[] daysInEffect; // E.g., {"Monday", "Wednesday", "Friday"}

    // Monthly rule fields
    public final int monthRecurrence; // Recurrence (in months)
    /**
     * Used by both Monthly and Yearly rules; 0 for every other kind.
     */
    public final int weekInEffect; // E.g., "3" (third Tuesday of the month)
    public final String dayofWeek; // Tuesday
    /**
     * Used by both MonthlyDate and YearlyDate rules; 0 for every other kind.
     */
    public final int dayofMonth; // Date

    // Yearly rule fields
    public final String monthInEffect; // E.g., "October"

    /**
     * Constructor for RecurRule class.
     * @param interval - the interval of days
     */
    public RecurRule(int interval) {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor; Daily");
        }

        // Daily rule: only dayRecurrence is meaningful. The interval is stored without any range
        // check, so 0 or negative values are kept as given.
        type = Daily;

        dayRecurrence = interval;

        weekRecurrence = 0;
        daysInEffect = null;

        monthRecurrence = 0;
        weekInEffect = 0;
        dayofWeek = null;

        dayofMonth = 0;

        monthInEffect = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor; Daily");
        }
    }  // end RecurRule(int)


    /**
     * Constructor for RecurRule class.
     * @param interval - the interval of weeks
     * @param days - the String array of days
     */
    public RecurRule(int interval, String[] days) {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor; Weekly");
        }

        // Weekly rule: the days array is stored without a null or empty check.
        type = Weekly;

        dayRecurrence = 0;

        weekRecurrence = interval;
        daysInEffect = days;

        monthRecurrence = 0;
        weekInEffect = 0;
        dayofWeek = null;

        dayofMonth = 0;

        monthInEffect = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor; Weekly");
        }
    }  // end RecurRule(int, String[])


    /**
     * Constructor for RecurRule class.
     * @param interval - the interval of months
     * @param week - the week of the month
     * @param day - the day of the week
     */
    public RecurRule(int interval, int week, String day) {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor; Monthly");
        }

        // Monthly rule on a weekday within a week. For example, (2, 3, "Tuesday") is the third
        // Tuesday every second month.
        type = Monthly;

        dayRecurrence = 0;

        weekRecurrence = 0;
        daysInEffect = null;

        monthRecurrence = interval;
        weekInEffect = week;
        dayofWeek = day;

        dayofMonth = 0;

        monthInEffect = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor; Monthly");
        }
    }


    /**
     * Constructor for RecurRule class.
     * @param interval - the interval of months
     * @param day - the day of the month
     */
    public RecurRule(int interval, int day) {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor; MonthlyDate");
        }

        // The two-int overload means a fixed date instead. For example, (2, 15) is the 15th every
        // second month.
        type = MonthlyDate;

        dayRecurrence = 0;

        weekRecurrence = 0;
        daysInEffect = null;

        monthRecurrence = interval;
        weekInEffect = 0;
        dayofWeek = null;

        dayofMonth = day;

        monthInEffect = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor; MonthlyDate");
        }
    }


    /**
     * Constructor for RecurRule class.
     * @param month - the month name
     * @param week - the week of the month
     * @param day - the day of the week
     */
    public RecurRule(String month, int week, String day) {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor; Yearly");
        }

        // Yearly rule by month name and weekday. For example, ("October", 3, "Tuesday") is the
        // third Tuesday of October. monthRecurrence stays 0 because there is no month interval.
        type = Yearly;

        dayRecurrence = 0;

        weekRecurrence = 0;
        daysInEffect = null;

        monthRecurrence = 0;

        dayofMonth = 0;

        monthInEffect = month;
        weekInEffect = week;
        dayofWeek = day;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor; Yearly");
        }
    }


    /**
     * Constructor for RecurRule class.
     * @param month - the month name
     * @param day - the day of the month
     */
    public RecurRule(String month, int day) {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor; YearlyDate");
        }

        // Yearly rule by month name and date. For example, ("October", 15) is the 15th of October.
        type = YearlyDate;

        dayRecurrence = 0;

        weekRecurrence = 0;
        daysInEffect = null;

        monthRecurrence = 0;
        weekInEffect = 0;
        dayofWeek = null;

        monthInEffect = month;
        dayofMonth = day;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor; YearlyDate");
        }
    }


    /**
     * Check to see if this rule is for Daily recurrence
     * @return - whether this rule is Daily
     */
    public boolean isDaily() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isDaily");
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "isDaily");
        }
        // The result depends only on type; the tracing calls above do not affect it.
        return type == Daily;
    }


    /**
     * Check to see if this rule is for Weekly recurrence
     * @return - whether this rule is Weekly
     */
    public boolean isWeekly() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isWeekly");
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "isWeekly");
        }
        return type == Weekly;
    }


    /**
     * Check to see if this rule is for Monthly recurrence
     * @return - whether this rule is Monthly
     */
    public boolean isMonthly() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isMonthly");
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "isMonthly");
        }
        return type == Monthly;
    }


    /**
     * Check to see if this rule is for MonthlyDate recurrence
     * @return - whether this rule is MonthlyDate
     */
    public boolean isMonthlyDate() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isMonthlyDate");
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "isMonthlyDate");
        }
        return type == MonthlyDate;
    }


    /**
     * Check to see if this rule is for Yearly recurrence
     * @return - whether this rule is Yearly
     */
    public boolean isYearly() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isYearly");
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "isYearly");
        }
        return type == Yearly;
    }


    /**
     * Check to see if this rule is for YearlyDate recurrence
     * @return - whether this rule is YearlyDate
     */
    public boolean isYearlyDate() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "isYearlyDate");
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "isYearlyDate");
        }
        return type == YearlyDate;
    }
}
