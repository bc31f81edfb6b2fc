/*
 * Walks a job tree and collects each distinct file name into a sorted list. getList climbs from a
 * given node to its project ancestor, resets the list and starts the visit there. Container visits
 * (project, folder, job, proc and the three step kinds) only pass the visit on to their children.
 * acceptVisitor dispatches each child back to the visit method for its element type, so the walk
 * is depth-first in child order. File visits record a name and do not descend, and alias file
 * nodes add nothing, so alias names never reach the list.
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
 * JdAliasNamLstVisitor is implementation of JdIVisitor that populates an
 * ArrayList of all unique Files names that are defined on the tree.
 */
public class JdAliasNamLstVisitor implements JdIVisitor
{
    /**
     * The project node adds no name itself. Each child's acceptVisitor calls back into this
     * visitor, so the whole subtree is reached through these mutually recursive calls.
     */
    public void visitProject( JdIProjectElement targetElement,
                             JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitProject" );

      Enumeration e = targetNode.getAllChildren();
      while ( e.hasMoreElements() ) {
         JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
         treeNode.acceptVisitor( this );
      } /* endwhile */

      Log.exit( Level.INFO, this, "visitProject" );
    } /* visitProject( JdIProjectElement, JdIMutableTreeNode )  */

    /**
     * Folders contribute no names; they only hand the visit down so that jobs and files nested in
     * folders are still reached.
     */
    public void visitFolder( JdIFolderElement targetElement,
                             JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitFolder" );
      
      Enumeration e = targetNode.getAllChildren();
      while ( e.hasMoreElements() ) {
         JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
         treeNode.acceptVisitor( this );
      } /* endwhile */
      
      Log.exit( Level.INFO, this, "visitFolder" );
    } /* visitFolder( JdIFolderElement, JdIMutableTreeNode ) */

    /**
     * Jobs add nothing themselves; recursing here is what lets file nodes under a job's steps be
     * found.
     */
    public void visitJob( JdIJobElement targetElement,
                             JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitJob" );
      
      Enumeration e = targetNode.getAllChildren();
      while ( e.hasMoreElements() ) {
         JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
         treeNode.acceptVisitor( this );
      } /* endwhile */

      Log.exit( Level.INFO, this, "visitJob" );
    } /* visitJob( JdIJobElement, JdIMutableTreeNode ) */

    /**
     * Same pass-through as a job, so files declared inside a proc are collected as well.
     */
    public void visitProc( JdIProcElement targetElement,
                           JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitProc" );

      Enumeration e = targetNode.getAllChildren();
      while ( e.hasMoreElements() ) {
         JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
         treeNode.acceptVisitor( this );
      } /* endwhile */

      Log.exit( Level.INFO, this, "visitProc" );
    } /* visitProc( JdIProcElement, JdIMutableTreeNode ) */

    /**
     * Program steps are where file nodes usually hang, so their children must be visited for any
     * name to be gathered.
     */
    public void visitPgmStep( JdIPgmStepElement targetElement,
                              JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitPgmStep" );

      Enumeration e = targetNode.getAllChildren();
      while ( e.hasMoreElements() ) {
         JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
         treeNode.acceptVisitor( this );
      } /* endwhile */

      Log.exit( Level.INFO, this, "visitPgmStep" );
    } /* visitPgmStep( JdIPgmStepElement, JdIMutableTreeNode ) */

    public void visitProcStep( JdIProcStepElement targetElement,
                               JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitProcStep" );

      Enumeration e = targetNode.getAllChildren();
      while ( e.hasMoreElements() ) {
         JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
         treeNode.acceptVisitor( this );
      } /* endwhile */

      Log.exit( Level.INFO, this, "visitProcStep" );
    } /* visitProcStep( JdIProcStepElement, JdIMutableTreeNode ) */

    /**
     * Utility steps pass the visit on in the same way as program and proc steps.
     */
    public void visitUtilStep( JdIUtilStepElement targetElement,
							   JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitUtilStep" );

      Enumeration e = targetNode.getAllChildren();
      while ( e.hasMoreElements() ) {
         JdIMutableTreeNode treeNode = (JdIMutableTreeNode)e.nextElement();
         treeNode.acceptVisitor( this );
      } /* endwhile */

      Log.exit( Level.INFO, this, "visitUtilStep" );
    } /* visitUtilStep( JdIUtilStepElement, JdIMutableTreeNode ) */

    /**
     * Only the concatenated file's own name is recorded. Its children are not visited from here,
     * so names of nodes inside the concatenation are never added.
     */
    public void visitConcatenatedFile( JdIConcatenatedFile targetElement,
                           JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitConcatenatedFile" );

	  String targetName = targetElement.getName();
	  // Duplicates are detected with contains, a linear scan using String equals. For example, two
	  // file nodes both named "IN1" yield one entry and raise count by 1. Matching is
	  // case-sensitive, so "in1" would be a separate entry.
	  if ( ! jdArrayList.contains( targetName ) ) {
		jdArrayList.add( targetName );
		// count is set only when the visitor is created and getList never resets it. It therefore
		// totals the names added across every call made on the same instance.
		count++;
	  } /* endif */

      Log.exit( Level.INFO, this, "visitConcatenatedFile" );
    } /* visitConcatenatedFile( JdIConcatenatedFile, JdIMutableTreeNode ) */

