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
 * get programdirectory list: all the directories for each step of each proc of each
 * job of each folder of each project.
 *
 */
public class JdProgDirLstVisitor implements JdIVisitor
{	
    // to add the pgrdirectories into a list to reduce duplicates.
	private ArrayList jdArrayList;
        /**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
 	 * components do not neccessarily know how to do
	 * for a Project Element item.
	 *
	 * @param  targetElement	Project entry element that is being visited.
	 * @param  targetNode		Node containing the Project Element entry.
	 *
	 */

	public void visitProject(JdIProjectElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitProject");
		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) 
		{
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}
		Log.exit(Level.INFO, this,"visitProject");
	}

       /**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
 	 * components do not neccessarily know how to do
	 * for a Folder Element item.
	 *
	 * @param  targetElement	Folder entry element that is being visited.
	 * @param  targetNode		Node containing the Folder Element entry.
	 *
	 */
	public void visitFolder(JdIFolderElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitFolder");
		Enumeration e = targetNode.getAllChildren();

		while (e.hasMoreElements()) 
		{
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}
		Log.exit(Level.INFO, this,"visitFolder");

	}

	 /**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
 	 * components do not neccessarily know how to do
	 * for a Job Element item.
	 *
	 * @param  targetElement	Job entry element that is being visited.
	 * @param  targetNode		Node containing the Job Element entry.
	 *
	 */

	public void visitJob(JdIJobElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitJob");
		ArrayList jdprogdirs = new ArrayList();
		jdprogdirs = targetElement.getListPgmDirs();

		for (int i=0;i< jdprogdirs.size();i++)
		{
			JdDirectory jdDirectory = (JdDirectory)jdprogdirs.get(i);
			String targetName = jdDirectory.getPathname();
			if (!jdArrayList.contains(targetName)) 
			{
				jdArrayList.add(targetName);
			    count += 1;
			}
		}		
		Log.exit(Level.INFO, this,"visitJob");
	}


	/** Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
	 * components do not neccessarily know how to do
	 * for a Proc Element item.
	 *
	 * @param  targetElement	Proc entry element that is being visited.
	 * @param  targetNode		Node containing the Proc Element entry.
	 *
	 */

	public void visitProc(JdIProcElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitProc");
		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) 
		{
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}
		Log.exit(Level.INFO, this,"visitProc");
	}



	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
 	 * components do not neccessarily know how to do
	 * for a Pgm Step Element item.
	 *
	 * @param  targetElement	PgmStep entry element that is being visited.
	 * @param  targetNode		Node containing the PgmStep Element entry.
	 *
	 */

	public void visitPgmStep(JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitPgmStep");
		ArrayList jdprogdirs = new ArrayList();
		jdprogdirs = targetElement.getListPgmDirs();
		for (int i=0;i< jdprogdirs.size();i++)
		{
			JdDirectory jdDirectory = (JdDirectory)jdprogdirs.get(i);
			String targetName = jdDirectory.getPathname();
			if (!jdArrayList.contains(targetName)) 
			{
			    jdArrayList.add(targetName);
                count += 1;
			}
		}
		Log.exit(Level.INFO, this,"visitPgmStep");
	}

	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
 	 * components do not neccessarily know how to do
	 * for a Proc Step Element item.
	 *
	 * @param  targetElement	ProcStep entry element that is being visited.
	 * @param  targetNode		Node containing the ProcStep Element entry.
	 *
	 */

	public void visitProcStep(JdIProcStepElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitProcStep");
		ArrayList jdprogdirs = new ArrayList();
		jdprogdirs = targetElement.getListPgmDirs();
		for (int i=0;i< jdprogdirs.size();i++)
		{
			JdDirectory jdDirectory = (JdDirectory)jdprogdirs.get(i);
			String targetName = jdDirectory.getPathname();
			if (!jdArrayList.contains(targetName)) 
			{
			    jdArrayList.add(targetName);
			    count += 1;
			}
			
		}		
		Log.exit(Level.INFO, this,"visitProcStep");
	}


	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
 	 * components do not neccessarily know how to do
	 * for a Util Step Element item.
	 *
	 * @param  targetElement	UtilStep entry element that is being visited.
	 * @param  targetNode		Node containing the UtilStep Element entry.
	 *
	 */

	public void visitUtilStep(JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitUtilStep");
		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) 
		{
			JdIMutableTreeNode treeNode = (JdIMutableTreeNode) e.nextElement();
			treeNode.acceptVisitor(this);
		}
		Log.exit(Level.INFO, this,"visitUtilStep");
	}



	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
	 * components do not neccessarily know how to do
	 * for a Concatenated File item.
	 *
	 * @param  targetElement	ConcatenatedFile entry element that is being visited.
	 * @param  targetNode		Node containing the ConcatenatedFile entry.
	 *
	 */

	public void visitConcatenatedFile(JdIConcatenatedFile targetElement, JdIMutableTreeNode targetNode) 
	{
		Log.entry(Level.INFO, this,"visitConcatenatedFile");
		Log.exit(Level.INFO, this,"visitConcatenatedFile");
	}


	
	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
	 * components do not neccessarily know how to do
	 * for a Standard File item.
	 *
	 * @param  targetElement	StandardFile entry element that is being visited.
	 * @param  targetNode		Node containing the StandardFile entry.
	 *
	 */

	public void visitStandardFile(JdIStandardFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitStandardFile");
		Log.exit(Level.INFO, this,"visitStandardFile");
	}

	
	
	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
	 * components do not neccessarily know how to do
	 * for an Alias File item.
	 *
	 * @param  targetElement	AliasFile entry element that is being visited.
	 * @param  targetNode		Node containing the AliasFile entry.
	 *
	 */

	public void visitAliasFile(JdIAliasFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitAliasFile");
		Log.exit(Level.INFO, this,"visitAliasFile");
	}
	
	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
	 * components do not neccessarily know how to do
	 * for a Vsam File item.
	 *
	 * @param  targetElement	VsamFile entry element that is being visited.
	 * @param  targetNode		Node containing the VsamFile entry.
	 *
	 */

	public void visitVsamFile(JdIVsamFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitVsamFile");
		Log.exit(Level.INFO, this,"visitVsamFile");
	}



	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
	 * components do not neccessarily know how to do
	 * for a Gdg File item.
	 *
	 * @param  targetElement	GdgFile entry element that is being visited.
	 * @param  targetNode		Node containing the GdgFile entry.
	 *
	 */

	public void visitGdgFile(JdIGdgFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitGdgFile");
		Log.exit(Level.INFO, this,"visitGdgFile");
	}



	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
	 * components do not neccessarily know how to do
	 * for a Print File item.
	 *
	 * @param  targetElement	PrintFile entry element that is being visited.
	 * @param  targetNode		Node containing the PrintFile entry.
	 *
	 */

	public void visitPrintFile(JdIPrintFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitPrintFile");
		Log.exit(Level.INFO, this,"visitPrintFile");
	}



	/**
	 * Called from the model class, this visitor method is
	 * responsible for doing any operation(s) other model
	 * components do not neccessarily know how to do
	 * for a Input File item.
	 *
	 * @param  targetElement	InputFile entry element that is being visited.
	 * @param  targetNode		Node containing the InputFile entry.
	 *
	 */

	public void visitInputFile(JdIInputFile targetElement, JdIMutableTreeNode targetNode)
	{
		Log.entry(Level.INFO, this,"visitInputFile");
		Log.exit(Level.INFO, this,"visitInputFile");
	}


	/**
	 * starting point for the sorted program directory list.
	 *
	 * @param  node	  accepts the current node.
	 * @return an array of all the program directories found without
     * duplicates, in alphabetical order.
	 */

    public ArrayList getList(JdIMutableTreeNode node)
	{
		Log.entry(Level.INFO, this,"getProcDirList");
		jdArrayList = new ArrayList();

		if (node == null)
		{
			Log.exit(Level.INFO, this,"getProcDirList returns empty array");
			return jdArrayList;				
		}

		JdIMutableTreeNode l_jdTreeNode;   // local tree node


		// -- Ascend the hierarchy to find the project node (element type 0)
		for (l_jdTreeNode = node;
			l_jdTreeNode != null && l_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_PROJECT;
			l_jdTreeNode = l_jdTreeNode.getJdParent());

		// -- Return an empty list if we didn't find a project
		if (l_jdTreeNode == null)
		{
			Log.exit(Level.INFO, this,"getProcDirList project parent not found returns empty array");
			return jdArrayList;				
		}
		// -- Start visiting
		l_jdTreeNode.acceptVisitor(this);
	
		// sort the arraylist

		Collections.sort (jdArrayList);
				
		Log.exit(Level.INFO, this,"getProcDirList");
		return jdArrayList;

	}

private int count = 0;
}
