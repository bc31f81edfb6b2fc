/*
 * Base type for recorded entries; dispose does nothing unless overridden.
 */
package com.sun.emp.pathway.recorder.navstore;

public abstract class NavStoreEntry {
    
    public abstract void dump ();
    
    public abstract String toString();
    
    public void dispose() {
    }
    
}
