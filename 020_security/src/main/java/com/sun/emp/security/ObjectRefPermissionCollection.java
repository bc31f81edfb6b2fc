/*
 * Empty subclass of BasePermissionCollection, returned by
 * ObjectRefPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class ObjectRefPermissionCollection extends BasePermissionCollection {
};
