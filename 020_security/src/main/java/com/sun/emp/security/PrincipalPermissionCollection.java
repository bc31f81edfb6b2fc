/*
 * Empty subclass of BasePermissionCollection, returned by
 * PrincipalPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class PrincipalPermissionCollection extends BasePermissionCollection {
};
