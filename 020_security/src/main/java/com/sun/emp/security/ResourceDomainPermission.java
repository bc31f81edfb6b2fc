/*
 * Permission type whose name matching, wildcard handling and action checks come unchanged from
 * BasePermission; its collections are ResourceDomainPermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * ResourceDomainPermission allows access to Resource Domain elements.
 */
public class ResourceDomainPermission extends BasePermission {
    public ResourceDomainPermission(String bindingName, String actions) {
        super(bindingName, actions);
    }

    public PermissionCollection newPermissionCollection() {
        return new ResourceDomainPermissionCollection();
    }
};
