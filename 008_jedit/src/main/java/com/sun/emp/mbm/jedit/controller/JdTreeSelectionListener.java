package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.util.logging.Level;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** The JdTreeSelectionListener class listens to the selection of a JTree node.
 *  It is in charge of notifying (through JdMediator) the rest of views
 *  of the selected node.
 */
public class JdTreeSelectionListener implements TreeSelectionListener {
    /** Constructs a JdTreeSelectionListener object getting the JdMediator
     *   object as input argument.
     *  @param mediator A reference to the JdMediator object.
     */
    public JdTreeSelectionListener(JdMediator mediator) {
	m_jdMediator = mediator;
    }
    
    /** Called whenever the value of the selection changes.
     *  This method is called by the event dispatch thread.
     * 
     *  @param tse A TreeSelectionEvent object with information
     *             about the selection to give to all views.
     */
    public void valueChanged(final TreeSelectionEvent tse) {
	Log.entry(Level.INFO, this, "valueChanged");

	if (tse == null) {
	    System.out.println("ERROR: null input param!");
	    return;
	}
        
	JdIMutableTreeNode jdiMutableTreeNode = null;
    
	TreePath treePath = tse.getPath();

	// The cast fails for a tree node that is not a JdIMutableTreeNode. The selection is then
	// dropped and no view is notified.
	try {
	    jdiMutableTreeNode = (JdIMutableTreeNode) treePath.getLastPathComponent();
	}
	catch (Exception ex) {
	    System.out.println("Exception in JdTreeSelectionListener::valueChanged(): " + "Error in call to getLastPathComponent=" + ex.toString());
	    return;
	}

	// The field is public and the constructor accepts null, so the mediator can be missing here.
	// In that case the selection reaches no view.
	if (null != m_jdMediator) {
	    m_jdMediator.selectedNode(jdiMutableTreeNode);
	} else {
	    System.out.println("m_jdMediator is NULL");
	}

	Log.exit(Level.INFO, this, "valueChanged");
	
	return;
    }

    public JdMediator m_jdMediator = null;

    /** The uml'ism main.
     *
     *  @param arg - command line arguments
     */
    public static void main(String[] arg) {
    }

}
