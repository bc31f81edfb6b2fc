/*
 * Copies the selected tree node by cloning it into the command manager's paste slot. Undo
 * remembers what the slot holds and then empties it, and redo puts that node back. Each of these
 * steps ends by clearing the mediator.
 */
package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;

public class JdCopyCommand extends JdCommand {
    
    public void doIt()
    {
        jdSelectedNode = _jdMediator.getSelectedNode();
        if(! (jdSelectedNode.getJdINodeElement().isNodeAdded()))
            jdSelectedNode.getJdINodeElement().expandNode(jdSelectedNode);
        try { 
            // If cloning is refused, the null result is still passed to setPasteNode below.
            jdSelectedNodeClone = (JdIMutableTreeNode)jdSelectedNode.clone();
        }
        catch(CloneNotSupportedException  cnse) {
            jdSelectedNodeClone = null;
        }  
        _jdCommandManager.setPasteNode(jdSelectedNodeClone);
        _jdMediator.clear();
    }      
    
    public void undoIt()
    {
        // Undo keeps whatever the slot holds at that moment, so redo restores that node even if it
        // is not this command's clone.
        jdPasteNode = _jdCommandManager.getPasteNode();
        _jdCommandManager.clearPasteNode(); 
        _jdMediator.clear();
    }
    
    public void redoIt()
    {
        _jdCommandManager.setPasteNode(jdPasteNode);
        _jdMediator.clear();
    }
    
    public String canUndo() 
    {
        return _commandName;
    }
    
    public String canRedo()
    {
        return _commandName;
    }  
    
    public String getCommandName() 
    {
        return new String(_commandName);
    }
    
    private static final String _commandName = "copy";
    private JdIMutableTreeNode jdPasteNode;
    private JdIMutableTreeNode jdSelectedNode;
    private JdIMutableTreeNode jdSelectedNodeClone;  
    
    public static void main(String args[]) {
        JdCopyCommand jd = new JdCopyCommand();
        System.out.println("Hello Command COPY "+jd.toString());
        jd.execute();
        System.exit(0);
    }	
}
