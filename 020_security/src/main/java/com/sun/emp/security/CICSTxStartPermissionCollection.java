/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSTxStartPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSTxStartPermissionCollection extends BasePermissionCollection {
};
