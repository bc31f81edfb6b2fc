/*
 * Records a wait for a number of host transmissions. Unlike the other entries, the count can be
 * changed after construction through setTransmissions.
 */
package com.sun.emp.pathway.recorder.navstore;

public class NavStoreEntryWaitForHost extends NavStoreEntry {

	private int transmissions;

	public NavStoreEntryWaitForHost(int transmissions) {
		this.transmissions = transmissions;
	}

	public void dump() {
		System.out.println("NavStoreEntryWaitForHost(" + transmissions + ")");
	}

	/**
	 * Replaces the count in place, and later calls to getTransmissions, dump and toString see the
	 * new value.
	 */
	public void setTransmissions(int transmissions) {
		this.transmissions = transmissions;
	}

	public int getTransmissions() {
		return this.transmissions;
	}

	public String toString() {
		return "NavStoreEntryWaitForHost(" + transmissions + ")";
	}
}
