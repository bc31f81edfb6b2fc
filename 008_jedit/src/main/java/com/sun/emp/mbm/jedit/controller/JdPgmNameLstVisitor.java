/*
 * Gathers the distinct program names run by program steps across a whole project tree and returns
 * them sorted. getList resets the shared result list, climbs from the given node to the project
 * root and hands this visitor to it. The project, folder, job and proc visits recurse into their
 * children, and each program step adds its exec name if it is not yet present. Proc steps, utility
 * steps and all file kinds add nothing and are not descended into.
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
 * Visitor that collects the distinct program names executed by program steps.
 *
 */
public class JdPgmNameLstVisitor implements JdIVisitor {

	/**
	 *Constructor for the JdPgmNameLstVisitor object
	 */
	public JdPgmNameLstVisitor() {
	}

	/**
	 * Only recurses by handing this visitor to each child through acceptVisitor; the project adds
	 * no name itself.
	 */
	public void visitProject(JdIProjectElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitProject");

		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) {
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}

		Log.exit(Level.INFO, this, "visitProject");
	}

	public void visitFolder(JdIFolderElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitFolder");

		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) {
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}

		Log.exit(Level.INFO, this, "visitFolder");
	}

	public void visitJob(JdIJobElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitJob");

		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) {
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}

		Log.exit(Level.INFO, this, "visitJob");
	}

	/**
	 * A proc contributes no name of its own; it is walked only so the program steps below it are
	 * reached.
	 */
	public void visitProc(JdIProcElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitProc");

		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) {
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}

		Log.exit(Level.INFO, this, "visitProc");
	}

	/**
	 * A leaf here, since the step's children are not visited. Names are compared with String
	 * equals, so a name used by several steps is kept once; for example, steps running X, Y and X
	 * yield X and Y.
	 */
	public void visitPgmStep(JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitPgmStep");

		String targetName = targetElement.getExecName();
		if (!jdArrayList.contains(targetName)) {
			jdArrayList.add(targetName);
			count++;
		}
		Log.exit(Level.INFO, this, "visitPgmStep");
	}

	/**
	 * Proc steps add nothing, and their children are not visited.
	 */
	public void visitProcStep(JdIProcStepElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitProcStep");
		Log.exit(Level.INFO, this, "visitProcStep");
	}

	/**
	 * This method and every file visit below only log; they add nothing to the list.
	 */
	public void visitUtilStep(JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitUtilStep");
		Log.exit(Level.INFO, this, "visitUtilStep");
	}

	public void visitConcatenatedFile(JdIConcatenatedFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitConcatenatedFile");
		Log.exit(Level.INFO, this, "visitConcatenatedFile");
	}

	public void visitStandardFile(JdIStandardFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitStandardFile");
		Log.exit(Level.INFO, this, "visitStandardFile");
	}

	public void visitAliasFile(JdIAliasFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitAliasFile");
		Log.exit(Level.INFO, this, "visitAliasFile");
	}

	public void visitVsamFile(JdIVsamFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitVsamFile");
		Log.exit(Level.INFO, this, "visitVsamFile");
	}

	public void visitGdgFile(JdIGdgFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitGdgFile");
		Log.exit(Level.INFO, this, "visitGdgFile");
	}

	public void visitPrintFile(JdIPrintFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitPrintFile");
		Log.exit(Level.INFO, this, "visitPrintFile");
	}

	public void visitInputFile(JdIInputFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitInputFile");
		Log.exit(Level.INFO, this, "visitInputFile");
	}

	/**
	 * Collects the sorted program names of all program steps under the project
	 * that contains the given node.
	 *
	 * @param node a node inside the project
	 * @return the list of program names, empty if the node or its project is missing
	 */
	public ArrayList getList(JdIMutableTreeNode node) {

		Log.entry(Level.INFO, this, "getProgramNameList");
		// A new list on each call lets one visitor be reused. The list must exist before the
		// visits, which add to it, and count is not reset here.
		this.jdArrayList = new ArrayList();
		if (null == node) {
			Log.exit(Level.INFO, this, "getProgramNameList returns empty array");
			return jdArrayList;
		}// end if

		// walk up to the project node (element type 0)
		JdIMutableTreeNode l_jdTreeNode = node;
		// Follows parent links until a project node is found; reaching the top without one leaves
		// null.
		while (null != l_jdTreeNode) {
			if (l_jdTreeNode.getJdIElement().getElementType() == JdIElement.JD_PROJECT)
				break;
			l_jdTreeNode = l_jdTreeNode.getJdParent();
		}
		if (null == l_jdTreeNode) {
			Log.exit(Level.INFO, this, "getProgramNameList project parent not found returns empty array");
			return jdArrayList;
		}
		// Starting at the root makes the result cover the whole project, whichever node was passed
		// in.
		l_jdTreeNode.acceptVisitor(this);
		// Sorts in String natural order, which is case-sensitive: the names b, A and a come out as
		// A, a, b.
		Collections.sort(jdArrayList);

		Log.exit(Level.INFO, this, "getProgramNameList");
		return jdArrayList;
	}

	/**
	 * Program names shared between getList and visitPgmStep; null until getList first runs.
	 */
	private ArrayList jdArrayList;
	/**
	 * Number of names added; it is only incremented, so it keeps growing across getList calls.
	 */
	private int count = 0;

}
