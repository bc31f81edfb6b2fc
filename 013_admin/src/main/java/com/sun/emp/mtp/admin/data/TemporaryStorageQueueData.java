/*
 * One queue's last read and written records, size, and main storage flag.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TemporaryStorageQueueData extends Data {

    public int lastRecordRead;

    public int lastRecordWritten;

    public int size;

    public boolean mainStorage;

    /**
     * Keys the queue by the name field inherited from Data.
     */
    public String getKey() {
        return name;
    }

}
