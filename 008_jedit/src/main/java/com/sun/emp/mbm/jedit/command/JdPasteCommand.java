package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.interfaces.JdIEditableElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdTree;
import com.sun.emp.mbm.jedit.view.JdButtonPanel;
import com.sun.emp.mbm.jedit.view.JdMenuBar;
import com.sun.emp.mbm.jedit.view.JdPanelChanger;
import com.sun.emp.mbm.util.JdButton;

/**
 * Pastes the node held by the command manager under the selected node. The same node object, its
 * parent and its index are kept so that undo and redo move that one node rather than a copy.
 */
public class JdPasteCommand extends JdCommand {

  /**
  * This will be called by JdCommand.execute() method;
  */
  public void doIt() {

      // Take the paste node from the command manager and clear it there;
      // store node for undo and redo;
      jdPastedMutableTreeNode = _jdCommandManager.getPasteNode();
      // Clearing here means the held node can be pasted only once. undoIt puts it back, and redoIt
      // clears it again.
      _jdCommandManager.clearPasteNode();
      jdParentMutableTreeNode = _jdMediator.getSelectedNode();

     // Expand the parent node first if its children have not been added yet;
      if(!jdParentMutableTreeNode.getJdINodeElement().isNodeAdded()){
         jdParentMutableTreeNode.getJdINodeElement().expandNode(jdParentMutableTreeNode);
      }
      ((JdIEditableElement)jdPastedMutableTreeNode.getJdIElement()).setName("Pasted Node");
      _jdMediator.pasteNode(jdPastedMutableTreeNode);

   } // doIt();

  /**
  * This will be called by JdCommand.undo() method;
  */
  public void undoIt() {
     // Parent and index must be read before removeNodeFrom detaches the node. redoIt reinserts the
     // node at exactly this parent and index.
     jdParentMutableTreeNode = jdPastedMutableTreeNode.getJdParent();
     jdPastedNodePosition = jdPastedMutableTreeNode.getPosition();

     // Add back to pasteNode for potential redo();
     _jdCommandManager.setPasteNode(jdPastedMutableTreeNode);
     _jdMediator.removeNodeFrom(jdParentMutableTreeNode, jdPastedMutableTreeNode);

   }

  /**
  * This will be called by JdCommand.redo() method;
  */
  public void redoIt() {
    // Clear pasteNode
     _jdCommandManager.clearPasteNode();
    // return the node to the position taken from undo.
    _jdMediator.insertNodeInto(jdPastedMutableTreeNode,
                               jdParentMutableTreeNode,
                               jdPastedNodePosition);
    _jdMediator.setNew();

  }

  /**
  * This will be called by execute() method to decide
  * the return value for canUndo() for this command;
  */
  public String canUndo(){
    return "paste";
  }

  /**
  * This will be called by execute() method to decide
  * the return value for canRedo() for this command
  */
  public String canRedo(){
    return "paste";
  }

  /**
  * This will return this command name
  */
  public String getCommandName(){
    return "paste";
  }

   // This commands name
  private static final String _commandName = "paste";

   // Objects for Memo needed for Undo();
   private JdIMutableTreeNode jdPastedMutableTreeNode;
   private JdIMutableTreeNode jdParentMutableTreeNode;
   private int jdPastedNodePosition;
   

   /**
    * Test driver: one paste, then two undo/redo rounds, run against the dummy UI objects created
    * below.
    */
   public static void main(String av[]){

     JdButton.setJdIAbstractCommandFactory(JdAbstractCommandFactory.getAbstractCommandFactory());
     // Create dummy ui objects

     // Main GUI
     JdMenuBar menu_bar = new JdMenuBar();
     JdButtonPanel button_panel = new JdButtonPanel();
     JdTree tree = new JdTree();
     JdPanelChanger panel_changer = new JdPanelChanger();

     // Mediator
     JdMediator mediator = new JdMediator(menu_bar, button_panel, tree,
                                          panel_changer);

     // Set Mediator in JdCommand
     JdCommand.setMediator(mediator);

      JdPasteCommand jdpaste = new JdPasteCommand();
      JdUndoCommand jdundo = new JdUndoCommand();
      JdRedoCommand jdredo = new JdRedoCommand();
      jdpaste.execute();
      jdundo.execute();
      jdredo.execute();
      jdundo.execute();
      jdredo.execute();

    System.exit(0);

   }// end of main
}
