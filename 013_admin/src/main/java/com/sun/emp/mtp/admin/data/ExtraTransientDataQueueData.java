/*
 * Adds last read and written record numbers and their times to transient data queue figures.
 */
package com.sun.emp.mtp.admin.data;

public class ExtraTransientDataQueueData extends TransientDataQueueData {

    public int lastRecordRead;

    public int lastRecordWritten;

    public int whenLastRecordRead;

    public int whenLastRecordWritten;

}
