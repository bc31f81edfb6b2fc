/*
 * A BasicPermission subtype with no overrides, so implies, equals and hashCode behave exactly as
 * inherited.
 */
package com.sun.emp.security.admin;

public class ResourceTypePermission extends BasicPermission {

    public ResourceTypePermission(String name) {
        super(name);
    }
    public ResourceTypePermission(String name, String actions) {
        super(name, actions);
    }

}
