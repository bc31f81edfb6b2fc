package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.mbeans.support.TMBean;

/**
 * 
 * Part of an attempt to centralize handling of cached vs. live data retrieval for MBeans.
 *
 */
public abstract class DataOwningMBean extends TMBean
{
  private Data monitorData;
  private Data configData;
  private Data localMonitorData;
  private Data localConfigData;

  public DataOwningMBean(String canonicalName)
  {
    super(canonicalName);
  }

  /**
   * Batch-read data, once set, takes precedence over the local instance; setting it back to null
   * falls back to the local one. Returns null if neither has been set.
   */
  protected Data getMonitorData()
  {
    Data ret = null;
    if(monitorData == null)  //locally created monitor data
    {
      ret = localMonitorData;
    } else {  //cached monitor data from batch read
      ret = monitorData;
    }
    return ret;
  }

  protected Data getConfigData()
  {
    Data ret = null;
    if(configData == null)  //locally created config data
    {
      ret = localConfigData;
    } else {  //cached config data from batch read
      ret = configData;
    }
    return ret;
  }

  /**
   * Pass null to stop using cached data and return to the local instance.
   */
  protected void setMonitorData(Data monitorData)
  {
    this.monitorData = monitorData;
    return;
  }

  protected void setConfigData(Data configData)
  {
    this.configData = configData;
    return;
  }

  protected void setLocalMonitorData(Data localMonitorData)
  {
    this.localMonitorData = localMonitorData;
    return;
  }

  protected void setLocalConfigData(Data localConfigData)
  {
    this.localConfigData = localConfigData;
    return;
  }
}
