/*
 * CICS permission that passes a fixed type code to CICSResourcePermission and pairs with
 * CICSTransientDataPermissionCollection; matching is inherited from BasePermission.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CICS Transient Data Permission Type
 */
public class CICSTransientDataPermission extends CICSResourcePermission {

    private String _permission;
    private String _actions;

    public CICSTransientDataPermission(String name, String action) {
	super("KIX_TDQUEUE", name, action);
	_permission = name;
	_actions = action;
    }

    public PermissionCollection newPermissionCollection() {
        return new CICSTransientDataPermissionCollection();
    }
	
    /**
     * Replaces the parent's form, leaving the type code out; the output is the class, name and
     * sorted actions.
     */
    public String toString() {
        return new String (this.getClass() + " " + this.getName() + " " + this.getActions());
    }
}
