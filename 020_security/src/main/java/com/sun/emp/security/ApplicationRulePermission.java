package com.sun.emp.security;

import java.security.PermissionCollection;

/**
 * ApplicationRulePermission allows access to the ability to execute an application rule.
 */
public class ApplicationRulePermission extends BasePermission {
    
    /**
     * Actions may be separated by commas or spaces, in any case.
     */
    public ApplicationRulePermission(String resourceName, String actions) {
	super(resourceName, actions);
    }

    /**
     * Each call returns a new ApplicationRulePermissionCollection.
     */
    public PermissionCollection newPermissionCollection() {
	return new ApplicationRulePermissionCollection();
    }
};
