package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;

/**
 * CancelCommand class.
 */
public class JdCancelCommand extends JdCommand {
	private static final String _commandName = "cancel";
	private JdIMutableTreeNode	jdSelectedNode;
    private JdIElement jdElementRestore;
    private JdIElement jdElement;
	private boolean jd_new_processing = false;
	private boolean jd_update_processing = false;

	/**
	 * Command action.
	 */
	public void doIt() {
		// Mode flags are read before setReadOnly overwrites them, so undoIt can bring back new or
		// update mode.
		jd_new_processing = _jdMediator.isNew();
		jd_update_processing = _jdMediator.isUpdate();
		/*
		 * Set mediator read_only
		 */
		_jdMediator.setReadOnly();

		/*
		 * Get Selected MutableTreeNode
		 */
		jdSelectedNode = _jdMediator.getSelectedNode();
		JdIElement _jdElement = jdSelectedNode.getJdIElement();
        /*
          Need to clone Project Elements and all of their children
        */
        try {
           // State before update(). The cancel rolls the element back to it.
           jdElementRestore = (JdIElement)_jdElement.clone();
        }
        catch (CloneNotSupportedException e) {
           jdElementRestore = null;
        }

		/*
		  Remove Element from Properties Panel before making the
		  changes to the element node. This is necessary since the changes
		  could change the name of the element node and the display
		  in the properties panel (obtained by JLabel TitledBorder) will
		  not be changed.
		*/
		_jdMediator.update();
        /*
          Need to clone Project Elements and all of their children
        */
        try {
           // State after update() holds the user's edits. Undo reapplies it.
           jdElement = (JdIElement)_jdElement.clone();
        }
        catch (CloneNotSupportedException e) {
           jdElement = null;
        }

        // Cancel itself: discards the edits by restoring the pre-update copy.
        _jdElement.restoreFrom(jdElementRestore);
		_jdMediator.reset();
	}

	/**
	 * Undo command action.
	 */
	public void undoIt() {
		_jdMediator.selectedNode(jdSelectedNode);
		JdIElement _jdElement = jdSelectedNode.getJdIElement();
		_jdElement.restoreFrom(jdElement);
		_jdMediator.reset();

		// Only modes active when cancel ran are restored. Otherwise the mediator keeps the mode
		// restoreFrom and reset leave it in.
		if (jd_new_processing) {
			_jdMediator.setNew();
		}

		if (jd_update_processing) {
			_jdMediator.setUpdate();
		}
	}

	/**
	 * Redo command action.
	 */
	public void redoIt() {
		_jdMediator.setReadOnly();
		_jdMediator.selectedNode(jdSelectedNode);
		JdIElement _jdElement = jdSelectedNode.getJdIElement();
		_jdElement.restoreFrom(jdElementRestore);
		_jdMediator.reset();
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
		JdCancelCommand jd_cmd = new JdCancelCommand();
		System.out.println("Hello Command CANCEL " + jd_cmd.toString());
		jd_cmd.execute();
		System.exit(0);
	}
}
