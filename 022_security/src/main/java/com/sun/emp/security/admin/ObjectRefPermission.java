/*
 * A plain BasicPermission subtype; wildcard names, action sets and implies all come from the
 * parent.
 */
package com.sun.emp.security.admin;

public class ObjectRefPermission extends BasicPermission {

    public ObjectRefPermission(String name) {
        super(name);
    }
    public ObjectRefPermission(String name, String actions) {
        super(name, actions);
    }

}
