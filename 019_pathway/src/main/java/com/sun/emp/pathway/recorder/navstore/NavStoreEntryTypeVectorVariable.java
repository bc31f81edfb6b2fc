/*
 * Records that the value of a string-vector variable is typed at this point. The constructor
 * increments the variable's use count and dispose releases it.
 */
package com.sun.emp.pathway.recorder.navstore;

import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;

public class NavStoreEntryTypeVectorVariable extends NavStoreEntry {

private NameSpaceVariableStringVector variable;

public NavStoreEntryTypeVectorVariable(NameSpaceVariableStringVector variable) {
	this.variable = variable;
	// Each entry adds one use, and that use is removed only by this entry's dispose.
	variable.incUseCount();
}

public void dump() {
	System.out.println("NavStoreEntryTypeVectorVariable(" + variable + ")");
}

public String toString() {
	return "NavStoreEntryTypeVectorVariable(" + variable + ")";
}

/**
 * Returns the live variable object, or null once dispose has run.
 */
public NameSpaceVariableStringVector getVariable() {
	return variable;
}

public void dispose() {
	// Calling this a second time throws NullPointerException instead of decrementing the count
	// again.
	variable.decUseCount();
	variable = null;
}
}
