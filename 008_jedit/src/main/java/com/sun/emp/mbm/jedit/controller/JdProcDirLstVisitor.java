/*
 * Collects the distinct procedure-directory pathnames named by jobs anywhere in the project that
 * contains a given tree node, and returns them sorted. getList first climbs parent links to the
 * project node and then hands this visitor to it. The project, folder, proc and step visits
 * recurse through each child's acceptVisitor, the job visit records directories, and the file
 * visits do nothing. Every visit writes into one shared list field that getList recreates on each
 * call, so getList must run before any visit method is invoked directly.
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
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.logging.Level;

/**
 * used to build the list of JCL procedure directories
 */
public class JdProcDirLstVisitor implements JdIVisitor {

    public JdProcDirLstVisitor() {
    }

    /**
     * This is where the walk starts once getList reaches the project. Each child dispatches back
     * to the visit method matching its own element type, so the walk carries on down through
     * folders, procs and jobs.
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

    /**
     * A folder adds no data here and only passes the visitor down to every child. Only children
     * already present in the node are walked, because nothing is loaded or expanded at this point.
     */
    public void visitFolder(JdIFolderElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitFolder");

        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode) (e.nextElement());
            treeNode.acceptVisitor(this);  // get inside folders, procs, jobs
        }
        Log.exit(Level.INFO, this, "visitFolder");
    }

    // to capture data
    public void visitJob(JdIJobElement targetElement, JdIMutableTreeNode targetNode) {
        // This is the only visit that adds data, and it does not descend into the job's children.
        // Each JdDirectory in the job's list contributes its pathname once. For example, if two
        // jobs both list "lib/procs" and one also lists "lib/more", the shared list ends with two
        // entries.
        Log.entry(Level.INFO, this, "visitJob");

        // ArrayList of JdDirectory
        ArrayList jdprocdirs = new ArrayList();
        jdprocdirs = targetElement.getListProcDirs();
        for (int i = 0; i < jdprocdirs.size(); i++) {
            JdDirectory jdDirectory = (JdDirectory) jdprocdirs.get(i);

            String targetName = jdDirectory.getPathname();
            // contains compares Strings with equals, which keeps pathnames unique across all jobs.
            // The linear search makes each insert cost grow with the list size.
            if (!jdArrayList.contains(targetName)) {
                jdArrayList.add(targetName);
                count++;
            }
        }

        Log.exit(Level.INFO, this, "visitJob");
    }

    public void visitProc(JdIProcElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProc");

        // Procs and steps record nothing themselves, but they are walked through so that any job
        // nodes beneath them are still reached.
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode) (e.nextElement());
            treeNode.acceptVisitor(this);
        }

        Log.exit(Level.INFO, this, "visitProc");
    }




    public void visitPgmStep(JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPgmStep");

        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode) (e.nextElement());
            treeNode.acceptVisitor(this);
        }

        Log.exit(Level.INFO, this, "visitPgmStep");
    }



    public void visitProcStep(JdIProcStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProcStep");

        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode) (e.nextElement());
            treeNode.acceptVisitor(this);
        }

        Log.exit(Level.INFO, this, "visitProcStep");
    }




    public void visitUtilStep(JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitUtilStep");

        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) {
            JdIMutableTreeNode treeNode = (JdIMutableTreeNode) (e.nextElement());
            treeNode.acceptVisitor(this);
        }

        Log.exit(Level.INFO, this, "visitUtilStep");
    }



    /**
     * non used
     */
    public void visitConcatenatedFile(JdIConcatenatedFile targetElement, JdIMutableTreeNode targetNode) {
        // File leaves end the recursion: nothing is recorded and no children are visited.
        Log.entry(Level.INFO, this, "visitConcatenatedFile");

        Log.exit(Level.INFO, this, "visitConcatenatedFile");
    }

    /**
     * non used
     */
    public void visitStandardFile(JdIStandardFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitStandardFile");

        Log.exit(Level.INFO, this, "visitStandardFile");
    }

    /**
     * non used
     */
    public void visitAliasFile(JdIAliasFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitAliasFile");

        Log.exit(Level.INFO, this, "visitAliasFile");
    }

    /**
     * non used
     */
    public void visitVsamFile(JdIVsamFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitVsamFile");

        Log.exit(Level.INFO, this, "visitVsamFile");
    }

    /**
     * non used
     */
    public void visitGdgFile(JdIGdgFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitGdgFile");

        Log.exit(Level.INFO, this, "visitGdgFile");
    }


    /**
     * non used
     */
    public void visitPrintFile(JdIPrintFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPrintFile");

        Log.exit(Level.INFO, this, "visitPrintFile");
    }


    /**
     * non used
     */
    public void visitInputFile(JdIInputFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitInputFile");

        Log.exit(Level.INFO, this, "visitInputFile");
    }



    // to use
    public ArrayList getList(JdIMutableTreeNode node) {
        Log.entry(Level.INFO, this, "getProcDirList");

        // A fresh list on each call initialises the field every visit method writes to, and leaves
        // a list returned by an earlier call unchanged. A null node gives an empty list without
        // any traversal.
        jdArrayList = new ArrayList();
        if (node == null) {
            Log.exit(Level.INFO, this, "getProcDirList returns empty array");
            return jdArrayList;
        }

        // search for parent project (element type 0)
        JdIMutableTreeNode l_jdTreeNode = node;
        // Climbs parent links until it finds a node whose element type is JD_PROJECT, and a
        // project node passed in stops the loop at once. If no ancestor is a project, the loop
        // runs past the root to null.
        while (l_jdTreeNode != null &&
                l_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_PROJECT) {
            l_jdTreeNode = l_jdTreeNode.getJdParent();
        }

        // if not found
        if (l_jdTreeNode == null) {
            Log.exit(Level.INFO, this, "getProcDirList project parent not found returns empty array");
            return jdArrayList;
        }

        // Dispatches to visitProject, which walks the whole project rather than only the subtree
        // of the node passed in.
        l_jdTreeNode.acceptVisitor(this);

        // now sort
        Collections.sort(jdArrayList);
        // The list has already been sorted in natural String order, so the returned order does not
        // depend on the order of nodes in the tree.
        Log.exit(Level.INFO, this, "getProcDirList");

        return jdArrayList;
    }

    // attributes
    private ArrayList jdArrayList;  // list to pass back to calling method
    private int count = 0;  // number of elements in the array

}
