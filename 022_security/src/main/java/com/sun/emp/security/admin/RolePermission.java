/*
 * Forwards the name, and optionally the actions, to BasicPermission; all permission checks are
 * inherited.
 */
package com.sun.emp.security.admin;

public class RolePermission extends BasicPermission {

    public RolePermission(String name) {
        super(name);
    }
    public RolePermission(String name, String actions) {
        super(name, actions);
    }

}
