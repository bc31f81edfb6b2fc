/*
 * Table MBean of users, given a placeholder User keyed "TMP" as its temporary item.
 */
package com.sun.emp.mtp.admin.mbeans;

/**
 * Table MBean holding user info
 */
public class UserTable extends 	TableMBean {

  public UserTable (String name, String dn, String descr, RMIInfo rmiHelper) {
    super (name, dn, descr, rmiHelper);
    setTemporaryItemInstance (new User("TMP"));
  }

  /**
   * Names User as the class of this table's children.
   */
  public Class getChildClass() {
    return User.class;
  }
}
