package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.util.interfaces.JdIRedoable;

// Realization of JdICommand and JdIRedoable;
public class JdRedoCommand extends JdCommand implements JdIRedoable{

  /**
   * This will be called by JdCommand.execute() method;
   */
  public void doIt(){
    // All three hooks throw JdInvalidRedoException, so running this command through doIt, undoIt
    // or redoIt always fails.
    throw new JdInvalidRedoException();
  }

  /**
  * This will be called by JdCommand.undo() method;
  */
  public void undoIt() {
    throw new JdInvalidRedoException();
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
    // Returns null, like the quit and save commands, which also cannot be undone.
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
    return new String("redo");
  }

  // This commands name
  private static final String _commandName = "redo";
  
  /**
   * Calls execute() on a bare instance with no mediator set.
   */
  public static void main(String av[]){

    JdRedoCommand jdrc = new JdRedoCommand();
    jdrc.execute();

  }
}
