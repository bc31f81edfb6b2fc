/*
 * Adds no state or logic; each constructor forwards its arguments unchanged to BasicPermission.
 */
package com.sun.emp.security.admin;

public class PermissionTypePermission extends BasicPermission {

    public PermissionTypePermission(String name) {
        super(name);
    }
    public PermissionTypePermission(String name, String actions) {
        super(name, actions);
    }

}
