/*
 * Empty subclass of BasePermissionCollection, returned by GroupPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class GroupPermissionCollection extends BasePermissionCollection {
};
