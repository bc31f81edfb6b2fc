/*
 * A monitored active-task row keyed by task number. Every attribute here is a monitor attribute.
 * Six of them carry importance, which orders getImportantAttrNames from task down to user. Each
 * default object also fixes the type that getAttrType reports for its attribute.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPActiveTaskMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {

  private static final String PREFIX = "activetask.";  
  
  protected void populateAttrMaps() {
    // Highest importance and also the key, so task comes first in both the important list and the
    // display-name ordering.
    mAttr("task",                ZERO_I, 6);
    mAttr("transactionID",       "",     5);
    mAttr("programName",         "",     4);
    mAttr("CICSCommand",         "",     3);
    mAttr("terminalID",          "",     2);
    mAttr("user",                "",     1);
    // No importance from here on: these attributes stay out of importantAttrMap, so getImportance
    // may be called only for the six above.
    mAttr("userProcessorTime",   ZERO_I);
    mAttr("totalBeforeImages",   ZERO_I);
    mAttr("blockingBuffer",      ZERO_I);
    mAttr("currentLocks",        CDMBitField.BF_UNKNOWN_8);
    mAttr("dataset",             "");
    mAttr("elapsedTime",         ZERO_I);
    mAttr("waiting",             Boolean.FALSE);
    mAttr("pid",                 UNKNOWN_PID);
    mAttr("remoteSysID",         "");
    mAttr("status",              "");
    mAttr("flags",               CDMBitField.BF_UNKNOWN_8);
    mAttr("systemProcessorTime", ZERO_I);
    mAttr("totalLogicalWrites",  ZERO_I);
    mAttr("totalPhysicalReads",  ZERO_I);
    mAttr("totalPhysicalWrites", ZERO_I);
    mAttr("totalWaits",          ZERO_I);
    mAttr("txClass",             "");
  }

  public String getKeyAttrName() {
    return "task";
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
