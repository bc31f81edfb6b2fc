/*
 * Saves a job-editor tree to disk by walking it as a visitor and passing the writing to one
 * JdWriterVisitor. A save starts at doSave, which lets the given node call back into the matching
 * visit method. Step and data-file visits write nothing themselves. Each passes the visit up to
 * its parent, so saving any node inside a job or proc ends at that job or proc, which builds a
 * path with getFullPath and has the writer write the whole file. Project visits write the
 * configuration and, below the root, create the project directory and visit every child. Folder
 * visits only forward the visit to their children.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIAliasFile;
import com.sun.emp.mbm.jedit.interfaces.JdIConcatenatedFile;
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
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.jedit.model.JdGdgFile;
import com.sun.emp.mbm.jedit.model.JdInputFile;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.jedit.model.JdJobFolderElement;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdPgmStepElement;
import com.sun.emp.mbm.jedit.model.JdPrintFile;
import com.sun.emp.mbm.jedit.model.JdProcElement;
import com.sun.emp.mbm.jedit.model.JdProcFolderElement;
import com.sun.emp.mbm.jedit.model.JdProcStepElement;
import com.sun.emp.mbm.jedit.model.JdProjectElement;
import com.sun.emp.mbm.jedit.model.JdStandardFile;
import com.sun.emp.mbm.jedit.model.JdUtilStepElement;
import com.sun.emp.mbm.jedit.model.JdVsamFile;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.JdParameter;
import com.sun.emp.mbm.util.Log;

import java.io.File;
import java.util.Enumeration;
import java.util.logging.Level;

public class JdSaveVisitor
	implements JdIVisitor {
	/**
	 * Writer shared by every visit of this instance: visitProject uses it for the configuration,
	 * and visitJob and visitProc use it for each file. Directory creation goes through its static
	 * doCreateDir instead.
	 */
	private JdWriterVisitor m_jdWriterVisitor;
	
	/**
	 * destDir is only logged. File locations come from getFullPath and the project's own
	 * directory, not from this argument.
	 */
	JdSaveVisitor(String destDir) {
		Log.entry(Level.INFO, this, "JdSaveVisitor constructor destDir=" + destDir);
		m_jdWriterVisitor = new JdWriterVisitor();
		Log.exit(Level.INFO, this, "JdSaveVisitor constructor");
	}
	
	/**
	 * A null node is reported with code E00002 and nothing is written. Otherwise the node's
	 * acceptVisitor picks the visit method, so this one entry point serves project, job, proc,
	 * step and file nodes alike.
	 */
	public void doSave(JdIMutableTreeNode jdTreeNode) {
		Log.entry(Level.INFO, this, "doSave");
		if (null != jdTreeNode) {
			jdTreeNode.acceptVisitor(this);	
		} else {
			Log.displayMessage(this, "doSave", "jdTreeNode is Null",
				"E00002", "jdTreeNode");
		}
		Log.exit(Level.INFO, this, "doSave");
	}

	public void visitProject(JdIProjectElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitProject");

		// A node not yet marked as added is expanded first, ahead of the configuration write, the
		// directory step and the child walk below.
		if (!targetNode.getJdINodeElement().isNodeAdded())
			targetNode.getJdINodeElement().expandNode(targetNode);

		// This runs on every project visit, root or not, and before any project directory is made.
		m_jdWriterVisitor.doWriteConfiguration();
		// The root node only triggers the configuration write
		if (targetNode.getJdParent() == null)
			return;

		// This only happens for a project below the root, and always before the child walk, so it
		// comes before any job or proc file that a child writes.
		JdWriterVisitor.doCreateDir(targetNode);

		// Each child goes back through acceptVisitor. Folders recurse further and jobs and procs
		// write their files, so one project visit saves every job and proc beneath it.
		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) {
			JdIMutableTreeNode tNode = (JdIMutableTreeNode) e.nextElement();
			tNode.acceptVisitor(this);
		}

		Log.exit(Level.INFO, this, "visitProject");
	}

	public void visitFolder(JdIFolderElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitFolder");

		if (!targetNode.getJdINodeElement().isNodeAdded())
			targetNode.getJdINodeElement().expandNode(targetNode);

		// A folder writes nothing itself and only forwards the visit, so each job or proc child
		// writes its own file.
		Enumeration e = targetNode.getAllChildren();
		while (e.hasMoreElements()) {
			JdIMutableTreeNode tNode = (JdIMutableTreeNode) e.nextElement();
			tNode.acceptVisitor(this);
		}

		Log.exit(Level.INFO, this, "visitFolder");
	}

	/**
	 * A job is the unit that gets written: the whole job goes out through doWriteFile to the path
	 * from getFullPath. For FirstBornJob in main, the parent is the job folder and the grandparent
	 * is kix1, so the path is kix1's directory, then kix1, then the folder node's text, joined
	 * with File.separator.
	 */
	public void visitJob(JdIJobElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitJob");
		if (!targetNode.getJdINodeElement().isNodeAdded())
			targetNode.getJdINodeElement().expandNode(targetNode);

		String fullPath = getFullPath(targetNode);
		// A null path means the node is not sitting under a folder under a project. In that case
		// nothing is written and E00002 is reported.
		if (null != fullPath) {
			m_jdWriterVisitor.doWriteFile(targetNode, fullPath);
		} else {
			Log.displayMessage(this, "visitJob", "fullPath is Null",
				"E00002", "fullPath");
		}
		Log.exit(Level.INFO, this, "visitJob");
	}

	/**
	 * Same steps as visitJob for a proc node. For Proc1 in main the grandparent is Project1, so
	 * the path starts with Project1's directory followed by Project1.
	 */
	public void visitProc(JdIProcElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitProc");
		if (!targetNode.getJdINodeElement().isNodeAdded())
			targetNode.getJdINodeElement().expandNode(targetNode);

		String fullPath = getFullPath(targetNode);
		if (null != fullPath) {
			m_jdWriterVisitor.doWriteFile(targetNode, fullPath);
		} else {
			Log.displayMessage(this, "visitProc", "fullPath is Null",
				"E00002", "fullPath");
		}
		Log.exit(Level.INFO, this, "visitProc");
	}

	/**
	 * A step has no file of its own, so saving it means saving its parent. For step1 in main, the
	 * visit moves to FirstBornJob and writes that job's whole file.
	 */
	public void visitPgmStep(JdIPgmStepElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitPgmStep");
		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New Step")) {
			Log.displayMessage(this, "visitPgmStep",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}

		Log.exit(Level.INFO, this, "visitPgmStep");
	}

	/**
	 * Same upward hand-off as visitPgmStep. In main a proc step sits under a proc such as Proc1,
	 * so saving it writes that proc's file.
	 */
	public void visitProcStep(JdIProcStepElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitProcStep");

		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New Step")) {
			Log.displayMessage(this, "visitProcStep",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", targetNode.toString());
		}
		Log.exit(Level.INFO, this, "visitProcStep");
	}

	/**
	 * In main, utility steps sit both under a job (StepUtil1 in Job1) and under procs (StepUtil1
	 * in Proc1 and Proc2). The hand-off writes whichever job or proc holds the step.
	 */
	public void visitUtilStep(JdIUtilStepElement targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitUtilStep");

		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New Step")) {
			Log.displayMessage(this, "visitUtilStep",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}
		Log.exit(Level.INFO, this, "visitUtilStep");
	}

	/**
	 * A concatenated file is itself a parent of file nodes, so a file inside it climbs one extra
	 * level. For StdFile2 in Concat1, the visit goes to Concat1, then Step1, then Job1, and only
	 * Job1 writes.
	 */
	public void visitConcatenatedFile(JdIConcatenatedFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitConcatenatedFile");

		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New Concatenated File")) {
			Log.displayMessage(this, "visitConcatenatedFile",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}
		Log.exit(Level.INFO, this, "visitConcatenatedFile");
	}

	/**
	 * Each data-file visit defers to its parent, which may be a step or a concatenated file. The
	 * chain ends at a job or proc, or at a parentless node that is either skipped or reported.
	 */
	public void visitStandardFile(JdIStandardFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitStandardFile");

		JdIMutableTreeNode parentNode = targetNode.getJdParent();

		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New Standard File")) {
			Log.displayMessage(this, "visitStandardFile",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}
		Log.exit(Level.INFO, this, "visitStandardFile");
	}

	/**
	 * Alias files follow the same upward rule, with "New Alias File" as the name that marks an
	 * unattached node.
	 */
	public void visitAliasFile(JdIAliasFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitAliasFile");
		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New Alias File")) {
			Log.displayMessage(this, "visitAliasFile",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}

		Log.exit(Level.INFO, this, "visitAliasFile");
	}

	/**
	 * In main, vsam1 sits under step1, so saving vsam1Node would climb to step1, then to
	 * FirstBornJob, and write that job.
	 */
	public void visitVsamFile(JdIVsamFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitVsamFile");
		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New VSAM File")) {
			Log.displayMessage(this, "visitVsamFile",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}
		Log.exit(Level.INFO, this, "visitVsamFile");
	}

	/**
	 * GDGFile1 appears in main both directly under steps and inside concatenated files. Either
	 * way, the climb ends at the job that holds the step.
	 */
	public void visitGdgFile(JdIGdgFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitGdgFile");
		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New GDG File")) {
			Log.displayMessage(this, "visitGdgFile",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}
		Log.exit(Level.INFO, this, "visitGdgFile");
	}

	/**
	 * Print files follow the same pattern, with "New Print File" as the unattached default name.
	 */
	public void visitPrintFile(JdIPrintFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitPrintFile");
		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New Print File")) {
			Log.displayMessage(this, "visitPrintFile",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}
		Log.exit(Level.INFO, this, "visitPrintFile");
	}

	/**
	 * For Sysin1 in main, the climb runs from Sysin1 to JAVA_STEP to FirstBornJob, and that job is
	 * the one written.
	 */
	public void visitInputFile(JdIInputFile targetElement, JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "visitInputFile");
		JdIMutableTreeNode parentNode = targetNode.getJdParent();
		if (null != parentNode) {
			parentNode.acceptVisitor(this);
		} else if (!targetNode.toString().equals("New Input File")) {
			Log.displayMessage(this, "visitInputFile",
				"Error parentNode NULL for target: " + targetNode.toString(),
				"E00002", "parentNode of " + targetNode.toString());
		}
		Log.exit(Level.INFO, this, "visitInputFile");
	}

	// Builds <project directory>/<project name>/<parent folder> for a job or proc node
	private String getFullPath(JdIMutableTreeNode targetNode) {
		Log.entry(Level.INFO, this, "getFullPath");
		String fullPath = null;
		String projectPath = null;
		String parentPath = null;

		// Only the parent (the folder) and the grandparent (the project) are read, so the node
		// must sit exactly two levels below a project. The grandparent's element is cast to
		// JdProjectElement, and any other element type makes that cast throw ClassCastException.
		if (null != targetNode) {
			JdIMutableTreeNode parentNode = targetNode.getJdParent();
			if (null != parentNode) {
				JdIMutableTreeNode grandParentNode = parentNode.getJdParent();
				if (null != grandParentNode) {
					JdProjectElement jdpe = (JdProjectElement) grandParentNode.getJdIElement();
					JdDirectory jdDirectory = jdpe.getDirectoryPathname();
					// Worked example: a project directory D and project name kix1 give D,
					// File.separator and kix1 joined in that order.
					projectPath = jdDirectory.getPathname() + File.separator + jdpe.getName();
				} else {
					Log.displayMessage(this, "getFullPath", "grandParentNode is Null",
						"E00002", "grandParentNode");
				}
				// The folder node's toString text becomes the last path segment, so changing that
				// text changes where its jobs or procs are written.
				parentPath = parentNode.toString();
			} else {
				Log.displayMessage(this, "getFullPath", "parentNode is Null",
					"E00002", "parentNode");
			}
		} else {
			Log.displayMessage(this, "getFullPath", "targetNode is Null",
				"E00002", "targetNode");
		}

		// Missing pieces are reported above, and then no path is built and null is returned.
		if (null != projectPath && null != parentPath)
			fullPath = projectPath + File.separator + parentPath;

		Log.exit(Level.INFO, this, "getFullPath:fullPath=" + fullPath);
		return fullPath;
	} //end getFullPath
	
    /**
     * Builds sample trees under a Projects root, then runs three saves. The root save only writes
     * the configuration, the FirstBornJob save writes that job through kix1's path, and the Proc1
     * save writes that proc through Project1's path.
     */
    static public void main(String av[]) {
        // Create the project node
        JdMutableTreeNode  rootNode  = new JdMutableTreeNode(
                                       new JdProjectElement("Projects"));
        // Create the project children node
        JdProjectElement kix1 = new JdProjectElement("kix1");
        // kix1's directory is what getFullPath later reads as the first part of FirstBornJob's
        // path.
        kix1.setDirectoryPathname(
			new JdDirectory("/net/host.example/home/testing/scapes"));
        kix1.setDescription("First Kix Project");
        // Create the kix node
        JdMutableTreeNode  kix1node  = new JdMutableTreeNode(kix1);
        // Create the project's children folders, job and proc
        JdMutableTreeNode  kix1jfolder  = 
            new JdMutableTreeNode(new JdJobFolderElement());
        JdMutableTreeNode  kix1pfolder  = 
            new JdMutableTreeNode(new JdProcFolderElement());
        // Add the children to the kix project node
        kix1node.insertJdNode(kix1jfolder, 0);
        kix1node.insertJdNode(kix1pfolder, 1);
        // Add the children job to the joblist folder
        JdJobElement             FirstBornJob     = new JdJobElement("FirstBornJob"); 
        FirstBornJob.setDescription("First job created using Job Editor");
        FirstBornJob.setAuthor("The Job Editor Team"); 
        JdMutableTreeNode        FirstBornJobNode = new JdMutableTreeNode(
						FirstBornJob);
        kix1jfolder.insertJdNode(FirstBornJobNode, 0);
        // Create a Pgm step which is part of the job
        JdPgmStepElement         step1            = new JdPgmStepElement("COBOL_STEP");
        step1.setExecName("PRIMER");
        step1.setDescription("First step executes a COBOL program to access a VSAM file");
        JdParameter Parm = new JdParameter("PARM", "DUMMY");
        step1.setParameter(Parm);
        JdMutableTreeNode        step1Node        = new JdMutableTreeNode(step1);
        FirstBornJobNode.insertJdNode(step1Node, 0); 
        // Create a Vsam file which is part of step1
        JdVsamFile vsam1                          = new JdVsamFile("INPUT1");
        vsam1.setVsamName("ACCTFIL");
        vsam1.setDescription("ACCT VSAM file");
        JdMutableTreeNode        vsam1Node        = new JdMutableTreeNode(vsam1);
        step1Node.insertJdNode(vsam1Node, 0);
 
        // Create a Java Step which is part of the job
        JdUtilStepElement        step2            = new JdUtilStepElement("JAVA_STEP");
        step2.setExecName("EJAVA");
        step2.setDescription("Second step executes a JAVA class that reads a SYSIN file");
        Parm = new JdParameter("PARM", "MyClass", "Java Class name to be executed");
        step2.setParameter(Parm);
        JdMutableTreeNode        step2Node        = new JdMutableTreeNode(step2);
        FirstBornJobNode.insertJdNode(step2Node, 1); 
        // Create a Sysin 
        JdInputFile              Sysin1            = new JdInputFile("SYSIN");
        Sysin1.setInputData("     HELLO WORLD FROM JEDIT");
        Sysin1.setDescription("SYSIN file that will be read by the JAVA Class");
        JdMutableTreeNode        Sysin1Node        = new JdMutableTreeNode(
						Sysin1);
        step2Node.insertJdNode(Sysin1Node, 0);
        // Add the project kix to the root
        rootNode.insertJdNode(kix1node, 0);

        // Begin new structure of objects rooted at treeProject1
        JdMutableTreeNode       treeProject1 = new JdMutableTreeNode(
                                                new JdProjectElement("Project1"));
        ((JdProjectElement)treeProject1.getJdIElement()).setDirectoryPathname(
                                                new JdDirectory("/net/host.example/home/testing/scapes"));

        // kix1 and Project1 are both inserted at index 0 of the root. Their order does not affect
        // the root save, which stops after the configuration write.
        rootNode.insertJdNode(treeProject1, 0);

        JdMutableTreeNode       jfolder1 = new JdMutableTreeNode(
                                                new JdJobFolderElement());
        treeProject1.insertJdNode(jfolder1, 0);
 
        JdMutableTreeNode       treeJob1 = new JdMutableTreeNode(
                                               new JdJobElement("Job1"));
        jfolder1.insertJdNode(treeJob1, 0);

        JdMutableTreeNode       treeJob2 = new JdMutableTreeNode(
                                               new JdJobElement("Job2"));
        jfolder1.insertJdNode(treeJob2, 1);

        JdMutableTreeNode       treeStep1 = new JdMutableTreeNode(
                                               new JdPgmStepElement("Step1"));
        treeJob1.insertJdNode(treeStep1, 0);

        treeStep1.insertJdNode(new JdMutableTreeNode(
                            new JdStandardFile("StdFile1")), 0);
        treeStep1.insertJdNode(new JdMutableTreeNode(
                            new JdInputFile("InputFile1")), 1);
        treeStep1.insertJdNode(new JdMutableTreeNode(
                            new JdVsamFile("VSAMFile1")), 2);
        treeStep1.insertJdNode(new JdMutableTreeNode(
                            new JdGdgFile("GDGFile1")), 3);
        treeStep1.insertJdNode(new JdMutableTreeNode(
                            new JdPrintFile("PrintFile1")), 4);

        JdMutableTreeNode       treeStep2 = new JdMutableTreeNode(
                                               new JdPgmStepElement("Step2"));
        treeJob2.insertJdNode(treeStep2, 0);

        treeStep2.insertJdNode(new JdMutableTreeNode(
                            new JdStandardFile("StdFile1")), 0);
        treeStep2.insertJdNode(new JdMutableTreeNode(
                            new JdInputFile("InputFile1")), 1);
        treeStep2.insertJdNode(new JdMutableTreeNode(
                            new JdVsamFile("VSAMFile1")), 2);
        treeStep2.insertJdNode(new JdMutableTreeNode(
                            new JdGdgFile("GDGFile1")), 3);

        JdMutableTreeNode       treeConc1 = new JdMutableTreeNode(
                            new JdConcatenatedFile("Concat1"));
        // Concat1 goes in at index 5, after the five plain files already given indexes 0 to 4 in
        // Step1.
        treeStep1.insertJdNode(treeConc1, 5);
        
        treeConc1.insertJdNode(new JdMutableTreeNode(
                            new JdStandardFile("StdFile1")), 0);
        treeConc1.insertJdNode(new JdMutableTreeNode(
                            new JdInputFile("Inputfile1")), 1);
        treeConc1.insertJdNode(new JdMutableTreeNode(
                            new JdStandardFile("StdFile2")), 2);
        treeConc1.insertJdNode(new JdMutableTreeNode(
                            new JdGdgFile("GDGFile1")), 3);

        JdMutableTreeNode       treeConc2 = new JdMutableTreeNode(
                            new JdConcatenatedFile("Concat2"));
        treeStep2.insertJdNode(treeConc2, 4);
        
        treeConc2.insertJdNode(new JdMutableTreeNode(
                            new JdStandardFile("StdFile1")), 0);
        treeConc2.insertJdNode(new JdMutableTreeNode(
                            new JdInputFile("Inputfile1")), 1);
        treeConc2.insertJdNode(new JdMutableTreeNode(
                            new JdStandardFile("StdFile1")), 2);
        treeConc2.insertJdNode(new JdMutableTreeNode(
                            new JdGdgFile("GDGFile1")), 3);

	// StepUtil1 is given index 0 of Job1, the same index Step1 received earlier.
	treeJob1.insertJdNode(new JdMutableTreeNode(
			new JdUtilStepElement("StepUtil1")), 0);

        JdMutableTreeNode       pfolder1 = new JdMutableTreeNode(
                                                new JdProcFolderElement());
        treeProject1.insertJdNode(pfolder1, 1);
 
        JdMutableTreeNode       pstep1 = new JdMutableTreeNode(
                                               new JdProcElement("Proc1"));
        pfolder1.insertJdNode(pstep1, 0);
        JdMutableTreeNode       pstep2 = new JdMutableTreeNode(
                                               new JdProcElement("Proc2"));
        pfolder1.insertJdNode(pstep2, 1);
        pstep1.insertJdNode(new JdMutableTreeNode(
                            new JdProcStepElement("ProcStep1")), 0);
	pstep1.insertJdNode(new JdMutableTreeNode(
			new JdUtilStepElement("StepUtil1")), 1);
        pstep2.insertJdNode(new JdMutableTreeNode(
                            new JdProcStepElement("ProcStep1")), 0);
	pstep2.insertJdNode(new JdMutableTreeNode(
			new JdUtilStepElement("StepUtil1")), 1);
        // End new structure of objects

        JdSaveVisitor visitor = new JdSaveVisitor(".");
        // Saving the root only writes the configuration: visitProject returns before creating
        // directories or visiting kix1 and Project1.
        visitor.doSave(rootNode);
        // FirstBornJobNode is a job, so it writes directly without climbing.
        visitor.doSave(FirstBornJobNode);
        // pstep1 holds Proc1, so this writes Proc1's file into the path built from Project1's
        // directory and name.
        visitor.doSave(pstep1);

        // Ends the JVM with status 0 once the three saves have returned.
        System.exit(0);
    }
	
} //end JdSaveVisitor
