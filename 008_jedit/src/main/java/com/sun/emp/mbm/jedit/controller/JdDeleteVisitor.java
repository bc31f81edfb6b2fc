/*
 * Deletes a tree node as a visitor. doDelete records the parent and child, visits the child, and
 * then removes the child from the JdTree. Project and folder nodes are expanded if needed, and
 * their children are visited recursively. Job and proc nodes have their files deleted through a
 * JdWriterVisitor. Step and file nodes cause the mediator to save a containing node. A project
 * delete also rewrites the configuration. setJdTree must be called before doDelete, because the
 * removal uses m_jdTree.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIAliasFile;
import com.sun.emp.mbm.jedit.interfaces.JdIConcatenatedFile;
import com.sun.emp.mbm.jedit.interfaces.JdIFolderElement;
import com.sun.emp.mbm.jedit.interfaces.JdIGdgFile;
import com.sun.emp.mbm.jedit.interfaces.JdIInputFile;
import com.sun.emp.mbm.jedit.interfaces.JdIJobElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIPgmStepElement;
import com.sun.emp.mbm.jedit.interfaces.JdIPrintFile;
import com.sun.emp.mbm.jedit.interfaces.JdIProcElement;
import com.sun.emp.mbm.jedit.interfaces.JdIProcStepElement;
import com.sun.emp.mbm.jedit.interfaces.JdIProjectElement;
import com.sun.emp.mbm.jedit.interfaces.JdIStandardFile;
import com.sun.emp.mbm.jedit.interfaces.JdIUtilStepElement;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.jedit.interfaces.JdIVsamFile;
import com.sun.emp.mbm.jedit.model.JdTree;
import com.sun.emp.mbm.util.Log;

import java.util.Enumeration;
import java.util.logging.Level;

public class JdDeleteVisitor implements JdIVisitor {

    /**
     * Visitor that removes a node from the tree, deleting or saving
     * the files it affects
     */
    JdDeleteVisitor(JdMediator jdMediator) {
       
       // The writer visitor is created once here and is used for every file deletion and
       // configuration write by this visitor.
       Log.entry(Level.INFO, this, "JdDeleteVisitor constructor ");       
        m_jdMediator =  jdMediator;
        m_jdWriterVisitor = new JdWriterVisitor();
        
       Log.exit(Level.INFO, this, "JdDeleteVisitor constructor");
    }

    /**
     * The visit runs before the removal, so each visit still sees the tree as it was. m_parent and
     * m_child are overwritten on each call.
     */
    public void doDelete(JdIMutableTreeNode parent,
                         JdIMutableTreeNode child) {
        Log.entry(Level.INFO, this, "doDelete");
        m_parent = parent;
        m_child = child;
        child.acceptVisitor(this);
        m_jdTree.removeNodeFrom(m_child, m_parent);   
        Log.exit(Level.INFO, this, "doDelete");
    }

    public void visitProject(JdIProjectElement targetElement,
                             JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProject");
        // When isNodeAdded reports false, the node is expanded first so that getAllChildren
        // enumerates its full content before recursion.
        if ( ! targetNode.getJdINodeElement().isNodeAdded()  ) {
            targetNode.getJdINodeElement().expandNode(targetNode);
        }
        Enumeration e = targetNode.getAllChildren();
        JdIMutableTreeNode treeNode;
        while (e.hasMoreElements()) {
            treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        // Written only after all children are processed, so the configuration reflects the
        // removals.
        m_jdWriterVisitor.doWriteConfiguration();
        Log.exit(Level.INFO, this, "visitProject");
    }

    public void visitFolder(JdIFolderElement targetElement,
                            JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitFolder");
        if ( ! targetNode.getJdINodeElement().isNodeAdded()  ) {
            targetNode.getJdINodeElement().expandNode(targetNode);
        }
        Enumeration e = targetNode.getAllChildren();
        JdIMutableTreeNode treeNode;
        while (e.hasMoreElements()) {
            treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitFolder");
    }

    public void visitJob(JdIJobElement targetElement,
                         JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitJob");
        if ( ! targetNode.getJdINodeElement().isNodeAdded()  ) {
            targetNode.getJdINodeElement().expandNode(targetNode);
        }
        // For the node being deleted, the parent passed to doDelete is used. For a descendant
        // reached by recursion, the node's own current parent is used.
        if (targetNode == m_child) {
            m_jdWriterVisitor.doDeleteFile(targetNode, m_parent);  
        } else {
            m_jdWriterVisitor.doDeleteFile(targetNode, targetNode.getJdParent());
        }
        Log.exit(Level.INFO, this, "visitJob");
    }

    public void visitProc(JdIProcElement targetElement,
                          JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProc");
        if ( ! targetNode.getJdINodeElement().isNodeAdded()  ) {
            targetNode.getJdINodeElement().expandNode(targetNode);
        }
        if (targetNode == m_child) {
            m_jdWriterVisitor.doDeleteFile(targetNode, m_parent);  
        } else {
            m_jdWriterVisitor.doDeleteFile(targetNode, targetNode.getJdParent());
        }
        Log.exit(Level.INFO, this, "visitProc");
    }

    public void visitPgmStep(JdIPgmStepElement targetElement,
                             JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPgmStep");
        // When the deleted node is the step itself, its parent is saved so the step is dropped
        // from the stored content. Otherwise the visited node itself is saved.
        if (targetNode == m_child) {
            m_jdMediator.doSave(m_parent);
        } else {
            m_jdMediator.doSave(targetNode);
        }
        Log.exit(Level.INFO, this, "visitPgmStep");
    }

    public void visitProcStep(JdIProcStepElement targetElement,
                              JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProcStep");
        if (targetNode == m_child) {
            m_jdMediator.doSave(m_parent);
        } else {
            m_jdMediator.doSave(targetNode);
        }
        Log.exit(Level.INFO, this, "visitProcStep");
    }

    public void visitUtilStep(JdIUtilStepElement targetElement,
                              JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitUtilStep");
        if (targetNode == m_child) {
            m_jdMediator.doSave(m_parent);
        } else {
            m_jdMediator.doSave(targetNode);
        }
        Log.exit(Level.INFO, this, "visitUtilStep");
    }

    public void visitConcatenatedFile(JdIConcatenatedFile targetElement,
                                      JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitConcatenatedFile");
         // Unlike the other element types, this always saves the visited node, even when it is the
         // node being deleted.
         m_jdMediator.doSave(targetNode);
        Log.exit(Level.INFO, this, "visitConcatenatedFile");
    }

    public void visitStandardFile(JdIStandardFile targetElement,
                                  JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitStandardFile");
        if (targetNode == m_child) {
            m_jdMediator.doSave(m_parent);
        } else {
            m_jdMediator.doSave(targetNode);
        }
        Log.exit(Level.INFO, this, "visitStandardFile");
    }

    public void visitAliasFile(JdIAliasFile targetElement,
                               JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitAliasFile");
        // Alias files trigger neither a save nor a file deletion.
        Log.exit(Level.INFO, this, "visitAliasFile");
    }

    public void visitVsamFile(JdIVsamFile targetElement, 
                              JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitVsamFile");
        if (targetNode == m_child) {
            m_jdMediator.doSave(m_parent);
        } else {
            m_jdMediator.doSave(targetNode);
        }
        Log.exit(Level.INFO, this, "visitVsamFile");
    }

    public void visitGdgFile(JdIGdgFile targetElement,
                             JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitGdgFile");
        if (targetNode == m_child) {
            m_jdMediator.doSave(m_parent);
        } else {
            m_jdMediator.doSave(targetNode);
        }
        Log.exit(Level.INFO, this, "visitGdgFile");
    }

    public void visitPrintFile(JdIPrintFile targetElement,
                               JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPrintFile");
        if (targetNode == m_child) {
            m_jdMediator.doSave(m_parent);
        } else {
            m_jdMediator.doSave(targetNode);
        }
        Log.exit(Level.INFO, this, "visitPrintFile");
   }

    public void visitInputFile(JdIInputFile targetElement,
                               JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitInputFile");
        if (targetNode == m_child) {
            m_jdMediator.doSave(m_parent);
        } else {
            m_jdMediator.doSave(targetNode);
        }
        Log.exit(Level.INFO, this, "visitInputFile");
    }
    
    /**
     * Must be set before doDelete, which removes the node through this tree.
     */
    public void setJdTree(JdTree jdTree) {
        m_jdTree = jdTree;
    }
    private JdWriterVisitor m_jdWriterVisitor;
    
    private JdMediator m_jdMediator;
    
    /**
     * Parent given to the current doDelete call. Visits compare against it when handling the top
     * node.
     */
    private JdIMutableTreeNode m_parent; 
    /**
     * Node being deleted by the current doDelete call. Visit methods compare against it by
     * identity to tell the top node from descendants.
     */
    private JdIMutableTreeNode m_child; 
    private JdTree m_jdTree;
}
