/*
 * Adds an outbound FS total and average outbound bytes to queue figures.
 */
package com.sun.emp.mtp.admin.data;

public class RemoteTransientDataQueueData extends TransientDataQueueData {

    public int totalOutboundFS;

    public int averageOutboundBytes;

}
