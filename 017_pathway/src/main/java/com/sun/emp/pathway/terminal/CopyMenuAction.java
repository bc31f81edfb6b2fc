/*
 * Keeps a copy action enabled only while the terminal's selection model is non-empty, by
 * re-checking emptiness on every selection change event.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.terminal.selection.SelectionTerminal;
import com.sun.emp.pathway.terminal.selection.TerminalSelectionEvent;
import com.sun.emp.pathway.terminal.selection.TerminalSelectionListener;

// This class exists solely to update the enabled state of the menu action.

public class CopyMenuAction extends CopyAction {
	public CopyMenuAction(SelectionTerminal term) {
		super(term);

		getTerminal().getSelectionModel().addSelectionListener(
			new TerminalSelectionListener() {
				public void valueChanged(TerminalSelectionEvent e) {
					setEnabled(!getTerminal().getSelectionModel().isEmpty());
				}
			}
		);
		// Applies the same rule once at construction, so the enabled state matches the selection
		// before any change event arrives.
		setEnabled(!getTerminal().getSelectionModel().isEmpty());
	}
}
