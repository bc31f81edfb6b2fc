/*
 * A table of system gates that presents each row through one reused SystemGate item named TMP.
 */
package com.sun.emp.mtp.admin.mbeans;

public class SystemGates extends TableMBean {
  public SystemGates(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
    setTemporaryItemInstance(new SystemGate("TMP"));
  }
  public Class getChildClass() {
    return SystemGate.class;
  }
}
