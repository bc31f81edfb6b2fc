/*
 * The admin server, with two configuration attributes and six monitored counters. It implements no
 * tabular interface, so no attribute is forced to the front of the sorted sets, and none is
 * important.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMPort;

public class CDMMTPAdminServerMetaData extends AbstractMetaData {

  private static final String PREFIX = "admin.";

  protected void populateAttrMaps() {
    cAttr("configured", Boolean.FALSE);
    cAttr("port",       CDMPort.PORT_NONE);
    
    mAttr("kernelProcessorTime",        ZERO_I);
    mAttr("userProcessorTime",          ZERO_I);
    mAttr("processID",                  UNKNOWN_PID);
    mAttr("totalMonitorRequests",       ZERO_I);
    mAttr("totalConfigurationRequests", ZERO_I);
    mAttr("totalCacheRefreshes",        ZERO_I);
  }
  
  protected String getPrefix() {
    return PREFIX;
  }
}
