/*
 * Presents one file entry as a table-item MBean. The constructor installs fresh FileData and
 * FileConfig objects as this item's local data. The attribute-info methods declare the monitor and
 * config attribute names. Each getter casts the object returned by getMonitorData or getConfigData
 * to FileData or FileConfig and returns one public field, so the values are whatever that object
 * currently holds.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.FileConfig;
import com.sun.emp.mtp.admin.data.FileData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 
 * File represents the MBean which manages a FileDef element in fileconfig.xml
 *
 */
public class File extends TableItemMBean {

  public File(String canonicalName) {
    super(canonicalName);
    // Each File gets its own new FileData and FileConfig instances, so no two items share local
    // data objects.
    setLocalMonitorData(new FileData());
    setLocalConfigData(new FileConfig());
  }

  public SortedSet getMonitorAttributeInfo() {
    // Each attribute name matches a getter below by the usual bean naming; for example "status" is
    // served by getStatus and "totalReads" by getTotalReads.
    TreeSet ts = new TreeSet(super.getMonitorAttributeInfo());
    ts.add(new TMonitorAttribute("status", "File status"));
    ts.add(new TMonitorAttribute("currentUsers", "File currentUsers"));
    ts.add(new TMonitorAttribute("totalReads", "File totalReads"));
    ts.add(new TMonitorAttribute("totalWrites", "File totalWrites"));
    ts.add(new TMonitorAttribute("totalIndexReads", "File totalIndexReads"));
    ts.add(new TMonitorAttribute("totalIndexWrites", "File totalIndexWrites"));
    ts.add(new TMonitorAttribute("totalLocks", "File totalLocks"));
    ts.add(new TMonitorAttribute("totalUnlocks", "File totalUnlocks"));
    ts.add(new TMonitorAttribute("totalBufferWaits", "File totalBufferWaits"));
    ts.add(new TMonitorAttribute("totalInboundFS", "File totalInboundFS"));
    ts.add(new TMonitorAttribute("totalOutboundFS", "File totalOutboundFS"));
    ts.add(new TMonitorAttribute("averageInboundCommAreaSize", "File averageInboundCommAreaSize"));
    ts.add(new TMonitorAttribute("averageOutboundCommAreaSize", "File averageOutboundCommAreaSize"));
    return Collections.unmodifiableSortedSet(ts);
  }

  public SortedSet getConfigAttributeInfo() {
    // Config attributes are read-only here: every entry below has a getter and this class defines
    // no setters.
    TreeSet ts = new TreeSet(super.getConfigAttributeInfo());
    ts.add(new TConfigAttribute("filename", "FileName", true, false));
    ts.add(new TConfigAttribute("environment", "Environment assigned to this file", true, false));
    ts.add(new TConfigAttribute("group", "Group assigned to this file", true, false));
    ts.add(new TConfigAttribute("type", "KSDS,RRDS,or ESDS", true, false));
    ts.add(new TConfigAttribute("alternate", "Alternate File", true, false));
    ts.add(new TConfigAttribute("remoteSystem", "Remote System", true, false));
    ts.add(new TConfigAttribute("bufferMemory", "Buffer Memsize", true, false));
    ts.add(new TConfigAttribute("segmentInfo", "File Segment Info", true, false));
    ts.add(new TConfigAttribute("alternateInfo", "Alternate File Info", true, false));
    return Collections.unmodifiableSortedSet(ts);
  }

  public int getStatus() {
    // The cast requires the monitor data to be a FileData; any other Data type makes every monitor
    // getter throw ClassCastException.
    return ((FileData) getMonitorData()).status;
  }

  public int getCurrentUsers() {
    return ((FileData) getMonitorData()).currentUsers;
  }

  public int getTotalReads() {
    return ((FileData) getMonitorData()).totalReads;
  }

  public int getTotalWrites() {
    return ((FileData) getMonitorData()).totalWrites;
  }

  public int getTotalIndexReads() {
    return ((FileData) getMonitorData()).totalIndexReads;
  }

  public int getTotalIndexWrites() {
    return ((FileData) getMonitorData()).totalIndexWrites;
  }

  public int getTotalLocks() {
    return ((FileData) getMonitorData()).totalLocks;
  }

  public int getTotalUnlocks() {
    return ((FileData) getMonitorData()).totalUnlocks;
  }

  public int getTotalBufferWaits() {
    return ((FileData) getMonitorData()).totalBufferWaits;
  }

  public int getTotalInboundFS() {
    return ((FileData) getMonitorData()).totalInboundFS;
  }

  public int getTotalOutboundFS() {
    return ((FileData) getMonitorData()).totalOutboundFS;
  }

  /**
   * Unlike the int counters above, the two average comm-area sizes are held and returned as short
   * values.
   */
  public short getAverageInboundCommAreaSize() {
    return ((FileData) getMonitorData()).averageInboundCommAreaSize;
  }

  public short getAverageOutboundCommAreaSize() {
    return ((FileData) getMonitorData()).averageOutboundCommAreaSize;
  }

  public String getFilename() {
    // Config getters depend on getConfigData returning a FileConfig in the same way as the monitor
    // getters.
    return ((FileConfig) getConfigData()).filename;
  }

  public String getEnvironment() {
    return ((FileConfig) getConfigData()).environment;
  }

  public String getGroup() {
    return ((FileConfig) getConfigData()).group;
  }

  public String getType() {
    return ((FileConfig) getConfigData()).type;
  }

  /**
   * A boolean attribute, so it uses the "is" prefix to match the "alternate" entry declared above.
   */
  public boolean isAlternate() {
    return ((FileConfig) getConfigData()).alternate;
  }

  public String getRemoteSystem() {
    return ((FileConfig) getConfigData()).remoteSystem;
  }

  public int getBufferMemory() {
    return ((FileConfig) getConfigData()).bufferMemory;
  }

  /**
   * Returns the array stored in the config object itself, with no copy made here, so changes a
   * caller makes to its elements reach that object.
   */
  public FileConfig.SegmentInfo[] getSegmentInfo() {
    return ((FileConfig) getConfigData()).segmentInfo;
  }

  public FileConfig.AlternateInfo[] getAlternateInfo() {
    return ((FileConfig) getConfigData()).alternateInfo;
  }

}
