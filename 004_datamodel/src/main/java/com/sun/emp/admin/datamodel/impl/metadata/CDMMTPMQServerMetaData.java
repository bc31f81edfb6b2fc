/*
 * The MQ server. Its status, request count and queue settings are registered as configuration
 * attributes, while processor times and process ID are monitor attributes. No attribute is marked
 * important.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPMQServerMetaData extends AbstractMetaData {

  private static final String PREFIX = "mq.";

  protected void populateAttrMaps() {
    cAttr("configured",           Boolean.FALSE);
    cAttr("status",               ZERO_I);
    cAttr("requests",             ZERO_I);
    cAttr("queueManagerName",     "");
    cAttr("triggerQueueName",     "");
    cAttr("queueManagerLocation", "");
    
    mAttr("kernelProcessorTime",         ZERO_I);
    mAttr("userProcessorTime",           ZERO_I);
    mAttr("processID",                   UNKNOWN_PID);
  }
  
  protected String getPrefix() {
    return PREFIX;
  }
}
