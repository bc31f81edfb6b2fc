/*
 * CICS permission that passes a fixed type code to CICSResourcePermission and pairs with
 * CICSTerminalPermissionCollection; matching is inherited from BasePermission.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CICS Terminal Permission Type
 */
public class CICSTerminalPermission extends CICSResourcePermission {

    private String _permission;
    private String _actions;

    public CICSTerminalPermission(String name, String action) {
	super("KIX_TERMINAL", name, action);
	_permission = name;
	_actions = action;
    }

    public PermissionCollection newPermissionCollection() {
        return new CICSTerminalPermissionCollection();
    }
	
    /**
     * Replaces the parent's form, leaving the type code out; the output is the class, name and
     * sorted actions.
     */
    public String toString() {
        return new String (this.getClass() + " " + this.getName() + " " + this.getActions());
    }
}
