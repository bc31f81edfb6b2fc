/*
 * A table MBean whose rows are File items; it registers a "TMP" File as its temporary item and
 * reports File as its child class.
 */
package com.sun.emp.mtp.admin.mbeans;

/**
 * 
 * MBean representation of the FileTableDef.
 *
 */
public class FileTable extends TableMBean {
  public FileTable(String canonicalName, String displayName, String parentCanonicalName, RMIInfo rmiInfo) {
    super(canonicalName, displayName, parentCanonicalName, rmiInfo);
    setTemporaryItemInstance(new File("TMP"));
  }

  public Class getChildClass() {
    return File.class;
  }

}
