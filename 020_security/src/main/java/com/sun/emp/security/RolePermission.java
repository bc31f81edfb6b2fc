/*
 * Permission type whose matching and equality come unchanged from BasePermission; its collections
 * are RolePermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * RolePermission allows access to roles.
 */
public class RolePermission extends BasePermission {
    
    public RolePermission(String roleName, String actions) {
	super(roleName, actions);
    }

    public PermissionCollection newPermissionCollection() {
	return new RolePermissionCollection();
    }
};
