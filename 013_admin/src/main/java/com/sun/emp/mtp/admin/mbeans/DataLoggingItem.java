/*
 * Wraps one data-logging record from DataLoggingDef as a TMBean named after that record; its
 * permission checks do nothing, so access is not restricted here.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.config.dlgen.DataLoggingDef;
import com.sun.emp.mtp.admin.mbeans.support.TAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMBean;
import com.sun.emp.mtp.admin.mbeans.support.TOperation;

/**
 * 
 * DataLogging's child mbeans
 *
 */
public class DataLoggingItem extends TMBean
{
  /**
   * Record this item was built from; it is null when the name-only constructor is used.
   */
  private DataLoggingDef.RecordType dldr;

  public DataLoggingItem(String canonicalName)
  {
    super(canonicalName);
  }

  public DataLoggingItem(DataLoggingDef.RecordType dldr)
  {
    this(dldr.getName());
    this.dldr = dldr;
  }

  protected void checkAttributeGetPermission(TAttribute feature){}
  protected void checkAttributeSetPermission(TAttribute feature){}
  protected void checkOperationPermission(TOperation feature){}
}
