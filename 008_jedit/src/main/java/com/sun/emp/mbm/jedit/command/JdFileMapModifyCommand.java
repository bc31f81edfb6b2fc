package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * File map modify command: shows the entries of the selected file map ("DSN path" a line) in an
 * editable text area; OK writes the text back to the file, Cancel leaves it. Undo and redo are
 * not offered.
 */
public class JdFileMapModifyCommand extends JdCommand {
    
    public void doIt() {
	
	Log.entry(Level.INFO, this, "doIt");
	if (_jdMediator.getFileMap() == null) {
	    JOptionPane.showMessageDialog(null, "No file map selected.",
					  "Modify FileMap Entries",
					  JOptionPane.ERROR_MESSAGE);
	    Log.exit(Level.INFO, this, "doIt");
	    return;
	}
	File fileMap = new File(_jdMediator.getFileMap());
	try {
	    // A file map that Import Entries has not written yet starts empty.
	    JTextArea text = new JTextArea(fileMap.isFile() ?
					   Files.readString(fileMap.toPath()) : "", 20, 60);
	    int option = JOptionPane.showConfirmDialog(null, new JScrollPane(text),
						       "Modify FileMap Entries",
						       JOptionPane.OK_CANCEL_OPTION,
						       JOptionPane.PLAIN_MESSAGE);
	    if (option == JOptionPane.OK_OPTION)
		Files.writeString(fileMap.toPath(), text.getText());
	}
	catch (IOException ioe) {
	    ioe.printStackTrace();
	    JOptionPane.showMessageDialog(null, ioe.getMessage(),
					  "Modify FileMap Entries",
					  JOptionPane.ERROR_MESSAGE);
	}
	Log.exit(Level.INFO, this, "doIt");
    }      
    
    public void undoIt()
    {
        // Undo throws; canUndo returns null so callers see it as unavailable.
        throw new JdInvalidUndoException();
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
        return new String("filemapModify");
    }
    
    private static final String _commandName = new String("filemapModify");
    
    /**
     * Calls execute directly on a new instance.
     */
    public static void main(String args[]) {
        JdFileMapModifyCommand jd = new JdFileMapModifyCommand();
        jd.execute();
    } 
}
