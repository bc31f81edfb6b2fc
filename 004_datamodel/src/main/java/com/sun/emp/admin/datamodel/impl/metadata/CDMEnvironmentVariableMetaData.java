/*
 * An environment-variable row with two string configuration attributes, keyed by name; display
 * names resolve under keys such as env.name.displayname.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMEnvironmentVariableMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {

  private static final String PREFIX = "env.";

  protected void populateAttrMaps() {
    // Importance 2 outranks 1, so getImportantAttrNames yields name, then value.
    cAttr("name",  "", 2);
    cAttr("value", "", 1);
  }
  
  public String getKeyAttrName() {
    return "name";
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
