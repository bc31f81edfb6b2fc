package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;

/**
 * Command to Clear the PasteNode
 * used by Edit Menu.
 */
public class JdClearCommand extends JdCommand {
	private static final String _commandName = "clear";
	private JdIMutableTreeNode jdPasteNode;

	/**
	 * Command action.
	 */
	public void doIt() {
		// Kept so undo can put back the node that was cleared. It is null if nothing was on the
		// paste buffer.
		jdPasteNode = _jdCommandManager.getPasteNode();
		_jdCommandManager.clearPasteNode();
		// Called after every change to the paste node in this class.
		_jdMediator.clear();
	}

	/**
	 * Undo command action.
	 */
	public void undoIt() {
		// Restores the same node object, not a copy.
		_jdCommandManager.setPasteNode(jdPasteNode);
		_jdMediator.clear();
	}

	/**
	 * Redo command action.
	 */
	public void redoIt() {
		_jdCommandManager.clearPasteNode();
		_jdMediator.clear();
	}

	/**
	 * Can this command be undone ?
	 *
	 * @return String
	 *          not equal to null if it can be undone
	 */
	public String canUndo() {
		return _commandName;
	}

	/**
	 * Can this command be redone ?
	 *
	 * @return String
	 *          not equal to null if it can be redone
	 */
	public String canRedo() {
		return _commandName;
	}

	/**
	 * Get the command name.
	 *
	 * @return name of this command
	 */
	public String getCommandName() {
		return new String(_commandName);
	}

	/**
	 * Simple manual test entry point.
	*/
	public static void main(String[] args) {
		JdClearCommand jd_cmd = new JdClearCommand();
		System.out.println("Hello Command CLEAR " + jd_cmd.toString());
		jd_cmd.execute();
		System.exit(0);
	}
}
