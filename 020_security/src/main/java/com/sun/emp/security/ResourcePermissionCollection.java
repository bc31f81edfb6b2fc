/*
 * Empty subclass of BasePermissionCollection, returned by
 * ResourcePermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class ResourcePermissionCollection extends BasePermissionCollection {
};
