/*
 * Permission type whose matching, wildcard handling and action checks come unchanged from
 * BasePermission; its collections are PrincipalPermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * PrincipalPermission allows access to principal elements.
 */
public class PrincipalPermission extends BasePermission {

    public PrincipalPermission(String typeName, String actions) {
        super(typeName, actions);
    }

    public PermissionCollection newPermissionCollection() {
        return new PrincipalPermissionCollection();
    }
};
