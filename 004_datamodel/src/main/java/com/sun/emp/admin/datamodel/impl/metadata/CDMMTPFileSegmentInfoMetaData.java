/*
 * A file segment row of three monitored attributes, keyed by the integer segment number.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPFileSegmentInfoMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {

  private static final String PREFIX = "segmentinfo.";

  protected void populateAttrMaps() {
    // Importance 3 down to 1 lists segment, filename, environment in that order.
    mAttr("segment",     ZERO_I, 3);
    mAttr("filename",    "",     2);
    mAttr("environment", "",     1);
  }

  public String getKeyAttrName() {
    return "segment";
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
