/*
 * Separate permission class that passes name and actions unchanged to its parent.
 */
package com.sun.emp.security.admin;

public class CICSProgramPermission extends CICSResourcePermission {

public CICSProgramPermission(String name) {
	super(name);
}

public CICSProgramPermission(String name, String actions) {
	super(name, actions);
}
}
