/*
 * Records a press of one of the special editing keys (Insert, EEOF, Field Mark, Dup, Reset, Erase
 * Input) as an integer code from 1 to 6, returned by getValue.
 */
package com.sun.emp.pathway.recorder.navstore;

public class NavStoreEntryPressedSpecial extends NavStoreEntry {
	
	/**
	 * Not checked against the constants, so any int is accepted and returned unchanged.
	 */
	private int value;
	public static final int INSERT     = 1;
	public static final int EEOF       = 2;
	public static final int FIELD_MARK = 3;
	public static final int DUP        = 4;
	public static final int RESET      = 5;
	public static final int ERASEINPUT = 6;

public NavStoreEntryPressedSpecial(int value) {
	this.value = value;
}

public void dump() {
	System.out.println("NavStoreEntryPressedSpecial(" + value + ")");
}

public String toString() {
	return "NavStoreEntryPressedSpecial(" + value + ")";
}

public int getValue() {
	return value;
}

}
