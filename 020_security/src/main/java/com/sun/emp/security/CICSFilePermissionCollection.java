/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSFilePermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSFilePermissionCollection extends BasePermissionCollection {
};
