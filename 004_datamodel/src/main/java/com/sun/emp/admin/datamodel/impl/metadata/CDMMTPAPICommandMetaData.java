/*
 * A monitored API-command row: the command string is the key, and both command and count are
 * ranked as important.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPAPICommandMetaData
  extends AbstractMetaData
  implements CDMTabularObjectMetaData {

  private static final String PREFIX = "apicommand.";

  protected void populateAttrMaps() {
    mAttr("command", "",     2);
    // getAttrType reports the class of the ZERO_I default for count.
    mAttr("count",   ZERO_I, 1);
  }

  public String getKeyAttrName() {
    return "command";
  }
    
  protected String getPrefix() {
    return PREFIX;
  }
}
