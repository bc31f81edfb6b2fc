/*
 * Empty subclass of BasePermissionCollection, returned by
 * ResourceDomainPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class ResourceDomainPermissionCollection extends BasePermissionCollection {
};
