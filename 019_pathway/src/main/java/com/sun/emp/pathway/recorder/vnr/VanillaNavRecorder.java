/*
 * Drives a navigation recording session over a terminal. The constructor wraps the terminal,
 * registers this object as the global recorder control, and wires one NavStore into both the
 * recording terminal and the code generator, so entries the terminal records and entries added
 * here land in the same store the generator was given. Setters must supply the workspace, wizard
 * manager and namespace before init, which builds the frame once and empties the store. Selection
 * commands read the marked area from the terminal and append set-variable or assert entries, with
 * one entry per row for block selections. typeVariable types a chosen variable's value into the
 * terminal and records it as a single entry.
 */
package com.sun.emp.pathway.recorder.vnr;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.glue.VNRControl;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceExcludeClassFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;
import com.sun.emp.pathway.recorder.navstore.NavStore;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryAssert;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntrySetStringVariable;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntrySetVectorVariable;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryTypeStringVariable;
import com.sun.emp.pathway.recorder.wizardmanager.WizardManager;
import com.sun.emp.pathway.recorder.workspace.WorkSpace;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The Plain Vanilla Navigation Recorder
 *
 */

public class VanillaNavRecorder implements VNRControl {

	private VNRTerminal vnrTerminal;
	private VNRFrame vnrf;
	private VNRCodeGenerator codeGenerator;
	private NavStore navStore;
	private NameSpace nameSpace;
	private WorkSpace wSpace;

	private WizardManager wizMgr;

	private static final ResourceBundle BUNDLE =
		ResourceBundle.getBundle("com.sun.emp.pathway.recorder.vnr.resources");

	/**
	 * Register.vnrControl is a static slot, so the most recently constructed recorder replaces any
	 * earlier one.
	 */
	public VanillaNavRecorder(Terminal t) {
		// Set the vnrControl in the glue layer
		Register.vnrControl = this;

		vnrTerminal = new VNRTerminal(t);

		// Instantiate the NavStore for this VanillaNavRecorder
		navStore = new NavStore();
		// Set the navStore that will be filling the NavStore entries.
		vnrTerminal.setNavStore(navStore);

		// The generator gets the raw terminal t, not the VNRTerminal wrapper, together with the
		// same navStore instance the wrapper fills.
		codeGenerator = new VNRCodeGenerator(navStore);
		codeGenerator.setTerminal(t);
	}

	//**** CODEGENERATOR
	public CodeGenerator getCodeGenerator() {
		return codeGenerator;
	}

	/** 
	 * Set the namespace used by this recorder.
	 */
	public void setNameSpace(NameSpace ns) {
		nameSpace = ns;
	}

	public void setWorkSpace(WorkSpace ws) {
		wSpace = ws;
	}

	/**
	 * Set the wizardmanager used by this recorder.
	 */

	public void setWizardManager(WizardManager wizMgr) {
		this.wizMgr = wizMgr;
	}

	//**************
	//* VNR CONTROL
	//**************

	public void init() {
		// needed in case terminal has been connected before.
		vnrTerminal.removeEmulatorHighlighting();

		// The frame is built and added to the workspace only on the first init, so wSpace must
		// already be set; later inits reuse the frame and only clear the store.
		if (vnrf == null) {
			vnrf = new VNRFrame();
			vnrf.setWizardManager(wizMgr);
			vnrf.setVNRTerminal(vnrTerminal);
			wSpace.addComponent(vnrf);
			vnrf.pack();
		}

		// Empty NavStore
		navStore.empty();
	}
	/**
	 * When the host allows the keyboard to be used by the user,
	 * turn this module on.
	 */
	public void startRecording() {
		vnrTerminal.setRecordingOnWhenHostNextUnlocksKeyboard();
	}

	public void stopRecording() {
		vnrTerminal.setRecording(false);
	}

