/*
 * Records a cursor-movement key press as a cause code (CURSOR_UP through NEWLINE, 1 to 8) together
 * with an integer offset. Both values are fixed at construction, printed by dump and toString in
 * the order cause then offset, and returned by the two getters.
 */
package com.sun.emp.pathway.recorder.navstore;

/**
 * indicates a movement key was pressed
 */
public class NavStoreEntryPressedMovement extends NavStoreEntry {


	/**
	 * Holds one of the movement constants below; it is not range-checked.
	 */
	private int cause;
	/**
	 * Kept exactly as supplied; nothing in this class reads or adjusts it.
	 */
	private int offset;

	/**
	 * These provide more readable ways of setting cause.
	 */
	public static final int CURSOR_UP    = 1;
	public static final int CURSOR_DOWN  = 2;
	public static final int CURSOR_LEFT  = 3;
	public static final int CURSOR_RIGHT = 4;
	public static final int HOME         = 5;
	public static final int TAB          = 6;
	public static final int BACKTAB      = 7;
	public static final int NEWLINE      = 8;

	public NavStoreEntryPressedMovement(int cause, int offset) {
		this.cause = cause;
		this.offset = offset;
	}

	public void dump() {
		System.out.println("NavStoreEntryPressedMovement(" + cause + ", " + offset + ")");
	}

	public String toString() {
		return "NavStoreEntryPressedMovement(" + cause + ", " + offset + ")";
	}

	public int getCause() {
		return cause;
	}

	public int getOffset() {
		return offset;
	}

}
