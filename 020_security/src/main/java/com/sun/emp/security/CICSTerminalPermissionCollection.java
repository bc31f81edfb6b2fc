/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSTerminalPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSTerminalPermissionCollection extends BasePermissionCollection {
};
