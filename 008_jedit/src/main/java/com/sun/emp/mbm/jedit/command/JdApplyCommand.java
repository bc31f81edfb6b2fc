package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.controller.JdWriterVisitor;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdProjectElement;

import java.util.Enumeration;

/**
 * ApplyCommand class.
 */
public class JdApplyCommand extends JdCommand {
	private static final String _commandName = "apply";
	private JdIMutableTreeNode jdSelectedNode;
	private JdIElement jdElement;
    private JdIElement jdElementRedo;

	/**
	 * Command action.
	 */
	public void doIt() {
        // Cleared when the project was moved, because forceSave has then already saved and doSave
        // must not run too.
        boolean jd_do_dosave = true;
        /*
         * Get Selected MutableTreeNode
         */
        jdSelectedNode = _jdMediator.getSelectedNode();
        JdIElement _jdElement = jdSelectedNode.getJdIElement();


        /*
          Need to clone Project Elements and all of their children
        */
        try {
           // Snapshot taken before _jdMediator.update(). Path and name comparisons after update()
           // see what that call changed in the live element, and undoIt restores this snapshot.
           jdElement = (JdIElement)_jdElement.clone();
        }
        catch (CloneNotSupportedException e) {
           jdElement = null;
        }

        /*
         when a new folder/library is created from
         popup menu, it will not have been expanded
         so new files will not be added to the folder
         when File->Save is pressed.
         Here we check if the current folder has children.
         Expand the current folders children. And as we
         expand them check if they are folders and expand
         their children.
        */
        if ((jdElement instanceof JdProjectElement)
         && !jdElement.getName().equals("Pasted Node")
         && !jdElement.getName().startsWith("New ")) {

           Enumeration e = jdSelectedNode.getAllChildren();
           while( e.hasMoreElements() ) {

              /*
               The folder child node is temporarily added to the
               project tree console. After it is expanded, the folder
               node is again removed from the project tree console.
               Note that the treeNode folder is not yet actually
               a child of the jdSelectedNode node.
              */
              JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
              // Nodes already added are skipped, so expandNode runs at most once per node.
              if ( treeNode.getJdINodeElement().isNodeAdded() == false ) {

                 /*
                  expand folder and enumerate over the files in the
                  folder, including any new files, that are not
                  yet children of the parent jdSelectedNode node.
                 */
                 treeNode.getJdINodeElement().expandNode(treeNode);
				 System.out.println("Expanding Folder "+treeNode.toString());

                 /*
                  As we expand each file we need to check
                  if it too is a folder and needs to be expanded.
                  Alias Files are a possibility.
                  In our tree paterns we only go one level deep,
                  folder->file.
                 */
                 Enumeration e2 = treeNode.getAllChildren();
                 while( e2.hasMoreElements() ) {

                    /*
                     The file child node is temporarily added to the
                     project tree console. After it is expanded, the file
                     node is again removed from the project tree console.
                     Note that the treeNode2 file is not yet a child of
                     the Parent node jdSelectedNode node.
                    */
                    JdIMutableTreeNode treeNode2= (JdIMutableTreeNode)e2.nextElement();
					if ( treeNode2.getJdINodeElement().isNodeAdded() == false ) {
						   treeNode2.getJdINodeElement().expandNode(treeNode2);
					       System.out.println("Expanding File "+treeNode2.toString());
						}
                 }
              }
           }
        }

        // refresh project tree console.
        _jdMediator.update();

        // Exactly one of move or rename happens. A changed directory path takes precedence over a
        // changed name, and the move is saved at once with forceSave.
        if (jdElement instanceof JdProjectElement) {
            if (!((JdProjectElement) jdElement).getDirectoryPathname().getPathname().equals(((JdProjectElement) _jdElement).getDirectoryPathname().getPathname())) {
                JdWriterVisitor.moveProject((JdProjectElement)jdElement, (JdProjectElement)_jdElement, jdSelectedNode);
                _jdMediator.forceSave(jdSelectedNode);
                jd_do_dosave = false;
            } else if (!jdElement.getName().equals(_jdElement.getName())) {
                JdWriterVisitor.renameNode(jdElement, _jdElement, jdSelectedNode);
            }
        } else {
            if (!jdElement.getName().equals(_jdElement.getName())) {
                JdWriterVisitor.renameNode(jdElement, _jdElement, jdSelectedNode);
            }
        }

		// Runs before doSave, so the save sees the mediator in update mode.
		_jdMediator.setUpdate();
        if (jd_do_dosave) _jdMediator.doSave(jdSelectedNode);

	}

