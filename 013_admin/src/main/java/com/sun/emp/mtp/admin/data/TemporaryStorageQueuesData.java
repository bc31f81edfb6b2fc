/*
 * Holds temporary storage queue entries as a single array, null until assigned.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TemporaryStorageQueuesData extends Data {

    public TemporaryStorageQueueData[] items;

}
