package com.sun.emp.pathway.terminal.selection;

/**
 * An event indicating that a change has occurred in a TerminalSelectionModel
 * due to user action.
 *
 */
public class TerminalSelectionEvent {
    /**
     * Only the terminal is carried; the changed bounds are not part of the event.
     */
    private SelectionTerminal terminal;

    /**
     * Constructs an instance associated with the given terminal.
     *
     * @param terminal the terminal whose selection changed.
     */
    public TerminalSelectionEvent(SelectionTerminal terminal) {
        this.terminal = terminal;
    }

    /**
     * Gets the terminal whose selection changed.
     *
     * @return the terminal whose selection changed.
     */
    public SelectionTerminal getTerminal() {
        return terminal;
    }
}
