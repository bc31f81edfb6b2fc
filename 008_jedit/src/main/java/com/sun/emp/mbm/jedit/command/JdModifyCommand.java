package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;

/**
 * A concrete command class. This class is used to modify model elements of a
 * model.
 */

public class JdModifyCommand extends JdCommand
{
  /**
   * Execute this command by putting the selected node into update processing.
   * 
   */
  public void doIt()
  {		  
	  // Loads the selected node's children the first time it is modified, then reset refreshes the
	  // view before update processing starts.
	  jdSelectedNode = JdCommand._jdMediator.getSelectedNode();
	  if (!jdSelectedNode.getJdINodeElement().isNodeAdded())
	  {
		  jdSelectedNode.getJdINodeElement().expandNode(jdSelectedNode);
          JdCommand._jdMediator.reset();
	  }
      JdCommand._jdMediator.setUpdate();
  } // end do

  /**
   * Ends update processing of the selected node and saves its state for redo.
   */
  public void undoIt()
  {
    // Ends update processing. The element is cloned before and after update(), and jdElementRedo
    // keeps the state after update.
    JdCommand._jdMediator.setReadOnly();
    JdCommand._jdMediator.selectedNode(jdSelectedNode);
    JdIElement _jdElement = jdSelectedNode.getJdIElement();
    try
    { 
      jdElementRestore = (JdIElement) _jdElement.clone();
    }
    catch (CloneNotSupportedException e)
    { 
    	jdElementRestore = null;
    }
	// update() writes the edited values into _jdElement between the two clones.
	JdCommand._jdMediator.update();

    try
    { 
      jdElementRedo = (JdIElement) _jdElement.clone();
    }
    catch (CloneNotSupportedException e)
    { 
    	jdElementRedo = null;
    }
    
    _jdElement.restoreFrom(jdElementRestore);
    JdCommand._jdMediator.reset();
  } // end undo

  /**
   * Restores the saved element and resumes update processing.
   */
  public void redoIt()
  {
    // Redo reapplies the state saved after update(), then returns to update processing.
    JdCommand._jdMediator.selectedNode(jdSelectedNode);
    JdIElement _jdElement = jdSelectedNode.getJdIElement();
    _jdElement.restoreFrom(jdElementRedo);
    JdCommand._jdMediator.reset();
    JdCommand._jdMediator.setUpdate();
  }

  /**
   * Checks if this command is undoable.
   * @return The command name (this command is always undoable)
   */
  public String canUndo()
  {
    return "modify";
  }

  /**
   * Checks if an undo of the undo associated with this command is possible.
   * @return The command name (this command is always undoable)
   */
  public String canRedo()
  {
    return "modify";
  }

  /**
   * Returns the name associated with this command.
   * 
   * @return the name associated with this command
   */
  public String getCommandName()
  {
    return new String(_commandName);
  }

  //
  // PRIVATE MEMBERS
  //
  
  /**
   * The name associated with the modify command.
   */
  private static final String _commandName = "modify";

  /**
   * The tree node being modified.
   */
  private JdIMutableTreeNode jdSelectedNode;
  
  private JdIElement jdElementRestore;
  private JdIElement jdElementRedo;

  //
  // TEST METHODS
  //
  /**
   * Use this method to test and demonstrate this class and its methods.
   * 
   * @param av
   *            the array of command line arguments
   */
  public static void main(String[] av)
  {
    JdModifyCommand rrh = new JdModifyCommand();
    System.out.println("Hello Command MODIFY " + rrh.toString());

    rrh.execute();
    System.exit(0);

  } // end of main

} // end class
