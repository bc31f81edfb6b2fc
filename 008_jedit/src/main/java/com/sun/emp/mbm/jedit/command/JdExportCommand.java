/*
 * Exports the project that contains the selected node as macros. doIt finds the enclosing project
 * and asks the user for a destination directory. It then hands the selected node and a
 * JdExportVisitor to a background thread, which walks the tree and reports the result. The last
 * chosen directory is kept in a static field, so later exports open where the previous one ended.
 * Undo and redo are not supported and throw.
 */
package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.controller.JdExportVisitor;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIProjectElement;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.Log;

import java.io.File;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class JdExportCommand extends JdCommand {
    
    public void doIt()
    {
	
	Log.entry(Level.INFO, this,"doIt");
	
        JdIMutableTreeNode l_jdTreeNode = _jdMediator.getSelectedNode();
        // The starting node is kept apart because l_jdTreeNode is moved up to the project, while
        // the export itself begins from the selection, not the project.
        _jdTreeNode = l_jdTreeNode;
        // walk up to the enclosing project element (element type 0)
        while (l_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_PROJECT) {
            l_jdTreeNode = l_jdTreeNode.getJdParent();
        }
        JdIProjectElement projectElement = 
	  (JdIProjectElement)l_jdTreeNode.getJdIElement();
        // The first export defaults to the project's directory joined with the project name, for
        // example dir/Proj for a project named Proj stored in dir.
        if (exportPath == null) {
            exportPath = 
	      new String(projectElement.getDirectoryPathname().getPathname() + 
		 	 File.separator + projectElement.getName());
        }
	
	JFileChooser chooser = new JFileChooser(exportPath);
	
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	
	File selFile = new File(exportPath);
	
 	chooser.setSelectedFile(selFile);
 	chooser.setDialogTitle(new String("Please select the " + 
	   "destination directory for MBM macros: (should be parent of ish/ishp)"));
        int option = chooser.showDialog( null, "Select" );
        // Cancelling the dialog skips the export and leaves exportPath unchanged.
        if( option == JFileChooser.APPROVE_OPTION ) {
            exportPath = chooser.getSelectedFile().getAbsolutePath();
            JdExportVisitor exportVisitor = new JdExportVisitor(exportPath);
            ExportThread et = new ExportThread(_jdTreeNode, exportVisitor);
            et.start();
        }
				
	Log.exit(Level.INFO, this,"doIt");
		
    }      
    
    public void undoIt()
    {
        throw new JdInvalidRedoException();
    }
    
    public void redoIt() 
    {
        throw new JdInvalidRedoException();
    }
    
    public String canUndo() 
    {
        return null;
    }
    
    public String canRedo() 
    {
        return null;
    }
    
    public String getCommandName() 
    {
        return new String("export ...");
    }
     
    static class ExportThread extends Thread
    {
        JdIMutableTreeNode treeNode;
        JdIVisitor visitor;

        public ExportThread(JdIMutableTreeNode treeNode,
                            JdIVisitor visitor) {
            this.treeNode = treeNode;
            this.visitor = visitor;
        }

        public void run() {
	    
	    Log.entry(Level.INFO, this,"ExportThread");
            // After the walk, the visitor is cast back to JdExportVisitor so its dialog can be
            // hidden and its result checked.
            treeNode.acceptVisitor(visitor);
            JdExportVisitor jdvisit = (JdExportVisitor)visitor ;
            jdvisit.hideDialog();
            // The completion message appears only when the visitor reports that a macro was
            // written.
            if(jdvisit.isMacroWritten()){
               Object[] options = {"OK"};
               String jdmessage = new String ("MBM macro output created!");
	       new JOptionPane().showOptionDialog(null, jdmessage,
						   "Job Editor", JOptionPane.DEFAULT_OPTION, 
						   JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
		Log.trace(Level.INFO, this,"ExportThread", 
			  "Dialog Should be Hidden");
	    }
		Log.exit(Level.INFO, this,"ExportThread");
        }
    }
    
    private static final String _commandName = new String("export");
    private static String exportPath = null;
    JdIMutableTreeNode _jdTreeNode = null;
    
}
