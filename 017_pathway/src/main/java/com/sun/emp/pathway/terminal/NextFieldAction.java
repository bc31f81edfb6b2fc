/*
 * A Swing action that moves the 3270 cursor past the field that holds it. actionPerformed calls
 * moveToNextField, which throws IllegalStateException when the terminal is disconnected, the
 * keyboard is locked, or the mode is neither 3270 mode. That exception is turned into a beep.
 * isEnabled also reports false outside those two modes, on top of the superclass check.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.bean.TerminalField;
import com.sun.emp.pathway.util.CKAction;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Move the cursor to the next unprotected unmodified field after the
 * current cursor position.
 */

public class NextFieldAction extends CKAction {

	private static final ResourceBundle BUNDLE =
		ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");
	private Terminal terminal;

	public NextFieldAction (Terminal terminal) {
		super(BUNDLE, "actions", "nextfield");
		this.terminal = terminal;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			moveToNextField();
		} catch (IllegalStateException ise) {
			alarm();
		}
	}

	public boolean isEnabled() {
		if (!super.isEnabled()) {
			return false;
		}

		// Only enabled in the 3270 modes (0 and 2)
		int mode = terminal.getTerminalMode();
		if ((mode == Terminal.TERMINAL_MODE_3270_NORMAL) ||
		    (mode == Terminal.TERMINAL_MODE_3270_SUSPEND)) {
			return true;
		}
		return false;
	}

	protected void moveToNextField() throws IllegalStateException {
		if (!terminal.isConnected()) {
			throw new IllegalStateException("Terminal is disconnected");
		}

		if (terminal.isKeyboardLocked()) {
			throw new IllegalStateException("Keyboard is locked");
		}

		int mode = terminal.getTerminalMode();
		if ((mode != Terminal.TERMINAL_MODE_3270_NORMAL) &&
		    (mode != Terminal.TERMINAL_MODE_3270_SUSPEND)) {
			throw new IllegalStateException("Terminal is not in 3270 mode");
		}

		// If no field is found at the cursor, the cursor goes to offset 0.
		TerminalField field = terminal.findField(terminal.getCursorOffset());

		if (field == null) {
			terminal.moveCursorToOffset(0);
		} else {
			// Takes the position just past the field's last character and wraps to 0 at the end of
			// the display. With a display size of 1920 and a last char offset of 1919, the offset
			// becomes 0.
			int offset = (field.getLastCharOffset()+1) % terminal.getDisplaySize();

			// If the next field has data, step one position further.
			field = terminal.findField(offset);
			if (field.getDataLength() != 0) {
				offset = (offset + 1) % terminal.getDisplaySize();
			}

			terminal.moveCursorToOffset(offset);
		}
	}

	private void alarm() {
		Toolkit.getDefaultToolkit().beep();
	}
}
