/*
 * A journal file row made only of configuration attributes, keyed by fileID, whose default is
 * ZERO_S.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPJournalMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {
  
  private static final String PREFIX = "journal.";

  protected void populateAttrMaps () {
    // Five ranked attributes run from fileID down to accounting; bufferSize, cached and group
    // carry no importance.
    cAttr("fileID",      ZERO_S,        5);
    cAttr("filename",    "",            4);
    cAttr("environment", "",            3);
    cAttr("fileSize",    ZERO_I,        2);
    cAttr("accounting",  Boolean.FALSE, 1);
    cAttr("bufferSize",  ZERO_I);
    cAttr("cached",      Boolean.FALSE);
    cAttr("group",       "");
  }

  public String getKeyAttrName() {
    return "fileID";
  }
  
  protected String getPrefix() {
    return PREFIX;
  }

}
