package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;

/**
 * Returns the selected element to its state from before the pending edit. Both the pre-edit and
 * the edited snapshots are kept, so undo and redo can switch between them.
 */
public class JdResetCommand extends JdCommand {

  /**
  * This will be called by JdCommand.execute() method;
  */
  public void doIt() {

       jdSelectedNode =   _jdMediator.getSelectedNode();
       JdIElement _jdElement = jdSelectedNode.getJdIElement();

       // this element's data will be restored now and again by redo();

        try{
          // Taken before update() applies the edit, so this snapshot holds the old data that doIt
          // and redoIt restore. If clone is unsupported, the snapshot is null and restoreFrom
          // receives null.
          jdElementRestore = (JdIElement)_jdElement.clone();
        }
        catch(CloneNotSupportedException e){
          jdElementRestore = null;
                }

        //
        // Update the element that was edited;
        _jdMediator.update();

        // Clone the object so that this object data will be restored if undo() called
        try{
          // Taken after update(), so this snapshot holds the edited data that undoIt puts back.
          jdElement = (JdIElement)_jdElement.clone();
        }
        catch(CloneNotSupportedException e){
            jdElement = null;
        }

        //
        // restore the element
        _jdElement.restoreFrom(jdElementRestore);
        //
        // reset to restored element
        _jdMediator.reset();
        _jdMediator.setUpdate();

   } // doIt()

  /**
  * This will be called by JdCommand.undo() method;
  */
  public void undoIt() {
    _jdMediator.setEndUpdate();

    // Reselects the node that was reset, so undo applies to that node even if the selection has
    // changed since.
    _jdMediator.selectedNode(jdSelectedNode);

    JdIElement _jdElement = jdSelectedNode.getJdIElement();
    _jdElement.restoreFrom(jdElement);
    _jdMediator.reset();
    
    _jdMediator.setUpdate();

   }

  /**
  * This will be called by JdCommand.redo() method;
  */
   public void redoIt() {

      _jdMediator.setEndUpdate();
      // Same as in undoIt: redo applies to the originally reset node, not the current selection.
      _jdMediator.selectedNode(jdSelectedNode);

      JdIElement _jdElement = jdSelectedNode.getJdIElement();
      _jdElement.restoreFrom(jdElementRestore);
      _jdMediator.reset();
      _jdMediator.setUpdate();

   }

  /**
  * This will be called by execute() method to decide
  * the return value for canUndo() for this command;
  */
  public String canUndo(){
    return "reset";
  }

  /**
  * This will be called by execute() method to decide
  * the return value for canRedo() for this command
  */
  public String canRedo(){
    return "reset";
  }

  /**
  * This will return this command name
  */
  public String getCommandName(){
    return new String("reset");
  }

   // This commands name
  private static final String _commandName = "reset";

   // Objects for Memo needed for Undo();
   private JdIMutableTreeNode jdSelectedNode;
   private JdIElement jdElementRestore;
   private JdIElement jdElement;
   

   public static void main(String av[]){

      JdResetCommand rrh = new JdResetCommand();

      System.out.println("Hello Command RESET " + rrh.toString());

      rrh.execute();
      System.exit(0);

   }
}
