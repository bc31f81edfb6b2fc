package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.TransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.TransientDataQueueData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A Transient Data Queue.
 * <p>
 * Table item which represents information about a particular
 * transient data queue, including status and configuration
 * information.
 */

public class TransientDataQueue extends TableItemMBean {

  /** Constructor. */
  public TransientDataQueue (String key)
  {
    super (key);
    // The getters below cast the monitor and config data to TransientDataQueueData and
    // TransientDataQueueConfig, so these objects fix the types those casts expect.
    setLocalMonitorData (new TransientDataQueueData ());
    setLocalConfigData  (new TransientDataQueueConfig ());
  }

  /** Get monitor attribute info; gather into a set with those supplied
      by the superclass. */
  public SortedSet getMonitorAttributeInfo ()
  {
    // Copying into a new TreeSet leaves the superclass set untouched. Entries are kept in their
    // compareTo order, and an added entry equal to one already present is dropped.
    SortedSet allData = new TreeSet (super.getMonitorAttributeInfo ());
    allData.add (new TMonitorAttribute ("totalInboundFS", "Total number of inbound Function Ships"));
    allData.add (new TMonitorAttribute ("averageInboundBytes", "Average number of bytes per Function Ship"));
    allData.add (new TMonitorAttribute ("enabled", "TRUE when this TDQ is enabled"));
    // Returned read-only, so callers cannot add attributes to the reported set.
    return Collections.unmodifiableSortedSet (allData);
  }

  /** Get configuration attribute info; gather into a set with those
      supplied by the superclass. */
  public SortedSet getConfigAttributeInfo ()
  {
    SortedSet allData = new TreeSet (super.getConfigAttributeInfo ());
    allData.add (new TConfigAttribute ("group", "Group assigned to this TDQ", true, false));
    return Collections.unmodifiableSortedSet (allData);
  }

  /** 
   *  Get Total Inbound Function Ships.
   *  @return Total Inbound Function Ships
   */
  public int getTotalInboundFS ()
  { return ((TransientDataQueueData) getMonitorData ()).totalInboundFS; }

  /** 
   *  Get Average Inbound Bytes per Function Ship.
   *  @return Average Inbound Bytes per Function Ship
   */
  public int getAverageInboundBytes ()
  { return ((TransientDataQueueData) getMonitorData ()).averageInboundBytes; }

  /** 
   *  Get Enabled.
   *  @return enabled
   */
  public boolean isEnabled ()
  { return ((TransientDataQueueData) getMonitorData ()).enabled; }

  /** 
   *  Get Group.
   *  @return group
   */
  public String getGroup ()
  { return ((TransientDataQueueConfig) getConfigData ()).group; }
}
