/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSApplicationPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSApplicationPermissionCollection extends BasePermissionCollection {
};
