/*
 * Permission type whose matching and equality come unchanged from BasePermission; its collections
 * are AdminPermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * AdminPermission allows access to System Management.
 */
public class AdminPermission extends BasePermission {
    
    public AdminPermission(String resource, String actions) {
	super(resource, actions);
    }

    public PermissionCollection newPermissionCollection() {
	return new AdminPermissionCollection();
    }
};
