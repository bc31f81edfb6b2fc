package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.controller.JdWriterVisitor;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdProjectElement;

import java.util.Enumeration;

/**
 * A concrete command class. 
 */

public class JdOKCommand extends JdCommand
{
  /**
   * Constructor.
   */
  public JdOKCommand()
  {
	super();
  }

  /**
   * Commits the changes made to the selected element.
   */
  public void doIt()
  {
	  // false once a forced save has been done
      boolean jd_do_dosave = true;  
      
      // get the new processing flag
	  jd_new_processing = JdCommand._jdMediator.isNew();
	  
	  // get the update processing flag
	  jd_update_processing =  JdCommand._jdMediator.isUpdate();

      // selected node
      jdSelectedNode = JdCommand._jdMediator.getSelectedNode();
      
      // selected model element
      JdIElement _jdElement = jdSelectedNode.getJdIElement();
	  
      // save in case undo or redo is required
	  try
	  { 
	      // This clone is the state before the change. After update() it is compared with the live
	      // element to detect a directory move or rename, and undo restores from it.
	      jdElement = (JdIElement) _jdElement.clone();
	  }
	  catch (CloneNotSupportedException e)
	  { 
	  	  jdElement = null;
	  }
	  
	  // stop any processing indicator which may reflect an add or a modify
	  JdCommand._jdMediator.setEndNew();

	  // if a project did not define the node or nodes below it, expand them now
      if ((jdElement instanceof JdProjectElement) &&
    		  !jdElement.getName().equals("Pasted Node") &&
    		  !jdElement.getName().startsWith("New "))
      {
		  // expand each child folder and the files below it
		  Enumeration e = jdSelectedNode.getAllChildren();
		  // For a project that is not a pasted node or a "New ..." node, two levels of child
		  // folders and files are loaded before update() and any move or rename below.
		  while (e.hasMoreElements())
		  {
			  JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
			  if (!treeNode.getJdINodeElement().isNodeAdded())
			  {
				  treeNode.getJdINodeElement().expandNode(treeNode);
				  System.out.println("Expanding Folder " + treeNode.toString());
				  Enumeration e2 = treeNode.getAllChildren();
				  while (e2.hasMoreElements())
				  {
					  JdIMutableTreeNode treeNode2 = (JdIMutableTreeNode)e2.nextElement();
					  if (!treeNode2.getJdINodeElement().isNodeAdded())
					  {
						  treeNode2.getJdINodeElement().expandNode(treeNode2);
						  System.out.println("Expanding File " + treeNode2.toString());
					  }
				  }
			  }
		  }
      }
      
	  // update the selected model element
	  JdCommand._jdMediator.update();
	  
	  // store backup node changes
      if (jdElement instanceof JdProjectElement)
      {
		  // has project directory been modified?
	      if (!((JdProjectElement)jdElement).getDirectoryPathname().getPathname().equals(
	    	   ((JdProjectElement)_jdElement).getDirectoryPathname().getPathname()))
	      {
		      // A directory change takes precedence, so a rename made with it goes only through
		      // moveProject. forceSave then replaces the regular doSave.
		      JdWriterVisitor.moveProject((JdProjectElement)jdElement, (JdProjectElement)_jdElement, jdSelectedNode);	
              JdCommand._jdMediator.forceSave(jdSelectedNode);
              jd_do_dosave = false;
	      }
		  // Has name been modified?
		  else if (!jdElement.getName().equals(_jdElement.getName()))
		  {
		      // Arguments are the old state, the new state and the node.
		      JdWriterVisitor.renameNode(jdElement, _jdElement, jdSelectedNode);
		  }
      }
      // else not a project element
      else
      {
		  // Has name been modified?
		  if (!jdElement.getName().equals(_jdElement.getName()))
		  {
		      JdWriterVisitor.renameNode(jdElement, _jdElement, jdSelectedNode);
		  }
      }
      
      // set read only processing
      JdCommand._jdMediator.setReadOnly();
      
      // do a backup if needed
      if(jd_do_dosave)
      {
	      // doSave runs only when no forceSave was done.
	      JdCommand._jdMediator.doSave(jdSelectedNode);
      }

	  // update the display
      JdCommand._jdMediator.selectedNode(jdSelectedNode);
  } // end do

