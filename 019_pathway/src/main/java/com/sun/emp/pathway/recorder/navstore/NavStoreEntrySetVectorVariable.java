/*
 * Binds a string-vector variable to a start and end offset. Constructing the entry increments the
 * variable's use count, and dispose decrements it once and drops the reference. Calls that read
 * the variable must therefore come before dispose.
 */
package com.sun.emp.pathway.recorder.navstore;

import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;

public class NavStoreEntrySetVectorVariable extends NavStoreEntry {

	private NameSpaceVariableStringVector variable;
	private int startOffset;
	private int endOffset;
	
	public NavStoreEntrySetVectorVariable(NameSpaceVariableStringVector variable, int startOffset, int endOffset) {
		this.variable = variable;
		// This is paired with the decUseCount call in dispose; if dispose is skipped, the count
		// never falls back.
		this.variable.incUseCount();
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	/**
	 * Fails with NullPointerException after dispose because the reference is then null.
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
		System.out.println("NavStoreEntrySetVectorVariable(" + variable + ")");
	}

	public String toString() {
		return "NavStoreEntrySetVectorVariable(" + variable + ")";
	}

	public void dispose() {
		// A repeated call throws NullPointerException, because the variable field is already null.
		variable.decUseCount();
		variable = null;
	}
}
