package com.sun.emp.mtp.admin.mbeans;

/**
 * Table MBean holding user info
 */
public class UserTable extends 	TableMBean {

  /**
   * Cached on first use by getChildClass. Two threads racing may both call forName, and both get
   * the same class.
   */
  static Class userClass;

  public UserTable (String name, String dn, String descr, RMIInfo rmiHelper) {
    super (name, dn, descr, rmiHelper);
    setTemporaryItemInstance (new User("TMP"));
  }

  public Class getChildClass() {
    return (userClass == null) ?
      userClass = classForName("com.sun.emp.mtp.admin.mbeans.User") : userClass;
  }
  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException ex) {
          // The checked exception is rethrown as an Error carrying the cause, so getChildClass
          // needs no throws clause.
          throw (NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex);
      }
  }
}
