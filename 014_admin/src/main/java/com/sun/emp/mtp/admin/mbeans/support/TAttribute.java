/*
 * Describes one named attribute of a managed bean: its description, whether it offers read and
 * write access, the reflective Method objects behind those accessors, a return class name and an
 * open type. Equality, hashing and sort order all come from the name alone, so attributes held in
 * sorted sets are kept in name order.
 */
package com.sun.emp.mtp.admin.mbeans.support;

public abstract class TAttribute implements Comparable {
    private String name;
    private String description;
    private boolean exposesGetterMethod;
    private boolean exposesSetterMethod;
    /**
     * The accessor Method fields start null and can be filled in only through the protected
     * setters, that is, by subclasses or code in the same package.
     */
    private java.lang.reflect.Method getterMethod;
    private java.lang.reflect.Method setterMethod;
    private String returnClassName;
    private com.sun.jdmk.openmbean.OpenType openType;

    public TAttribute(String name, String description, boolean exposesGetterMethod, boolean exposesSetterMethod) {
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

    protected java.lang.reflect.Method getGetterMethod() {
	return getterMethod;
    }

    protected void setGetterMethod(java.lang.reflect.Method m) {
	this.getterMethod = m;
    }

    protected java.lang.reflect.Method getSetterMethod() {
	return setterMethod;
    }

    protected void setSetterMethod(java.lang.reflect.Method m) {
	this.setterMethod = m;
    }

    public void setReturnClassName(String name) {
	this.returnClassName = name;
    }

    public String getReturnClassName() {
	return returnClassName;
    }

    public void setOpenType(com.sun.jdmk.openmbean.OpenType type) {
	this.openType = type;
    }

    public com.sun.jdmk.openmbean.OpenType getOpenType() {
	return openType;
    }

    /**
     * Two attributes with the same name are equal even when they are different subclasses or have
     * different flags, which keeps equals consistent with hashCode and compareTo.
     */
    public boolean equals(Object o) {
	if (o == null) return false;
	if (! (o instanceof TAttribute)) return false;
	return this.name.equals(((TAttribute)o).getName());
    }

    public int hashCode() {
	return (name == null) ? 0 : name.hashCode();
    }

    /**
     * Orders names lexicographically; an argument that is not a TAttribute raises
     * ClassCastException.
     */
    public int compareTo(Object o) {
	TAttribute t = (TAttribute) o;
	return this.name.compareTo(t.getName());
    }

    public String toString() {
	// For a subclass p.Attr with the name size, this gives "p.Attr:size".
	return (new StringBuffer()).append(getClass().getName()).append(":").append(getName()).toString();
    }

}
