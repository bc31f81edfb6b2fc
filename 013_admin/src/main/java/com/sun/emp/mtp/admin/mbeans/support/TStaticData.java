/*
 * Holds prebuilt MBean metadata so it can be built once and passed around: the MBeanInfo, sorted
 * sets of config attribute, monitor attribute and operation info, two maps, and the open composite
 * and tabular types for attributes and child attributes. Every field starts null and is changed
 * only by its setter. Nothing here builds, checks or copies values, so each getter returns
 * whatever was last stored, or null if the setter has not run. Maps and sets are kept by
 * reference, so changes made through a returned object are seen by everyone holding this object.
 */
package com.sun.emp.mtp.admin.mbeans.support;

import java.util.Map;
import java.util.SortedSet;

import javax.management.MBeanInfo;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.TabularType;

/*
 *
 *  This "Bag" is used soley for caching and passing around pre-built stuff.
 */
public class TStaticData {
    
    private Map hashMap;
    private Map opHashMap;
    private MBeanInfo mbi;
    private SortedSet configAttributeInfo;
    private SortedSet monitorAttributeInfo;
    private SortedSet operationInfo;
    /**
     * The short names match the setters below: mact and cact are the monitor and config attribute
     * composite types, and cmatt and ccatt are the child monitor and child config tabular types.
     */
    private CompositeType mact;
    private CompositeType cact;
    private TabularType cmatt;
    private TabularType ccatt;
    
    public TStaticData() {
    }
    
    public void setHashMap( Map hashMap ) {
        this.hashMap = hashMap;
    }
    public Map getHashMap() {
        return hashMap;
    }
    
    public void setOpHashMap( Map opHashMap ) {
        this.opHashMap = opHashMap;
    }
    public Map getOpHashMap() {
        return opHashMap;
    }
    
    public void setMBeanInfo( MBeanInfo mbi ) {
        this.mbi = mbi;
    }
    public MBeanInfo getMBeanInfo() {
        return mbi;
    }
    
    public void setMonitorAttributeInfo( SortedSet monitorAttributeInfo ) {
        this.monitorAttributeInfo = monitorAttributeInfo;
    }
    public SortedSet getMonitorAttributeInfo() {
        return this.monitorAttributeInfo;
    }
    
    public void setConfigAttributeInfo( SortedSet configAttributeInfo ) {
        this.configAttributeInfo = configAttributeInfo;
    }
    public SortedSet getConfigAttributeInfo() {
        return this.configAttributeInfo;
    }
    
    public void setOperationInfo( SortedSet operationInfo ) {
        this.operationInfo = operationInfo;
    }
    public SortedSet getOperationInfo() {
        return this.operationInfo;
    }
           
    public void setMonitorAttributeCompositeType( CompositeType mact ) {
        this.mact = mact;
    }
    public CompositeType getMonitorAttributeCompositeType() {
        return mact;
    }
    
    public void setConfigAttributeCompositeType( CompositeType cact ) {
        this.cact = cact;
    }
    public CompositeType getConfigAttributeCompositeType() {
        return cact;
    }
    
    
    public void setChildMonitorAttributesTabularType( TabularType cmatt ) {
        this.cmatt = cmatt;
    }
    public TabularType getChildMonitorAttributesTabularType() {
        return cmatt;
    }
       
    public void setChildConfigAttributesTabularType( TabularType ccatt ) {
        this.ccatt = ccatt;
    }
    public TabularType getChildConfigAttributesTabularType() {
        return ccatt;
    }
    
}
