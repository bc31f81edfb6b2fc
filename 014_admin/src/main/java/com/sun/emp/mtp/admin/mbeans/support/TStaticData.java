/*
 * Holds the descriptive data for one kind of bean in a single mutable container: two hash maps, an
 * MBeanInfo, three sorted sets of attribute and operation entries, two composite types and two
 * tabular types. It computes nothing, because each setter stores the reference it is given and the
 * matching getter returns it unchanged. Every field starts null, so a value must be set before it
 * is read. Since only references are stored, later changes a caller makes to a passed-in map or
 * set show through the getter.
 */
package com.sun.emp.mtp.admin.mbeans.support;

public class TStaticData {
    private java.util.HashMap hashMap;
    private java.util.HashMap opHashMap;
    private javax.management.MBeanInfo mbi;
    private java.util.SortedSet configAttributeInfo;
    private java.util.SortedSet monitorAttributeInfo;
    private java.util.SortedSet operationInfo;
    /**
     * cact backs the config attribute composite type and mact the monitor one; the setters below
     * name the pairing, not these field names.
     */
    private com.sun.jdmk.openmbean.CompositeType cact;
    private com.sun.jdmk.openmbean.CompositeType mact;
    /**
     * cmatt holds the child monitor attributes tabular type and ccatt the child config one.
     */
    private com.sun.jdmk.openmbean.TabularType cmatt;
    private com.sun.jdmk.openmbean.TabularType ccatt;


    public void setHashMap(java.util.HashMap hm) {
	this.hashMap = hm;
    }

    public java.util.HashMap getHashMap() {
	return hashMap;
    }

    public void setOpHashMap(java.util.HashMap hm) {
	this.opHashMap = hm;
    }

    public java.util.HashMap getOpHashMap() {
	return opHashMap;
    }

    public void setMBeanInfo(javax.management.MBeanInfo mbi) {
	this.mbi = mbi;
    }

    public javax.management.MBeanInfo getMBeanInfo() {
	return mbi;
    }

    public void setMonitorAttributeInfo(java.util.SortedSet ss) {
	this.monitorAttributeInfo = ss;
    }

    public java.util.SortedSet getMonitorAttributeInfo() {
	return monitorAttributeInfo;
    }

    public void setConfigAttributeInfo(java.util.SortedSet ss) {
	this.configAttributeInfo = ss;
    }

    public java.util.SortedSet getConfigAttributeInfo() {
	return configAttributeInfo;
    }

    public void setOperationInfo(java.util.SortedSet ss) {
	this.operationInfo = ss;
    }

    public java.util.SortedSet getOperationInfo() {
	return operationInfo;
    }

    /**
     * Writes mact, while the config variant below writes cact.
     */
    public void setMonitorAttributeCompositeType(com.sun.jdmk.openmbean.CompositeType t) {
	this.mact = t;
    }

    public com.sun.jdmk.openmbean.CompositeType getMonitorAttributeCompositeType() {
	return mact;
    }

    public void setConfigAttributeCompositeType(com.sun.jdmk.openmbean.CompositeType t) {
	this.cact = t;
    }

    public com.sun.jdmk.openmbean.CompositeType getConfigAttributeCompositeType() {
	return cact;
    }

    public void setChildMonitorAttributesTabularType(com.sun.jdmk.openmbean.TabularType t) {
	this.cmatt = t;
    }

    public com.sun.jdmk.openmbean.TabularType getChildMonitorAttributesTabularType() {
	return cmatt;
    }

    public void setChildConfigAttributesTabularType(com.sun.jdmk.openmbean.TabularType t) {
	this.ccatt = t;
    }

    public com.sun.jdmk.openmbean.TabularType getChildConfigAttributesTabularType() {
	return ccatt;
    }

}
