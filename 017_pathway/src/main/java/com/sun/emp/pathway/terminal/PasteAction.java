package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.bean.TerminalField;
import com.sun.emp.pathway.util.CKAction;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ResourceBundle;

/**
 * Paste the text on the system clipboard into the terminal.
 */

public class PasteAction extends CKAction {

	private static final ResourceBundle BUNDLE =
		ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");
	private static final char NL = '\n';
	private Terminal terminal;

	public PasteAction (Terminal terminal) {
		super(BUNDLE, "actions", "paste");
		this.terminal = terminal;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
			Object o = t.getTransferData(DataFlavor.stringFlavor);
			if (o instanceof String) {
				String s = (String) o;
				try {
					// Modes 0 and 2 are 3270, mode 1 is NVT
					switch (terminal.getTerminalMode()) {
						case Terminal.TERMINAL_MODE_3270_NORMAL:
						case Terminal.TERMINAL_MODE_3270_SUSPEND:
							paste3270(s);
							break;
						case Terminal.TERMINAL_MODE_NVT:
							pasteNVT(s);
							break;
					}
				} catch (IllegalStateException e1) {
					Toolkit.getDefaultToolkit().beep();
				} catch (IllegalArgumentException e2) {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		} catch (UnsupportedFlavorException ufe) {
			// This is a normal condition and does NOT cause a beep.
		} catch (IOException ioe) {
			// Can't access the clipboard?
		} catch (Throwable t) {
		}
	}

	/**
	 * Paste text from the clipboard to the screen at the current location.
	 * Note that this has to go to the screen, not the buffer.  
	 * It looks better to watch it go into the window and in fact some fields
	 * may need the contents of the field as part of their validation, such
	 * as SSN fields
	 */
	private void paste3270(String s) {
		boolean originalInsertMode = terminal.isInserting();

		if (originalInsertMode) {
			terminal.pressInsert();
		}

		int offset = terminal.getCursorOffset();

		int currentLine = terminal.rowFromOffset(offset);
		int startColumn = terminal.columnFromOffset(offset);
		int line = currentLine;
		int column = startColumn;

		for (int i = 0; i < s.length(); i++){
			if (s.charAt(i) == NL) {
				column = startColumn;
				line ++;
				if (line > terminal.getRows()) {
					break;
				}
			} else {
				column = putCharAt(line, column, s.charAt(i));
			}
		}
		if (originalInsertMode) {
			terminal.pressInsert();
		}
		try {
			terminal.moveCursorToOffset(offset);
		} catch (IllegalStateException ise) {
		}
	}

	/**
	 * Places a character in a specific location on the terminal.  
	 * Returns the next location after that location where the character
	 * will be stored.
	 * If the location is out of bounds, nothing is typed and the column is returned.
	 */
	private int putCharAt(int row, int column, char c) {
		int destinationOffset;

		if (row > terminal.getRows()) {
			return column;
		}
		if (column > terminal.getColumns()) {
			return column;
		}

		int targetLength = terminal.getColumns();

		try {
			destinationOffset = terminal.offsetFromRowColumn(row, column);
			terminal.moveCursorToOffset(destinationOffset);
			terminal.typeChar(c);
			// See if we need to wrap
			int newRow = terminal.getCursorRow();
			int newColumn = terminal.getCursorColumn();

			if (newRow != row) {
				// The end of the screen was hit and the character couldn't be typed.
				return targetLength;
			} else if (newColumn <= column) {
				// If we are at the beginning of the row, we are clearly on the next row.
				return targetLength;
			} else {
				int cursorOffset = terminal.getCursorOffset();

				// Determine if we typed in a write once area, in which case,
				// skip the rest of the attr's text and return the char after it
				TerminalField field = terminal.findField(cursorOffset);

				if ((field == null) || (field.getFirstCharOffset() != cursorOffset)) {
					// Didn't type in a write once (or couldn't find if it was)
					return terminal.getCursorColumn();
				} else {
					// Return the character after the field the char was entered into
					// so it can be used to move beyond the field.
					TerminalField nextField = terminal.findField(destinationOffset);
					destinationOffset = nextField.getLastCharOffset()+1;
					return terminal.columnFromOffset(destinationOffset);
				}
			}
		} catch (IllegalStateException ise) {
			// Some screens have characters on the end, but they aren't formatted at all properly.
			// Under such circumstances a real client hits the end of the line, and then can't
			// move the cursor, finally giving up. Do the same.
			terminal.cursorRight();

			if (terminal.getCursorRow() != row) {
				// The end of the screen was hit and the character couldn't be typed.
				return targetLength;
			} else {
				return terminal.getCursorColumn();
			}
		}
	}

	// In an NVT window, paste the entire text avaliable on the clipboard
	private void pasteNVT(String s) {
		int length = s.length();
		for (int i=0; i < length; i++) {
			char c = s.charAt(i);
			terminal.typeCharNVT(c);
		}

	}

}
