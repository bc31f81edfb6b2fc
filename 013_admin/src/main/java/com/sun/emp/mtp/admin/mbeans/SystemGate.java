/*
 * Exposes one gate's monitoring counters and its description as attributes of a table item MBean.
 * The constructor installs empty SystemGateData and SystemGateConfig holders. Each getter casts
 * the current monitor or config data to one of those types and returns one field. The two info
 * methods extend the parent's attribute lists with names that match the getters below.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.SystemGateConfig;
import com.sun.emp.mtp.admin.data.SystemGateData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class SystemGate extends TableItemMBean {
  public SystemGate(String itemName) {
    super(itemName);
    // The local monitor and config holders start as new empty objects of the types that the
    // getters cast to.
    setLocalMonitorData(new SystemGateData());
    setLocalConfigData(new SystemGateConfig());
  }

  public SortedSet getMonitorAttributeInfo() {
    // Copies the parent's attributes into a new TreeSet so that the parent's set is left
    // unchanged; an entry the set already holds as equal is not added again.
    TreeSet set = new TreeSet(super.getMonitorAttributeInfo());
    set.add(new TMonitorAttribute("totalLocks", "Total number of times this gate has been shut"));
    set.add(new TMonitorAttribute("totalNumberWaits", "Total number of times a process waited for this gate"));
    set.add(new TMonitorAttribute("totalAcquisitionTime", "Total time taken to obtain this gate"));
    set.add(new TMonitorAttribute("totalOwnershipTime", "Total time this gate has been shut"));
    set.add(new TMonitorAttribute("maxAcquisitionTime", "Maximum time to obtain this gate"));
    set.add(new TMonitorAttribute("maxOwnershipTime", "Maximum time this gate was owned"));
    set.add(new TMonitorAttribute("deltaWaits", "Delta value of gate waits"));
    set.add(new TMonitorAttribute("currentOwner", "The process ID (pid) of current owner"));
    set.add(new TMonitorAttribute("currentNumberWaiting", "Current number of waiters for this gate"));
    set.add(new TMonitorAttribute("maxNumberWaiting", "Maximum number of waiters for this gate"));
    // Wrapped read-only so that callers cannot add or remove attributes.
    return Collections.unmodifiableSortedSet(set);
  }

  public SortedSet getConfigAttributeInfo() {
    TreeSet set = new TreeSet(super.getConfigAttributeInfo());
    // This is the only config attribute; its value comes from the description field of
    // SystemGateConfig through getGateDescription.
    set.add(new TConfigAttribute("gateDescription", "A brief description of this gate", true, false));
    return Collections.unmodifiableSortedSet(set);
  }

  public int getTotalLocks() {
    // The cast needs the monitor data to be a SystemGateData; any other type throws
    // ClassCastException here.
    return ((SystemGateData)getMonitorData()).totalLocks;
  }

  public int getTotalNumberWaits() {
    return ((SystemGateData)getMonitorData()).totalNumberWaits;
  }

  /**
   * Time values are doubles while counts are ints, each returned as stored in SystemGateData.
   */
  public double getTotalAcquisitionTime() {
    return ((SystemGateData)getMonitorData()).totalAcquisitionTime;
  }

  public double getTotalOwnershipTime() {
    return ((SystemGateData)getMonitorData()).totalOwnershipTime;
  }

  public double getMaxAcquisitionTime() {
    return ((SystemGateData)getMonitorData()).maxAcquisitionTime;
  }

  public double getMaxOwnershipTime() {
    return ((SystemGateData)getMonitorData()).maxOwnershipTime;
  }

  public int getDeltaWaits() {
    return ((SystemGateData)getMonitorData()).deltaWaits;
  }

  public int getCurrentOwner() {
    return ((SystemGateData)getMonitorData()).currentOwner;
  }

  public int getCurrentNumberWaiting() {
    return ((SystemGateData)getMonitorData()).currentNumberWaiting;
  }

  public int getMaxNumberWaiting() {
    return ((SystemGateData)getMonitorData()).maxNumberWaiting;
  }

  public String getGateDescription() {
    // Reads the config data rather than the monitor data, unlike every other getter in this class.
    return ((SystemGateConfig)getConfigData()).description;
  }
}
