/*
 * Empty subclass of BasePermissionCollection, returned by
 * PermissionTypePermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class PermissionTypePermissionCollection extends BasePermissionCollection {
};
