package com.sun.emp.mtp.admin.config.dlgen;

/**
 * Fields of the data logging configuration; DataLogging adds javax.xml.bind.Element to this so
 * it can stand as a root element.
 */
public interface DataLoggingDef {

    long getFileArchivingSize();
    void setFileArchivingSize( long newValue);
    boolean isFileArchivingAtSize();
    void setFileArchivingAtSize( boolean newValue);
    int getInterval();
    void setInterval( int newValue);

    /**
     * There is no setter, so records can only be changed through the list returned here.
     */
    java.util.List getRecords();
    boolean isEnabled();
    void setEnabled( boolean newValue);
    boolean isFileArchivingAtStart();
    void setFileArchivingAtStart( boolean newValue);
    /**
     * One logged statistic, by its canonical name;
     * ObjectFactory.createDataLoggingDefRecordType makes new instances.
     */
    public interface RecordType {

        String getName();
        void setName( String newValue);

    }
}
