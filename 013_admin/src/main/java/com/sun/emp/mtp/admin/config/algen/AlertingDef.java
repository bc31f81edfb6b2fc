/*
 * Declares the properties of an alerting configuration: file-archiving settings (a size, an
 * at-size flag and an at-start flag), an interval, an enabled flag and a list of records. Each
 * record is a nested RecordType whose severity, statistic, test condition, test value and reset
 * value are all held as strings.
 */
package com.sun.emp.mtp.admin.config.algen;

public interface AlertingDef {

    long getFileArchivingSize();
    void setFileArchivingSize( long newValue);
    boolean isFileArchivingAtSize();
    void setFileArchivingAtSize( boolean newValue);
    int getInterval();
    void setInterval( int newValue);

    /**
     * No setter is declared, so this getter is the only way to reach the records.
     */
    java.util.List getRecords();
    boolean isEnabled();
    void setEnabled( boolean newValue);
    boolean isFileArchivingAtStart();
    void setFileArchivingAtStart( boolean newValue);
    /**
     * One alert rule inside the records list.
     */
    public interface RecordType {

        String getSeverity();
        void setSeverity( String newValue);
        String getComment();
        void setComment( String newValue);
        String getTestValue();
        void setTestValue( String newValue);
        boolean isEnabled();
        void setEnabled( boolean newValue);
        String getStatistic();
        void setStatistic( String newValue);
        String getName();
        void setName( String newValue);
        String getResetValue();
        void setResetValue( String newValue);
        String getTestCondition();
        void setTestCondition( String newValue);

    }
}
