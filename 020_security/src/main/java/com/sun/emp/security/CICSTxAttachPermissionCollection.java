/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSTxAttachPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSTxAttachPermissionCollection extends BasePermissionCollection {
};
