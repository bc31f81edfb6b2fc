/*
 * Empty subclass of BasePermissionCollection, returned by
 * ResourceTypePermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class ResourceTypePermissionCollection extends BasePermissionCollection {
};
