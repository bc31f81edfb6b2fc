/*
 * Exposes a server process's CPU times and pid as monitor attributes of a table item MBean. Each
 * value is read from the SystemServerData that is set as the local monitor data.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.SystemServerData;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class SystemServer extends TableItemMBean {
  public SystemServer(String itemName) {
    super(itemName);
    setLocalMonitorData(new SystemServerData());
  }

  public SortedSet getMonitorAttributeInfo() {
    // Adds three names to a copy of the parent's set; each matches a getter below.
    TreeSet set = new TreeSet(super.getMonitorAttributeInfo());
    set.add(new TMonitorAttribute("kernelProcessorTime", "Total kernel processor (CPU) time used by this process"));
    set.add(new TMonitorAttribute("userProcessorTime", "Total user processor (CPU) time used by this process"));
    set.add(new TMonitorAttribute("processID", "Process ID (pid) assigned to this process"));
    return Collections.unmodifiableSortedSet(set);
  }


  /**
   * The CPU times are returned as ints exactly as stored; no unit conversion happens here.
   */
  public int getKernelProcessorTime() {
    return ((SystemServerData)getMonitorData()).kernelProcessorTime;
  }

  public int getUserProcessorTime() {
    return ((SystemServerData)getMonitorData()).userProcessorTime;
  }

  public int getProcessID() {
    return ((SystemServerData)getMonitorData()).processID;
  }

}
