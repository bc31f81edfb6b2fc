package com.sun.emp.mbm.util.interfaces;

/**
 * Marker interface for undoable commands.
*/

public interface JdIUndoable {
}
