/*
 * CICS permission that passes a fixed type code to CICSResourcePermission and pairs with
 * CICSJournalPermissionCollection; matching is inherited from BasePermission.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CICS Journal Permission Type
 */
public class CICSJournalPermission extends CICSResourcePermission {

    private String _permission;
    private String _actions;

    public CICSJournalPermission(String name, String action) {
	super("KIX_JOURNAL", name, action);
	_permission = name;
	_actions = action;
    }

    public PermissionCollection newPermissionCollection() {
        return new CICSJournalPermissionCollection();
    }
	
    /**
     * Replaces the parent's form, leaving the type code out; the output is the class, name and
     * sorted actions.
     */
    public String toString() {
        return new String (this.getClass() + " " + this.getName() + " " + this.getActions());
    }
}
