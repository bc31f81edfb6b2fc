/*
 * Binds a string variable to an offset range by storing the variable together with a start and an
 * end offset. The constructor increments the variable's use count and dispose decrements it, so
 * each entry must be disposed exactly once.
 */
package com.sun.emp.pathway.recorder.navstore;

import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;

public class NavStoreEntrySetStringVariable extends NavStoreEntry {

	private NameSpaceVariableString variable;
	private int startOffset;
	private int endOffset;
	
	public NavStoreEntrySetStringVariable(NameSpaceVariableString variable, int startOffset, int endOffset) {
		this.variable = variable;
		// A null variable throws NullPointerException here, before any offset is stored.
		variable.incUseCount();
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	/**
	 * Throws NullPointerException once dispose has cleared the reference.
	 */
	public String getVariableName() {
		return variable.getName();
	}

	public int getStartOffset() {
		return startOffset;
	}
	
	public int getEndOffset() {
		return endOffset;
	}

	public void dump() {
		System.out.println("NavStoreEntrySetVariableValue(" + variable + ")");
	}

	public String toString() {
		return "NavStoreEntrySetVariableValue(" + variable + ")";
	}
	
	public void dispose() {
		// A second call reaches a null reference and throws NullPointerException, so the count is
		// never decremented twice.
		variable.decUseCount();
		variable = null;
	}
}
