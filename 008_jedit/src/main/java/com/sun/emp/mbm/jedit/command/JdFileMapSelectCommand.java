/*
 * Delegates file map selection to the mediator's setFileMap. Undo and redo are not supported and
 * throw, and canUndo and canRedo return null instead of the command name.
 */
package com.sun.emp.mbm.jedit.command;

public class JdFileMapSelectCommand extends JdCommand {
    
    public void doIt()
    {
	_jdMediator.setFileMap();
    }      
    
    public void undoIt()
    {
        throw new JdInvalidUndoException();
    }
    
    public void redoIt() 
    {
        throw new JdInvalidRedoException();
    }
    
    public String canUndo() 
    {
        return null;
    }
    
    public String canRedo() 
    {
        return null;
    }
    
    public String getCommandName() 
    {
        return new String("filemapSelect");
    }
    
    private static final String _commandName = new String("filemapSelect");
    
    public static void main(String args[]) {
        JdFileMapSelectCommand jd = new JdFileMapSelectCommand();
        jd.execute();
    } 
}
