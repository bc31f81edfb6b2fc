package com.sun.emp.mtp.admin.mbeans;

public class SystemGates extends TableMBean {
  public SystemGates(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
    // This one SystemGate is reused for every row by TableMBean's populate methods.
    setTemporaryItemInstance(new SystemGate("TMP"));
  }
  static Class systemGateClass;
  /**
   * Looked up once, then cached. The string must stay SystemGate's full class name.
   */
  public Class getChildClass() {
    return (systemGateClass == null) ? (systemGateClass = classForName("com.sun.emp.mtp.admin.mbeans.SystemGate")) : systemGateClass;
  }
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}