	/**
	 * Undo command action.
	 */
	public void undoIt() {
        // Same flag rule as doIt: after a move, forceSave replaces doSave.
        boolean jd_do_dosave = true;
		// Ends the update in progress before the selection changes, then reselects the node the
		// apply ran on.
		_jdMediator.setEndUpdate();
		_jdMediator.selectedNode(jdSelectedNode);
		JdIElement _jdElement = jdSelectedNode.getJdIElement();
        // keep a copy of the current state for redo
        try {
           // Copy of the applied state, so redoIt can put it back after undo restores the older
           // snapshot.
           jdElementRedo = (JdIElement)_jdElement.clone();
        }
        catch (CloneNotSupportedException e) {
           jdElementRedo = null;
        }
		// Puts back the state captured in doIt before update(). Runs before the move, which
		// creates the directory that the live element names, as in redoIt.
		_jdElement.restoreFrom(jdElement);
        if (jdElementRedo instanceof JdProjectElement) {
            if (!((JdProjectElement) jdElementRedo).getDirectoryPathname().getPathname().equals(((JdProjectElement) jdElement).getDirectoryPathname().getPathname())) {
                JdWriterVisitor.moveProject((JdProjectElement)jdElementRedo, (JdProjectElement)jdElement, jdSelectedNode);
                _jdMediator.forceSave(jdSelectedNode);
                jd_do_dosave = false;
            } else if (!jdElementRedo.getName().equals(jdElement.getName())) {
                JdWriterVisitor.renameNode(jdElementRedo, jdElement, jdSelectedNode);
            }
        } else {
            if (!jdElementRedo.getName().equals(jdElement.getName())) {
                JdWriterVisitor.renameNode(jdElementRedo, jdElement, jdSelectedNode);
            }
        }

		_jdMediator.reset();
		_jdMediator.setUpdate();
        if (jd_do_dosave) _jdMediator.doSave(jdSelectedNode);

	}

	/**
	 * Redo command action.
	 */
	public void redoIt() {
        boolean jd_do_dosave = true;
		_jdMediator.setEndUpdate();
		_jdMediator.selectedNode(jdSelectedNode);
		JdIElement _jdElement = jdSelectedNode.getJdIElement();

		// As in undoIt the restore comes first; the arguments to moveProject and renameNode are
		// swapped.
		_jdElement.restoreFrom(jdElementRedo);

        if (jdElementRedo instanceof JdProjectElement) {
            if (!((JdProjectElement) jdElementRedo).getDirectoryPathname().getPathname().equals(((JdProjectElement) jdElement).getDirectoryPathname().getPathname())) {
                JdWriterVisitor.moveProject((JdProjectElement)jdElement, (JdProjectElement)jdElementRedo, jdSelectedNode);
                _jdMediator.forceSave(jdSelectedNode);
                jd_do_dosave = false;
            } else if (!jdElementRedo.getName().equals(jdElement.getName())) {
                JdWriterVisitor.renameNode(jdElement, jdElementRedo, jdSelectedNode);
            }
        } else {
            if (!jdElementRedo.getName().equals(jdElement.getName())) {
                JdWriterVisitor.renameNode(jdElement, jdElementRedo, jdSelectedNode);
            }
        }

		_jdMediator.reset();

		_jdMediator.setUpdate();
        if (jd_do_dosave) _jdMediator.doSave(jdSelectedNode);

	}

	/**
	 * Can this command be undone ?
	 *
	 * @return String
	 *          not equal to null if it can be undone
	 */
	public String canUndo() {
		// A non-null name makes the command manager push this command on the undo stack.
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
		// Runs through the command manager, so it needs a mediator set with JdCommand.setMediator.
		JdApplyCommand jd_cmd = new JdApplyCommand();
		System.out.println("Hello ApplyCommand " + jd_cmd.toString());
		jd_cmd.execute();
		System.exit(0);
	}
}
