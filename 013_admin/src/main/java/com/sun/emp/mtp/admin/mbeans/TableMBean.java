/*
 * The base for MBeans that hold a table of items and present one row at a time through a single
 * reusable item MBean. Subclasses register that item in their constructor. The count methods read
 * the sizes of the monitor and config item lists, and the populate methods load the data at an
 * index into the shared item and return it.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TableData;
import com.sun.emp.mtp.admin.mbeans.support.TMBean;

import java.util.ArrayList;

abstract public class TableMBean extends BaseMBean {

  /**
   * Shared by every populate call; each call overwrites its name and data, so a returned item
   * holds its row only until the next call.
   */
  private TableItemMBean temporaryItemInstance;

  public TableMBean(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
  }

  protected void setTemporaryItemInstance(TableItemMBean temporaryItemInstance) {
    this.temporaryItemInstance = temporaryItemInstance;
  }

  private TableItemMBean getTemporaryItemInstance() {
    return temporaryItemInstance;
  }

  /**
   * Returns 0 when the monitor data or its item list is null; with a list of 3 entries it returns
   * 3.
   */
  public int getNumMonitorItems() {
    int numMonitorItems = 0;
    TableData monitorData = (TableData)getMonitorData();
    if (monitorData != null) {
      ArrayList itemsMonitorData = monitorData.itemsMonitorData;
      if (itemsMonitorData != null) numMonitorItems = itemsMonitorData.size();
    }
    return numMonitorItems;
  }

  public int getNumConfigItems() {
    int numConfigItems = 0;
    TableData configData = (TableData)getConfigData();
    if (configData != null) {
      ArrayList itemsConfigData = configData.itemsConfigData;
      if (itemsConfigData != null) numConfigItems = itemsConfigData.size();
    }
    return numConfigItems;
  }

  /**
   * Unlike the count methods, this method does not check for null, so itemIndex must lie between 0
   * and getNumMonitorItems() minus 1, or the list lookup throws.
   */
  public TMBean populateItemTMBeanMonitorData(int itemIndex) {
    Data itemsMonitorData = (Data)((TableData)getMonitorData()).itemsMonitorData.get(itemIndex);
    TableItemMBean mbeanToReturn = getTemporaryItemInstance();
    // The name is taken from the row's data so that the shared item reports the row it currently
    // holds.
    mbeanToReturn.setName(itemsMonitorData.name);
    mbeanToReturn.setMonitorData(itemsMonitorData);
    return mbeanToReturn;
  }

  public TMBean populateItemTMBeanConfigData(int itemIndex) {
    // Works like the monitor version but reads itemsConfigData and sets only the config data, so
    // any monitor data from an earlier call stays on the item.
    Data itemsConfigData = (Data)((TableData)getConfigData()).itemsConfigData.get(itemIndex);
    TableItemMBean mbeanToReturn = getTemporaryItemInstance();
    mbeanToReturn.setName(itemsConfigData.name);
    mbeanToReturn.setConfigData(itemsConfigData);
    return mbeanToReturn;
  }
}
