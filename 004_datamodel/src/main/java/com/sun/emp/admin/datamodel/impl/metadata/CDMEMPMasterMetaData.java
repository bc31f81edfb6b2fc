/*
 * Metadata with no attributes and an empty resource key prefix.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMEMPMasterMetaData extends AbstractMetaData {
  protected void populateAttrMaps() {}
  protected String getPrefix() { return ""; }
}
