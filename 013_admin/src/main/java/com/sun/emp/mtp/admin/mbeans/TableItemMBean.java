/*
 * The base for MBeans that stand for one table row. It passes the item name to DataOwningMBean and
 * overrides the three permission checks with empty bodies, so no check is made at item level.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.mbeans.support.TAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TOperation;

abstract public class TableItemMBean extends DataOwningMBean {

  public TableItemMBean(String itemName) {
    super(itemName);
  }

  protected void checkAttributeGetPermission(TAttribute attribute) {
  }

  protected void checkAttributeSetPermission(TAttribute attribute) {
  }

  protected void checkOperationPermission(TOperation operation) {
  }
}
