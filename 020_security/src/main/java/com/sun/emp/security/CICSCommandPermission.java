/*
 * CICS permission that passes a fixed type code to CICSResourcePermission and pairs with
 * CICSCommandPermissionCollection; matching is inherited from BasePermission.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CICS Command Permission Type
 */
public class CICSCommandPermission  extends CICSResourcePermission {

    private String _permission;
    private String _actions;

    public CICSCommandPermission(String name, String actions) {
        super("KIX_COMMAND", name, actions);
	_permission = name;
	_actions = actions;
    }

    public PermissionCollection newPermissionCollection() {
	return new CICSCommandPermissionCollection();
    }

    /**
     * Replaces the parent's form, leaving the type code out; the output is the class, name and
     * sorted actions.
     */
    public String toString() {
        return new String(this.getClass() + " " + this.getName() + " " + this.getActions());
    }
}
