/*
 * Separate permission type; both constructors hand name and actions straight to the parent class.
 */
package com.sun.emp.security.admin;

public class CICSTerminalPermission extends CICSResourcePermission {

public CICSTerminalPermission(String name) {
	super(name);
}

public CICSTerminalPermission(String name, String actions) {
	super(name, actions);
}
}
