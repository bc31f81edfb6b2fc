/*
 * Metadata without attributes, handed out as one shared instance; the private constructor leaves
 * singleton() as the only way to get it.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

/**
 * Metadata without any attributes, shared as a single instance.
 */
public class CDMEmptyMetaData extends AbstractMetaData {
  private static CDMEmptyMetaData singleton = null;

  private CDMEmptyMetaData() {}

  protected void populateAttrMaps() {}
  protected String getPrefix() { return ""; }

  public static CDMEmptyMetaData singleton() {
    // Built on the first call and returned unchanged on every later call.
    if (singleton == null) {
      singleton = new CDMEmptyMetaData();
    }
    return singleton;
  }
}
