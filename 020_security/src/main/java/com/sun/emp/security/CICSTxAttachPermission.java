/*
 * CICS permission that passes a fixed type code to CICSResourcePermission and pairs with
 * CICSTxAttachPermissionCollection; matching is inherited from BasePermission.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CICS Transaction Attach Permission Type
 */
public class CICSTxAttachPermission extends CICSResourcePermission {

    private String _permission;
    private String _actions;

    public CICSTxAttachPermission(String name, String action) {
	super("KIX_ATTACH_TRANS", name, action);
	_permission = name;
	_actions = action;
    }

    public PermissionCollection newPermissionCollection() {
        return new CICSTxAttachPermissionCollection();
    }
	
    /**
     * Replaces the parent's form, leaving the type code out; the output is the class, name and
     * sorted actions.
     */
    public String toString() {
        return new String (this.getClass() + " " + this.getName() + " " + this.getActions());
    }
}
