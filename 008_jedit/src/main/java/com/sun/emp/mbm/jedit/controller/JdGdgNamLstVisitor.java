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
 * <P><b><i><u><font color="#000080">Visitor Design Pattern</font></u></i></b>
 * <P>This class is a visitor for JdTreeNodes. Provides
 * an alphabetically sorted ArrayList of the GDG names used in the current project.
 * It is a pre order visitor: the names are collected from the gdg file
 * elements while walking down the project tree.</p>
 * @see         com.sun.emp.mbm.jedit.interfaces.JdIVisitor
 */


public class JdGdgNamLstVisitor implements JdIVisitor {

	/* ***************************************************************** *
	 * Class attributes.                                                 *
	 * ***************************************************************** */
	private	ArrayList	jdArrayList ;   //alphasorted and without duplicates

	/* ***************************************************************** *
	 * Interface: JdIVisitor                                             *
	 * ***************************************************************** */

	/**
	 * A pre order visitor to handle JdProjectElement types.
	 * Retrieve all children, then invoke Accept for all subordinates
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitProject(JdIProjectElement targetElement, JdIMutableTreeNode targetNode)
	{
		// Entered from getList on the project node; every child is visited, so GDG files anywhere
		// below the project are reached.
		Log.entry(Level.INFO, this, "visitProject") ;
		Enumeration e = targetNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;
		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;
			// Each child calls back the visit method for its own type, so the walk goes on down to
			// the file leaves.
			treeNode.acceptVisitor(this) ;
		}
		Log.exit(Level.INFO, this, "visitProject") ;
	}

	/**
	 * A pre order visitor to handle JdFolderElement types.
	 * Retrieve all children, then invoke Accept for all subordinates
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitFolder(JdIFolderElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitFolder") ;

		// Folders only pass the visit on to their children; they add nothing to the list.
		Enumeration e = targetNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;
		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;
			treeNode.acceptVisitor(this) ;
		}
		Log.exit(Level.INFO, this, "visitFolder") ;
	}

	/**
	 * A pre order visitor to handle JdJobElement types.
	 * Retrieve all children, then invoke Accept for all subordinates
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitJob(JdIJobElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitJob") ;
		// Jobs, procs and steps descend the same way, so GDG files nested at any depth under them
		// are collected.
		Enumeration e = targetNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;
		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;
			treeNode.acceptVisitor(this) ;
		}
		Log.exit(Level.INFO, this, "visitJob") ;
	}

	/**
	 * A pre order visitor to handle JdProcElement types.
	 * Retrieve all children, then invoke Accept for all subordinates
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitProc(JdIProcElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitProc") ;
		Enumeration e = targetNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;
		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;
			treeNode.acceptVisitor(this) ;
		}
		Log.exit(Level.INFO, this, "visitProc") ;
	}

	/**
	 * A pre order visitor to handle JdPgmStepElement types.
	 * Retrieve all children, then invoke Accept for all subordinates
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitPgmStep(JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitPgmStep") ;
		Enumeration e = targetNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;
		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;
			treeNode.acceptVisitor(this) ;
		}
		Log.exit(Level.INFO, this, "visitPgmStep") ;
	}

	/**
	 * A pre order visitor to handle JdProcStepElement types.
	 * Retrieve all children, then invoke Accept for all subordinates
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitProcStep(JdIProcStepElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitProcStep") ;
		Enumeration e = targetNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;
		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;
			treeNode.acceptVisitor(this) ;
		}
		Log.exit(Level.INFO, this, "visitProcStep") ;
	}

	/**
	 * A pre order visitor to handle JdUtilStepElement types.
	 * Retrieve all children, then invoke Accept for all subordinates
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitUtilStep(JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitUtilStep") ;
		Enumeration e = targetNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;
		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;
			treeNode.acceptVisitor(this) ;
		}
		Log.exit(Level.INFO, this, "visitUtilStep") ;
	}

	/**
	 * A pre order visitor to handle JdConcatenatedFile types.
	 * Nothing is collected for this type.
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitConcatenatedFile(JdIConcatenatedFile targetElement, JdIMutableTreeNode targetNode)
	{
		// Unlike the container types, this method visits no children, so GDG files placed under a
		// concatenation are not collected by it.
		Log.entry(Level.INFO, this, "visitConcatenatedFile") ;
		Log.exit(Level.INFO, this, "visitConcatenatedFile") ;
	}

	/**
	 * A pre order visitor to handle JdStandardFile types.
	 * Nothing is collected for this type.
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitStandardFile(JdIStandardFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitStandardFile") ;
		Log.exit(Level.INFO, this, "visitStandardFile") ;
	}

	/**
	 * A pre order visitor to handle JdAliasFile types.
	 * Nothing is collected for this type.
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitAliasFile(JdIAliasFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitAliasFile") ;
		Log.exit(Level.INFO, this, "visitAliasFile") ;
	}

	/**
	 * A pre order visitor to handle JdVsamFile types.
	 * Nothing is collected for this type.
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitVsamFile(JdIVsamFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitVsamFile") ;
		Log.exit(Level.INFO, this, "visitVsamFile") ;
	}

	/**
	 * A pre order visitor to handle JdGdgFile types.
	 * Adds element to JdArrayList if it hasn't been already added.
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitGdgFile(JdIGdgFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitGdgFile") ;
		
		// The suffix is the value collected, not the name; two GDG files with the same suffix give
		// a single entry.
		String targetName = targetElement.getSuffix() ;
		// contains is a linear scan, so collecting n GDG files costs about n*n comparisons; it
		// keeps the list free of duplicates before getList sorts it.
		if (!jdArrayList.contains(targetName)) 
		{
			jdArrayList.add(targetName) ;
			count++ ;
		}
		Log.exit(Level.INFO, this, "visitGdgFile") ;
	}

	/**
	 * A pre order visitor to handle JdPrintFile types.
	 * Nothing is collected for this type.
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitPrintFile(JdIPrintFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitPrintFile") ;
		Log.exit(Level.INFO, this, "visitPrintFile") ;
	}

	/**
	 * A pre order visitor to handle JdInputFile types.
	 * Nothing is collected for this type.
	 * @param targetElement  source element - JdIElement
	 * @param targetNode  corresponding tree node
	 */
	public void visitInputFile(JdIInputFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "visitInputFile") ;
		Log.exit(Level.INFO, this, "visitInputFile") ;
	}

	/* ***************************************************************** *
	 * Class public methods
	 * ***************************************************************** */

	/**
	 * Collect the sorted GDG names of the project containing the node
	 * @param node node whose project is searched
	 * @return sorted list of GDG names, empty if none or no project found
	 */
	public ArrayList getList(JdIMutableTreeNode node)
	{
		Log.entry(Level.INFO, this, "getGDGNameList") ;
		// A new list on every call, so names from an earlier project never carry over.
		// visitGdgFile needs this list to exist, so a walk must be started through getList.
		jdArrayList = new ArrayList() ;
		if (node == null) 
		{
			Log.exit(Level.INFO, this, "getGDGNameList returns empty array") ;
			return jdArrayList ;
		}

		//go up in parentage until reach the project node (element type 0)
		JdIMutableTreeNode l_jdTreeNode = node ;
		// The start node itself is tested first; if it is already the project node, the loop stops
		// at once.
		while (l_jdTreeNode != null)
		{
			// Element type 0 is the project node, the same type that JdIconFactory maps to the
			// project icon.
			if (l_jdTreeNode.getJdIElement().getElementType() == JdIElement.JD_PROJECT)
			{ 
				break ;
			}
			l_jdTreeNode = l_jdTreeNode.getJdParent() ;
		}
		// The top of the tree was passed without meeting a project node, so the empty list is
		// returned and no visit takes place.
		if (l_jdTreeNode == null)
		{
			Log.exit(Level.INFO, this, "getGDGNameList project parent not found returns empty array") ;
			return jdArrayList ;
		}

		//apply Visitor
		l_jdTreeNode.acceptVisitor(this) ;

		//sort names
		Collections.sort(jdArrayList) ;

		Log.exit(Level.INFO, this, "getGDGNameList") ;
		return jdArrayList ;
	}

	/* ***************************************************************** *
	 * Class private attributes
	 * ***************************************************************** */
	private int		count = 0 ;
}
