/*
 * A separate BasicPermission type whose constructors simply delegate, so naming, actions and
 * matching are all inherited.
 */
package com.sun.emp.security.admin;

public class ApplicationRulePermission extends BasicPermission {

    public ApplicationRulePermission(String name) {
        super(name);
    }
    public ApplicationRulePermission(String name, String actions) {
        super(name, actions);
    }

}
