/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSTransientDataPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSTransientDataPermissionCollection extends BasePermissionCollection {
};
