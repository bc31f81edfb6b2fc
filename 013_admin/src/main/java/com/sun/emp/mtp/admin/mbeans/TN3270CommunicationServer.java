/*
 * Exposes the settings of a TN3270 communication server as config attributes of a
 * CommunicationServer MBean. The constructor installs two separate empty
 * TN3270CommunicationServerData objects, one as monitor data and one as config data. Every getter
 * reads its value from the monitor one. No monitor attributes are added, so the parent's monitor
 * list is used as it is.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.TN3270CommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class TN3270CommunicationServer extends CommunicationServer {
  public TN3270CommunicationServer(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
    setLocalMonitorData(new TN3270CommunicationServerData());
    // A second, distinct instance of the same data class serves as the config data.
    setLocalConfigData(new TN3270CommunicationServerData());
  }

  public SortedSet getConfigAttributeInfo() {
    // Adds six names, each matching a getter; the boolean ones use the "is" prefix (isLogin,
    // isDebug, isForceKeyboardReset).
    TreeSet set = new TreeSet(super.getConfigAttributeInfo());
    set.add(new TConfigAttribute("port", "Port number this server is listening on", true, false));
    set.add(new TConfigAttribute("maxEndpoints", "Maximum number of endpoints per server", true, false));
    set.add(new TConfigAttribute("totalProcesses", "Total number of TN3270 processes configured", true, false));
    set.add(new TConfigAttribute("login", "TRUE if user login is enabled", true, false));
    set.add(new TConfigAttribute("debug", "TRUE if debug is enabled", true, false));
    set.add(new TConfigAttribute("forceKeyboardReset", "TRUE if keyboard reset is enabled", true, false));
    return Collections.unmodifiableSortedSet(set);
  }

  public int getPort() {
    return ((TN3270CommunicationServerData)getMonitorData()).port;
  }

  /**
   * maxEndpoints and totalProcesses are shorts, unlike the int port.
   */
  public short getMaxEndpoints() {
    return ((TN3270CommunicationServerData)getMonitorData()).maxEndpoints;
  }

  public short getTotalProcesses() {
    return ((TN3270CommunicationServerData)getMonitorData()).totalProcesses;
  }

  public boolean isLogin() {
    return ((TN3270CommunicationServerData)getMonitorData()).login;
  }

  public boolean isDebug() {
    return ((TN3270CommunicationServerData)getMonitorData()).debug;
  }

  public boolean isForceKeyboardReset() {
    return ((TN3270CommunicationServerData)getMonitorData()).forceKeyboardReset;
  }
}
