package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * ResourcePermission allows access to the basic resources.
 * Implies calls are handled by the Base Permission class.
 */
public class ResourcePermission extends BasePermission {
    
    /**
     * Only another ResourcePermission can be implied, never a subclass instance.
     */
    public ResourcePermission(String resourceName, String actions) {
        super(resourceName, actions);
    }
    
    /**
     * Each call returns a new ResourcePermissionCollection.
     */
    public PermissionCollection newPermissionCollection() {
        return new ResourcePermissionCollection();
    }
};
