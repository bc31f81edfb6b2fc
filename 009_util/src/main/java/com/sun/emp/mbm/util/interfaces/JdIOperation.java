package com.sun.emp.mbm.util.interfaces;

/**
 * Operation interface reporting what can be undone or redone.
*/

public interface JdIOperation {

    /**
     * Accessor method to get undo information
     */
    public String canUndo();

    /**
     * Accessor method to get redo information
     */
    public String canRedo();
}
