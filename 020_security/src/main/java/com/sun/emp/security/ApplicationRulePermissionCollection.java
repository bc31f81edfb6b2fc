/*
 * Empty subclass of BasePermissionCollection, returned by
 * ApplicationRulePermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class ApplicationRulePermissionCollection extends BasePermissionCollection {
};
