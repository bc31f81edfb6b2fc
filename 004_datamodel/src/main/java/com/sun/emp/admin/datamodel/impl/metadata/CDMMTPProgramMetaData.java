/*
 * A program row keyed by name. It mixes configuration settings such as language, group and remote
 * targets with monitored load state, execution counts and DPL figures.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPProgramMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {
  
  private static final String PREFIX = "program.";

  protected void populateAttrMaps () {
    // Six ranked attributes, name through totalAborts, make up getImportantAttrNames in descending
    // importance.
    cAttr("name",                  "",            6);
    cAttr("language",              "",            5);
    cAttr("disabled",              Boolean.FALSE, 4);
    mAttr("loaded",                Boolean.FALSE, 3);
    mAttr("totalExecutions",       ZERO_I,        2);
    mAttr("totalAborts",           ZERO_I,        1);
    // No importance from here on: these attributes appear only in the monitor, config and
    // all-names sets.
    cAttr("group",                 "");
    mAttr("processorTime",         ZERO_I);
    mAttr("currentUsers",          ZERO_I);
    mAttr("totalDPLInbound",       ZERO_I);
    mAttr("averageDPLSizeInbound", ZERO_I);
    mAttr("totalDPLOutbound",      ZERO_I);
    mAttr("averageDPLSizeOutbound", ZERO_I);
    cAttr("javaClassName",          "");
    cAttr("remoteProgramName",      "");
    cAttr("remoteTransID",          "");
    cAttr("apiSet",                 "");
    cAttr("sharedLibraryName",      "");
    cAttr("preload",                "");
  }

  public String getKeyAttrName() {
    return "name";
  }
  
  protected String getPrefix() {
    return PREFIX;
  }
}
