/*
 * Empty subclass of BasePermissionCollection, returned by AdminPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class AdminPermissionCollection extends BasePermissionCollection {
};
