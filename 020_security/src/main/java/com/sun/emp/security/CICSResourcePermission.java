/*
 * Abstract base for the CICS permission types. It adds a resource type code used only by toString,
 * so the code plays no part in implies, equals or hashCode.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

public abstract class CICSResourcePermission extends BasePermission {

    private String _restype;

    public CICSResourcePermission(String restype, String name, String actions) {
	super(name, actions);
	_restype = restype;
    }

    public abstract PermissionCollection newPermissionCollection();

    public String toString() {
        return new String (this.getClass() + " " + _restype + " " + this.getName() + " " + this.getActions());
    }
}
