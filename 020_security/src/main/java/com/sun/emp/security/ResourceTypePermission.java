/*
 * Permission type whose name matching, wildcard handling and action checks come unchanged from
 * BasePermission; its collections are ResourceTypePermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * ResourceTypePermission allows access to resource types.
 */
public class ResourceTypePermission extends BasePermission {
    
    public ResourceTypePermission(String resourceName, String actions) {
	super(resourceName, actions);
    }
    
    public PermissionCollection newPermissionCollection() {
	return new ResourceTypePermissionCollection();
    }
};
