/*
 * A group row made only of configuration attributes, keyed by name. All four are ranked, so the
 * important list runs name, directory, sequence, readOnly.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPGroupMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {
  
  private static final String PREFIX = "group.";

  protected void populateAttrMaps() {
    cAttr("name",      "",             4);
    cAttr("directory", "",             3);
    cAttr("sequence",  ZERO_I,         2);
    cAttr("readOnly",  Boolean.FALSE,  1);
  }

  public String getKeyAttrName() {
    return "name";
  }
  
  protected String getPrefix() {
    return PREFIX;
  }
}
