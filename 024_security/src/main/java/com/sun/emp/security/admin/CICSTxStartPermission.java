/*
 * Separate permission class; both constructors forward name and actions to the parent.
 */
package com.sun.emp.security.admin;

public class CICSTxStartPermission extends CICSResourcePermission {

public CICSTxStartPermission(String name) {
	super(name);
}

public CICSTxStartPermission(String name, String actions) {
	super(name, actions);
}
}
