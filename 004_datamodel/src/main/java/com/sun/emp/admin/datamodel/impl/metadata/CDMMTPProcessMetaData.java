/*
 * A process row keyed by its configured name, with monitored process ID and processor times.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPProcessMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {

  private static final String PREFIX = "process.";

  protected void populateAttrMaps () {
    // All four are ranked, so getImportantAttrNames yields name, processID, kernelProcessorTime,
    // userProcessorTime.
    cAttr("name",                "",          4);
    mAttr("processID",           UNKNOWN_PID, 3);
    mAttr("kernelProcessorTime", ZERO_I,      2);
    mAttr("userProcessorTime",   ZERO_I,      1);
  }

  public String getKeyAttrName() {
    return "name";
  }
  
  protected String getPrefix() {
    return PREFIX;
  }
}
