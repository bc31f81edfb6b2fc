package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.util.JdLock;

import javax.swing.JOptionPane;

/**
 * Asks for confirmation before ending the session. Quit can be neither undone nor redone.
 */
public class JdQuitCommand extends JdCommand {

    public JdQuitCommand(){

       optionpane = new JOptionPane();
    }

  /**
   * This will be called by JdCommand.execute() method;
   */
   public void doIt(){

       int okcancel = JOptionPane.showOptionDialog(
                      null,
                      "This will end your Job Editor Session",
                      "WARNING",
                      JOptionPane.YES_NO_OPTION,
                      JOptionPane.WARNING_MESSAGE,
                      null,
                      options,
                      options[0]);

       // Only "OK" (index 0) maps to YES_OPTION. "Cancel" and closing the dialog both take the
       // else branch, which saves and leaves the session running.
       if(okcancel == JOptionPane.YES_OPTION){
         // The save comes before the session is unlocked and before System.exit ends the JVM.
         _jdMediator.saveAllNoThread();        
         JdLock.jdUnLockSession();
         System.exit(0);
       }
       else
         _jdMediator.saveAll();


    }// doIt();

  /**
  * This will be called by JdCommand.undo() method;
  */
  public void undoIt() {
     throw new JdInvalidUndoException();

   }

  /**
  * This will be called by JdCommand.redo() method;
  */
   public void redoIt() {
        throw new JdInvalidRedoException();
   }

  /**
  * This will be called by execute() method to decide
  * the return value for canUndo() for this command;
  */
  public String canUndo(){
    return null;
  }

  /**
  * This will be called by execute() method to decide
  * the return value for canRedo() for this command
  */
  public String canRedo(){
    return null;
  }

  /**
  * This will return this command name
  */
  public String getCommandName(){
    return new String("quit");
  }

  // This commands name
  private static final String _commandName = "quit";
  
  private JOptionPane optionpane = null;

 // Button labels of the confirmation dialog
 private Object[] options = {"OK", "Cancel"};
}
