package com.sun.emp.pathway.terminal.selection;

/**
 * A listener for events indicating that a change has occurred in
 * a TerminalSelectionModel.
 *
 */
public interface TerminalSelectionListener {
    /**
     * Invoked when the selection of a terminal changes.
     *
     * @param event the change event.
     */
    public void valueChanged(TerminalSelectionEvent event);
}
