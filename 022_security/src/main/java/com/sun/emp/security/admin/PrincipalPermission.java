/*
 * A BasicPermission subtype whose constructors delegate directly, inheriting name-only equality
 * and the action checks.
 */
package com.sun.emp.security.admin;

public class PrincipalPermission extends BasicPermission {

    public PrincipalPermission(String name) {
        super(name);
    }
    public PrincipalPermission(String name, String actions) {
        super(name, actions);
    }

}
