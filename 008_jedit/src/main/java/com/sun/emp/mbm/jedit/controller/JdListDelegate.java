package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdProjectElement;
import com.sun.emp.mbm.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.logging.Level;

/**
 * <P>This class is a delegate that builds lists of names
 * 	from the nodes of the tree.
 */

public class JdListDelegate
{
	/* ***************************************************************** *
	 * Class attributes.                                                 *
	 * ***************************************************************** */
	public JdListDelegate()
	{
		//do nothing here
	}

	/**
	 * Replaced on every call, so a list returned earlier is not changed by a later call.
	 */
	private	ArrayList	jdArrayList ;   //list built by the last call

	/* ***************************************************************** *
	 * Class public methods
	 * ***************************************************************** */

	/**
	 * Create a list of Project Directories
	 * @param targetNode node inside a project (selected)
	 */
	public ArrayList listProjects(JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "listProjDirs") ;
		//restituisco la lista
		jdArrayList = new ArrayList() ;

		//controllo se il nodo target e' null
		if (targetNode == null)
		{
			Log.exit(Level.INFO, this, "getListProjDirs returns empty array") ;
			return jdArrayList ;
		}

		//risalgo gerarchia alla ricerca del nodo progetto (element type 0)
		JdIMutableTreeNode l_jdTreeNode = targetNode ;
		// The target itself is tested first; the nearest node of element type 0 at or above it is
		// its project.
		while (l_jdTreeNode != null)
		{
			if (l_jdTreeNode.getJdIElement().getElementType() == JdIElement.JD_PROJECT)
			{
				break ;
			}
			l_jdTreeNode = l_jdTreeNode.getJdParent() ;
		}
		//se non trovato marker nodo target
		if (l_jdTreeNode == null)
		{
			Log.exit(Level.INFO, this, "getListProjDirs project parent not found returns empty array") ;
			return jdArrayList ;
		}

		//salgo al padre dei progetti e scorro i progetti
		l_jdTreeNode = l_jdTreeNode.getJdParent() ;
		// The projects are the children of the project node's parent. Every child must hold a
		// JdProjectElement, or the cast below throws ClassCastException.
		Enumeration e = l_jdTreeNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;
		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;
			JdProjectElement proj = (JdProjectElement)treeNode.getJdIElement() ;
			String dirpathname = proj.getDirectoryPathname().getPathname() ;
			// Paths are sorted as strings afterwards; duplicate paths are kept.
			jdArrayList.add(dirpathname) ;
			count++ ;
		}

		//sort names
		Collections.sort(jdArrayList) ;

		Log.exit(Level.INFO, this, "listProjDirs") ;
		return jdArrayList ;
	}

	/* ***************************************************************** *
	 * Class public methods
	 * ***************************************************************** */

	/**
	 * Create a list of GOTO steps: the siblings following the target node
	 * @param targetNode step node (selected)
	 */
	public ArrayList listGotos(JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "listGotos") ;
		//restituisco la lista
		jdArrayList = new ArrayList() ;

		//controllo se il nodo target e' null
		if (targetNode == null)
		{
			Log.exit(Level.INFO, this, "getListProjDirs returns empty array") ;
			return jdArrayList ;
		}

		//nodo target
		JdIMutableTreeNode l_jdTreeNode = targetNode ;
		JdIMutableTreeNode l_mynode = null ;

		//salgo al padre dello step
		l_jdTreeNode = l_jdTreeNode.getJdParent() ;
		if (l_jdTreeNode == null)
		{
			Log.exit(Level.INFO, this, "listGotos - null JdParent ") ;
			return jdArrayList ;
		}
		// Only the children after the target, in child order, are listed. Example: children S1,
		// S2, S3 with target S2 give [S3]; a last or absent target gives an empty list.
		Enumeration e = l_jdTreeNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;

		while (e.hasMoreElements())
		{
			// The target is matched by reference, so a different node object that is equal to it
			// does not count as the target.
			treeNode = (JdIMutableTreeNode)e.nextElement() ;

			//se ancora non ho trovato il target
			if (l_mynode == null)
			{
				//controllo e' il target
				if (treeNode == targetNode)
				{
					l_mynode = targetNode ;
				}
			}
			else
			{
				jdArrayList.add(treeNode.toString()) ;
				count++ ;
			}
		}

		Log.exit(Level.INFO, this, "listGotos") ;
		return jdArrayList ;
	}

	/* ***************************************************************** *
	 * Class public methods
	 * ***************************************************************** */

	/**
	 * Create a list of all sibling nodes of the target node, target excluded.
	 * @param targetNode step node (selected)
	 */
	public ArrayList listBrothers(JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this, "listBrothers") ;
		//restituisco la lista
		jdArrayList = new ArrayList() ;

		//controllo se il nodo target e' null
		if (targetNode == null)
		{
			Log.exit(Level.INFO, this, "getListProjDirs returns empty array") ;
			return jdArrayList ;
		}

		//nodo target
		JdIMutableTreeNode l_jdTreeNode = targetNode ;
		JdIMutableTreeNode l_mynode = null ;

		//salgo al padre dello step
		l_jdTreeNode = l_jdTreeNode.getJdParent() ;
		// A node without a parent has no siblings, so the empty list is returned.
		if (l_jdTreeNode == null)
		{
			Log.exit(Level.INFO, this, "getListProjDirs - null JdParent ") ;
			return jdArrayList ;
		}

		Enumeration e = l_jdTreeNode.getAllChildren() ;
		JdIMutableTreeNode treeNode ;

		while (e.hasMoreElements())
		{
			treeNode = (JdIMutableTreeNode)e.nextElement() ;

			//se ancora non ho trovato il target
			if (l_mynode == null)
			{
				//controllo e' il target
				if (treeNode == targetNode)
				{
					l_mynode = targetNode ;
				}
				else
				{
					// Siblings before the target are listed too. Example: children S1, S2, S3 with
					// target S2 give [S1, S3], in child order and unsorted.
					jdArrayList.add(treeNode.toString()) ;
					count++ ;
				}
			}
			else
			{
				jdArrayList.add(treeNode.toString()) ;
				count++ ;
			}
		}

		Log.exit(Level.INFO, this, "listBrothers") ;
		return jdArrayList ;
	}

	private int count = 0 ;
}  // end JdListDelegate
