/*
 * A further BasicPermission class; name parsing and action handling happen entirely in the parent
 * constructors.
 */
package com.sun.emp.security.admin;

public class ResourceDomainPermission extends BasicPermission {

    public ResourceDomainPermission(String name) {
        super(name);
    }
    public ResourceDomainPermission(String name, String actions) {
        super(name, actions);
    }

}
