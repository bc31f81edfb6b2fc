/*
 * CICS permission that passes a fixed type code to CICSResourcePermission and pairs with
 * CICSTempStoragePermissionCollection; matching is inherited from BasePermission.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CICS Temporary Storage Permission Type
 */
public class CICSTempStoragePermission extends CICSResourcePermission {

    private String _permission;
    private String _actions;

    public CICSTempStoragePermission(String name, String action) {
	super("KIX_TSQUEUE", name, action);
	_permission = name;
	_actions = action;
    }

    public PermissionCollection newPermissionCollection() {
        return new CICSTempStoragePermissionCollection();
    }
	
    /**
     * Replaces the parent's form, leaving the type code out; the output is the class, name and
     * sorted actions.
     */
    public String toString() {
        return new String (this.getClass() + " " + this.getName() + " " + this.getActions());
    }
}
