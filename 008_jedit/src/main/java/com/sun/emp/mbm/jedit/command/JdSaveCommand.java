package com.sun.emp.mbm.jedit.command;

/**
 * Saves everything. Undo and redo do nothing, and both canUndo and canRedo return null.
 */
public class JdSaveCommand extends JdCommand {

  /**
  * This will be called by JdCommand.execute() method;
  */
  public void doIt() {

      _jdMediator.saveAll();
   }

  /**
  * This will be called by JdCommand.undo() method;
  */
  public void undoIt() {

     }

  /**
  * This will be called by JdCommand.redo() method;
  */
   public void redoIt() {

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
    return _commandName;
  }

   // This commands name
  private String _commandName = "save";
   

   public static void main(String av[]){

      JdSaveCommand rrh = new JdSaveCommand();
      System.out.println("Hello Command SAVE " + rrh.toString());
      rrh.execute();
      System.exit(0);
   }
}
