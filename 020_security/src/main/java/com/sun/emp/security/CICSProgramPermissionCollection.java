/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSProgramPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSProgramPermissionCollection extends BasePermissionCollection {
};
