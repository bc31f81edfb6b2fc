/*
 * A file's alternate-info row, with three monitored strings ranked filename, environment, dataset.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPFileAlternateInfoMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {

  private static final String PREFIX = "alternateinfo.";

  protected void populateAttrMaps() {
    mAttr("filename",    "", 3);
    mAttr("environment", "", 2);
    mAttr("dataset",     "", 1);
  }

  /**
   * No attribute is named not_defined, so none is placed first, and all three sort by display
   * name.
   */
  public String getKeyAttrName() {
    return "not_defined";
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
