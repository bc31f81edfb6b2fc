/*
 * Collects the utility names used by utility steps in the project that encloses a given tree node,
 * merges them with a fixed set of predefined names, and returns them sorted. getList is the entry
 * point: it resets the shared list, seeds it, climbs from the given node to its project node, and
 * hands the visitor to that node's acceptVisitor. The project, folder, job and proc visit methods
 * pass the visitor on to every child. The step and file visit methods end the descent, and only
 * visitUtilStep adds to the list.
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
 * Implements a visit callback for each element kind; each callback gets the element and the tree
 * node that holds it, and the node is what gives access to the children.
 */
public class JdUtilNamLstVisitor implements JdIVisitor {

    /**
     * Result list shared by getList and visitUtilStep; it is null until getList first runs, so
     * visitUtilStep relies on getList having created it, and each getList call replaces it, so a
     * list handed out earlier is not changed by a later call.
     */
    private ArrayList jdArrayList;

    /** JdUtilNamLstVisitor constructor. */
    public JdUtilNamLstVisitor() {
    }
    
    // interface JdIVisitor methods
    public void visitProject (JdIProjectElement targetElement, JdIMutableTreeNode targetNode) {
        // Container kinds do no work of their own; they forward the visitor to each child in the
        // order getAllChildren yields them, which is how the walk reaches utility steps at any
        // depth below projects, folders, jobs and procs.
        Log.entry(Level.INFO, this, "visitProject");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) { // has children
        	JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
	        treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitProject");
        return;
    }
    
    /**
     * Same forwarding as visitProject, so folders nested in folders are walked to any depth.
     */
    public void visitFolder (JdIFolderElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitFolder");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) { // has children
        	JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
	        treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitFolder");
        return;
    }
    
    public void visitJob (JdIJobElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitJob");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) { // has children
        	JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
	        treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitJob");
        return;
    }
    
    public void visitProc (JdIProcElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProc");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) { // has children
        	JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
	        treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitProc");
        return;
    }

    /**
     * Program steps end the descent: their children are not visited, so nothing below a program
     * step can add a name.
     */
    public void visitPgmStep (JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPgmStep");
        Log.exit(Level.INFO, this, "visitPgmStep");
        return;
    }
    
    /**
     * Proc steps likewise stop the walk without visiting their children.
     */
    public void visitProcStep (JdIProcStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProcStep");
        Log.exit(Level.INFO, this, "visitProcStep");
        return;
    }
    
    /**
     * Only utility steps add names; the exec name is added unless an equal string is already
     * present, so a name used by many steps, or one equal to a seeded name such as IEBGENER,
     * appears once.
     */
    public void visitUtilStep (JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitUtilStep");
        String targetName = targetElement.getExecName();
	if (!jdArrayList.contains(targetName)) {
	    jdArrayList.add(targetName);
	    count++;
	}
        Log.exit(Level.INFO, this, "visitUtilStep");
        return;
    }
    
    /**
     * File nodes of every kind are leaves for this visitor: they add no names and visit no
     * children.
     */
    public void visitConcatenatedFile (JdIConcatenatedFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitConcatenatedFile");
        Log.exit(Level.INFO, this, "visitConcatenatedFile");
        return;
     }
      
    public void visitStandardFile (JdIStandardFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitStandardFile");
        Log.exit(Level.INFO, this, "visitStandardFile");
        return;
    }
    
    public void visitAliasFile (JdIAliasFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitAliasFile");
        Log.exit(Level.INFO, this, "visitAliasFile");
        return;
    }
    
    public void visitVsamFile (JdIVsamFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitVsamFile");
        Log.exit(Level.INFO, this, "visitVsamFile");
        return;
    }
    
    public void visitGdgFile (JdIGdgFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitGdgFile");
        Log.exit(Level.INFO, this, "visitGdgFile");
        return;
    }

    public void visitPrintFile (JdIPrintFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPrintFile");
        Log.exit(Level.INFO, this, "visitPrintFile");
        return;
    }
    
    public void visitInputFile (JdIInputFile targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitInputFile");
        Log.exit(Level.INFO, this, "visitInputFile");
        return;
    }
    
    /** Returns the sorted list of utility names: the predefined ones plus
     *  those used by utility steps under the project containing node.
     */
    public ArrayList getList(JdIMutableTreeNode node) {
        Log.entry(Level.INFO, this, "getUtilNameList");
        // A fresh list on each call, seeded with 32 fixed names before the walk; the seeds are
        // added in ascending order, so the early returns below still hand back a sorted list.
        jdArrayList = new ArrayList();
	// start populating now
        jdArrayList.add("BPXBATCH");
        jdArrayList.add("EBMDBEXP");
        jdArrayList.add("EBMDBIMP");
        jdArrayList.add("EBMDBSQL");
        jdArrayList.add("ECORBA");
        jdArrayList.add("EJAR");
        jdArrayList.add("EJAVA");
        jdArrayList.add("ELU019");
        jdArrayList.add("ICAPRTBL");
        jdArrayList.add("ICEMAN");
        jdArrayList.add("IDCAMS");
        jdArrayList.add("IEBCOMPR");
        jdArrayList.add("IEBCOPY");
        jdArrayList.add("IEBDG");
        jdArrayList.add("IEBEDIT");
        jdArrayList.add("IEBGENER");
        jdArrayList.add("IEBIMAGE");
        jdArrayList.add("IEBISAM");
        jdArrayList.add("IEBPTPCH");
        jdArrayList.add("IEBUPDTE");
        jdArrayList.add("IEFBR14");
        jdArrayList.add("IEHATLAS");
        jdArrayList.add("IEHINITT");
        jdArrayList.add("IEHLIST");
        jdArrayList.add("IEHMOVE");
        jdArrayList.add("IEHPROGM");
        jdArrayList.add("IEHSTATR");
        jdArrayList.add("IEHUPDTE");
        jdArrayList.add("IKJEFT01");
        jdArrayList.add("RUNPGM");
        jdArrayList.add("SORT");
        jdArrayList.add("SYNCSORT");
	// With no node there is no project to search, so only the seeded names are returned.
	if (node == null) { // should never happen
            Log.exit(Level.INFO, this, "getUtilNameList returns empty array");
	    return jdArrayList;
	}
	JdIMutableTreeNode l_jdTreeNode = node;
	// Climbs parent links until a node whose element type is JD_PROJECT; if node is itself the
	// project the loop stops at once, and if no ancestor is a project the climb runs past the root
	// and ends with null.
	while (l_jdTreeNode != null) {
	    int temp_elemType = l_jdTreeNode.getJdIElement().getElementType();
	    if (temp_elemType == JdIElement.JD_PROJECT) // project
		break;
	    l_jdTreeNode = l_jdTreeNode.getJdParent();
	}
	// No project above node: the result is just the seeded names, with no exec names from any
	// step.
	if (l_jdTreeNode == null) { // should never happen
            Log.exit(Level.INFO, this, "getUtilNameList project parent not found returns empty array");
	    return jdArrayList;
	}
	// The walk starts at the project, so names are gathered from the whole project, not only from
	// the subtree under node.
	l_jdTreeNode.acceptVisitor(this);
	// Natural String order compares character codes: a found name MYUTIL lands between IKJEFT01
	// and RUNPGM, and because upper case sorts before lower case, a name like iebcopy would come
	// after SYNCSORT.
	Collections.sort(jdArrayList);
        Log.exit(Level.INFO, this, "getUtilNameList");	
	return jdArrayList;
    }
    private int count = 0;

}