	public void storeSelectedArea() {
		int selStart = vnrTerminal.getMarkStart();
		int selEnd = vnrTerminal.getMarkEnd();

		// A mark start of -1 means nothing is marked; the method then logs and returns before any
		// dialog is shown.
		if (selStart == -1) {
			System.err.println("Internal Logic Error: Nothing selected!");
			return;
		}

		// jf is null when vnrf has no JFrame ancestor.
		JFrame jf =
			(JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
				vnrf);

		// Select and get a variable to store value
		SelectVariableDialog dlg = null;

		// Offer only the variable type that fits the selection mode.
		if (vnrTerminal.getSelectionMode() == RecordingTerminal.SELECTION_MODE_BLOCK) {
			// Block selections hide plain string variables and flow selections hide string
			// vectors, so of those two types a block can only fill a vector and a flow run only a
			// string, matching the branches of navigationSetVariable.
			dlg =
				new SelectVariableDialog(
					jf,
					BUNDLE.getString("vnr.selectvariablestore.title"),
					nameSpace,
					new NameSpaceExcludeClassFilter(
						NameSpaceVariableString.class));
		} else {
			dlg =
				new SelectVariableDialog(
					jf,
					BUNDLE.getString("vnr.selectvariablestore.title"),
					nameSpace,
					new NameSpaceExcludeClassFilter(
						NameSpaceVariableStringVector.class));
		}

		dlg.setVisible(true);

		// On cancel the store and namespace are left unchanged; the dialog is disposed either way.
		if (dlg.wasOKClicked()) {
			navigationSetVariable(dlg.getVariable(), selStart, selEnd);
		}
		dlg.dispose();
	}

	/** Sets the variable (of a certain type) with a given value */
	private void navigationSetVariable(
		NameSpaceVariable nsv,
		int selectionStart,
		int selectionEnd) {

		// Extract string from terminal buffer
		int numChars = selectionEnd - selectionStart + 1;

		// Flow case: numChars counts both ends inclusively, so a selection from offset 80 to 89
		// stores 10 characters starting at 80. The entry keeps offset and length, while the
		// variable gets the text currently on screen.
		if (nsv instanceof NameSpaceVariableString) {
			NameSpaceVariableString nsvs = (NameSpaceVariableString) nsv;
			String str = vnrTerminal.getReadableString(selectionStart, numChars);

			navStore.addEntry(
				new NavStoreEntrySetStringVariable(nsvs, selectionStart, numChars));

			nsvs.setValue(str);
			nameSpace.changeItem(nsv);
		} else if (nsv instanceof NameSpaceVariableStringVector) {
			// Store one string of the same length per selected row

			NameSpaceVariableStringVector nsvsv = (NameSpaceVariableStringVector) nsv;

			// Block case: the start and end offsets are treated as opposite corners of a rectangle
			// and converted to rows and columns.
			int startCol = vnrTerminal.columnFromOffset(selectionStart);
			int endCol = vnrTerminal.columnFromOffset(selectionEnd);

			int startRow = vnrTerminal.rowFromOffset(selectionStart);
			int endRow = vnrTerminal.rowFromOffset(selectionEnd);

			// Just in case..

			if (startCol > endCol) {
				// Swapping keeps startCol no greater than endCol even when the marked corners are,
				// for example, top-right and bottom-left, so the width below is never negative;
				// rows are ordered the same way.
				int t = startCol;

				startCol = endCol;
				endCol = t;
			}

			if (startRow > endRow) {
				int t = startRow;

				startRow = endRow;
				endRow = t;
			}

			// Each row from startRow to endRow adds one string of endCol - startCol + 1 characters
			// and one matching store entry. For example, corners at row 2 column 5 and row 4
			// column 10 add three 6-character elements.
			for (int y = startRow; y <= endRow; y++) {
				int TbufferStart = vnrTerminal.offsetFromRowColumn(y, startCol);

				nsvsv.addElement(
					vnrTerminal.getReadableString(
						TbufferStart,
						(endCol - startCol) + 1));
				navStore.addEntry(
					new NavStoreEntrySetVectorVariable(
						nsvsv,
						TbufferStart,
						(endCol - startCol) + 1));
			}

			nameSpace.changeItem(nsv);
		}
	}

