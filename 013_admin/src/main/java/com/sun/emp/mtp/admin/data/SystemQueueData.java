/*
 * Queue figures: total, current and maximum message and byte counts, queue size, and the time and
 * process id of the last receive and the last send.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class SystemQueueData extends Data {

    public int totalMessages;

    public int currentMessages;

    public int maxMessages;

    public int totalBytes;

    public int currentBytes;

    public int maxBytes;

    public int queueSize;

    public long lastReceiveTime;

    public int lastReceivePid;

    public long lastSendTime;

    public int lastSendPid;

}
