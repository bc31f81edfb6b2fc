/*
 * Gathers the distinct VSAM names of the VSAM file elements in the project that encloses a given
 * tree node and returns them sorted. getList creates an empty list, climbs parent links to the
 * project node and starts the walk there through acceptVisitor. Project, folder, job, proc and all
 * three step kinds forward the visitor to each child, so the walk reaches files held under steps.
 * The file visit methods end the descent, and only visitVsamFile adds to the list.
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
 * There are no predefined entries here, so the result holds only names found in the tree and may
 * be empty.
 */
public class JdVSAMNamLstVisitor implements JdIVisitor {

    /**
     * Created afresh by each getList call and filled by visitVsamFile; it is null until getList
     * first runs, so visitVsamFile depends on getList having run.
     */
    private ArrayList jdArrayList;

    /** JdVSAMNamLstVisitor constructor. */
    public JdVSAMNamLstVisitor() {
    }
    
    // interface JdIVisitor methods
    public void visitProject (JdIProjectElement targetElement, JdIMutableTreeNode targetNode) {
        // Container visits forward the visitor to each child in getAllChildren order and add
        // nothing themselves.
        Log.entry(Level.INFO, this, "visitProject");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) { // has children
        	JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
	        treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitProject");
        return;
    }
    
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
     * Steps are walked into here, because the file elements that carry VSAM names sit below steps.
     */
    public void visitPgmStep (JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitPgmStep");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) { // has children
        	JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
	        treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitPgmStep");
        return;
    }
    
    public void visitProcStep (JdIProcStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitProcStep");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) { // has children
        	JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
	        treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitProcStep");
        return;
    }
    
    /**
     * Utility steps are descended too, so VSAM files under them are collected just like those
     * under program and proc steps.
     */
    public void visitUtilStep (JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode) {
        Log.entry(Level.INFO, this, "visitUtilStep");
        Enumeration e = targetNode.getAllChildren();
        while (e.hasMoreElements()) { // has children
        	JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
	        treeNode.acceptVisitor(this);
        }
        Log.exit(Level.INFO, this, "visitUtilStep");
        return;
    }
    
    /**
     * Concatenated files are not opened up: their children are not visited, so a VSAM file held
     * inside one is not collected.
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
        // The VSAM name is added only when no equal string is present yet; two files giving the
        // same VSAM name, say A.B.KSDS, yield one entry, and the file elements' own names play no
        // part.
        String targetName = targetElement.getVsamName();
	if (!jdArrayList.contains(targetName)) {
	    jdArrayList.add(targetName);
	    count++;
	}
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
    
    /** Returns the sorted list of VSAM names used under the project
     *  containing node.
     */
    public ArrayList getList(JdIMutableTreeNode node) {
        Log.entry(Level.INFO, this, "getVsamNameList");
        // Each call starts from an empty list, so entries from an earlier call do not carry over.
        jdArrayList = new ArrayList();
	if (node == null) { // should never happen
            Log.exit(Level.INFO, this, "getVsamNameList returns empty array");
	    return jdArrayList;
	}
	JdIMutableTreeNode l_jdTreeNode = node;
	// Climbs to the node itself or its nearest ancestor whose element type is JD_PROJECT; reaching
	// the root without one leaves l_jdTreeNode null.
	while (l_jdTreeNode != null) {
	    int temp_elemType = l_jdTreeNode.getJdIElement().getElementType();
	    if (temp_elemType == JdIElement.JD_PROJECT) // project
		break;
	    l_jdTreeNode = l_jdTreeNode.getJdParent();
	}
	// No enclosing project means nothing is walked and the empty list is returned.
	if (l_jdTreeNode == null) { // should never happen
            Log.exit(Level.INFO, this, "getVsamNameList project parent not found returns empty array");
	    return jdArrayList;
	}
	// The walk covers the whole project, so VSAM names from sibling jobs and folders are included,
	// not just those under node.
	l_jdTreeNode.acceptVisitor(this);
	// Sorted in String natural order, so B.FILE comes before a.file because upper case letters
	// have lower character codes than lower case ones.
	Collections.sort(jdArrayList);
        Log.exit(Level.INFO, this, "getVsamNameList");	
	return jdArrayList;
    }
    private int count = 0;

}
