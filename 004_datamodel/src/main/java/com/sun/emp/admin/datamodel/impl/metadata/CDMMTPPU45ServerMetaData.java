/*
 * The PU45 server, with one configuration flag plus monitored kernel time, user time and process
 * ID; no attribute is important.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPPU45ServerMetaData extends AbstractMetaData {
  
  private static final String PREFIX = "pu45.";

  protected void populateAttrMaps() {
    cAttr("configured",          Boolean.FALSE);
    
    mAttr("kernelProcessorTime", ZERO_I);
    mAttr("userProcessorTime",   ZERO_I);
    mAttr("processID",           UNKNOWN_PID);
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
