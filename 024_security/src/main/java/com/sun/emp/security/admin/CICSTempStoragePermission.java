/*
 * Declares a distinct permission type whose two constructors forward name and actions unchanged.
 */
package com.sun.emp.security.admin;

public class CICSTempStoragePermission extends CICSResourcePermission {

public CICSTempStoragePermission(String name) {
	super(name);
}

public CICSTempStoragePermission(String name, String actions) {
	super(name, actions);
}
}
