/*
 * Holds one host datastream arrival: its latency and whether it unlocked the keyboard, which the
 * code generator uses to size host waits.
 */
package com.sun.emp.pathway.recorder.navstore;

public class NavStoreEntryDatastreamReceived extends NavStoreEntry {
    
    private boolean dsFreedKeyboard;
    private long latency;

    /**
     * The first argument is the unlock flag, the second the latency.
     */
    public NavStoreEntryDatastreamReceived(boolean t, long l) {
        latency = l;
        dsFreedKeyboard = t;
    }

    public void dump() {
       	System.out.println("NavStoreEntryDatastreamReceived()");
   	}

	public String toString() {
		return "NavStoreEntryDatastreamReceived(" + dsFreedKeyboard + "," + latency + ")";

	}
	
	public boolean hostUnlockedKeyboard()
	{
	    return dsFreedKeyboard;
	}

    public long getLatency() {
        return latency;
    }
}
