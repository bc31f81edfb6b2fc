/*
 * Gathers the distinct parameters declared on procs and proc steps across a whole project tree.
 * getList is the entry point: it resets the shared result list, climbs from the given node to the
 * project root and hands this visitor to it. The project, folder, job and proc visits recurse into
 * their children, and proc and proc step visits add each parameter not already present. Program
 * steps, utility steps and all file kinds add nothing and are not descended into, and the list
 * keeps first-seen order without sorting.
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
import com.sun.emp.mbm.util.JdParameter;
import com.sun.emp.mbm.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;

/**
 * Visitor that collects the distinct parameters of procs and proc steps.
 *
 */
public class JdParmLstVisitor implements JdIVisitor {

	/**
	 *Constructor for the JdParmLstVisitor object
	 */
	public JdParmLstVisitor() {
	}

	/**
	 * Only recurses by handing this visitor to each child through acceptVisitor; the project
	 * itself contributes no parameters.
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

	/**
	 * A job carries no parameters here; it is walked only so the procs and proc steps nested in it
	 * are reached.
	 */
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
	 * Children are visited before this proc's own parameters are added, so parameters found below
	 * the proc come first. For example, if a proc step below declares B and C and the proc
	 * declares A and B, the list becomes B, C, A, and the proc's B is skipped as a duplicate.
	 */
	public void visitProc(JdIProcElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitProc");

		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) {
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}

		ArrayList parmlist = targetElement.getListParameters();
		for (int i = 0; i < parmlist.size(); i++) {
			JdParameter param = (JdParameter) parmlist.get(i);
			// contains compares with equals, so what counts as a duplicate depends on how
			// JdParameter defines equality.
			if (!jdArrayList.contains(param)) {
				jdArrayList.add(param);
				count++;
			}
		}
		Log.exit(Level.INFO, this, "visitProc");
	}

	/**
	 * Program steps add nothing, and their children are not visited.
	 */
	public void visitPgmStep(JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitPgmStep");
		Log.exit(Level.INFO, this, "visitPgmStep");
	}

	/**
	 * A leaf for this visitor: only the step's own parameter list is read, and its child nodes are
	 * never visited.
	 */
	public void visitProcStep(JdIProcStepElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitProcStep");

		ArrayList parmlist = targetElement.getListParameters();
		for (int i = 0; i < parmlist.size(); i++) {
			JdParameter param = (JdParameter) parmlist.get(i);
			if (!jdArrayList.contains(param)) {
				jdArrayList.add(param);
				count++;
			}
		}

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
	 * Collects the parameters of all procs and proc steps under the project
	 * that contains the given node.
	 *
	 * @param node a node inside the project
	 * @return the list of parameters, empty if the node or its project is missing
	 */
	public ArrayList getList(JdIMutableTreeNode node) {

		Log.entry(Level.INFO, this, "getParametersList");

		// A new list on each call lets one visitor be reused. The list must exist before any visit
		// method runs, since those methods add to it, and count is not reset here.
		this.jdArrayList = new ArrayList();
		if (null == node) {
			Log.exit(Level.INFO, this, "getParametersList returns empty array");
			return jdArrayList;
		}// end if

		// walk up to the project node (element type 0)
		JdIMutableTreeNode l_jdTreeNode = node;
		// Follows parent links until a project node is found; if none is met, the loop ends with
		// null.
		while (null != l_jdTreeNode) {

			if (l_jdTreeNode.getJdIElement().getElementType() == JdIElement.JD_PROJECT)
				break;
			l_jdTreeNode = l_jdTreeNode.getJdParent();
		}
		if (null == l_jdTreeNode) {
			Log.exit(Level.INFO, this, "getParametersList project parent not found returns empty array");
			return jdArrayList;
		}
		// Starting the visit at the root makes the result cover the whole project, not just the
		// subtree of the node passed in.
		l_jdTreeNode.acceptVisitor(this);
		Log.exit(Level.INFO, this, "getParametersList");
		return jdArrayList;
	}

	/**
	 * Result list shared between getList and the visit methods; it holds JdParameter objects and
	 * stays null until getList first runs.
	 */
	private ArrayList jdArrayList;
	/**
	 * Number of parameters added; it is only ever incremented, so it keeps growing across getList
	 * calls.
	 */
	private int count = 0;

}
