/*
 * A table MBean whose rows are ExtraTransientDataQueue items; it registers a "TMP" instance as its
 * temporary item and reports that class as its child type.
 */
package com.sun.emp.mtp.admin.mbeans;

/**
 * 
 * MBean representation of the ExtraTransientDataQueueTable.
 *
 */
public class ExtraTransientDataQueueTable extends TableMBean {
  public ExtraTransientDataQueueTable(String canonicalName, String displayName, String parentCanonicalName, RMIInfo rmiInfo) {
    super(canonicalName, displayName, parentCanonicalName, rmiInfo);
    setTemporaryItemInstance(new ExtraTransientDataQueue("TMP"));
  }

  public Class getChildClass() {
    return ExtraTransientDataQueue.class;
  }

}
