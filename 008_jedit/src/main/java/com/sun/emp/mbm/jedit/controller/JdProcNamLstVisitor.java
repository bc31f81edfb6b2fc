/*
 * Gathers the distinct names of every procedure in the project that contains a given tree node,
 * and returns them sorted. getList climbs to the project node and hands this visitor to it. The
 * project and folder visits recurse into children, visitProc records the name, and every other
 * visit ends that branch without effect. A folder whose child nodes have not yet been added is
 * expanded first, so the procedures inside it are reached. The result list is a field shared by
 * all visits and created by getList, which must run before any visit method.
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

/**
 * used to build the list of procedures
 */
public class JdProcNamLstVisitor implements JdIVisitor {

    public JdProcNamLstVisitor() {
    }


    /**
     * Starts the walk. Each child's acceptVisitor calls back into the visit method for that
     * child's type, so only folders go any deeper.
     */
    public void visitProject(JdIProjectElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProject");

        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode) (e.nextElement());
            treeNode.acceptVisitor(this);  // get inside folders, procs, jobs
        }
        Log.exit(Level.INFO, this, "visitProject");
    }

    public void visitFolder(JdIFolderElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitFolder");

        // check if node is added
        // if not expand node. This will add all its subnodes
        if (!targetNode.getJdINodeElement().isNodeAdded()) {
            // Without this expansion, getAllChildren would enumerate only the nodes already added,
            // and procedures inside the folder would be left out of the list. Building the list
            // therefore changes the tree as a side effect.
            targetNode.getJdINodeElement().expandNode(targetNode);
        }

        // Children are enumerated after the expansion, so the nodes it added are included. Nested
        // folders repeat the same check at their own level.
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode) (e.nextElement());
            treeNode.acceptVisitor(this);  // get inside folders, procs, jobs
        }
        Log.exit(Level.INFO, this, "visitFolder");
    }

    /**
     * not used
     */
    public void visitJob(JdIJobElement targetElement, JdIMutableTreeNode targetNode) {
        // The walk stops at a job: its children, including any steps, are not visited.
        Log.entry(Level.INFO, this, "visitJob");
        Log.exit(Level.INFO, this, "visitJob");
    }

    // to use
    public void visitProc(JdIProcElement targetElement, JdIMutableTreeNode targetNode) {
        // A procedure node is a leaf for this walk: its name is recorded and its steps are not
        // visited.
        Log.entry(Level.INFO, this, "visitProc");

        // get proc name and add to string array
        String targetName = targetElement.getName();

        // check if in string array
        if (!jdArrayList.contains(targetName)) {
            // Duplicates are dropped by String equality, so two procs named "PROCA" in different
            // folders give a single entry.
            jdArrayList.add(targetName);
            count++;
        }

        Log.exit(Level.INFO, this, "visitProc");
    }


    /**
     * not used
     */
    public void visitPgmStep(JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode) {
        // Nothing is recorded and no children are visited, so the walk stops at this node.
        Log.entry(Level.INFO, this, "visitPgmStep");
        Log.exit(Level.INFO, this, "visitPgmStep");
    }



    /**
     * not used
     */
    public void visitProcStep(JdIProcStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProcStep");
        Log.exit(Level.INFO, this, "visitProcStep");
    }




    /**
     * not used
     */
    public void visitUtilStep(JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitUtilStep");
        Log.exit(Level.INFO, this, "visitUtilStep");
    }



    /**
     * not used
     */
    public void visitConcatenatedFile(JdIConcatenatedFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitConcatenatedFile");
        Log.exit(Level.INFO, this, "visitConcatenatedFile");
    }



    /**
     * not used
     */
    public void visitStandardFile(JdIStandardFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitStandardFile");
        Log.exit(Level.INFO, this, "visitStandardFile");
    }



    /**
     * not used
     */
    public void visitAliasFile(JdIAliasFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitAliasFile");
        Log.exit(Level.INFO, this, "visitAliasFile");
    }



    /**
     * not used
     */
    public void visitVsamFile(JdIVsamFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitVsamFile");
        Log.exit(Level.INFO, this, "visitVsamFile");
    }



    /**
     * not used
     */
    public void visitGdgFile(JdIGdgFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitGdgFile");
        Log.exit(Level.INFO, this, "visitGdgFile");
    }



    /**
     * not used
     */
    public void visitPrintFile(JdIPrintFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPrintFile");
        Log.exit(Level.INFO, this, "visitPrintFile");
    }


    /**
     * not used
     */
    public void visitInputFile(JdIInputFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitInputFile");
        Log.exit(Level.INFO, this, "visitInputFile");
    }



    // to use
    public ArrayList getList(JdIMutableTreeNode node) {
        Log.entry(Level.INFO, this, "getProcedureNameList");

        // Replacing the list on each call initialises the field the visits write to, and leaves
        // lists returned earlier untouched. A null node yields an empty list.
        jdArrayList = new ArrayList();
        if (node == null) {
            Log.exit(Level.INFO, this, "getProcedureNameList returns empty array");
            return jdArrayList;
        }

        // search for parent project (element type 0)
        JdIMutableTreeNode l_jdTreeNode = node;
        // Walks parent links to the nearest JD_PROJECT node, so the whole project is searched and
        // not only the subtree of the given node. Reaching null means there is no project
        // ancestor, and the result is empty.
        while (l_jdTreeNode != null &&
                l_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_PROJECT) {
            l_jdTreeNode = l_jdTreeNode.getJdParent();
        }

        // if not found
        if (l_jdTreeNode == null) {
            Log.exit(Level.INFO, this, "getProcedureNameList project parent not found returns empty array");
            return jdArrayList;
        }

        // Starts the traversal at visitProject, and folders may be expanded along the way.
        l_jdTreeNode.acceptVisitor(this);

        // now sort
        Collections.sort(jdArrayList);
        // The list is now in natural String order. For example, names collected in tree order as
        // "PROCB", "PROCA" come back as "PROCA", "PROCB".
        Log.exit(Level.INFO, this, "getProcedureNameList");

        return jdArrayList;
    }

    // attributes
    private ArrayList jdArrayList;  // list to pass back to calling method

    // number of PROCS in the array
    private int count = 0;

}
