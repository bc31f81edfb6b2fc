package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.controller.JdElementFactory;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdJobFolderElement;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.util.logging.Level;

/**
 * A concrete command class. This class is used to add model elements to a model.
 */

public class JdNewCommand extends JdCommand
{
  /**
   * Constructor.
   */
  public JdNewCommand(int jdElementType)
  {
    // The type is passed to the element factory. Type 0 also gets a placeholder child.
    m_jdElementType = jdElementType;
  }

  /**
   * Execute this command by creating a new element and adding it to the tree.
   *  
   */
  public void doIt()
  {
	Log.entry(Level.INFO, this, "doIt");
    // Each missing dependency ends the command with a message. Only the success path logs the
    // exit.
    if (null != _jdElementFactory)
    {
      JdIElement jdiElement = _jdElementFactory.getJdIElement(m_jdElementType);
	  if (null != jdiElement)
	  {
        m_newNode = new JdMutableTreeNode(jdiElement);
		JdIMutableTreeNode selectedNode =
            (null != JdCommand._jdMediator) ? JdCommand._jdMediator.getSelectedNode() : null;
        // The selected node's children are loaded before the new node is added, if they are not
        // already.
        if (null != selectedNode && !selectedNode.getJdINodeElement().isNodeAdded())
        {
  		  selectedNode.getJdINodeElement().expandNode(selectedNode);
        }
        if (null != JdCommand._jdMediator && null != m_newNode)
	    {
		  if (m_jdElementType == JdIElement.JD_PROJECT)
          {
			  // A type 0 node starts with a single "Loading..." child at position 0.
			  m_newNode.insertJdNode(new JdMutableTreeNode(new JdJobFolderElement("Loading...")), 0);
          }
          JdCommand._jdMediator.addTreeNode(m_newNode);
        }
        else
        {
          Log.displayMessage(this, "doIt", "_jdMediator is Null", "E00002", "_jdMediator");
        }
	    Log.exit(Level.INFO, this, "doIt");
        return;
      }
	  Log.displayMessage(this, "doIt", "jdiElement is Null", "E00002", "jdiElement");
      return;
    }
    Log.displayMessage(this, "doIt", "_jdElementFactory is Null", "E00002", "_jdElementFactory");
  }

  /**
   * Removes the new element from the model.
   */
  public void undoIt()
  {
	Log.entry(Level.INFO, this, "undoIt");
    if (null != m_newNode)
    {
      // The parent and position are recorded at undo time so redo can reinsert the node at the
      // same index under the same parent.
      m_parentNode = m_newNode.getJdParent();
	  m_position = m_newNode.getPosition();
      if (null != m_parentNode)
      {
        JdCommand._jdMediator.setEndNew();
        JdCommand._jdMediator.removeNodeFrom(m_parentNode, m_newNode);
      }
      else
      {
        Log.displayMessage(this, "undoIt", "parentNode is Null", "E00002", "parentNode");
      }
	  Log.exit(Level.INFO, this, "undoIt");
      return;
    }
    Log.displayMessage(this, "undoIt", "selectedNode is Null", "E00002", "selectedNode");
  }

  /**
   * Add the previously saved element m_newNode to the model.
   */
  public void redoIt()
  {
	Log.entry(Level.INFO, this, "redoIt");
    if (null != JdCommand._jdMediator)
    {
      // Relies on undoIt having set m_parentNode and m_position. Before any undo they hold null
      // and 0.
      JdCommand._jdMediator.insertNodeInto(m_newNode, m_parentNode, m_position);
    }
    else
    {
      Log.displayMessage(this, "redoIt", "_jdMediator is Null", "E00002", "_jdMediator");
    }
    // Returns the mediator to new processing, as it was after doIt.
    JdCommand._jdMediator.setNew();
	Log.exit(Level.INFO, this, "redoIt");
  }

  /**
   * Checks if this command is undoable.
   * @return The command name (this command is always undoable)
   */
  public String canUndo()
  {
    return "new";
  }

  /**
   * Checks if an undo of the undo associated with this command is possible.
   * @return The command name (this command is always undoable)
   */
  public String canRedo()
  {
    return "new";
  }

  /**
   * Returns the name associated with this command.
   * 
   * @return the name associated with this command
   */
  public String getCommandName()
  {
    return new String("new ...");
  }

  /**
   * The name associated with the "New" command.
   */
  private static final String _commandName = "new";

  /**
   * Singleton instance of the JdElementFactory
   */
  private static final JdElementFactory _jdElementFactory = 
                       JdElementFactory.getJdElementFactory();

  /**
  * Type of the element to create.
  */
  private int m_jdElementType;
  
  /**
   * The position, an integer starting at 0, of the new element within its parent.
   */
  private int m_position;

  /**
   * The new tree element to be added to the model.
   */
  private JdIMutableTreeNode m_newNode;
  
  /**
   * The parent node of the m_newNode.
   */
  private JdIMutableTreeNode m_parentNode;

  public static void main(String[] args)
  {
  } // end of main

} // end class
