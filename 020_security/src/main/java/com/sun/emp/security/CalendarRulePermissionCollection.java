/*
 * Empty subclass of BasePermissionCollection, returned by
 * CalendarRulePermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CalendarRulePermissionCollection extends BasePermissionCollection {
};
