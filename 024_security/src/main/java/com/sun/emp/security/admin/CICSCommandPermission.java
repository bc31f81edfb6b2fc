/*
 * Separate permission type whose constructors forward name and actions to the parent unchanged.
 */
package com.sun.emp.security.admin;

public class CICSCommandPermission extends CICSResourcePermission {

public CICSCommandPermission(String name) {
	super(name);
}

public CICSCommandPermission(String name, String actions) {
	super(name, actions);
}
}
