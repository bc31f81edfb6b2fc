/*
 * A separate permission class whose two constructors forward to BasicPermission without extra
 * logic.
 */
package com.sun.emp.security.admin;

public class ResourcePermission extends BasicPermission {

    public ResourcePermission(String name) {
        super(name);
    }
    public ResourcePermission(String name, String actions) {
        super(name, actions);
    }

}
