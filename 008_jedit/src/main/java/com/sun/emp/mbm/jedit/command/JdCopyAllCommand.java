package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;

/**
 * CopyAllCommand class.
 */
public class JdCopyAllCommand extends JdCommand {
	private static final String _commandName = "copy all";
	private JdIMutableTreeNode jdPasteNode;
	private JdIMutableTreeNode jdSelectedNode;
	private JdIMutableTreeNode jdSelectedNodeClone;

	/**
	 * Command action.
	 */
	public void doIt() {
		jdSelectedNode = _jdMediator.getSelectedNode();
		/*
			Expand Current Node if it has not already been expanded.
		*/
		if ( !jdSelectedNode.getJdINodeElement().isNodeAdded() ) {
			jdSelectedNode.getJdINodeElement().expandNode(jdSelectedNode);
        }

		// A deep clone, so later edits to the original tree do not change what gets pasted.
		jdSelectedNodeClone = jdSelectedNode.deepClone();
		_jdCommandManager.setPasteNode(jdSelectedNodeClone);
		_jdMediator.clear();
	}

	/**
	 * Undo command action.
	 */
	public void undoIt() {
		// Saves the current paste node for redo. Undo leaves no paste node, even if another node
		// was there before doIt replaced it.
		jdPasteNode = _jdCommandManager.getPasteNode();
		_jdCommandManager.clearPasteNode();
		_jdMediator.clear();
	}

	/**
	 * Redo command action.
	 */
	public void redoIt() {
		_jdCommandManager.setPasteNode(jdPasteNode);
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
		JdCopyAllCommand jd_cmd = new JdCopyAllCommand();
		System.out.println("Hello Command COPYALL " + jd_cmd.toString());
		jd_cmd.execute();
		System.exit(0);
	}
}
