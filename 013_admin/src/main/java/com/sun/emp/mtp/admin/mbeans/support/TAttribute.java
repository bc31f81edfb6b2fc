/*
 * Describes one named managed attribute: its name, its description, and whether it can be read and
 * written, plus details filled in later through setters (the reflective getter and setter methods,
 * the return class name and the open type). The read and write flags are fixed at construction,
 * while the other details start as null. Equality, hashing and ordering use only the name, so
 * attributes sort by name in sorted sets, and two attributes with the same name are equal even if
 * they are different subclasses.
 */
package com.sun.emp.mtp.admin.mbeans.support;

import java.lang.reflect.Method;

import javax.management.openmbean.OpenType;

public abstract class TAttribute implements Comparable {
    
    private String name;
    private String description;
    private boolean exposesGetterMethod;
    private boolean exposesSetterMethod;
    /**
     * These reflective methods stay null until the protected setters run, whatever the exposes
     * flags say.
     */
    private Method getterMethod;
    private Method setterMethod;
    private String returnClassName;
    private OpenType openType;
    
    public TAttribute( String name, String description, boolean exposesGetterMethod, boolean exposesSetterMethod ) {
        this.name = name;
        this.description = description;
        this.exposesGetterMethod = exposesGetterMethod;
        this.exposesSetterMethod = exposesSetterMethod;
    }
    
    public String getName() {
        return name;
    }
    
    public String getDescription() {
        return description;
    }
    
    
    public boolean exposesGetterMethod() {
        return exposesGetterMethod;
    }
    
    public boolean exposesSetterMethod() {
        return exposesSetterMethod;
    }
    
    
    protected Method getGetterMethod() {
        return getterMethod;
    }
    protected void setGetterMethod( Method m ) {
        this.getterMethod = m;
    }
    
    
    protected Method getSetterMethod() {
        return setterMethod;
    }
    protected void setSetterMethod( Method m ) {
        this.setterMethod = m;
    }
    
    public void setReturnClassName( String returnClassName ) {
        this.returnClassName = returnClassName;
    }
    public String getReturnClassName() {
        return this.returnClassName;
    }
    
    public void setOpenType( OpenType openType ) {
	this.openType = openType;
    }
    
    public OpenType getOpenType() {
	return this.openType;
    }
    
    /**
     * Any TAttribute subclass with an equal name matches; null and objects that are not a
     * TAttribute give false.
     */
    public boolean equals( Object other ) {
        return ( other == null ? false : ( other instanceof TAttribute ? name.equals( ((TAttribute)other).getName() ) : false ) );
    }
    
    public int hashCode() {
        return ( name == null ? 0 : name.hashCode() );
    }
    
    /**
     * Orders by the name's natural string order, which matches equals; passing anything other than
     * a TAttribute throws ClassCastException.
     */
    public int compareTo( Object other ) {
        TAttribute a = (TAttribute) other;
        return ( name.compareTo( a.getName() ) );
    }
    
    public String toString() {
        return getClass().getName() + ":" + getName();
    }
    
}
