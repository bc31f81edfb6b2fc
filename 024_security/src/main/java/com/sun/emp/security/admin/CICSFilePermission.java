/*
 * Distinct permission class; both constructors pass their arguments straight up to the parent.
 */
package com.sun.emp.security.admin;

public class CICSFilePermission extends CICSResourcePermission {

public CICSFilePermission(String name) {
	super(name);
}

public CICSFilePermission(String name, String actions) {
	super(name, actions);
}
}
