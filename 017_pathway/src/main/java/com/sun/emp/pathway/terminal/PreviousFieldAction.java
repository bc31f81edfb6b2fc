package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.bean.TerminalField;
import com.sun.emp.pathway.util.CKAction;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Move the cursor to the first unprotected unmodified field before the
 * current cursor position. Wrap around to last unprotected field if at beginning.
 */

public class PreviousFieldAction extends CKAction {

	private static final ResourceBundle BUNDLE =
		ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");
	private Terminal terminal;

	public PreviousFieldAction (Terminal terminal) {
		super(BUNDLE, "actions", "previousfield");
		this.terminal = terminal;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			moveToPreviousField();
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

	protected void moveToPreviousField() throws IllegalStateException {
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

		TerminalField field = terminal.findField(terminal.getCursorOffset());

		if (field == null) {
			terminal.moveCursorToOffset(0);
		} else {
			int displaySize = terminal.getDisplaySize();
			int offset = ((field.getOffset()-1) + displaySize) % displaySize;  // +displaySize handles a field at offset 0

			// If the previous field has data, go to its first character;
			// otherwise stay on the position before the current field.
			field = terminal.findField(offset);
			if (field.getDataLength() != 0) {
				offset = field.getFirstCharOffset();
			}

			terminal.moveCursorToOffset(offset);
		}
	}

	private void alarm() {
		Toolkit.getDefaultToolkit().beep();
	}
}
