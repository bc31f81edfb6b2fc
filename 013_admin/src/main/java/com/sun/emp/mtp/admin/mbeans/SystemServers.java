/*
 * A table of system servers that presents each row through one reused SystemServer item named TMP.
 */
package com.sun.emp.mtp.admin.mbeans;

public class SystemServers extends TableMBean {
  public SystemServers(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
    setTemporaryItemInstance(new SystemServer("TMP"));
  }
  public Class getChildClass() {
    return SystemServer.class;
  }
}
