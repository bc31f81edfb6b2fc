/*
 * Exports a tree of job and procedure nodes to script files by walking it as a visitor. Project
 * and folder nodes only expand and recurse, each job or procedure node opens its own output file,
 * and step and file nodes append lines to that open file. The shared writer _out links the
 * methods, so step and file visits must happen inside a job or procedure visit; that visit writes
 * the header first, recurses into its children, and then writes ENDJOB or ENDPROC and closes the
 * file. A concatenated-file node sets _inConcat and _inConcatPos so its file children share one
 * ddname, and the overwrite answer from the dialog is kept in _overwrite across files. A progress
 * bar is created on the first visited node and advanced per leaf, and isMacroWritten reports
 * whether the last job or procedure file was completed.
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
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.JdParameter;
import com.sun.emp.mbm.util.JdProgressBar;
import com.sun.emp.mbm.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * One instance holds the overwrite answer, concatenation flags and progress bar for a whole
 * export, so a new instance starts with prompting enabled and no progress bar, and only one output
 * file is open through _out at a time.
 */
public class JdExportVisitor implements JdIVisitor {

    /**
     * Creates a new <code>JdExportVisitor</code> instance.
     *
     */
    public JdExportVisitor(String destDir) {
	// Job files go to the ish subdirectory of destDir and procedure files to ishp, each named
	// after its node's toString.
	_jdDestDir = destDir;
	// Starting at JD_YES_OVERWRITE rather than the field default means an existing file still
	// triggers the prompt, while a file that does not exist yet is written without asking.
	_overwrite = JD_YES_OVERWRITE;
    }