    public void visitStandardFile( JdIStandardFile targetElement,
                           JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitStandardFile" );

	  String targetName = targetElement.getName();
	  if ( ! jdArrayList.contains( targetName ) ) {
		jdArrayList.add( targetName );
		count++;
	  } /* endif */

      Log.exit( Level.INFO, this, "visitStandardFile" );
    } /* visitStandardFile( JdIStandardFile, JdIMutableTreeNode ) */

    /**
     * Alias files are visited but deliberately add nothing, so alias names are kept out of the
     * result.
     */
    public void visitAliasFile( JdIAliasFile targetElement,
                           JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitAliasFile" );

      Log.exit( Level.INFO, this, "visitAliasFile" );
    } /* visitAliasFile( JdIAliasFile, JdIMutableTreeNode ) */

    /**
     * VSAM, GDG, print and input files below use the same add-if-absent rule as standard files.
     */
    public void visitVsamFile( JdIVsamFile targetElement,
                           JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitVsamFile" );

	  String targetName = targetElement.getName();
	  if ( ! jdArrayList.contains( targetName ) ) {
		jdArrayList.add( targetName );
		count++;
	  } /* endif */

      Log.exit( Level.INFO, this, "visitVsamFile" );
    } /* visitVsamFile( JdIVsamFile, JdIMutableTreeNode ) */

    public void visitGdgFile( JdIGdgFile targetElement,
                           JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitGdgFile" );

	  String targetName = targetElement.getName();
	  if ( ! jdArrayList.contains( targetName ) ) {
		jdArrayList.add( targetName );
		count++;
	  } /* endif */

      Log.exit( Level.INFO, this, "visitGdgFile" );
    } /* visitGdgFile( JdIGdgFile, JdIMutableTreeNode ) */

    public void visitPrintFile( JdIPrintFile targetElement,
                           JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitPrintFile" );

	  String targetName = targetElement.getName();
	  if ( ! jdArrayList.contains( targetName ) ) {
		jdArrayList.add( targetName );
		count++;
	  } /* endif */

      Log.exit( Level.INFO, this, "visitPrintFile" );
    } /* visitPrintFile( JdIPrintFile, JdIMutableTreeNode ) */

    public void visitInputFile( JdIInputFile targetElement,
                           JdIMutableTreeNode targetNode )
    {
      Log.entry( Level.INFO, this, "visitInputFile" );

	  String targetName = targetElement.getName();
	  if ( ! jdArrayList.contains( targetName ) ) {
		jdArrayList.add( targetName );
		count++;
	  } /* endif */

      Log.exit( Level.INFO, this, "visitInputFile" );
    } /* visitInputFile( JdIInputFile, JdIMutableTreeNode ) */



    /**
     * Visits the project that contains the given node and returns
     * the sorted list of unique file names found below it.
     */
    public ArrayList getList( JdIMutableTreeNode node )
    {
      Log.entry( Level.INFO, this, "getAliasNameList" );

		// A new list is created on every call, so names from an earlier call are not mixed in. A
		// list already returned to a caller is not changed by later calls.
		jdArrayList = new ArrayList();

		// A null node gives an empty list and no traversal.
		if ( node == null ) {
		  Log.exit( Level.INFO, this, "getAliasNameList returns empty array" );
		  return jdArrayList;
		} /* endif */

		// Find Project parent (element type 0)
		JdIMutableTreeNode l_jdTreeNode = node;

		// Walks up the parents until an element of project type is found. If no ancestor is a
		// project, the loop ends with null.
		while( l_jdTreeNode != null &&
			   ( l_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_PROJECT ) ) {
		  l_jdTreeNode = l_jdTreeNode.getJdParent();
		} /* endwhile */
		// A node with no project ancestor gets an empty list rather than a partial scan of its own
		// subtree.
		if ( l_jdTreeNode == null ) {
		  Log.exit( Level.INFO, this, "getAliasNameList project parent not found returns empty array" );
		  return jdArrayList;
		} /* endif */
		// The visit starts at the project, not at the node passed in. So passing a single step
		// still gathers file names from every job in that project.
		l_jdTreeNode.acceptVisitor( this );
		// Natural String order is case-sensitive, so uppercase sorts before lowercase:
		// ["b","A","a"] becomes ["A","a","b"]. If any file name is null, sort throws
		// NullPointerException.
		Collections.sort( jdArrayList );
		Log.exit( Level.INFO, this, "getAliasNameList" );
		return jdArrayList;
	} /* getList( JdIMutableTreeNode ) */


  /**
   * Holds the distinct names found by the current getList call. It is replaced at the start of
   * each call and returned directly to the caller.
   */
  private ArrayList jdArrayList;

  /**
   * Number of names added since this visitor was created. It is not cleared between getList calls.
   */
  private int count = 0;

} /*  JdAliasNamLstVisitor */
