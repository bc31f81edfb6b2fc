/*
 * Shows a hierarchy of JdMutableTreeNode objects in a JTree backed by a DefaultTreeModel, and
 * offers operations that change that hierarchy and the selection. Both constructors install the
 * model, hide the root, allow a single selected node and register the component for tooltips, so
 * per-node text comes from the getToolTipText override. Each structural change first edits the
 * node through insertJdNode or removeJdNode, then calls reload on the affected parent in
 * _treeModel so the view redraws that subtree. insertNodeBefore and insertNodeAfter only work out
 * an index inside the target's parent and then delegate to insertNodeInto. The no-argument
 * constructor and main fill the tree with a fixed sample of projects, folders, jobs, procs, steps
 * and files.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;
import com.sun.emp.mbm.jedit.interfaces.JdITree;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.JdParameter;
import com.sun.emp.mbm.util.Log;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JdTree extends JTree implements JdITree {
	/**
	 * Typed reference to the same model handed to super, taken in both constructors, so every
	 * mutation method can call reload without casting getModel again.
	 */
	DefaultTreeModel _treeModel;
	
	/**
	 * Builds the tree from the sample hierarchy produced by testdata; main uses this form.
	 */
	public JdTree() {
		// testdata must be static: arguments to super are evaluated before the object exists, so
		// no instance method may be called here.
		super(new DefaultTreeModel(testdata()));
		_treeModel	= (DefaultTreeModel) getModel();

		// With the root hidden and root handles shown, the top-level children appear as the first
		// visible rows, each with its own expand control.
		setRootVisible(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		super.setShowsRootHandles(true);
		// Look-and-feel hint that asks for angled connecting lines between parents and children;
		// other look-and-feels may ignore it.
		super.putClientProperty("JTree.lineStyle", "Angled");
		// JTree is not registered with the ToolTipManager by default; without this call the
		// getToolTipText override below is never consulted.
		ToolTipManager.sharedInstance().registerComponent(this);               
	}
	
	/**
	 * rootNode must also be a DefaultMutableTreeNode, because DefaultTreeModel needs a TreeNode;
	 * any other implementation fails the cast with ClassCastException.
	 */
	public JdTree(JdIMutableTreeNode rootNode) {
		super(new DefaultTreeModel((DefaultMutableTreeNode) rootNode));
		_treeModel	= (DefaultTreeModel) getModel();

		setRootVisible(false);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		super.setShowsRootHandles(true);
		super.putClientProperty("JTree.lineStyle", "Angled");
		ToolTipManager.sharedInstance().registerComponent(this);               
	}

	/**
	 * Builds a fixed sample tree under a "Projects" root: each project has a job folder and a proc
	 * folder, jobs hold steps, and steps hold file elements, including concatenated files that
	 * hold further files.
	 */
	private static JdMutableTreeNode testdata() {
		JdMutableTreeNode rootNode = new JdMutableTreeNode(new JdProjectElement("Projects"));

		JdProjectElement kix1 = new JdProjectElement("kix1");
		kix1.setDirectoryPathname(new JdDirectory("/home/devuser/BATCH9/samples/primer"));
		kix1.setDescription("First Kix Project");
		JdMutableTreeNode kix1node = new JdMutableTreeNode(kix1);
		JdMutableTreeNode kix1jfolder = new JdMutableTreeNode(new JdJobFolderElement());
		JdMutableTreeNode kix1pfolder = new JdMutableTreeNode(new JdProcFolderElement());
		kix1node.insertJdNode(kix1jfolder, 0);
		kix1node.insertJdNode(kix1pfolder, 1);

		JdJobElement FirstBornJob = new JdJobElement("FirstBornJob");
		FirstBornJob.setDescription("First job created using Job Editor");
		FirstBornJob.setAuthor("The Job Editor Team");
		JdMutableTreeNode FirstBornJobNode = new JdMutableTreeNode(FirstBornJob);
		kix1jfolder.insertJdNode(FirstBornJobNode, 0);

		JdPgmStepElement step1 = new JdPgmStepElement("COBOL_STEP");
		step1.setExecName("PRIMER");
		step1.setDescription("First step executes a COBOL program to access a VSAM file");
		step1.setParameter(new JdParameter("PARM", "DUMMY"));
		JdMutableTreeNode step1Node = new JdMutableTreeNode(step1);
		FirstBornJobNode.insertJdNode(step1Node, 0);

		JdVsamFile vsam1 = new JdVsamFile("INPUT1");
		vsam1.setVsamName("ACCTFIL");
		vsam1.setDescription("ACCT VSAM file");
		JdMutableTreeNode vsam1Node = new JdMutableTreeNode(vsam1);
		step1Node.insertJdNode(vsam1Node, 0);

		JdUtilStepElement step2 = new JdUtilStepElement("JAVA_STEP");
		step2.setExecName("EJAVA");
		step2.setDescription("Second step executes a JAVA class that reads a SYSIN file");
		step2.setParameter(new JdParameter("PARM", "MyClass", "Java Class name to be executed"));
		JdMutableTreeNode step2Node = new JdMutableTreeNode(step2);
		FirstBornJobNode.insertJdNode(step2Node, 1);

		JdInputFile input1 = new JdInputFile("SYSIN");
		input1.setInputData("     HELLO WORLD FROM JEDIT");
		input1.setDescription("SYSIN file that will be read by the JAVA Class");
		JdMutableTreeNode input1Node = new JdMutableTreeNode(input1);
		step2Node.insertJdNode(input1Node, 0);

		// rootNode receives kix1node at 0 here, then treeProject1 at 0 and treeProject2 at 1
		// further down, so the final order of projects depends on insertJdNode moving existing
		// children along.
		rootNode.insertJdNode(kix1node, 0);

		JdMutableTreeNode treeProject1 = new JdMutableTreeNode(new JdProjectElement("Project1"));
		rootNode.insertJdNode(treeProject1, 0);
		JdMutableTreeNode jfolder1 = new JdMutableTreeNode(new JdJobFolderElement());
		treeProject1.insertJdNode(jfolder1, 0);
		JdMutableTreeNode treeJob1 = new JdMutableTreeNode(new JdJobElement("Job1"));
		jfolder1.insertJdNode(treeJob1, 0);
		JdMutableTreeNode treeJob2 = new JdMutableTreeNode(new JdJobElement("Job2"));
		jfolder1.insertJdNode(treeJob2, 1);

		JdMutableTreeNode treeStep1 = new JdMutableTreeNode(new JdPgmStepElement("Step1"));
		treeJob1.insertJdNode(treeStep1, 0);
		treeStep1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
		treeStep1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")), 1);
		treeStep1.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")), 2);
		treeStep1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 3);
		treeStep1.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")), 4);

		JdMutableTreeNode treeStep2 = new JdMutableTreeNode(new JdPgmStepElement("Step2"));
		treeJob2.insertJdNode(treeStep2, 0);
		treeStep2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
		treeStep2.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")), 1);
		treeStep2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")), 2);
		treeStep2.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 3);

		JdMutableTreeNode treeConc1 = new JdMutableTreeNode(new JdConcatenatedFile("Concat1"));
		// treeStep1 already holds five children at indexes 0 to 4, so index 5 places the
		// concatenated file after them.
		treeStep1.insertJdNode(treeConc1, 5);

		treeConc1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
		treeConc1.insertJdNode(new JdMutableTreeNode(new JdInputFile("Inputfile1")), 1);
		treeConc1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile2")), 2);
		treeConc1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 3);

		JdMutableTreeNode treeConc2 = new JdMutableTreeNode(new JdConcatenatedFile("Concat2"));
		// treeStep2 holds four children at indexes 0 to 3, so index 4 places Concat2 last.
		treeStep2.insertJdNode(treeConc2, 4);

		treeConc2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
		treeConc2.insertJdNode(new JdMutableTreeNode(new JdInputFile("Inputfile1")), 1);
		treeConc2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 2);
		treeConc2.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 3);

		// Inserted at 0 after treeStep1 was inserted at 0, so this utility step goes ahead of
		// Step1 if earlier children are shifted along.
		treeJob1.insertJdNode(new JdMutableTreeNode(new JdUtilStepElement("StepUtil1")), 0);

		JdMutableTreeNode pfolder1 = new JdMutableTreeNode(new JdProcFolderElement());
		treeProject1.insertJdNode(pfolder1, 1);
		JdMutableTreeNode pstep1 = new JdMutableTreeNode(new JdProcElement("Proc1"));
		pfolder1.insertJdNode(pstep1, 0);
		JdMutableTreeNode pstep2 = new JdMutableTreeNode(new JdProcElement("Proc2"));
		pfolder1.insertJdNode(pstep2, 1);

		pstep1.insertJdNode(new JdMutableTreeNode(new JdProcStepElement("ProcStep1")), 0);
		pstep1.insertJdNode(new JdMutableTreeNode(new JdUtilStepElement("StepUtil1")), 1);

		pstep2.insertJdNode(new JdMutableTreeNode(new JdProcStepElement("ProcStep1")), 0);
		pstep2.insertJdNode(new JdMutableTreeNode(new JdUtilStepElement("StepUtil1")), 1);

		JdMutableTreeNode treeProject2 = new JdMutableTreeNode(new JdProjectElement("Project2"));
		rootNode.insertJdNode(treeProject2, 1);
		JdMutableTreeNode jfolder2 = new JdMutableTreeNode(new JdJobFolderElement());
		treeProject2.insertJdNode(jfolder2, 0);

		JdIMutableTreeNode job2_1 = new JdMutableTreeNode(new JdJobElement("Job1"));
		jfolder2.insertJdNode(job2_1, 0);
		JdIMutableTreeNode job2_2 = new JdMutableTreeNode(new JdJobElement("Job2"));
		jfolder2.insertJdNode(job2_2, 1);

		JdIMutableTreeNode pgmstep1_1 = new JdMutableTreeNode(new JdPgmStepElement("PgmStep1"));
		job2_1.insertJdNode(pgmstep1_1, 0);
		JdIMutableTreeNode pgmstep1_2 = new JdMutableTreeNode(new JdUtilStepElement("StepUtil1"));
		job2_1.insertJdNode(pgmstep1_2, 1);
		JdIMutableTreeNode pgmstep2_1 = new JdMutableTreeNode(new JdPgmStepElement("PgmStep1"));
		job2_2.insertJdNode(pgmstep2_1, 0);
		JdIMutableTreeNode pgmstep2_2 = new JdMutableTreeNode(new JdUtilStepElement("StepUtil1"));
		job2_2.insertJdNode(pgmstep2_2, 1);

		pgmstep1_1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
		pgmstep1_1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")), 1);
		pgmstep1_2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")), 0);
		pgmstep1_2.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 1);
		pgmstep1_2.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")), 2);

		pgmstep2_2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
		// The two steps are filled in alternation; each step's own indexes still run 0, 1, 2 in
		// its own order.
		pgmstep2_1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")), 0);
		pgmstep2_2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")), 1);
		pgmstep2_1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 1);
		pgmstep2_2.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")), 2);

		JdMutableTreeNode pfolder2 = new JdMutableTreeNode(new JdProcFolderElement());
		treeProject2.insertJdNode(pfolder2, 1);
		JdIMutableTreeNode proc2_1 = new JdMutableTreeNode(new JdProcElement("Proc1"));
		pfolder2.insertJdNode(proc2_1, 0);
		JdIMutableTreeNode proc2_2 = new JdMutableTreeNode(new JdProcElement("Proc2"));
		pfolder2.insertJdNode(proc2_2, 1);

		JdIMutableTreeNode procstep1_1 = new JdMutableTreeNode(new JdProcStepElement("ProcStep1"));
		proc2_1.insertJdNode(procstep1_1, 0);
		JdIMutableTreeNode procstep1_2 = new JdMutableTreeNode(new JdUtilStepElement("StepUtil1"));
		proc2_1.insertJdNode(procstep1_2, 1);

		JdIMutableTreeNode procstep2_1 = new JdMutableTreeNode(new JdProcStepElement("ProcStep1"));
		proc2_2.insertJdNode(procstep2_1, 0);
		JdIMutableTreeNode procstep2_2 = new JdMutableTreeNode(new JdUtilStepElement("StepUtil1"));
		proc2_2.insertJdNode(procstep2_2, 1);

		procstep1_1.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
		// Both of these files, and the ones below, use index 0 on the same parent, so each later
		// insert lands before the earlier ones.
		procstep1_1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")), 0);
		procstep1_2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")), 0);
		procstep1_2.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 0);
		procstep1_2.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")), 0);

		procstep2_2.insertJdNode(new JdMutableTreeNode(new JdStandardFile("StdFile1")), 0);
		procstep2_1.insertJdNode(new JdMutableTreeNode(new JdInputFile("InputFile1")), 0);
		procstep2_2.insertJdNode(new JdMutableTreeNode(new JdVsamFile("VSAMFile1")), 0);
		procstep2_1.insertJdNode(new JdMutableTreeNode(new JdGdgFile("GDGFile1")), 0);
		procstep2_2.insertJdNode(new JdMutableTreeNode(new JdPrintFile("PrintFile1")), 0);

		return rootNode;

	}
	
	 /**
	  * Returns null when there is no event or no row under the mouse, which shows no tooltip;
	  * every node reached here must be a JdMutableTreeNode for the cast to hold.
	  */
	 public String getToolTipText(MouseEvent ev) {
		 if(ev == null) return null;
		 TreePath path = getPathForLocation(ev.getX(), ev.getY());
		 if(path!=null) {
			 JdMutableTreeNode fnode = (JdMutableTreeNode)path.getLastPathComponent();		
			 return fnode.getToolTipText();
		 }
		return null;
	 } 

	/** 
	    *
	    * Remove a node from the provided parent node and update
	    * the JTree
	    *
	    * @param	The node to be removed from its parent
	    * @param	The parent node
	    *
	  */
	 public void removeNodeFrom(JdIMutableTreeNode child, JdIMutableTreeNode parent) {
		 // Entry and exit are logged on every path, including when an argument is null and nothing
		 // changes.
		 Log.entry(Level.INFO, this, "removeNodeFrom");
	        
		// A null parent or child is silently ignored; no message is shown, unlike the
		// insert-before and insert-after paths.
		if(parent != null && child != null) {
			parent.removeJdNode(child);
			// notify the model changes
			_treeModel.reload((DefaultMutableTreeNode) parent);
		}

		Log.exit(Level.INFO, this, "removeNodeFrom");
	}

	/** 
	    *
	    * Insert a node into the provided parent node, at the specified
	    * position, and update the JTree.
	    *
	    * @param	The node to be inserted into the parent node
	    * @param	The parent node
	    * @param	The inserion position relative to the parent node child
	    *
	  */
	public void insertNodeInto(JdIMutableTreeNode child, JdIMutableTreeNode parent, int position) {
		// Logs entry and exit around the insert just as removeNodeFrom does.
		Log.entry(Level.INFO, this, "insertNodeInto");
	        
		// Null arguments skip the insert without any message; callers that need a report check
		// beforehand, as insertNodeBefore and insertNodeAfter do.
		if(parent != null && child != null) {
			// The child must be a JdMutableTreeNode, since getPath is needed below to build its
			// TreePath.
			JdMutableTreeNode childNode = (JdMutableTreeNode) child;

			parent.insertJdNode(childNode, position);
			// notify the model changes
			_treeModel.reload((DefaultMutableTreeNode) parent);
			// The path runs from the root to the new child; scrollPathToVisible expands its
			// ancestors and scrolls so the inserted node can be seen after the reload.
			TreePath newPath = new TreePath(childNode.getPath());
			scrollPathToVisible(newPath);
		}

		Log.exit(Level.INFO, this, "insertNodeInto");
	}

	/** 
	    *
	    * Insert a node right before the target node, and update
	    * the affected parent in the JTree.
	    *
	    * @param	The node to be inserted
	    * @param	The target node for the position is relative (it will
	    *		be inserted just before this node).
	    *
	  */
	
	public void insertNodeBefore(JdIMutableTreeNode node, JdIMutableTreeNode target) {
		// Places node at the target's current index, which pushes the target one place later among
		// its siblings.
		Log.entry(Level.INFO, this, "insertNodeBefore");

		// Each null argument produces its own E00002 message, so both are reported when both are
		// missing; exit is still logged before returning.
		if(target == null || node == null) {
			if(target == null) Log.displayMessage(this, "insertNodeBefore", "target is null", "E00002", "target");
			if(node == null) Log.displayMessage(this, "insertNodeBefore", "node is null", "E00002", "node");
			Log.exit(Level.INFO, this, "insertNodeBefore");
			return;
		}

		JdMutableTreeNode targetNode = (JdMutableTreeNode) target;
		// Only the root has no parent, so a node can never be inserted before the root.
		JdMutableTreeNode targetParent = (JdMutableTreeNode) targetNode.getParent();

		if(targetParent == null)  {
			Log.displayMessage(this, "insertNodeBefore", "targetParent is null", "E00002", "targetParent");
			Log.exit(Level.INFO, this, "insertNodeBefore");
			return;
		}

		// Example: target at index 2 of its parent gives index 2, so node becomes the third child
		// and target moves to index 3.
		int index = targetParent.getIndex((TreeNode) target);

		insertNodeInto(node, targetParent, index);

		Log.exit(Level.INFO, this, "insertNodeBefore");
	}

	/** 
	    *
	    * Insert a node right after the target node, and update
	    * the affected parent in the JTree.
	    *
	    * @param	The node to be inserted
	    * @param	The target node for the position is relative (it will
	    *		be inserted just after this node).
	    *
	  */
	
	public void insertNodeAfter(JdIMutableTreeNode node, JdIMutableTreeNode target) {
		// Mirrors insertNodeBefore but inserts one position later, and also traces the computed
		// index.
		Log.entry(Level.INFO, this, "insertNodeAfter");

		if(target == null || node == null) {
			if(target == null) Log.displayMessage(this, "insertNodeAfter", "target is null", "E00002", "target");
			if(node == null) Log.displayMessage(this, "insertNodeAfter", "node is null", "E00002", "node");
			Log.exit(Level.INFO, this, "insertNodeAfter");
			return;
		}

		JdMutableTreeNode targetNode = (JdMutableTreeNode) target;
		JdMutableTreeNode targetParent = (JdMutableTreeNode) targetNode.getParent();

		// As in insertNodeBefore, the root cannot take a sibling, so the call stops with a
		// message.
		if(targetParent == null)  {
			Log.displayMessage(this, "insertNodeAfter", "targetParent is null", "E00002", "targetParent");
			Log.exit(Level.INFO, this, "insertNodeAfter");
			return;
		}

		// Example: target at index 2 gives index 3, right after it; if target is the last of n
		// children, index n appends node at the end.
		int index = targetParent.getIndex((TreeNode) target) + 1;

		Log.trace(Level.INFO, this, "insertNodeAfter", "Inserting '" + node.toString() + "' into '" + targetParent.toString() + "' at index " + index);
		insertNodeInto(node, targetParent, index);
		Log.exit(Level.INFO, this, "insertNodeAfter");
	}

	 /**
	  * A null target leaves the current selection unchanged; otherwise the full root-to-node path
	  * is selected, which replaces any earlier selection under single selection mode.
	  */
	 public void setSelectedNode(JdIMutableTreeNode target) {
		 Log.entry(Level.INFO, this, "setSelectedNode");

		if(target != null) {
			JdMutableTreeNode targetNode = (JdMutableTreeNode) target;
			// The path comes from the node's own ancestry, so the node must already be attached
			// beneath this tree's root to be selected.
			super.setSelectionPath(new TreePath(targetNode.getPath()));
		}

		Log.exit(Level.INFO, this, "setSelectedNode");
	}
	
	/**
	 * Returns null when nothing is selected; otherwise the last component of the single selected
	 * path.
	 */
	public JdIMutableTreeNode getSelectedNode() {
		Log.entry(Level.INFO, this, "getSelectedNode");

		JdIMutableTreeNode currentNode = null;

		TreePath currentSelection = super.getSelectionPath();
		if(currentSelection != null) {
			// Every node in the model must implement JdIMutableTreeNode, or this cast throws.
			currentNode = (JdIMutableTreeNode) currentSelection.getLastPathComponent();
		}

		Log.exit(Level.INFO, this, "getSelectedNode");

		return currentNode;
	}

	/** 
	    *
	    * Reload the given node in the tree model.
	    *
	    * @param	The node to be refreshed
	    *
	  */
	public void refreshNode(JdIMutableTreeNode node) {
		// Use after changing a node's contents outside the methods above, so the view redraws that
		// node and its subtree; null is ignored.
		if(node == null) return;
		_treeModel.reload((DefaultMutableTreeNode) node);
	}
	 
	
	/**
	 * Test entry point that shows the sample tree in a frame and ends the process when the window
	 * is closed.
	 */
	public static void main(String args[]) {
		String myTitle = "JdTree - Test";
		JFrame frame	= new JFrame(myTitle);
		frame.setSize(350, 200);
		// The frame is shown before the tree is added; pack and show at the end lay it out again
		// with the tree in place.
		frame.setVisible(true);

		JdTree tree	= new JdTree();
		JPanel panel	= new JPanel();
		panel.add(tree, BorderLayout.CENTER);
        	Container contentPane = frame.getContentPane();
		// A single-cell grid makes the panel fill the whole content pane.
		contentPane.setLayout(new GridLayout(1,1));
		contentPane.add(panel);

		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				System.exit(0);
		}
		});
		frame.pack();
		frame.show();
	}

}
