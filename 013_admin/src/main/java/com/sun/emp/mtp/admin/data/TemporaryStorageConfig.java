/*
 * Temporary storage settings: group, remote system and queue name, and a recoverable flag.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TemporaryStorageConfig extends Data {

    public String group;

    public String remoteSystem;

    public String remoteQueueName;

    public boolean recoverable;

}
