/*
 * A mapset row keyed by name. It mixes the configured name, disabled and group with the monitored
 * loaded, totalExecutions and currentUsers.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPMapsetMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {
  
  private static final String PREFIX = "mapset.";

  protected void populateAttrMaps () {
    cAttr("name",            "",             4);
    cAttr("disabled",        Boolean.FALSE,  3);
    mAttr("loaded",          Boolean.FALSE,  2);
    mAttr("totalExecutions", ZERO_I,         1);
    // group and currentUsers carry no importance, so the important list ends at totalExecutions.
    cAttr("group",           "");
    mAttr("currentUsers",    ZERO_I);
  }

  public String getKeyAttrName() {
    return "name";
  }
  
  protected String getPrefix() {
    return PREFIX;
  }

}
