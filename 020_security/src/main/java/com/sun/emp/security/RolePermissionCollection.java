/*
 * Empty subclass of BasePermissionCollection, returned by RolePermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class RolePermissionCollection extends BasePermissionCollection {
};
