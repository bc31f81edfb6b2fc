package com.sun.emp.mbm.jedit.command;

/**
 * File map modify command: doIt is empty, and undo and redo are not offered.
 */
public class JdFileMapModifyCommand extends JdCommand {
    
    public void doIt() {
	
    }      
    
    public void undoIt()
    {
        // Undo throws; canUndo returns null so callers see it as unavailable.
        throw new JdInvalidUndoException();
    }
    
    public void redoIt() 
    {
        throw new JdInvalidRedoException();
    }
    
    public String canUndo() 
    {
        return (String)null;
    }
    
    public String canRedo() 
    {
        return (String)null;
    }
    
    public String getCommandName() 
    {
        return new String("filemapModify");
    }
    
    private static final String _commandName = new String("filemapModify");
    
    /**
     * Calls execute directly on a new instance.
     */
    public static void main(String args[]) {
        JdFileMapModifyCommand jd = new JdFileMapModifyCommand();
        jd.execute();
    } 
}
