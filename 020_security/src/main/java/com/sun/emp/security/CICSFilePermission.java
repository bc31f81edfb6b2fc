/*
 * CICS permission that passes a fixed type code to CICSResourcePermission and pairs with
 * CICSFilePermissionCollection; matching is inherited from BasePermission.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CICS File Permission Type
 */
public class CICSFilePermission extends CICSResourcePermission {

    private String _permission;
    private String _actions;

    public CICSFilePermission(String name, String action) {
	super("KIX_FILE", name, action);
	_permission = name;
	_actions = action;
    }

    public PermissionCollection newPermissionCollection() {
        return new CICSFilePermissionCollection();
    }
	
    /**
     * Replaces the parent's form, leaving the type code out; the output is the class, name and
     * sorted actions.
     */
    public String toString() {
        return new String (this.getClass() + " " + this.getName() + " " + this.getActions());
    }
}
