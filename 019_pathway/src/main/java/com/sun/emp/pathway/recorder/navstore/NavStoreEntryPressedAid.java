/*
 * Records one press of an attention key as a single integer code, using the AID_ constants: 0 for
 * Enter, 1 to 24 for PF1 to PF24, 25 to 27 for PA1 to PA3, and 28 for Clear. The code is fixed
 * when the entry is built and is read back through getAid; dump and toString report the same raw
 * number.
 */
package com.sun.emp.pathway.recorder.navstore;

public class NavStoreEntryPressedAid extends NavStoreEntry {
	
	/**
	 * Stored exactly as passed; the constructor does not check it against the AID_ range.
	 */
	private int value;

	/**
	 * a possible value for value
	 */
	public static final int AID_ENTER = 0;
	public static final int AID_PF1   = 1;
	public static final int AID_PF2   = 2;
	public static final int AID_PF3   = 3;
	public static final int AID_PF4   = 4;
	public static final int AID_PF5   = 5;
	public static final int AID_PF6   = 6;
	public static final int AID_PF7   = 7;
	public static final int AID_PF8   = 8;
	public static final int AID_PF9   = 9;
	public static final int AID_PF10  = 10;
	public static final int AID_PF11  = 11;
	public static final int AID_PF12  = 12;
	public static final int AID_PF13  = 13;
	public static final int AID_PF14  = 14;
	public static final int AID_PF15  = 15;
	public static final int AID_PF16  = 16;
	public static final int AID_PF17  = 17;
	public static final int AID_PF18  = 18;
	public static final int AID_PF19  = 19;
	public static final int AID_PF20  = 20;
	public static final int AID_PF21  = 21;
	public static final int AID_PF22  = 22;
	public static final int AID_PF23  = 23;
	public static final int AID_PF24  = 24;
	/**
	 * The PA codes follow directly after AID_PA_BASE (24), so PA n is AID_PA_BASE + n, for example
	 * PA2 = 24 + 2 = 26.
	 */
	public static final int AID_PA1   = 25;
	public static final int AID_PA2   = 26;
	public static final int AID_PA3   = 27;
	public static final int AID_CLEAR = 28;
	
	/**
	 * the largest numbered PF key
	 */
	public static final int AID_PA_BASE = AID_PF24;

public NavStoreEntryPressedAid(int value) {
	this.value = value;
}

/**
 * The text already ends in a newline and println adds another, so a blank line follows each dump.
 */
public void dump() {
	System.out.println("NavStoreEntryPressedAid(" + value + ")\n");
}

public String toString() {
	return "NavStoreEntryPressedAid(" + value + ")";
}

/**
 * Returns the raw code, to be compared against the AID_ constants.
 */
public int getAid() {
	return value;
}

}
