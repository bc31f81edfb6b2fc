package com.sun.emp.mbm.util.interfaces;

/**
 * Marker interface for redoable commands.
*/

public interface JdIRedoable {
}
