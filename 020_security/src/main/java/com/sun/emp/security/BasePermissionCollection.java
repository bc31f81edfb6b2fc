package com.sun.emp.security;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Collection of BasePermissions of one type. A permission is implied when one of the
 * permissions added to the collection implies it.
 * @see BasePermission#implies
 */

public class BasePermissionCollection extends PermissionCollection {

    private Vector _permissions = new Vector();

    public void add(Permission permission) {
	if (isReadOnly()) {
	    throw new SecurityException("attempt to add a Permission to a readonly PermissionCollection");
	}
	if (!(permission instanceof BasePermission)) {
	    throw new IllegalArgumentException("invalid permission: " + permission);
	}
	_permissions.addElement(permission);
    }

    public boolean implies(Permission permission) {
	synchronized (_permissions) {
	    Enumeration e = _permissions.elements();
	    while (e.hasMoreElements()) {
		if (((Permission)e.nextElement()).implies(permission)) {
		    return true;
		}
	    }
	}
	return false;
    }

    public Enumeration elements() {
	return ((Vector)_permissions.clone()).elements();
    }
}
