package com.sun.emp.mtp.admin.mbeans;

public class SystemServers extends TableMBean {
  public SystemServers(String parentType, String fullPath, String mbeanFullName, RMIInfo rmiInfo) {
    super(parentType, fullPath, mbeanFullName, rmiInfo);
    // This one SystemServer is reused for every row by TableMBean's populate methods.
    setTemporaryItemInstance(new SystemServer("TMP"));
  }
  static Class systemServerClass;
  public Class getChildClass() {
    return (systemServerClass == null) ? (systemServerClass = classForName("com.sun.emp.mtp.admin.mbeans.SystemServer")) : systemServerClass;
  }
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the cause, so
   * getChildClass needs no throws clause.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
    }
  }
}
