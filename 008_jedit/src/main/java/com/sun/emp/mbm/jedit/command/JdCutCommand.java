/*
 * Cuts the selected node: it becomes the paste node and is removed from its parent. The parent and
 * the node's child index are saved first, so undo can clear the paste slot and reinsert the node
 * where it was. Redo repeats the removal with those saved values.
 */
package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;

public class JdCutCommand extends JdCommand {
    
    public void doIt()
    {
        jdSelectedNode = _jdMediator.getSelectedNode();
        if(! (jdSelectedNode.getJdINodeElement().isNodeAdded()))
            jdSelectedNode.getJdINodeElement().expandNode(jdSelectedNode);
        jdParentNode = jdSelectedNode.getJdParent();
        // Parent and position must be read while the node is still attached, because undo
        // reinserts it at exactly this index.
        jdSelectedNodePosition = jdSelectedNode.getPosition(); 
        // The original node, not a clone, is what goes into the paste slot.
        _jdCommandManager.setPasteNode(jdSelectedNode);
        _jdMediator.removeNodeFrom(jdParentNode , jdSelectedNode);
    }      
    
    public void undoIt()
    {
        _jdCommandManager.clearPasteNode(); 
        _jdMediator.insertNodeInto(jdSelectedNode , jdParentNode , jdSelectedNodePosition);
    }
    
    public void redoIt()
    {
        _jdCommandManager.setPasteNode(jdSelectedNode);
        _jdMediator.removeNodeFrom(jdParentNode, jdSelectedNode);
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
    
    private static final String _commandName = "cut";
    private JdIMutableTreeNode jdSelectedNode;
    private JdIMutableTreeNode jdParentNode;
    private int jdSelectedNodePosition;     
    
    public static void main(String args[]) {
        JdCutCommand jd = new JdCutCommand();
        System.out.println("Hello Command CUT "+jd.toString());
        jd.execute();
        System.exit(0);
    }
}
