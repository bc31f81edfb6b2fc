/*
 * A pending asynchronous-start row made only of monitor attributes, keyed by expirationTime, whose
 * ZERO_DATE default sets the type getAttrType reports.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPAsynchronousStartMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {

  private static final String PREFIX = "start.";

  protected void populateAttrMaps() {
    // Importance 5 down to 1 orders the important list as expirationTime, transID, terminal,
    // requestID, startCode.
    mAttr("expirationTime", ZERO_DATE, 5);
    mAttr("transID",        "",        4);
    mAttr("terminal",       "",        3);
    mAttr("requestID",      "",        2);
    mAttr("startCode",      "",        1);
    // With zero importance, these attributes are left out of getImportantAttrNames.
    mAttr("facility",       "");
    mAttr("queue",          "");
    mAttr("sysID",          "");
    mAttr("remoteTerminal", "");
    mAttr("remoteTransID",  "");
    mAttr("recoverable",    Boolean.FALSE);
    mAttr("requestTime",    ZERO_DATE);
    mAttr("item",           ZERO_I);
    mAttr("type",           ZERO_S);
    mAttr("status",         ZERO_S);
    mAttr("request",        ZERO_S);
    mAttr("taskNumber",     ZERO_I);
  }

  public String getKeyAttrName() {
    return "expirationTime";
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
