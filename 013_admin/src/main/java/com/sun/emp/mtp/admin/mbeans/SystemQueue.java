/*
 * Exposes one queue's monitoring counters as attributes of a table item MBean. The constructor
 * installs an empty SystemQueueData holder, and getMonitorAttributeInfo adds this item's attribute
 * names to the parent's list. Each getter casts the current monitor data to SystemQueueData and
 * returns one field. No config holder or config attributes are set up here, so only monitor values
 * are exposed.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.SystemQueueData;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class SystemQueue extends TableItemMBean {
  public SystemQueue(String itemName) {
    super(itemName);
    // Only a monitor holder is installed, unlike SystemGate, which also sets config data.
    setLocalMonitorData(new SystemQueueData());
  }

  public SortedSet getMonitorAttributeInfo() {
    // Copies the parent's entries into a new sorted set and adds eleven names, each matching a
    // getter below.
    TreeSet set = new TreeSet(super.getMonitorAttributeInfo());
    set.add(new TMonitorAttribute("totalMessages", "Total number of messages processed by this queue"));
    set.add(new TMonitorAttribute("currentMessages", "Total number of messages currently in this queue"));
    set.add(new TMonitorAttribute("maxMessages", "Maximum number of messages queued at one time"));
    set.add(new TMonitorAttribute("totalBytes", "Total number of bytes processed by this queue"));
    set.add(new TMonitorAttribute("currentBytes", "Total number of bytes currently in use by this queue"));
    set.add(new TMonitorAttribute("maxBytes", "Maximum number of bytes used at one time"));
    set.add(new TMonitorAttribute("queueSize", "Configured maximum queue size in bytes"));
    set.add(new TMonitorAttribute("lastReceiveTime", "Timestamp of last msgrcv operation"));
    set.add(new TMonitorAttribute("lastReceivePid", "Process ID (pid) of process that issued last msgrcv operation"));
    set.add(new TMonitorAttribute("lastSendTime", "Timestamp of last msgsnd operation"));
    set.add(new TMonitorAttribute("lastSendPid", "Process ID (pid) of process that issued last msgsnd operation"));
    // Returned as a read-only view of the combined set.
    return Collections.unmodifiableSortedSet(set);
  }


  public int getTotalMessages() {
    // The cast needs the monitor data to be a SystemQueueData, including when a table swaps in row
    // data through setMonitorData.
    return ((SystemQueueData)getMonitorData()).totalMessages;
  }

  public int getCurrentMessages() {
    return ((SystemQueueData)getMonitorData()).currentMessages;
  }

  public int getMaxMessages() {
    return ((SystemQueueData)getMonitorData()).maxMessages;
  }

  public int getTotalBytes() {
    return ((SystemQueueData)getMonitorData()).totalBytes;
  }

  public int getCurrentBytes() {
    return ((SystemQueueData)getMonitorData()).currentBytes;
  }

  public int getMaxBytes() {
    return ((SystemQueueData)getMonitorData()).maxBytes;
  }

  public int getQueueSize() {
    return ((SystemQueueData)getMonitorData()).queueSize;
  }

  /**
   * The two timestamps are longs and every other value is an int, each returned as stored with no
   * conversion.
   */
  public long getLastReceiveTime() {
    return ((SystemQueueData)getMonitorData()).lastReceiveTime;
  }

  public int getLastReceivePid() {
    return ((SystemQueueData)getMonitorData()).lastReceivePid;
  }

  public long getLastSendTime() {
    return ((SystemQueueData)getMonitorData()).lastSendTime;
  }

  public int getLastSendPid() {
    return ((SystemQueueData)getMonitorData()).lastSendPid;
  }
}
