/*
 * Declares a separate permission type that passes name and actions straight to its parent.
 */
package com.sun.emp.security.admin;

public class CICSApplicationPermission extends CICSResourcePermission {

	public CICSApplicationPermission(String name) {
		super(name);
	}

	public CICSApplicationPermission(String name, String actions) {
		super(name, actions);
	}
}
