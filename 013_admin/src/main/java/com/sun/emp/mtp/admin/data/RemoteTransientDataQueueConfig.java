/*
 * Adds remote system id, terminal and record length to queue configuration.
 */
package com.sun.emp.mtp.admin.data;

public class RemoteTransientDataQueueConfig extends TransientDataQueueConfig {

    public String systemID;

    public String terminal;

    public int recordLength;

}
