/*
 * Runs the external mvstrans converter on a JCL file chosen by the user and passes the selected
 * file map in the FILEMAP environment variable. doIt needs a file map from the mediator and finds
 * the selected node's project to build a starting folder. After the file dialog it calls
 * doMvstrans, which splits the chosen path, builds the environment with getEnv and waits for the
 * process. StreamProc threads drain the process's output and error streams. getEnv reads the shell
 * environment once through EnvProc and caches it in _envProperties.
 */
package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIProjectElement;
import com.sun.emp.mbm.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class JdFileMapImportCommand extends JdCommand {

    public void doIt() {
	
	Log.entry(Level.INFO, this, "doIt");
        
	String fmString = _jdMediator.getFileMap();
	// Without a selected file map, the command warns and stops before any dialog is shown.
	if (fmString == null) {
	    Log.displayMessage(this, "doIt", "Warning", "E00009",
			       "You must select a FileMap.");
	    Log.exit(Level.INFO, this,"doIt");
	    return;
	} else {
	    _fileMap = fmString;
	}
	
        JdIMutableTreeNode l_jdTreeNode = _jdMediator.getSelectedNode();
        _jdTreeNode = l_jdTreeNode;
        // walk up to the enclosing project element (element type 0)
        while (l_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_PROJECT) {
            l_jdTreeNode = l_jdTreeNode.getJdParent();
        }
        JdIProjectElement projectElement = 
	  (JdIProjectElement)l_jdTreeNode.getJdIElement();
        // The default starting location is the project folder's jmvs subfolder. It is kept in a
        // static field, so later imports reopen at the last file chosen.
        if (exportPath == null) {
            exportPath = 
	      projectElement.getDirectoryPathname().getPathname() +
	      File.separator + projectElement.getName() +
	      File.separatorChar + "jmvs";
        }
	
	JFileChooser chooser = new JFileChooser(exportPath);
	
	File selFile = new File(exportPath);
	
 	chooser.setSelectedFile(selFile);
 	chooser.setDialogTitle(new String("Please select the JCL file to Import:"));
        int option = chooser.showDialog( null, "Select" );
        if (option == JFileChooser.APPROVE_OPTION) {
            exportPath = chooser.getSelectedFile().getAbsolutePath();
        } else {
            Log.exit(Level.INFO, this,"doIt");
            return;
        }
       // This runs only when a file was approved in the dialog.
       doMvstrans(exportPath);
				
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
        return new String("import ...");
    }
    
    /**
     * Expects a path that ends in parent/kind/file. For /p/jcl/mvsp/JOB1 it runs mvstrans JOB1 -vp
     * in /p/jcl; any kind other than mvsp, compared ignoring case, gives -v. A path with fewer
     * than two separators returns without running anything or showing a message.
     */
    private void doMvstrans(String jclFullPath) {
	try {
	    Runtime rt = Runtime.getRuntime();
	    String[] cmd = new String[3];
	    String[] envp = null;

	    cmd[0] = "mvstrans";
	    int lastslash = jclFullPath.lastIndexOf(File.separatorChar);
	    if (lastslash == -1)
		return;
	    int jobProcSlash =
		jclFullPath.lastIndexOf(File.separatorChar, lastslash - 1);
	    if (jobProcSlash == -1)
		return;
	    String jclPath = jclFullPath.substring(0, jobProcSlash);
	    String jobOrProc =
		jclFullPath.substring(jobProcSlash + 1, lastslash);
	    String jclFile = jclFullPath.substring(lastslash + 1);
	    cmd[1] = jclFile;
	    if (jobOrProc.equalsIgnoreCase("mvsp"))
		cmd[2] = "-vp";
	    else
		cmd[2] = "-v";

	    File dirp = new File(jclPath);
	    envp = getEnv();
	    Process proc = rt.exec(cmd, envp, dirp);
	    StreamProc errorGobbler =
		new StreamProc(proc.getErrorStream(), "ERROR");
	    StreamProc outputGobbler =
		new StreamProc(proc.getInputStream(), "OUTPUT");
	    //Kick them off
	    errorGobbler.start();
	    outputGobbler.start();
	    // Both readers are started before waitFor so the child does not block on a full output
	    // pipe; only the output reader is joined before the finish dialog.
	    proc.waitFor();
	    //wait for the outputGobbler to finish
	    outputGobbler.join(); 
	    JOptionPane.showMessageDialog(null, "FileMap Import Finished.",
					  "Finished Importing",
					  JOptionPane.INFORMATION_MESSAGE);
	}
	catch (Throwable t) {
	    t.printStackTrace();
	    JOptionPane.showMessageDialog(null, "FileMap Import Failed: " + t,
					  "Import Failed",
					  JOptionPane.ERROR_MESSAGE);
	}
    }
    
    /**
     * Returns the environment as NAME=value strings. The shell listing is read only while
     * _envProperties is null. After that the cached properties are reused and only FILEMAP is
     * refreshed from _fileMap.
     */
    private String[] getEnv() {
	
	if (_envProperties == null) {
	    try {
		Runtime rt = Runtime.getRuntime();
		String[] cmd = new String[3];
	    
		String os = System.getProperty("os.name");
		
		// Windows runs cmd.exe /c set and every other OS runs ksh -c env; both print one
		// NAME=value line per variable.
		if (os != null && os.startsWith("Windows")) {
		    cmd[0] = "cmd.exe";
		    cmd[1] = "/c";
		    cmd[2] = "set";
		} else {
		    cmd[0] = "ksh";
		    cmd[1] = "-c";
		    cmd[2] = "env";
		}
		Process proc = rt.exec(cmd);
		
		StreamProc errorGobbler =
		    new StreamProc(proc.getErrorStream(), "ERROR");
		EnvProc outputGobbler =
		    new EnvProc(proc.getInputStream(), "ENV");
		//Kick them off
		errorGobbler.start();
		outputGobbler.start();
		proc.waitFor();
		// Joining the reader makes sure every parsed line is in _envProperties before the
		// properties are read below.
		outputGobbler.join(); //wait for the outputGobbler to finish
	    } catch (Throwable t) {
		t.printStackTrace();
	    }
	    // If the listing could not be run, an empty set is used, so the child then gets FILEMAP
	    // alone.
	    if (_envProperties == null)
		_envProperties = new Properties();
	}
	if (_fileMap == null)
	    _fileMap = new String("File_Map");

	_envProperties.setProperty("FILEMAP",_fileMap);

	int propcount = _envProperties.size();

	String[] env = new String[propcount];
	int index = 0;

	Enumeration enprop = _envProperties.propertyNames();

	String key = null;

	while (enprop.hasMoreElements()) {
	    key = (String) enprop.nextElement();
	    env[index++] = key + "=" + (_envProperties.getProperty(key));
	}

	return env;
    }

    /**
     * Class to log stdout or stderr output of a Process
     */
    static class StreamProc extends Thread {
	InputStream is;
	String type;
	
	StreamProc(InputStream is, String type) {
	    this.is = is;
	    this.type = type;
	}
	
	public void run() {
	    try {
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		while ((line = br.readLine()) != null)
		    System.out.println(type + ">" + line);
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	}
    }

    /**
     * Declared inner rather than static because it fills the enclosing command's _envProperties
     * directly.
     */
    class EnvProc extends Thread {
	InputStream is;
	String type;
	
	EnvProc(InputStream is, String type) {
	    this.is = is;
	    this.type = type;
	}
	
	public void run() {
	    try {
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line = null;
		while ((line = br.readLine()) != null) {
		    StringTokenizer strtok = new StringTokenizer(line, "=");
		    // Only lines that split into exactly two non-empty parts are kept. A=b is stored,
		    // while A= and A=b=c are skipped, because StringTokenizer drops empty tokens.
		    if (strtok.countTokens() == 2) {
			String key = strtok.nextToken();
			String value = strtok.nextToken();
			if (_envProperties == null) {
			    _envProperties = new Properties();
			}
			_envProperties.setProperty(key,value);
		    }
		}
	    } catch (IOException ioe) {
		ioe.printStackTrace();
	    }
	    if (_envProperties == null)
		_envProperties = new Properties();
	    // Every environment built this way also carries SYSTEM_OUTPUT=JCL, which replaces any
	    // inherited value of that name.
	    _envProperties.setProperty("SYSTEM_OUTPUT", "JCL");
	}
    }
    
    private static final String _commandName = new String("import");
    private String _fileMap = null;
    private Properties _envProperties = null;
    private static String exportPath = null;
    JdIMutableTreeNode _jdTreeNode = null;
    
}
