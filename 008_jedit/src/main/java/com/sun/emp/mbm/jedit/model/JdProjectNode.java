/*
 * Gives a project tree node its expansion behaviour. On the first expandNode call for a node not
 * labelled "Root Projects", it clears the node's children and inserts a job folder and a procedure
 * folder, each holding one "Loading" placeholder child. A flag records that this happened, so
 * later expansions leave the children alone until setNodeAdded(false) clears it. The node also
 * holds the element it represents, through a plain setter and getter.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;
import com.sun.emp.mbm.util.Log;

import java.util.logging.Level;

public class JdProjectNode implements JdINodeElement{
    
    public JdProjectNode() {}

    /**
    * expand node
    *
    * @see JdINodeElement
    * 
    * @param jdIMutableTreeNode
    */
    public void expandNode(JdIMutableTreeNode jdIMutableTreeNode) {
        Log.entry(Level.INFO, this, "expandNode");
        // Both conditions must hold: a node whose toString is "Root Projects" is never given
        // folders and never sets the flag.
        if (!_nodeAdded && !jdIMutableTreeNode.toString().equals("Root Projects")) {
           ((JdMutableTreeNode)jdIMutableTreeNode).removeAllChildren();
           JdMutableTreeNode jobfolder = new JdMutableTreeNode(new JdJobFolderElement());
           jobfolder.insertJdNode(new JdMutableTreeNode(new JdJobElement("Loading Jobs....")),0);
           // The job folder goes in at index 0 and the procedure folder at index 1, so jobs always
           // list first.
           jdIMutableTreeNode.insertJdNode(jobfolder, 0);
           JdMutableTreeNode procfolder = new JdMutableTreeNode(new JdProcFolderElement());
           procfolder.insertJdNode(new JdMutableTreeNode(new JdProcElement("Loading Proceduress....")), 0);
           jdIMutableTreeNode.insertJdNode(procfolder,1);
            // Set only after both folders are in place, so a build that throws partway leaves the
            // flag false and the next expansion tries again.
            _nodeAdded = true;
        }
        Log.exit(Level.INFO, this, "expandNode");
    }
    /**
    * sets JdIElement
    */
    public void setJdIElement(JdIElement jdIElement) {
       mJdIElement = jdIElement;
    }   
    /**
    * set indicator to determine if expandNode has already been called
    */ 
    public void setNodeAdded(boolean added){
        _nodeAdded = added;
    }
    /**
    * returns JdIElement
    */
    public JdIElement getJdIElement(){
        return mJdIElement;
    }   
    /**
    * returns indicator to determine if expandNode has already been called
    */ 
     public boolean isNodeAdded(){
         return _nodeAdded;
    }
//############## 
    private JdIElement mJdIElement;
    private boolean    _nodeAdded = false;
   
// ##################################################################    
// ##################################################################
public static void main(String[] args) {
    // The check at the end prints "Correct" when the getter returns the element that was set.
    JdProjectNode lJdProjectNode = new JdProjectNode();
    JdJobElement  lJdJobElement  = new JdJobElement();
    lJdProjectNode.setJdIElement(lJdJobElement);
    JdIElement    lJdIElement   =  lJdProjectNode.getJdIElement();
    
    System.out.println("Instantiated a projectnode ".concat(lJdProjectNode.toString())  );
    
   if (lJdIElement.equals(lJdJobElement)) 
       System.out.println("Correct ");
   else 
       System.out.println("incorrect ");
    
} 
//  ##################################################################   
}// End of JdProjectNode
