/*
 * Callback for objects that want a VariableSelectionEvent whenever a variable selection is
 * reported.
 */
package com.sun.emp.pathway.recorder.namespacegui;

public interface VariableSelectionListener {
    public void variableSelected(VariableSelectionEvent vse);
}
