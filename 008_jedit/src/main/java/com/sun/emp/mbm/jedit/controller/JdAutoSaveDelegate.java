/*
 * Keeps the most recently modified tree node pending and asks the mediator to save it once work
 * moves elsewhere. Work moves elsewhere when a later modified or selected node fails
 * haveSameJobProcAncestor against the pending node. nodeModified replaces the pending node and
 * records its parent at that moment. forceSave and forceSaveNoThread hand the pending node, or its
 * recorded parent if it has been detached, to the mediator and then clear both fields. canSave
 * reports whether a node is pending.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.util.logging.Level;

public class JdAutoSaveDelegate {

    /**
     * Pending node; null means there is nothing to save. Set only by nodeModified and cleared by
     * both force-save methods.
     */
    private JdIMutableTreeNode m_lastNodeModified;
    /**
     * Parent captured when the node was modified, so a node later removed from the tree can still
     * be saved through where it used to live.
     */
    private JdIMutableTreeNode m_lastNodeParent;
    
    private JdMediator m_jdMediator;

    public JdAutoSaveDelegate(JdMediator jdMediator) {
       m_jdMediator =  jdMediator;
    } 
    
    /**
     * A new modification under a different job/proc ancestor first saves the old pending node. For
     * example, editing A and then B under another ancestor saves A, and B becomes pending. A null
     * node changes nothing.
     */
    public void nodeModified(JdMutableTreeNode modifiedNode) {
        Log.entry(Level.INFO, this, "nodeModified");
        if (null == modifiedNode) {
            Log.exit(Level.INFO, this, "nodeModified-null-01");
            return;
        }
        if ( m_lastNodeModified == null) {
            Log.trace(Level.INFO, this, "nodeModified",
                "m_lastNodeModifiedr=null");
        } else if (!modifiedNode.haveSameJobProcAncestor(m_lastNodeModified)) {
            forceSave();
        }
        // Assigned after the save, because forceSave nulls both fields and would otherwise wipe
        // out the new node.
        m_lastNodeModified = modifiedNode;
        m_lastNodeParent = m_lastNodeModified.getJdParent();
        Log.exit(Level.INFO, this, "nodeModified");
    }

    /**
     * Selection never changes the pending node. It only triggers a save when the selected node
     * lies outside the pending node's job/proc ancestor.
     */
    public void nodeSelected(JdMutableTreeNode selectedNode) {
        Log.entry(Level.INFO, this, "nodeSelected");
        if (null == selectedNode) {
            Log.exit(Level.INFO, this, "nodeSelected-null");
            return;
        }
        if ( m_lastNodeModified == null) {
            Log.exit(Level.INFO, this, "nodeSelected-null-02");
            return;
        }
        Log.trace(Level.INFO, this, "nodeSelected",
            "m_lastNodeModified is " + m_lastNodeModified.toString());
        Log.trace(Level.INFO, this, "nodeSelected",
            "selectedNode is " + selectedNode.toString());
        if (!selectedNode.haveSameJobProcAncestor(m_lastNodeModified)) {
            forceSave();
        }
        Log.exit(Level.INFO, this, "nodeSelected");
    }
    
    /**
     * The pending node is routed to the mediator as follows: the recorded parent if the node is
     * detached and a parent was recorded, otherwise the node itself.
     */
    public void forceSave() {
        Log.entry(Level.INFO, this, "forceSave");
        
        if ( m_lastNodeModified == null) {
            Log.exit(Level.INFO, this, "forceSave-null");
            return;
        }

        // a node no longer attached to the tree is saved through its former parent
        if (m_lastNodeModified.getJdParent() == null) {
            if (m_lastNodeParent != null) {
                m_jdMediator.forceSave(m_lastNodeParent);
            } else {
                m_jdMediator.forceSave(m_lastNodeModified);
            }
        } else {
            m_jdMediator.forceSave(m_lastNodeModified);
        }
        // Clearing makes repeated calls no-ops until the next nodeModified.
        m_lastNodeModified = null;
        m_lastNodeParent = null;
        Log.exit(Level.INFO, this, "forceSave");
    }

    /**
     * Same routing and clearing as forceSave; the only difference is that it calls the mediator's
     * forceSaveNoThread.
     */
    public void forceSaveNoThread() {
        Log.entry(Level.INFO, this, "forceSaveNoThread");
        
        if ( m_lastNodeModified == null) {
            Log.exit(Level.INFO, this, "forceSaveNoThread-null");
            return;
        }

        // a node no longer attached to the tree is saved through its former parent
        if (m_lastNodeModified.getJdParent() == null) {
            if (m_lastNodeParent != null) {
                m_jdMediator.forceSaveNoThread(m_lastNodeParent);
            } else {
                m_jdMediator.forceSaveNoThread(m_lastNodeModified);
            }
        } else {
            m_jdMediator.forceSaveNoThread(m_lastNodeModified);
        }
         m_lastNodeModified = null;
        m_lastNodeParent = null;
 
        Log.exit(Level.INFO, this, "forceSaveNoThread");
    }
    
    /**
     * True exactly when a modification is pending.
     */
    public boolean canSave() {
        if ( m_lastNodeModified == null) {
            return false;
        } else {
            return true;
        }
    }
    public static void main(String argv[]) {

    }
}