	public void assertSelectedArea() {
		int selStart = vnrTerminal.getMarkStart();
		int selEnd = vnrTerminal.getMarkEnd();
		// numChars is only used by the flow branch, and it counts inclusively as in
		// navigationSetVariable.
		int numChars = selEnd - selStart + 1;

		if (selStart == -1) {
			System.err.println("Internal Logic Error: Nothing selected!");
			return;
		}

		// A flow selection becomes one assert entry for the contiguous text. Any other mode is
		// treated as a block and asserted row by row, using the same corner ordering as a vector
		// store.
		if (vnrTerminal.getSelectionMode() == RecordingTerminal.SELECTION_MODE_FLOW) {
			String str = vnrTerminal.getReadableString(selStart, numChars);
			navStore.addEntry(new NavStoreEntryAssert(str, selStart, numChars));
		} else {
			int startCol = vnrTerminal.columnFromOffset(selStart);
			int endCol = vnrTerminal.columnFromOffset(selEnd);
			int startRow = vnrTerminal.rowFromOffset(selStart);
			int endRow = vnrTerminal.rowFromOffset(selEnd);

			// Just in case..

			if (startCol > endCol) {
				int t = startCol;

				startCol = endCol;
				endCol = t;
			}

			if (startRow > endRow) {
				int t = startRow;

				startRow = endRow;
				endRow = t;
			}

			for (int y = startRow; y <= endRow; y++) {
				int TbufferStart = vnrTerminal.offsetFromRowColumn(y, startCol);
				String str =
					vnrTerminal.getReadableString(
						TbufferStart,
						(endCol - startCol) + 1);

				navStore.addEntry(
					new NavStoreEntryAssert(str, TbufferStart, (endCol - startCol) + 1));
			}

		}

	}

	/** Pops up variable selection dialog
	 *   --> gets value of the variable selected
	 * Types the string */
	public void typeVariable() {
		NameSpaceVariable nsv = null;

		JFrame jf =
			(JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
				vnrf);

		// Select variables
		SelectVariableDialog dlg =
			new SelectVariableDialog(
				jf,
				BUNDLE.getString("vnr.selectvariabletotype.title"),
				nameSpace,
				new NameSpaceExcludeClassFilter(
					NameSpaceVariableStringVector.class));
		dlg.setVisible(true);

		if (dlg.wasOKClicked()) {
			nsv = dlg.getVariable();
		}
		dlg.dispose();

		if (nsv != null) {
			// Recording is switched off while the value is typed, and the action is stored as one
			// entry naming the variable. The earlier state is restored afterwards, so a recorder
			// that was off stays off.
			boolean oldRecordingStatus = vnrTerminal.getRecording();

			vnrTerminal.setRecording(false);

			String value = ((NameSpaceVariableString) nsv).getValue();
			// If typeChar throws partway, some characters may already be on the terminal, but no
			// store entry is added. The error text depends on whether the emulator reports itself
			// disconnected.
			try {
				for (int i = 0; i < value.length(); i++) {
					vnrTerminal.typeChar(value.charAt(i));
				}
				NavStoreEntryTypeStringVariable nsetsv =
					new NavStoreEntryTypeStringVariable((NameSpaceVariableString) nsv);
				navStore.addEntry(nsetsv);
			} catch (IllegalStateException e) {
				String message;
				if (vnrTerminal.isDisconnected()) {
					message = BUNDLE.getString("vnr.typevarerror.emudisc");
				} else {
					message = BUNDLE.getString("vnr.typevarerror.illegalarea");
				}
				JOptionPane.showMessageDialog(
					jf,
					message,
					BUNDLE.getString("vnr.typevarerror.title"),
					JOptionPane.ERROR_MESSAGE);
			}

			if (oldRecordingStatus) {
				vnrTerminal.setRecording(true);
			}
		}
	}

	/** 
	 *  Removes the last interaction from the navstore.
	 */
	public void removeLastInteraction() {
		// Delegates to the store, which decides what counts as one interaction.
		navStore.removeLastInteraction();
	}

}
