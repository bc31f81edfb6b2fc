/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSTempStoragePermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSTempStoragePermissionCollection extends BasePermissionCollection {
};
