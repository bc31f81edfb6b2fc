/*
 * Records that the value of a string variable is typed at this point. The entry holds a counted
 * reference to the variable from construction until dispose.
 */
package com.sun.emp.pathway.recorder.navstore;

import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;

public class NavStoreEntryTypeStringVariable extends NavStoreEntry {

private NameSpaceVariableString variable;

public NavStoreEntryTypeStringVariable(NameSpaceVariableString variable) {
	this.variable = variable;
	// A null argument throws NullPointerException here, and the use count rises by one for each
	// entry created.
	variable.incUseCount();
}

public void dump() {
	System.out.println("NavStoreEntryTypeStringVariable(" + variable + ")");
}

public String toString() {
	return "NavStoreEntryTypeStringVariable(" + variable + ")";
}

/**
 * Returns null after dispose, so callers must read the variable first.
 */
public NameSpaceVariableString getVariable() {
	return variable;
}

public void dispose() {
	// Undoes the increment made by the constructor and must run only once per entry.
	variable.decUseCount();
	variable = null;
}
}
