/*
 * A table of system queues that presents each row through one reused SystemQueue item named TMP.
 */
package com.sun.emp.mtp.admin.mbeans;

public class SystemQueues extends TableMBean {
  public SystemQueues(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
    setTemporaryItemInstance(new SystemQueue("TMP"));
  }
  public Class getChildClass() {
    return SystemQueue.class;
  }
}
