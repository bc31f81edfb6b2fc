/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSCommandPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSCommandPermissionCollection extends BasePermissionCollection {
};
