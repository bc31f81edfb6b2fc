/*
 * Records a press of Delete (1) or Backspace (2) as an integer code that is read back through
 * getValue.
 */
package com.sun.emp.pathway.recorder.navstore;

/**
 * indicates a deletion key
 */
public class NavStoreEntryPressedDeletion extends NavStoreEntry {

	/**
	 * Not validated, so codes other than DELETE_KEY and BACKSPACE_KEY are stored as given.
	 */
	private int value;

	/**
	 * possibilities for "value"
	 */
	public static final int DELETE_KEY    = 1;
	public static final int BACKSPACE_KEY = 2;

	public NavStoreEntryPressedDeletion(int value) {
		this.value = value;
	}

	public void dump() {
		System.out.println("NavStoreEntryPressedDeletion(" + value + ")");
	}

	public String toString() {
		return "NavStoreEntryPressedDeletion(" + value + ")";
	}

	public int getValue() {
		return value;
	}
}