    /**
     * Writes nothing itself. It expands the project node if needed, updates the progress bar,
     * whose first call sizes it from this node's leaf count, and then passes this visitor to each
     * child.
     */
    public void visitProject(JdIProjectElement targetElement,
			     JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitProject");

	// isNodeAdded false means the children have not been loaded into the tree yet; without
	// expandNode the loop below would find none.
	if (!targetNode.getJdINodeElement().isNodeAdded()) {
	    // Popuate the node with it's children
	    targetNode.getJdINodeElement().expandNode(targetNode);
	}
	pBar((JdMutableTreeNode)targetNode);

	// Recurse into the node's sub-tree
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();

	    treeNode.acceptVisitor(this);
	}
	Log.exit(Level.INFO, this, "visitProject");

    }

    /**
     * Behaves like visitProject: folders produce no output and only pass the visitor on, so each
     * job or procedure under them opens its own file.
     */
    public void visitFolder(JdIFolderElement targetElement,
			    JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitFolder");

	if (!targetNode.getJdINodeElement().isNodeAdded()) {
	    // Popuate the node with it's children
	    targetNode.getJdINodeElement().expandNode(targetNode);
	}
	pBar((JdMutableTreeNode)targetNode);

	// Recurse into the node's sub-tree
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();
	    
	    treeNode.acceptVisitor(this);
	}
        Log.exit(Level.INFO, this, "visitFolder");
    }
    
    /**
     * Writes one job file. It decides from the sticky overwrite answer, plus a dialog when needed,
     * whether to write. It then writes the header, BEGINJOB and the job-level LIBDEF lines, visits
     * the steps so they append to _out, and finally writes ENDJOB and closes the file.
     */
    public void visitJob(JdIJobElement targetElement,
			 JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitJob");

	// curJobOverwrite is this job's own decision. It starts as the sticky answer, so a file that
	// does not exist, or an earlier Yes to All, lets the write go ahead with no dialog.
	int curJobOverwrite = _overwrite;
	// Reset before the early return so isMacroWritten reports false for a job that is skipped.
	_file_created = false;
	// After No to All nothing more is written, not even files that do not exist yet.
	if (_overwrite == JD_NO_ALL_OVERWRITE) {
	    return;
	}

	try {

	    if (!targetNode.getJdINodeElement().isNodeAdded()) {
		// Popuate the node with it's children
		targetNode.getJdINodeElement().expandNode(targetNode);
	    }
	    pBar((JdMutableTreeNode)targetNode);

	    // Closes any writer left open by an earlier job or procedure that did not reach its own
	    // close, so only one file is open at a time.
	    if (_out != null)
		_out.close();

	    File outFile =
		new File(_jdDestDir+"/ish/"+targetNode.toString());

	    // Check if file exits
	    if (_overwrite != JD_YES_ALL_OVERWRITE && outFile.exists()) {
		// The dialog returns the index of the chosen button, and the option order matches the
		// constants: Yes is 0, Yes to All 1, No 2 and No to All 3. Closing the dialog returns -1
		// in JOptionPane, which matches neither yes case, so the file is skipped as if No had been
		// chosen.
		Object[] options = { "Yes", "Yes to All", "No", "No to All" };
		String jdmessage = "File: " + outFile.toString();
		jdmessage += "\n\nThis file exists would you like to overwrite?\n\n";
		JOptionPane pane = new JOptionPane();
		curJobOverwrite = pane.showOptionDialog(null, jdmessage,
						   "Job Editor - Overwrite File?",
						   JOptionPane.YES_NO_OPTION,
						   JOptionPane.QUESTION_MESSAGE,
						   null,
						   options,
						   options[JD_YES_OVERWRITE]);
		// Only the All answers are kept in _overwrite. A plain Yes or No affects this job alone,
		// so the next existing file prompts again.
		if (curJobOverwrite == JD_YES_ALL_OVERWRITE ||
		    curJobOverwrite == JD_NO_ALL_OVERWRITE)
		    _overwrite = curJobOverwrite;
	    }

	    // Example: with _overwrite at 0 and a No answer, curJobOverwrite is 2. Neither test
	    // passes, so no file is opened, and the matching test further down also fails, which skips
	    // the children and ENDJOB.
	    if (curJobOverwrite == JD_YES_OVERWRITE || 
		_overwrite == JD_YES_ALL_OVERWRITE) {
		_out = new FileWriter(outFile);

		// Push out job header info
		_out.write("################################################################################\n");
		_out.write("#\n");
		_out.write("# Generated by Job Editor 1.0\n");
		_out.write("# JOB: "+targetNode.toString()+"  Generated: ");
		// The timestamp uses a short date and long time style in the default locale.
		_out.write(DateFormat.getDateTimeInstance(DateFormat.SHORT,
							  DateFormat.LONG).format(new Date())+"\n");
		// "Enter Description" is treated as the untouched placeholder and left out of the header.
		if (!targetElement.getDescription().equals("Enter Description"))
	            writeDescription(targetElement.getDescription());
		_out.write("# Author: "+targetElement.getAuthor()+"\n");
		_out.write("#\n");
		_out.write("################################################################################\n");
		// Example: printer class A, routing PRT1 and verbose give BEGINJOB mode='MVS' jobclass='A'
		// programmer='PRT1' verbose. An empty string drops its attribute.
		_out.write("BEGINJOB mode='MVS' ");
		if (targetElement.getPrinterClass().length() > 0)
		    _out.write("jobclass='"+targetElement.getPrinterClass()+"' ");
		if (targetElement.getRouting().length() > 0)
		    _out.write("programmer='"+targetElement.getRouting()+"' ");
		if (targetElement.getVerbose()) 
		    _out.write("verbose");
		_out.write("\n\n");
		_out.flush();

		// Send job setprint if required
		if (targetElement.getRouting().length() > 0)
		    _out.write("SETPRINT dest='"+targetElement.getRouting()+"' printid='ALL' scope='JOB' overridedd='N'\n");

		// Send any directories referered to in the job library definition
		ArrayList procList = targetElement.getListProcDirs();
		// Job-scope library definitions come before any step: procedure directories first, then
		// program directories, each written from a JdDirectory path.
		for (int i=0; i<procList.size(); i++) {
		    JdDirectory jdDir = (JdDirectory)procList.get(i);
		    _out.write("LIBDEF scope='JOB' type='PROC'  lib='"+jdDir.getPathname()+"'\n");
		}

		ArrayList pgmList = targetElement.getListPgmDirs();
                for (int i=0; i<pgmList.size(); i++) {
		    JdDirectory jdDir = (JdDirectory)pgmList.get(i);
		    _out.write("LIBDEF scope='JOB' type='PGM'  lib='"+jdDir.getPathname()+"'\n");
                }

	    }

	} catch (IOException e) {
	    // Errors are shown to the user and the progress bar is cancelled, but the method carries
	    // on: if the overwrite choice allowed writing and a writer is open, the children and
	    // ENDJOB are still attempted below.
	    Log.trace(Level.INFO, this, "visitJob",
		      "Error Creating Job File : " + e.getMessage());
	    System.out.println("visitJob - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
	    JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
	} catch (NullPointerException e) {
            // A NullPointerException, for example from a null description returned by the element,
            // is reported the same way as an I/O error.
            Log.trace(Level.INFO, this, "visitJob",
                      "Error Creating Job File : " + e.getMessage());
            System.out.println("visitJob - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e.getMessage(),
                                          "Error Exporting Job",
                                          JOptionPane.ERROR_MESSAGE);
            hideDialog();
        }

	// Children are visited only when this job chose to write, because they append to _out as the
	// open job file. If a header write failed after the file was opened, _out is still set, so
	// this block still runs.
	if (_out != null && (curJobOverwrite == JD_YES_OVERWRITE || 
	    _overwrite == JD_YES_ALL_OVERWRITE)) {

	    // Accept this visitor in the sub-tree
	    Enumeration e = targetNode.getAllChildren();
	    while (e.hasMoreElements()) {
		JdIMutableTreeNode treeNode =
		    (JdIMutableTreeNode)e.nextElement();

		treeNode.acceptVisitor(this);
	    }

	    // Send the ENDJOB macro and close the stream
	    try {
		// _out is nulled after close so the next job or procedure does not close it again.
		// _file_created is set last, so any failure leaves it false.
		_out.write("\nENDJOB\n");
		_out.close();
		_out = null;
		_file_created = true;
	    } catch (IOException e1) {
		// The close is tried again so the file is released even when the ENDJOB write failed; a
		// second failure is ignored.
		try {
		    _out.close();
		} catch (IOException e2) {
		}
		Log.trace(Level.INFO, this, "visitJob",
			  "Error Closing Job File : " + e1.getMessage());
		System.out.println("visitJob - Error: '"+e1.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
		JOptionPane.showMessageDialog(null, e1.getMessage(),
					      "Error Exporting Job",
					      JOptionPane.ERROR_MESSAGE);
		hideDialog();
	    }

	}
	Log.exit(Level.INFO, this, "visitJob");
    }

    
    /**
     * Mirrors visitJob for a procedure node. The file goes under destDir/ishp, the header starts
     * with BEGINPROC and the node name, there are no LIBDEF or SETPRINT lines, and the steps are
     * followed by ENDPROC.
     */
    public void visitProc(JdIProcElement targetElement,
			  JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitProc");

	// Uses the same overwrite logic as visitJob through the shared _overwrite, so a Yes to All or
	// No to All given for a job also covers later procedures, and the reverse.
	int curProcOverwrite = _overwrite;
	_file_created = false;
	if (_overwrite == JD_NO_ALL_OVERWRITE) {
	    return;
	}

	try {

	    if (!targetNode.getJdINodeElement().isNodeAdded()) {
		// Popuate the node with it's children
		targetNode.getJdINodeElement().expandNode(targetNode);
	    }
	    pBar((JdMutableTreeNode)targetNode);

	    if (_out != null)
		_out.close();

	    File outFile =
		new File(_jdDestDir+"/ishp/"+targetNode.toString());

            // Check if file exits
            if (_overwrite != JD_YES_ALL_OVERWRITE && outFile.exists()) {
                Object[] options = { "Yes", "Yes to All", "No", "No to All" };
                String jdmessage = "File: " + outFile.toString();
                jdmessage += "\n\nThis file exists would you like to overwrite?\n\n";
                JOptionPane pane = new JOptionPane();
                curProcOverwrite = pane.showOptionDialog(null, jdmessage,
                                                   "Job Editor - Overwrite File?",           
                                                   JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE,
                                                   null,
                                                   options,
                                                   options[JD_YES_OVERWRITE]);
		 if (curProcOverwrite == JD_YES_ALL_OVERWRITE ||
		     curProcOverwrite == JD_NO_ALL_OVERWRITE)
		     _overwrite = curProcOverwrite;
            }
	    
	    if (curProcOverwrite == JD_YES_OVERWRITE ||
		_overwrite == JD_YES_ALL_OVERWRITE) {
		_out = new FileWriter(outFile);

		// Push out procedure header info
		_out.write("################################################################################\n");
		_out.write("#\n");
		_out.write("# Generated by Job Editor\n");
		_out.write("# PROC: "+targetNode.toString()+"  Generated: ");
		_out.write(DateFormat.getDateTimeInstance(DateFormat.SHORT,
							  DateFormat.LONG).format(new Date())+"\n");
		if (!targetElement.getDescription().equals("Enter Description"))
		    writeDescription(targetElement.getDescription());
		_out.write("# Author: "+targetElement.getAuthor()+"\n");
		_out.write("#\n");
		_out.write("################################################################################\n");
		// Example: node PROCA with verbose set gives BEGINPROC procname='PROCA' verbose.
		_out.write("BEGINPROC procname='"+targetNode.toString()+"'");
		if (targetElement.getVerbose())
		    _out.write(" verbose");
		_out.write("\n");

		_out.flush();

	    }

	} catch (IOException e) {
	    Log.trace(Level.INFO, this, "visitProc",
		      "Error Creating Job File : " + e.getMessage());
	    System.out.println("visitProc - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");

	    JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Procedure",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
	} catch (NullPointerException e) {
            Log.trace(Level.INFO, this, "visitProc",
                      "Error Creating Proc File : " + e.getMessage());
            System.out.println("visitProc - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");

            JOptionPane.showMessageDialog(null, e.getMessage(),
                                          "Error Exporting Procedure", 
                                          JOptionPane.ERROR_MESSAGE);
            hideDialog();
        }

	// Steps are visited only when the file was opened for this procedure, because they write into
	// the same _out.
	if (_out != null && (curProcOverwrite == JD_YES_OVERWRITE ||
	    _overwrite == JD_YES_ALL_OVERWRITE)) {
	    // Send proc to each step node
	    Enumeration e = targetNode.getAllChildren();
	    while (e.hasMoreElements()) {
		JdIMutableTreeNode treeNode =
		    (JdIMutableTreeNode)e.nextElement();

		treeNode.acceptVisitor(this);
	    }
	    
	    // Send the ENDPROC macro and close the stream
	    try {
		// Unlike ENDJOB, no blank line is written before ENDPROC.
		_out.write("ENDPROC\n");
		_out.close();
		_out = null;
		_file_created = true;
	    } catch (IOException e1) {
		try {
		    _out.close();
		} catch (IOException e2) {
		}
		Log.trace(Level.INFO, this, "visitProc",
                          "Error Closing Proc File : " + e1.getMessage());
		System.out.println("visitProc - Error: '"+e1.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
		JOptionPane.showMessageDialog(null, e1.getMessage(),
					      "Error Exporting Procedure",
					      JOptionPane.ERROR_MESSAGE);
		hideDialog();
	    }
	    
	    Log.exit(Level.INFO, this, "visitProc");
	}
    }

    /**
     * Writes one program step into the open job or procedure file in a fixed order: a LABEL
     * banner, step-scope LIBDEFs, optional ONCONDCODE and ONRETCODE lines, the file definitions
     * written by the children, then the description and the EXECPGM line. It expects _out to have
     * been opened by an enclosing visitJob or visitProc.
     */
    public void visitPgmStep(JdIPgmStepElement targetElement,
			     JdIMutableTreeNode targetNode) {
	

	Log.entry(Level.INFO, this, "visitPgmStep");

	try {
            pBar((JdMutableTreeNode)targetNode);
	    _out.write("\n###############################################\n");
	    _out.write("LABEL name="+targetElement.getName()+"\n");
	    _out.write("###############################################\n");
	    ArrayList pgmList = targetElement.getListPgmDirs();
	    for (int i=0; i<pgmList.size(); i++) {
		JdDirectory jdDir = (JdDirectory)pgmList.get(i);
		_out.write("LIBDEF scope='STEP' type='PGM'  lib='"+jdDir.getPathname()+"'\n");
	    }
	    // If necessary send condition code value
	    if (targetElement.getCondValue() != null &&
		targetElement.getCondValue().length() > 0) {
		// Written only when a condition value is present. Example: operator GT, value 4, action
		// GOTO and target End Of Job give ONCONDCODE GT 4 GOTO END_JOB scope='STEP'. Any other
		// target name is written as given, and actions other than GOTO get no target.
		_out.write("ONCONDCODE "+targetElement.getCondOperator()+" "+
			   targetElement.getCondValue()+" "+
			   targetElement.getCondAction());
		if (targetElement.getCondAction().equals("GOTO")) {
		    if (targetElement.getCondActionName().equals("End Of Job"))
			_out.write(" END_JOB");
		    else
			_out.write(" "+targetElement.getCondActionName());
		}			
		_out.write(" scope='STEP'\n");
	    }
	    
	    // If necessary send return code value
	    if (targetElement.getRetValue() != null &&
		targetElement.getRetValue().length() > 0) {
		// Like the condition line, but it first names the step whose return code is tested.
		// Example: step STEP1, operator EQ, value 8, action GOTO and target STEP3 give ONRETCODE
		// STEP1 EQ 8 GOTO STEP3 scope='STEP'.
		_out.write("ONRETCODE "+targetElement.getRetStepName()+" "+
			   targetElement.getRetOperator()+" "+
			   targetElement.getRetValue()+" "+
			   targetElement.getRetAction());
		if (targetElement.getRetAction().equals("GOTO")) {
		    if (targetElement.getRetActionStepName().equals("End Of Job"))
			_out.write(" END_JOB");
		    else
			_out.write(" "+targetElement.getRetActionStepName());
		}
		_out.write(" scope='STEP'\n");
	    }	

	} catch (IOException e) {
	    Log.trace(Level.INFO, this, "visitPgmStep",
		      "Error Writing Job File : " + e.getMessage());
	    System.out.println("visitPgmStep - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
	    JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
	}

	// Send all sub-nodes to visitor; the macros will build up appended to
	// the current macro for this step.
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();

	    treeNode.acceptVisitor(this);
	}
	    
	// Write the execpgm element out
	try {
	    // The step description goes after the file definitions, just above EXECPGM.
	    if (!targetElement.getDescription().equals("Enter Description"))
		writeDescription(targetElement.getDescription());
	    // Write EXECPGM with the program to execute, its parameter and
	    // the verbose option.
	    _out.write("EXECPGM pgmname='"+targetElement.getExecName()+
		       "' stepname='"+targetElement.getName()+"'");
	    // The parameter value is escaped by btshifyString before it is quoted. Example: the value
	    // A B is written as parm='A_B' followed by a space.
	    if (targetElement.getParameter() != null)
		_out.write(" parm='"+btshifyString(targetElement.getParameter().getValue())+"' ");
	    if (targetElement.getVerbose())
		_out.write("verbose ");
	    _out.write("\n");

	} catch (IOException e1) {
	    Log.trace(Level.INFO, this, "visitPgmStep",
		      "Error Writing Job File : " + e1.getMessage());
	    System.out.println("visitPgmStep - Error: '"+e1.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
	    JOptionPane.showMessageDialog(null, e1.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
	} catch (NullPointerException e1) {
            Log.trace(Level.INFO, this, "visitPgmStep",
                      "Error Writing Job File : " + e1.getMessage());
            System.out.println("visitPgmStep - Error: '"+e1.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e1.getMessage(),
                                          "Error Exporting Job",
                                          JOptionPane.ERROR_MESSAGE);
            hideDialog();
        }

	Log.exit(Level.INFO, this, "visitPgmStep");
    }

    /**
     * Uses the same layout as visitPgmStep, but the step ends with EXECPROC. Its parameters come
     * from the element's key and value list rather than from a single escaped parm.
     */
    public void visitProcStep(JdIProcStepElement targetElement,
			      JdIMutableTreeNode targetNode) {
	
	Log.entry(Level.INFO, this, "visitProcStep");
	
	try {
            pBar((JdMutableTreeNode)targetNode);
	    _out.write("\n###############################################\n");
	    _out.write("LABEL name="+targetElement.getName()+"\n");
	    _out.write("###############################################\n");
	    ArrayList pgmList = targetElement.getListPgmDirs();
	    for (int i=0; i<pgmList.size(); i++) {
		JdDirectory jdDir = (JdDirectory)pgmList.get(i);
		_out.write("LIBDEF scope='STEP' type='PGM'  lib='"+jdDir.getPathname()+"'\n");
	    }
	    // If necessary send condition code value
	    if (targetElement.getCondValue() != null &&
		targetElement.getCondValue().length() > 0) {
		_out.write("ONCONDCODE "+targetElement.getCondOperator()+" "+
			   targetElement.getCondValue()+" "+
			   targetElement.getCondAction());
                if (targetElement.getCondAction().equals("GOTO")) {
                    if (targetElement.getCondActionName().equals("End Of Job"))
                        _out.write(" END_JOB");
                    else
                        _out.write(" "+targetElement.getCondActionName());
                }			
		_out.write(" scope='STEP'\n");
	    }
	    
	    // If necessary send return code value
	    if (targetElement.getRetValue() != null &&
		targetElement.getRetValue().length() > 0) {
		_out.write("ONRETCODE "+targetElement.getRetStepName()+" "+
			   targetElement.getRetOperator()+" "+
			   targetElement.getRetValue()+" "+
			   targetElement.getRetAction());
                if (targetElement.getRetAction().equals("GOTO")) {
                    if (targetElement.getRetActionStepName().equals("End Of Job"))
                        _out.write(" END_JOB");
                    else
                        _out.write(" "+targetElement.getRetActionStepName());
                }
		_out.write(" scope='STEP'\n");
	    }	

	} catch (IOException e) {
	    Log.trace(Level.INFO, this, "visitProcStep",
		      "Error Writing Job File : " + e.getMessage());
	    System.out.println("visitProcStep - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
	    JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
	} catch (NullPointerException e) {
            Log.trace(Level.INFO, this, "visitProcStep",
                      "Error Writing Job File : " + e.getMessage());
            System.out.println("visitProcStep - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e.getMessage(),
                                          "Error Exporting Job",
                                          JOptionPane.ERROR_MESSAGE);
            hideDialog();
        }

	// Send all sub-nodes to visitor; the macros will build up appended to
	// the current macro for this step.
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();

	    treeNode.acceptVisitor(this);
	}
	    
	// Write the execproc element out
	try {
	    if (!targetElement.getDescription().equals("Enter Description")) {
	        writeDescription(targetElement.getDescription());
	    }

	    // Any onretcode/oncondcode overrides in this step are written as
	    // in-place statements and removed from the parameter list

	    ArrayList al = targetElement.getListParameters();

	    // ONCONDCODE and ONRETCODE keys are written as lines of their own and removed from al so
	    // they do not reach parms. The i-- is needed because remove shifts the next entry into
	    // slot i; without it that entry would be skipped. Example: keys ONRETCODE, A, ONCONDCODE
	    // leave only A.
	    for (int i=0; i<al.size(); i++) {
		JdParameter param = (JdParameter)al.get(i);
		if (param.getKey().equals("ONCONDCODE") || 
			param.getKey().equals("ONRETCODE")) {
		    _out.write(param.getKey() + " " + param.getValue() + "\n");
		    al.remove(i); i--;
		}
	    }

	    // Example: remaining parameters A=1 and B=2 give EXECPROC procname='P' stepname='S'
	    // parms='A=1,B=2' followed by a space. With no parameters the parms attribute is left out.
	    // These values do not pass through btshifyString.
	    _out.write("EXECPROC procname='"+ targetElement.getExecName()+
			       "' stepname='"+ targetElement.getName()+ "' ");

	    if (al.size() > 0) _out.write("parms='");

	    for (int i=0; i<al.size(); i++) {
		if (i > 0) _out.write(",");
		JdParameter param = (JdParameter)al.get(i);
		_out.write(param.getKey() + "=" + param.getValue());
	    }
	    if (al.size() > 0) _out.write("' ");


	    if (targetElement.getVerbose())
		_out.write("verbose ");
	    _out.write("\n");

	} catch (IOException e1) {
	    Log.trace(Level.INFO, this, "visitProcStep",
		      "Error Writing Job File : " + e1.getMessage());
	    System.out.println("visitProcStep - Error: '"+e1.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
	    JOptionPane.showMessageDialog(null, e1.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
	}

	Log.exit(Level.INFO, this, "visitProcStep");
    }

    /**
     * Writes a utility step like visitPgmStep, except that the description comes before the LABEL
     * banner and there are no step LIBDEF lines. The step still ends with an EXECPGM built the
     * same way.
     */
    public void visitUtilStep(JdIUtilStepElement targetElement,
			      JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitUtilStep");
	
	try {
            pBar((JdMutableTreeNode)targetNode);
	    if (!targetElement.getDescription().equals("Enter Description"))
	        writeDescription(targetElement.getDescription());
	    _out.write("\n###############################################\n");
	    _out.write("LABEL name="+targetElement.getName()+"\n");
	    _out.write("###############################################\n");
	    // If necessary send condition code value
	    if (targetElement.getCondValue() != null &&
		targetElement.getCondValue().length() > 0) {
		_out.write("ONCONDCODE "+targetElement.getCondOperator()+" "+
			   targetElement.getCondValue()+" "+
			   targetElement.getCondAction());
                if (targetElement.getCondAction().equals("GOTO")) {
                    if (targetElement.getCondActionName().equals("End Of Job"))
                        _out.write(" END_JOB");
                    else
                        _out.write(" "+targetElement.getCondActionName());
                }			
		_out.write(" scope='STEP'\n");
	    }
	    
	    // If necessary send return code value
	    if (targetElement.getRetValue() != null &&
		targetElement.getRetValue().length() > 0) {
		_out.write("ONRETCODE "+targetElement.getRetStepName()+" "+
			   targetElement.getRetOperator()+" "+
			   targetElement.getRetValue()+" "+
			   targetElement.getRetAction());
                if (targetElement.getRetAction().equals("GOTO")) {
                    if (targetElement.getRetActionStepName().equals("End Of Job"))
                        _out.write(" END_JOB");
                    else
                        _out.write(" "+targetElement.getRetActionStepName());
                }
		_out.write(" scope='STEP'\n");
	    }	

	} catch (IOException e) {
	    Log.trace(Level.INFO, this, "visitUtilStep",
		      "Error Writing Job File : " + e.getMessage());
	    System.out.println("visitUtilStep - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
	    JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
	} catch (NullPointerException e) {
            Log.trace(Level.INFO, this, "visitUtilStep",
                      "Error Writing Job File : " + e.getMessage());
            System.out.println("visitUtilStep - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e.getMessage(),
                                          "Error Exporting Job",
                                          JOptionPane.ERROR_MESSAGE);
            hideDialog();
        }

	// Send all sub-nodes to visitor; the macros will build up appended to
	// the current macro for this step.
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();

	    treeNode.acceptVisitor(this);
	}
	    
	// Write the execpgm element out
	try {
	    // Write EXECPGM with the program to execute, its parameter and
	    // the verbose option.
	    _out.write("EXECPGM pgmname='"+targetElement.getExecName()+
		       "' stepname='"+targetElement.getName()+"'");
	    if (targetElement.getParameter() != null)
		_out.write(" parm='"+btshifyString(targetElement.getParameter().getValue())+"' ");
	    if (targetElement.getVerbose())
		_out.write("verbose ");
	    _out.write("\n");

	} catch (IOException e1) {
	    Log.trace(Level.INFO, this, "visitUtilStep",
		      "Error Writing Job File : " + e1.getMessage());
	    System.out.println("visitUtilStep - Error: '"+e1.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
	    JOptionPane.showMessageDialog(null, e1.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
	}
	Log.exit(Level.INFO, this, "visitUtilStep");
    }
    
    /**
     * Writes no ASSGNDD of its own. It sets the concatenation flags so its file children produce
     * one shared DD: the first child writes ASSGNDD with this node's name as the ddname, and each
     * later child writes a padded ASSGNDD with no ddname as a continuation.
     */
    public void visitConcatenatedFile(JdIConcatenatedFile targetElement,
				      JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitConcatenatedFile");

	// Mark that we're in the middle of a concatenation. _inConcatPos is
	// used by the children to determine if they're the first for this
	// parent.
	_inConcat = true;
	_inConcatPos = 0;

	pBar((JdMutableTreeNode)targetNode);
	// The concatenation's description is written before any of its children's lines.
	if (!targetElement.getDescription().equals("Enter Description"))
	    writeDescription(targetElement.getDescription());
	
	// Send all sub-nodes to visitor; the macro will build up appended to
	// the current macro for this concatenated file msg.
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();

	    treeNode.acceptVisitor(this);
	}
	
	// Turn off the concatenation indicator
	_inConcat = false;
	_inConcatPos = 0;

	Log.exit(Level.INFO, this, "visitConcatenatedFile");
    }
    
    /**
     * Writes one ASSGNDD line for a plain file from the element's settings, mapping the labels
     * shown to the user to short codes.
     */
    public void visitStandardFile(JdIStandardFile targetElement,
				  JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitStandardFile");

	try {
            pBar((JdMutableTreeNode)targetNode);
	    if (!targetElement.getDescription().equals("Enter Description"))
		writeDescription(targetElement.getDescription());
	    // First write the assgndd macro
	    if (_inConcat) {
		// _inConcatPos counts the children written so far in the current concatenation. Only the
		// first entry, at value 1, carries the ddname, taken from the parent concatenated element,
		// plus DUMMY when that parent is a dummy. Later entries are padded to line up under it.
		_inConcatPos ++;
		if (_inConcatPos == 1) {
		    _out.write("ASSGNDD ddname='"+
                               targetNode.getJdParent().getJdIElement().getName()+"'");
		    if (((JdIConcatenatedFile)targetNode.getJdParent().getJdIElement()).isDummy())
			_out.write(" type='DUMMY'");
		} else
		    _out.write("ASSGNDD        ");
	    } else {
		_out.write("ASSGNDD ddname='"+targetElement.getName()+"'");
	    }
	    // TEMP wins over DUMMY when both are set, since only one type is written.
	    if (targetElement.isTemp()) {
		_out.write(" type='TEMP'");
	    } else if (targetElement.isDummy()) {
		_out.write(" type='DUMMY'");
	    }
	    // Input maps to i, I-O to i-o and Append to a; any other label, including one not
	    // expected, maps to o.
	    if (targetElement.getDisp().equals("Input"))
		_out.write(" disp='i'");
	    else if (targetElement.getDisp().equals("I-O"))
		_out.write(" disp='i-o'");
	    else if (targetElement.getDisp().equals("Append"))
		_out.write(" disp='a'");
	    else
		_out.write(" disp='o'");
	    // Only Keep gives k and any other value gives d; the abend setting below follows the same
	    // rule.
	    if (targetElement.getNormal().equals("Keep"))
		_out.write(" normal='k'");
	    else
		_out.write(" normal='d'");
	    if (targetElement.getAbend().equals("Keep"))
		_out.write(" abend='k'");
	    else
		_out.write(" abend='d'");
	    // Variable gives V, Other gives mfrcdv and any other value gives F.
	    if (targetElement.getRecfmt().equals("Variable"))
		_out.write(" recfmt='V'");
	    else if (targetElement.getRecfmt().equals("Other"))
		_out.write(" recfmt='mfrcdv'");
	    else
		_out.write(" recfmt='F'");
	    // Example: recsize 80 and path /data/in give recsize=80 filename='/data/in'; the size is
	    // written without quotes here.
	    if (targetElement.getRecsize().length() > 0)
		_out.write(" recsize="+targetElement.getRecsize());
	    if (targetElement.getPathName().length() > 0)
		_out.write(" filename='"+targetElement.getPathName()+"'");
            if (targetElement.getVerbose())
                _out.write(" verbose");
	    _out.write("\n");
	    _out.flush();
	} catch (IOException e) {
            Log.trace(Level.INFO, this, "visitStandardFile",
                      "Error Creating Job File : " + e.getMessage());
            System.out.println("visitStandardFile - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
        }

	// Send this visitor to the children
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();
	    treeNode.acceptVisitor(this);
	}
	Log.exit(Level.INFO, this, "visitStandardFile");
    }

    /**
     * Writes an ASSGNDD that refers to another DD through its alias. It takes no part in a
     * concatenation and does not visit its children.
     */
    public void visitAliasFile(JdIAliasFile targetElement,
			       JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitAliasFile");
	
	try {

            pBar((JdMutableTreeNode)targetNode);
	    if (!targetElement.getDescription().equals("Enter Description"))
		writeDescription(targetElement.getDescription());
	    // With an empty name no ASSGNDD prefix is written, but the alias and verbose parts and the
	    // newline still are.
	    if (targetElement.getName().length() > 0)
		_out.write("ASSGNDD ddname='"+targetElement.getName()+"'");
	    if (targetElement.getAliasName().length() > 0)
		_out.write(" alias='"+targetElement.getAliasName()+"'");
            if (targetElement.getVerbose())
		_out.write(" verbose");
	    _out.write("\n");
	} catch (IOException e) {
            Log.trace(Level.INFO, this, "visitVsamFile",
                      "Error Creating Job File : " + e.getMessage());
            System.out.println("visitVsamFile - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e.getMessage(),
                                          "Error Exporting Job",
                                          JOptionPane.ERROR_MESSAGE);
            hideDialog();
        }
	
	// The children of an alias node are not visited.
	Log.exit(Level.INFO, this, "visitAliasFile");
    }
    
    /**
     * Writes an ASSGNDD for a VSAM file. It joins a concatenation the same way a standard file
     * does, and the VSAM name becomes the filename when it is set.
     */
    public void visitVsamFile(JdIVsamFile targetElement,
			      JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitVsamFile");

	try {
	    pBar((JdMutableTreeNode)targetNode);
	    if (!targetElement.getDescription().equals("Enter Description"))
		writeDescription(targetElement.getDescription());
	    if (_inConcat) {
		_inConcatPos ++;
		if (_inConcatPos == 1) {
		    _out.write("ASSGNDD ddname='"+
			       targetNode.getJdParent().getJdIElement().getName()+"'");
		    if (((JdIConcatenatedFile)targetNode.getJdParent().getJdIElement()).isDummy())
			_out.write(" type='DUMMY'");
		} else
		    _out.write("ASSGNDD        ");
	    } else {
		_out.write("ASSGNDD ddname='"+targetElement.getName()+"'");
	    }
	    if (targetElement.getVsamName().length() > 0)
		_out.write(" filename='"+targetElement.getVsamName()+"'");
	    // Disposition and type are fixed for this kind of file, and no normal, abend or record
	    // settings are written.
	    _out.write(" disp='i-o' type='VS'");
            if (targetElement.getVerbose())
                _out.write(" verbose");
	    _out.write("\n");
	    _out.flush();
	} catch (IOException e) {
            Log.trace(Level.INFO, this, "visitVsamFile",
                      "Error Creating Job File : " + e.getMessage());
            System.out.println("visitVsamFile - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e.getMessage(),
                                          "Error Exporting Job",
                                          JOptionPane.ERROR_MESSAGE);
            hideDialog();
        }

	// Send this visitor to the children
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();
	    treeNode.acceptVisitor(this);
	}
	Log.exit(Level.INFO, this, "visitVsamFile");
    }

    /**
     * Writes an ASSGNDD for a generation file: the suffix becomes the filename and the occurrence
     * becomes the gdg attribute, followed by the same disp, normal, abend and recfmt mappings as a
     * standard file.
     */
    public void visitGdgFile(JdIGdgFile targetElement,
			     JdIMutableTreeNode targetNode) {

	Log.entry(Level.INFO, this, "visitGdgFile");

	try {
            pBar((JdMutableTreeNode)targetNode);
	    if (!targetElement.getDescription().equals("Enter Description"))
		writeDescription(targetElement.getDescription());
	    if (_inConcat) {
		_inConcatPos ++;
		if (_inConcatPos == 1) {
		    _out.write("ASSGNDD ddname='"+
                               targetNode.getJdParent().getJdIElement().getName()+"'");
		    if (((JdIConcatenatedFile)targetNode.getJdParent().getJdIElement()).isDummy())
			_out.write(" type='DUMMY'");
		} else
		    _out.write("ASSGNDD        ");
	    } else {
		_out.write("ASSGNDD ddname='"+targetElement.getName()+"'");
	    }
	    if (targetElement.getSuffix().length() > 0)
		_out.write(" filename='"+targetElement.getSuffix()+"'");
	    // The gdg attribute is written on every call; an empty occurrence gives gdg=''.
	    _out.write(" gdg='"+targetElement.getOccurrence()+"'");
	    if (targetElement.isDummy())
	            _out.write(" type='DUMMY'");
	    if (targetElement.getDisp().equals("Input"))
		_out.write(" disp='i'");
	    else if (targetElement.getDisp().equals("I-O"))
		_out.write(" disp='i-o'");
	    else if (targetElement.getDisp().equals("Append"))
		_out.write(" disp='a'");
	    else
		_out.write(" disp='o'");
	    if (targetElement.getNormal().equals("Keep"))
		_out.write(" normal='k'");
	    else
		_out.write(" normal='d'");
	    if (targetElement.getAbend().equals("Keep"))
		_out.write(" abend='k'");
	    else
		_out.write(" abend='d'");
	    if (targetElement.getRecfmt().equals("Variable"))
		_out.write(" recfmt='V'");
	    else if (targetElement.getRecfmt().equals("Other"))
		_out.write(" recfmt='mfrcdv'");
	    else
		_out.write(" recfmt='F'");
	    // Here recsize is quoted, so 80 gives recsize='80'.
	    if (targetElement.getRecsize().length() > 0)
		_out.write(" recsize='"+targetElement.getRecsize()+"'");
            if (targetElement.getVerbose())
                _out.write(" verbose");
	    _out.write("\n");
	    _out.flush();
	} catch (IOException e) {
            Log.trace(Level.INFO, this, "visitGdgFile",
                      "Error Creating Job File : " + e.getMessage());
            System.out.println("visitGdgFile - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
	    JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
        }
	
	// Send this visitor to the children
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();
	    treeNode.acceptVisitor(this);
	}
	Log.exit(Level.INFO, this, "visitGdgFile");
    }
    
    /**
     * Writes two lines for a print file. The first is a SETPRINT with the ddname, copies and
     * destination. The second is an ASSGNDD of type SYSOUT, or DUMMY, carrying any extra
     * key='value' parameters, the printer class and the disp, normal and abend codes.
     */
    public void visitPrintFile(JdIPrintFile targetElement,
			       JdIMutableTreeNode targetNode) {
	
	Log.entry(Level.INFO, this, "visitPrintFile");

	try {
            pBar((JdMutableTreeNode)targetNode);
	    if (!targetElement.getDescription().equals("Enter Description"))
		writeDescription(targetElement.getDescription());
	    // SETPRINT uses this element's own name even inside a concatenation, where the ASSGNDD
	    // below uses the parent's name.
	    _out.write("SETPRINT ddname='"+targetElement.getName()+"'");
	    if (targetElement.getCopies().length() > 0)
		_out.write(" copies='"+targetElement.getCopies()+"'");
	    if (targetElement.getDest().length() > 0)
		_out.write(" dest='"+targetElement.getDest()+"'");
	    _out.write("\n");
	    if (_inConcat) {
		_inConcatPos ++;
		if (_inConcatPos == 1) {
		    _out.write("ASSGNDD ddname='"+
			       targetNode.getJdParent().getJdIElement().getName()+"'");
		    if (((JdIConcatenatedFile)targetNode.getJdParent().getJdIElement()).isDummy())
			_out.write(" type='DUMMY'");
		} else
		    _out.write("ASSGNDD        ");
	    } else
		_out.write("ASSGNDD ddname='"+targetElement.getName()+"'");
	    if (targetElement.isDummy())
		_out.write(" type='DUMMY'");
	    else
		_out.write(" type='SYSOUT'");

	    // Output may have optional parameter list
	    ArrayList al = targetElement.getListParameters();
	    // Example: a parameter FORM with value STD adds FORM='STD'. Parameters are written in list
	    // order and are not escaped.
	    for (int i=0; i<al.size(); i++) {
		JdParameter param = (JdParameter)al.get(i);
		_out.write(" "+param.getKey()+"='"+param.getValue()+"'");
	    }
	    
	    if (targetElement.getPrinterClass().length() > 0)
		_out.write(" class='"+targetElement.getPrinterClass()+"'");
	    if (targetElement.getDisp().equals("Input"))
		_out.write(" disp='i'");
	    else if (targetElement.getDisp().equals("I-O"))
		_out.write(" disp='i-o'");
	    else if (targetElement.getDisp().equals("Append"))
		_out.write(" disp='a'");
	    else
		_out.write(" disp='o'");
	    if (targetElement.getNormal().equals("Keep"))
		_out.write(" normal='k'");
	    else
		_out.write(" normal='d'");
	    if (targetElement.getAbend().equals("Keep"))
		_out.write(" abend='k'");
	    else
		_out.write(" abend='d'");
            if (targetElement.getVerbose())
                _out.write(" verbose");
	    _out.write("\n");
	    _out.flush();
	} catch (IOException e) {
            Log.trace(Level.INFO, this, "visitPrintFile",
                      "Error Creating Job File : " + e.getMessage());
            System.out.println("visitPrintFile - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e.getMessage(),
			"Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
        }

	// Send this visitor to the children
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();
	    treeNode.acceptVisitor(this);
	}
	Log.exit(Level.INFO, this, "visitPrintFile");
    }

    /**
     * Writes an instream DD. The ASSGNDD line ends in << ! and is followed by the element's input
     * data and then a line holding only !, which closes the block.
     */
    public void visitInputFile(JdIInputFile targetElement,
			       JdIMutableTreeNode targetNode) {
	
	Log.entry(Level.INFO, this, "visitInputFile");

	try {
            pBar((JdMutableTreeNode)targetNode);
	    if (!targetElement.getDescription().equals("Enter Description"))
		writeDescription(targetElement.getDescription());
	    if (_inConcat) {
		_inConcatPos ++;
		if (_inConcatPos == 1) {
		    _out.write("ASSGNDD ddname='"+
			       targetNode.getJdParent().getJdIElement().getName()+"'");
		    if (((JdIConcatenatedFile)targetNode.getJdParent().getJdIElement()).isDummy())
			_out.write(" type='DUMMY'");
		    // For the first concatenation entry verbose is not written; later entries and
		    // standalone files place it before the type.
		    _out.write(" type='INSTREAM' << !\n");
	        } else {
		    _out.write("ASSGNDD        ");
		    if (targetElement.getVerbose())
			_out.write("verbose ");
		    _out.write("type='INSTREAM' << !\n");
		}
	    } else {
		_out.write("ASSGNDD ddname='"+targetElement.getName()+"'");
		if (targetElement.getVerbose())
		    _out.write(" verbose");
		_out.write(" type='INSTREAM' << !\n");
	    }
	    
	    // Now write the file definition input data.
	    _out.write(targetElement.getInputData()+"\n");
	    // Example: the data ABC gives three lines: the ASSGNDD ending in << !, then ABC, then !.
	    _out.write("!\n");
	    
	} catch (IOException e) {
            Log.trace(Level.INFO, this, "visitInputFile",
                      "Error Creating Job File : " + e.getMessage());
            System.out.println("visitInputFile - Error: '"+e.getMessage()+"' File:"+_jdDestDir+"/ish/"+targetNode.toString()+"\n");
            JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
        }

	// Send this visitor to the children
	Enumeration e = targetNode.getAllChildren();
	while (e.hasMoreElements()) {
	    JdIMutableTreeNode treeNode =
		(JdIMutableTreeNode)e.nextElement();
	    treeNode.acceptVisitor(this);
	}
	Log.exit(Level.INFO, this, "visitInputFile");
    }

    /**
     * True only when the most recently started job or procedure reached ENDJOB or ENDPROC and
     * closed cleanly. It is reset at the start of each job or procedure visit, so after a whole
     * tree it reflects only the last one.
     */
    public boolean isMacroWritten() {
        return _file_created;
    } 

    /**
     * Called on every reported error to cancel the progress bar. Setting it to null makes the next
     * pBar call build a new bar sized from that node's leaf count.
     */
    public void hideDialog() {
	Log.entry(Level.INFO, this, "hideDialog");
	if (_jPbar != null)	{
	    _jPbar.cancel();
	    _jPbar = null;
	}
	Log.exit(Level.INFO, this, "hideDialog");
    }


    /**
     * Escapes a step parameter for the EXECPGM parm attribute. Spaces become underscores,
     * backslashes are doubled, and a set of special characters and any doubled single quote are
     * replaced by fixed escape texts; a lone single quote is left as it is. Backslashes are
     * doubled first so that the backslashes added by later steps are not doubled again. Example: a
     * b$ becomes a_b\$.
     */
    private String btshifyString(String inString) {
	Log.entry(Level.INFO, this, "btshifyString");
	String outString = inString.replace(' ' , '_');
	outString = replaceStringWithString(outString, "\\",
					    new String("\\\\"));
	outString = replaceCharWithString(outString, '$',
					  new String("\\$"));
	outString = replaceStringWithString(outString, "''",
					    new String("/x27"));
	// ! and # get two backslashes in front of them, unlike $, which gets one.
	outString = replaceCharWithString(outString, '!',
					  new String("\\\\!"));
	outString = replaceCharWithString(outString, '<',
					  new String("/x3C"));
	outString = replaceCharWithString(outString, '>',
					  new String("/x3E"));
	outString = replaceCharWithString(outString, '(',
					  new String("/x28"));
	outString = replaceCharWithString(outString, ')',
					  new String("/x29"));
	outString = replaceCharWithString(outString, '|',
					  new String("/x7C"));
	outString = replaceCharWithString(outString, '^',
					  new String("/x5E"));
	outString = replaceCharWithString(outString, ';',
					  new String("/x3B"));
	outString = replaceCharWithString(outString, '"',
					  new String("/x22"));
	outString = replaceCharWithString(outString, '#',
					  new String("\\\\#"));
	outString = replaceCharWithString(outString, '*',
					  new String("/x2A"));
	outString = replaceCharWithString(outString, '[',
					  new String("/x5B"));
	outString = replaceCharWithString(outString, ']',
					  new String("/x5D"));
	outString = replaceCharWithString(outString, ':',
					  new String("/x3A"));
	outString = replaceCharWithString(outString, '?',
					  new String("/x3F"));
	Log.exit(Level.INFO, this, "btshifyString");
	return outString;
    }

    /**
     * replaces all instances of <code>rChar</code> with the 
     * <code>String repString</code>
     *
     * @param inString a <code>String</code> value to be modified
     * @param rChar character to be replaced
     * @param repString replacement string
     * @return the modified string
     */
    private String replaceCharWithString(String inString, char rChar,
					 String repString) {
	Log.entry(Level.INFO, this, "replaceCharWithString");
        Log.trace(Level.WARNING, this, "replaceCharWithString",
                  "inString='"+inString+"' rChar='"+rChar+"'\n");
	int index = 0;
	int lastindex = 0;
	StringBuffer outBuf = new StringBuffer(inString);
	// The search resumes after the inserted text, so a replacement that contains rChar is not
	// replaced again. Example: replacing $ in a$b with \$ gives a\$b, and the next search starts
	// at index 3, past the new $. An empty input returns empty.
	while ((index = outBuf.toString().indexOf(rChar, lastindex)) != -1) {
	    outBuf.deleteCharAt(index);
	    outBuf.insert(index, repString);
	    // Set the last index to the end of the replacement
	    int len = repString.length();
	    lastindex = index + len;
	    index = 0;
	}
	Log.exit(Level.INFO, this, "replaceCharWithString");
	return outBuf.toString();
    }

    /**
     * replaces all instances of <code>rString</code> with the
     * <code>String repString</code>
     *
     * @param inString a <code>String</code> value to be modified
     * @param rString String to be replaced
     * @param repString replacement string
     * @return the modified string
     */
    private String replaceStringWithString(String inString, String rString,
					   String repString) {
	Log.entry(Level.INFO, this, "replaceStringWithString");
        Log.trace(Level.WARNING, this, "replaceStringWithString",
                  "inString='"+inString+"' rString='"+rString+"'\n");
	int index = 0;
	int lastindex = 0;
	StringBuffer outBuf = new StringBuffer(inString);
	// Each match is deleted whole and replaced, and the search continues past the replacement.
	// Example: replacing \ in a\b with \\ gives a\\b and resumes at index 3, so the added
	// backslash is not doubled again.
	while ((index = outBuf.toString().indexOf(rString, lastindex)) != -1) {
	    outBuf.delete(index, index + rString.length());
	    outBuf.insert(index, repString);  
	    lastindex = index + repString.length();
	    index = 0;
	}
	Log.exit(Level.INFO, this, "replaceStringWithString");
	return outBuf.toString();
    }


    /**
     * Writes a description as a block of # comment lines. Each newline in the text is followed by
     * #, and the block is framed by a # line above and a line of # and a space below. Example:
     * one, a newline, then two gives the lines #, # one, #two and # followed by a space. Errors
     * are reported like the other writes and the export continues.
     */
    private void writeDescription(String inDescription) {
	try {
	    _out.write("#\n# "+replaceCharWithString(inDescription, '\n',
						      new String("\n#"))+
		       "\n# \n");
	} catch (IOException e) {
            Log.trace(Level.INFO, this, "writeDescription",
		      "Error writing Description " + e.getMessage());
            System.out.println("writeDescription - Error: '"+e.getMessage()+"'");
            JOptionPane.showMessageDialog(null, e.getMessage(),
					  "Error Exporting Job",
					  JOptionPane.ERROR_MESSAGE);
	    hideDialog();
        } catch (NullPointerException e) {
            Log.trace(Level.INFO, this, "writeDescription",
                      "Error writing Description " + e.getMessage());
            System.out.println("writeDescription - Error: '"+e.getMessage()+"'");
            JOptionPane.showMessageDialog(null, e.getMessage(),
                                          "Error Exporting Job",
                                          JOptionPane.ERROR_MESSAGE);
            hideDialog();
        }
    }

    /**
     * Creates the progress bar on the first visited node, with its maximum set to that node's leaf
     * count, and advances it once for each leaf node visited. Example: an export started at a
     * project with 12 leaves sets the maximum to 12 and steps the bar on each of those leaves when
     * they are visited.
     */
    private void pBar(JdMutableTreeNode curNode) {
	Log.entry(Level.INFO, this, "pBar");
	if (_jPbar == null) {
	    int max = curNode.getLeafCount();
	    _jPbar = new JdProgressBar(new String("Exporting..."), max);

	    Log.trace(Level.INFO, this, "pBar",
		      "Setting pBar max to "+max+"\n");
	}
	// Only leaves advance the bar, matching how its maximum was counted.
	if (curNode.isLeaf())
	    _jPbar.run();
	Log.exit(Level.INFO, this, "pBar");
    }

    /**
     * These values equal the button indices of the overwrite dialog, whose options are listed in
     * the same order; JD_NO_OVERWRITE is the plain No.
     */
    private static final int JD_YES_OVERWRITE = 0;
    private static final int JD_YES_ALL_OVERWRITE = 1;
    private static final int JD_NO_OVERWRITE = 2;
    private static final int JD_NO_ALL_OVERWRITE = 3;

    /**
     * Root output directory given to the constructor.
     */
    private String _jdDestDir = null;
    /**
     * Writer for the job or procedure file being written. It is opened by visitJob or visitProc
     * and appended to by every step and file visit beneath it.
     */
    private FileWriter _out = null;
    /**
     * True while the children of a concatenated file are being visited.
     */
    private boolean _inConcat = false;
    /**
     * Number of concatenation children written so far; the value 1 marks the entry that carries
     * the ddname.
     */
    private int _inConcatPos = 0;
    /**
     * Created by pBar on first use and dropped by hideDialog.
     */
    private JdProgressBar _jPbar = null;
    private boolean _resetPBar = true;
    /**
     * Sticky overwrite answer. It holds JD_YES_ALL_OVERWRITE or JD_NO_ALL_OVERWRITE once either is
     * chosen, and otherwise the value set by the constructor.
     */
    private int _overwrite = JD_NO_OVERWRITE;
    /**
     * Value returned by isMacroWritten.
     */
    private boolean _file_created = false;
}
