/*
 * Delegates both constructors to BasicPermission, giving a separate permission class with
 * inherited matching.
 */
package com.sun.emp.security.admin;

public class GroupPermission extends BasicPermission {

    public GroupPermission(String name) {
        super(name);
    }
    public GroupPermission(String name, String actions) {
        super(name, actions);
    }

}
