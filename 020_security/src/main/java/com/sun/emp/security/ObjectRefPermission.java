/*
 * Permission type whose name matching, wildcard handling and action checks come unchanged from
 * BasePermission; its collections are ObjectRefPermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * ObjectRefPermission allows access to ObjectRef elements.
 */
public class ObjectRefPermission extends BasePermission {

    public ObjectRefPermission(String bindingName, String actions) {
        super(bindingName, actions);
    }

    public PermissionCollection newPermissionCollection() {
        return new ObjectRefPermissionCollection();
    }
};
