/*
 * Permission type whose name matching, wildcard handling and action checks come unchanged from
 * BasePermission; its collections are CalendarRulePermissionCollection instances.
 */
package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * CalendarRulePermission allows access to calendar rules.
 */
public class CalendarRulePermission extends BasePermission {
    
    public CalendarRulePermission(String resourceName, String actions) {
        super(resourceName, actions);
    }

    public PermissionCollection newPermissionCollection() {
        return new CalendarRulePermissionCollection();
    }
};
