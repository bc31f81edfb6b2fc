/*
 * Permission type whose name matching, wildcard handling and action checks come unchanged from
 * BasePermission; its collections are PermissionTypePermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * PermissionTypePermission allows access to permission types.
 */
public class PermissionTypePermission extends BasePermission {
    
    public PermissionTypePermission(String resourceName, String actions) {
        super(resourceName, actions);
    }
    
    public PermissionCollection newPermissionCollection() {
        return new PermissionTypePermissionCollection();
    }
};
