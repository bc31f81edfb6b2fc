/*
 * CICS permission that passes a fixed type code to CICSResourcePermission and pairs with
 * CICSTxStartPermissionCollection; matching is inherited from BasePermission.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CICS Transaction Start Permission Type
 */
public class CICSTxStartPermission extends CICSResourcePermission {

    private String _permission;
    private String _actions;

    public CICSTxStartPermission(String name, String action) {
	super ("KIX_START_TRANS", name, action);
	_permission = name;
	_actions = action;
    }

    public PermissionCollection newPermissionCollection() {
        return new CICSTxStartPermissionCollection();
    }
	
    /**
     * Replaces the parent's form, leaving the type code out; the output is the class, name and
     * sorted actions.
     */
    public String toString() {
        return new String (this.getClass() + " " + this.getName() + " " + this.getActions());
    }
}
