/*
 * Own permission type; its constructors simply forward name and actions to the parent.
 */
package com.sun.emp.security.admin;

public class CICSJournalPermission extends CICSResourcePermission {

public CICSJournalPermission(String name) {
	super(name);
}

public CICSJournalPermission(String name, String actions) {
	super(name, actions);
}
}