  /**
   * Restores the element as it was before the change.
   */
  public void undoIt()
  {
	  // false once a forced save has been done
      boolean jd_do_dosave = true;  
      
      // selected node (may not have changed but sometimes it does)
      JdCommand._jdMediator.selectedNode(jdSelectedNode);
      
      // selected model element
      JdIElement _jdElement = jdSelectedNode.getJdIElement();
	  
      // save for possible future redo
	  try
	  { 
	      // The current state is saved for redo before restoreFrom overwrites it.
	      jdElementRedo = (JdIElement) _jdElement.clone();
	  }
	  catch (CloneNotSupportedException e)
	  { 
	  	  jdElementRedo = null;
	  }
	  
	  // restore the node to undo previous change
	  _jdElement.restoreFrom(jdElement);
	  
	  // store backup node changes
      if (jdElementRedo instanceof JdProjectElement)
      {
          // has project directory been modified?
	      if (!((JdProjectElement)jdElementRedo).getDirectoryPathname().getPathname().equals(
	    	   ((JdProjectElement)_jdElement).getDirectoryPathname().getPathname()))
	      {
		      // Undo moves from the changed state in jdElementRedo back to the original now in
		      // _jdElement. This argument order is the reverse of redo's.
		      JdWriterVisitor.moveProject((JdProjectElement)jdElementRedo, (JdProjectElement)_jdElement, jdSelectedNode);	
              JdCommand._jdMediator.forceSave(jdSelectedNode);
              jd_do_dosave = false;
	      }
		  // Has name been modified?
		  else if (!jdElementRedo.getName().equals(_jdElement.getName()))
		  {
		      JdWriterVisitor.renameNode(jdElementRedo, _jdElement, jdSelectedNode);
		  }
      }
      // else not a project element
      else
      {
		  // Has name been modified?
		  if (!jdElementRedo.getName().equals(_jdElement.getName()))
		  {
		      JdWriterVisitor.renameNode(jdElementRedo, _jdElement, jdSelectedNode);
		  }
      }
      
      // set processing state
      JdCommand._jdMediator.reset();
      // After reset, the new and update flags that were active when doIt ran are restored.
      if (jd_new_processing)
      {
          JdCommand._jdMediator.setNew();
      }
      if (jd_update_processing)
      {
          JdCommand._jdMediator.setUpdate();
      }
      
      // do a backup if needed
      if(jd_do_dosave)
      {
	      JdCommand._jdMediator.doSave(jdSelectedNode);
      }
  }

  /**
   * Reapplies the change that was undone.
   */
  public void redoIt()
  {
	  // false once a forced save has been done
      boolean jd_do_dosave = true;  
      
      // set read only processing
      JdCommand._jdMediator.setReadOnly();
      
      // selected node (may not have changed but sometimes it does)
      JdCommand._jdMediator.selectedNode(jdSelectedNode);
      
      // selected model element
      JdIElement _jdElement = jdSelectedNode.getJdIElement();
	  
	  // store backup node changes
      if (jdElementRedo instanceof JdProjectElement)
      {
          // has project directory been modified?
	      if (!((JdProjectElement)jdElementRedo).getDirectoryPathname().getPathname().equals(
	    	   ((JdProjectElement)_jdElement).getDirectoryPathname().getPathname()))
	      {
		      // The move or rename runs before restoreFrom. At that point _jdElement still holds
		      // the undone state and is the source, and jdElementRedo is the target.
		      JdWriterVisitor.moveProject((JdProjectElement)_jdElement, (JdProjectElement)jdElementRedo, jdSelectedNode);	
              JdCommand._jdMediator.forceSave(jdSelectedNode);
              jd_do_dosave = false;
	      }
		  // Has name been modified?
		  else if (!jdElementRedo.getName().equals(_jdElement.getName()))
		  {
		      JdWriterVisitor.renameNode(_jdElement, jdElementRedo, jdSelectedNode);
		  }
      }
      // else not a project element
      else
      {
		  // Has name been modified?
		  if (!jdElementRedo.getName().equals(_jdElement.getName()))
		  {
		      JdWriterVisitor.renameNode(_jdElement, jdElementRedo, jdSelectedNode);
		  }
      }
      
      // restore the node to redo the previous change
	  _jdElement.restoreFrom(jdElementRedo);

      // set processing state
      JdCommand._jdMediator.reset();
      
      // do a backup if needed
      if(jd_do_dosave)
      {
	      // doSave runs only when no forceSave was done.
	      JdCommand._jdMediator.doSave(jdSelectedNode);
      }
  }

  /**
   * Checks if this command is undoable.
   * @return The command name (this command is always undoable)
   */
  public String canUndo()
  {
    return "OK";
  }

  /**
   * Checks if an undo of the undo associated with this command is possible.
   * @return The command name (this command is always undoable)
   */
  public String canRedo()
  {
    return "OK";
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
   * The name associated with the OK command.
   */
  private static final String _commandName = "OK";

  /**
   * Selected node used by undo
   */
  private JdIMutableTreeNode jdSelectedNode;
  
  /**
   * The model element before the change
   */
  private JdIElement jdElement;
  
  /**
   * The model element before the undo
   */
  private JdIElement jdElementRedo;
  
  /**
   * true if new processing was active
   */
  private boolean jd_new_processing = false;
  
  /**
   * true if update processing was active
   */
  private boolean jd_update_processing = false;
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
    JdOKCommand rrh = new JdOKCommand();
    System.out.println("Hello OK Command " + rrh.toString());

    rrh.execute();
    System.exit(0);

  } // end of main

} // end class
