/*
 * Adds last read and written record numbers, their times and an item count to queue figures.
 */
package com.sun.emp.mtp.admin.data;

public class IntraTransientDataQueueData extends TransientDataQueueData {

    public int lastRecordRead;

    public int lastRecordWritten;

    public int whenLastRecordRead;

    public int whenLastRecordWritten;

    public int numItems;

}
