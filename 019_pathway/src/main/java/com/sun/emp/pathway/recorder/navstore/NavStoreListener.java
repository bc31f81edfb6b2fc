/*
 * Receives entry-added and entries-removed notifications, each carried in a NavStoreEvent.
 */
package com.sun.emp.pathway.recorder.navstore;

import java.util.EventListener;

public interface NavStoreListener extends EventListener {

	public void navStoreEntryAdded(NavStoreEvent evt);
	/**
	 * Called for ENTRIES_REMOVED events, whose entry may be null.
	 */
	public void navStoreEntryRemoved(NavStoreEvent evt);

}
