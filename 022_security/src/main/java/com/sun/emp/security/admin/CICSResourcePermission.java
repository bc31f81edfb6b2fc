/*
 * A BasicPermission subtype whose granted checks AccessController.checkPermission logs at message
 * level 2 rather than 1.
 */
package com.sun.emp.security.admin;

public class CICSResourcePermission extends BasicPermission {

    public CICSResourcePermission(String name) {
        super(name);
    }
    public CICSResourcePermission(String name, String actions) {
        super(name, actions);
    }

}
