/*
 * C language support, described by a single Boolean configuration attribute, configured, which
 * defaults to false.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPCLanguageMetaData extends AbstractMetaData {

  private static final String PREFIX = "clanguage.";

  protected void populateAttrMaps () {
    cAttr("configured", Boolean.FALSE);
  }

  protected String getPrefix() {
    return PREFIX;
  }
}
