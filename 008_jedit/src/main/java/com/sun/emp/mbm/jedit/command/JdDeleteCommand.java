/*
 * Deletes the selected node from its parent after recording the parent and the node's index. Undo
 * uses these to reinsert the node at the same place, and redo removes it again. Unlike cut,
 * nothing is placed in the paste slot.
 */
package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdProjectElement;

public class JdDeleteCommand extends JdCommand {
    public void doIt()
    {
        jdSelectedNode = _jdMediator.getSelectedNode();
        if(! (jdSelectedNode.getJdINodeElement().isNodeAdded()))
            jdSelectedNode.getJdINodeElement().expandNode(jdSelectedNode);
        jdSelectedNodePosition = jdSelectedNode.getPosition();
        jdParentNode = jdSelectedNode.getJdParent();        
        _jdMediator.removeNodeFrom(jdParentNode , jdSelectedNode);
    }      
    
    public void undoIt()
    {
        _jdMediator.insertNodeInto(jdSelectedNode , jdParentNode , jdSelectedNodePosition);
        // Restoring a project element also asks the mediator to force a save of the reinserted
        // node; any other kind of element is only reinserted.
        if(jdSelectedNode.getJdIElement() instanceof JdProjectElement)
            _jdMediator.forceSave(jdSelectedNode);
    }
    
    public void redoIt()
    {        
        // Redo reuses the parent captured by doIt rather than asking the node for it again.
        _jdMediator.removeNodeFrom(jdParentNode , jdSelectedNode);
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
    
    private static final String _commandName = "delete";
    private JdIMutableTreeNode jdSelectedNode;
    private JdIMutableTreeNode jdParentNode;    
    private int jdSelectedNodePosition;      
    
   public static void main(String args[]) {
           JdDeleteCommand jd = new JdDeleteCommand();
           System.out.println("Hello Command DELETE "+jd.toString());
           jd.execute();
           System.exit(0);
   }	
}
