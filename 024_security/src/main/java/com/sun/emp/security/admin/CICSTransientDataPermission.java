/*
 * Distinct permission class whose constructors pass name and actions directly up to the parent.
 */
package com.sun.emp.security.admin;

public class CICSTransientDataPermission extends CICSResourcePermission {

public CICSTransientDataPermission(String name) {
	super(name);
}

public CICSTransientDataPermission(String name, String actions) {
	super(name, actions);
}
}
