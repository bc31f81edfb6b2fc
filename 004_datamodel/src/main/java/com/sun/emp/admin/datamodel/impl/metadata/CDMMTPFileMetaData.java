/*
 * A file row keyed by name that mixes configuration and monitor attributes. getAllAttrNames merges
 * both groups, puts name first and sorts the rest by display name. getDefaultAttrMap combines the
 * two default maps.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPFileMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {
  
  private static final String PREFIX = "file.";

  protected void populateAttrMaps () {
    // name and type are configuration attributes, while status, totalReads and totalWrites are
    // monitor attributes, yet all five share one importance ordering from 5 down to 1.
    cAttr("name",                      "",                       5);
    cAttr("type",                      "",                       4);
    mAttr("status",                    CDMBitField.BF_UNKNOWN_8, 3);
    mAttr("totalReads",                ZERO_I,                   2);
    mAttr("totalWrites",               ZERO_I,                   1);
    // Unranked attributes start here: isAttrImportant returns false for them, and getImportance
    // must not be called with them.
    cAttr("filename",                  "");
    cAttr("environment",               "");
    cAttr("alternate",                 Boolean.FALSE);
    cAttr("remoteSystem",              "");
    cAttr("bufferMemory",              ZERO_I);
    mAttr("currentUsers",              ZERO_I);
    mAttr("totalIndexReads",           ZERO_I);
    mAttr("totalIndexWrites",          ZERO_I);
    mAttr("totalLocks",                ZERO_I);
    mAttr("totalUnlocks",              ZERO_I);
    mAttr("totalBufferWaits",          ZERO_I);
    mAttr("totalInboundFS",            ZERO_I);
    mAttr("totalOutboundFS",           ZERO_I);
    mAttr("averageInboundCommAreaSize",  ZERO_S);
    mAttr("averageOutboundCommAreaSize", ZERO_S);
    cAttr("group",                       "");
  }
  public String getKeyAttrName() {
    return "name";
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
