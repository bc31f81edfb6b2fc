/*
 * Java language support, with configuration attributes for whether it is configured, its version
 * and its location.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPJavaLanguageMetaData extends AbstractMetaData {

  private static final String PREFIX = "javalanguage.";

  protected void populateAttrMaps () {
    cAttr("configured", Boolean.FALSE);
    cAttr("version",    "");
    cAttr("location",   "");
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
