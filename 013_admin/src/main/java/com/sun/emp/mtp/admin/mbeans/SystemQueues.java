package com.sun.emp.mtp.admin.mbeans;

public class SystemQueues extends TableMBean {
  public SystemQueues(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
    // This one SystemQueue is reused for every row by TableMBean's populate methods.
    setTemporaryItemInstance(new SystemQueue("TMP"));
  }
  static Class systemQueueClass;
  /**
   * Looked up once, then cached. The string must stay SystemQueue's full class name.
   */
  public Class getChildClass() {
    return (systemQueueClass == null) ? (systemQueueClass = classForName("com.sun.emp.mtp.admin.mbeans.SystemQueue")) : systemQueueClass;
  }
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}
