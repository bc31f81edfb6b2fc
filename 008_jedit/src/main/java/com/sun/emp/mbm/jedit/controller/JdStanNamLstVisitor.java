/*
 * Collects the sorted, duplicate-free path names of the standard files found under the project
 * that contains a given tree node. getList climbs from that node to its project ancestor and
 * allocates a fresh list field. It then hands the project node to acceptVisitor. The container
 * visit methods re-dispatch to each child in turn, and visitStandardFile appends path names as
 * they are met. Because the list lives in a field that getList replaces, two overlapping calls on
 * one instance would share it.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIAliasFile;
import com.sun.emp.mbm.jedit.interfaces.JdIConcatenatedFile;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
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
import com.sun.emp.mbm.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.logging.Level;

public class JdStanNamLstVisitor implements JdIVisitor {
    public JdStanNamLstVisitor() {
        super();
    }

    public void visitProject(JdIProjectElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProject");
        // Recursion works by double dispatch: each child's acceptVisitor calls back the visit
        // method for its element type. This loop and its twins in the other container visits
        // therefore walk the whole subtree depth-first.
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this , "visitProject");
    }

    public void visitFolder(JdIFolderElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitFolder");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this , "visitFolder");
    }

    public void visitJob(JdIJobElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitJob");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this , "visitJob");
    }

    public void visitProc(JdIProcElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProc");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this , "visitProc");
    }

    public void visitPgmStep(JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPgmStep");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this , "visitPgmStep");
    }

    public void visitProcStep(JdIProcStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProcStep");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this , "visitProcStep");
    }

    public void visitUtilStep(JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitUtilStep");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
            treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this , "visitUtilStep");
    }

    /**
     * Does not descend into its children, so standard files nested inside a concatenated file
     * (named CONCATn by the standard-file parser) are never added to the list.
     */
    public void visitConcatenatedFile(JdIConcatenatedFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitConcatenatedFile");
        Log.exit(Level.INFO, this , "visitConcatenatedFile");
    }

    public void visitStandardFile(JdIStandardFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitStandardFile");

        // Duplicates are filtered with a linear contains check, so a path used by several steps
        // appears once. For example, two definitions both pointing at /data/in.dat add one entry
        // and raise count by one.
        String targetName = targetElement.getPathName();
        if (!jdArrayList.contains(targetName)) {
            jdArrayList.add(targetName);
            count++;
        }

        Log.exit(Level.INFO, this , "visitStandardFile");
    }
    
    /**
     * Only standard files feed the list; this and the following file visits just log entry and
     * exit.
     */
    public void visitAliasFile(JdIAliasFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitAliasFile");
        Log.exit(Level.INFO, this , "visitAliasFile");
    }

    public void visitVsamFile(JdIVsamFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitVsamFile");
        Log.exit(Level.INFO, this , "visitVsamFile");
    }

    public void visitGdgFile(JdIGdgFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitGdgFile");
        Log.exit(Level.INFO, this , "visitGdgFile");
    }

    public void visitPrintFile(JdIPrintFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPrintFile");
        Log.exit(Level.INFO, this , "visitPrintFile");
    }

    public void visitInputFile(JdIInputFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitInputFile");
        Log.exit(Level.INFO, this , "visitInputFile");
    }

    /**
     * Returns the field itself, newly allocated on each call, so a list returned earlier is not
     * altered by a later call. Both a null node and a node with no project ancestor yield an empty
     * list.
     */
    public ArrayList getList(JdIMutableTreeNode node) {

        Log.entry(Level.INFO, this, "getStandardNameList");

        jdArrayList = new ArrayList();
        if (node == null) {
            Log.exit(Level.INFO, this , "getStandardNameList returns empty array");
            return jdArrayList;
        }
        else {
            // climb up to the enclosing project node (element type 0)
            JdIMutableTreeNode l_jdTreeNode = node;
            // The starting node is tested first, so passing a project node starts the traversal
            // right there; reaching a null parent means no project ancestor exists.
            while ((l_jdTreeNode != null) && (l_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_PROJECT)) {
                l_jdTreeNode = l_jdTreeNode.getJdParent();
            }
            if (l_jdTreeNode == null) {
                Log.exit(Level.INFO, this , "getStandardNameList project parent not found returns empty array");
                return jdArrayList;
            } else {
                // use visitor to traverse project tree, looking for standard names to add to list.
                l_jdTreeNode.acceptVisitor(this);
                // Sorting runs once after the whole traversal and uses String natural order, which
                // is case-sensitive: [b.dat, A.dat, a.dat] becomes [A.dat, a.dat, b.dat].
                Collections.sort(jdArrayList);
            }
        }

        Log.exit(Level.INFO, this , "getStandardNameList");
        return jdArrayList;
    }


    /**
     * Holds the names gathered by the current traversal; visitStandardFile relies on getList
     * having allocated it before the traversal starts.
     */
    private ArrayList jdArrayList;
    /**
     * Incremented once per newly added path name; getList does not reset it, so it accumulates
     * across calls on the same instance.
     */
    private int count = 0;

}
