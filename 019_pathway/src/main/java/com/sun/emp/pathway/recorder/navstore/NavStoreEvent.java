package com.sun.emp.pathway.recorder.navstore;

import java.util.EventObject;

public class NavStoreEvent extends EventObject {

	/**
	 * attributes that can be retrieved from this event (through getID)
	 */
	public static final int ENTRY_ADDED      = 0;
	public static final int ENTRIES_REMOVED  = 1;

	/**
	 * one of ENTRY_ADDED or ENTRIES_REMOVED
	 */
	private int id;

	/**
	 * The entry that was added (assuming ENTRY_ADDED)
	 */
	private NavStoreEntry nse;

	/**
	 * Leaves the entry null, so getEntry returns null; a null source makes EventObject throw
	 * IllegalArgumentException.
	 */
	public NavStoreEvent(Object source, int id) {
		this(source, id, null);
	}


	public NavStoreEvent(Object source, int id, NavStoreEntry nse) {
		super(source);
		this.id = id;
		this.nse = nse;
	}

	public int getID() {
		return id;
	}

	public NavStoreEntry getEntry() {
		return nse;
	}
}
