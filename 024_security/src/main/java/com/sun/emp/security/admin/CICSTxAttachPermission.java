/*
 * Own permission type that forwards its constructor arguments, name and actions, to the parent.
 */
package com.sun.emp.security.admin;

public class CICSTxAttachPermission extends CICSResourcePermission {

public CICSTxAttachPermission(String name) {
	super(name);
}

public CICSTxAttachPermission(String name, String actions) {
	super(name, actions);
}
}
