/*
 * Permission type whose matching and equality come unchanged from BasePermission; its collections
 * are GroupPermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * GroupPermission allows access to groups.
 */
public class GroupPermission extends BasePermission {
    
    public GroupPermission(String groupName, String actions) {
	super(groupName, actions);
    }

    public PermissionCollection newPermissionCollection() {
	return new GroupPermissionCollection();
    }
};
