/*
 * Lets the user pick a JCL file and imports it into the project tree by running the external
 * mvstrans program on it. doIt checks the filemap, finds the nearest folder node and the project
 * above the selection, and opens a file chooser. doMvstrans then splits the chosen path and runs
 * mvstrans with an environment built by getEnv. Background threads read the program's error and
 * output streams, and JCLProc parses the output into a new node under that folder. doIt must set
 * _fileMap and _jdTreeNode before doMvstrans runs, since getEnv, checkNodeName and JCLProc read
 * them.
 */
package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.controller.JdLexicalAnalizer;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIProjectElement;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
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

public class JdImportCommand extends JdCommand 
{

  /**
   * Execute this command by importing an existing File.
   * 
   */
  public void doIt()
  {
	  // Tracing
      Log.entry(Level.INFO, this, "doIt");
      
      // Get the filemap from the Mediator.
      String fmString = _jdMediator.getFileMap();
      // With no filemap chosen in the mediator, the user is warned and nothing else changes.
      if (fmString == null)
      {
    	  Log.displayMessage(this, "doIt", "Warning", "E00009", "You must select a FileMap before you can import a JCL File.");
    	  Log.exit(Level.INFO, this, "doIt");
    	  return;
      }

      File l_fm = new File(fmString);
      // A path that is missing or names a directory gets the same warning as having no filemap.
      if (!l_fm.exists() || l_fm.isDirectory())
      {
        Log.displayMessage(this, "doIt", "Warning", "E00009", "You must select a FileMap before you can import a JCL File.");
        Log.exit(Level.INFO, this, "doIt");
        return;
      }
      // Kept for getEnv, which passes it to mvstrans as the FILEMAP variable.
      _fileMap = fmString;

      // Now get the jdProject Node.
      JdIMutableTreeNode l_jdTreeNode = _jdMediator.getSelectedNode();
      _jdTreeNode = l_jdTreeNode;
      
      // Get the Project Node.
      while (l_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_PROJECT)
      {
    	  l_jdTreeNode = l_jdTreeNode.getJdParent();
      }
      // Get the jobs/procs Node.
      while (_jdTreeNode.getJdIElement().getElementType() != JdIElement.JD_FOLDER)
      {
    	  // This is the nearest folder at or above the selection. checkNodeName searches its
    	  // children, and JCLProc adds the parsed node beneath it.
    	  _jdTreeNode = _jdTreeNode.getJdParent();
      }
      JdIProjectElement projectElement = (JdIProjectElement)l_jdTreeNode.getJdIElement();
      // exportPath is static, so this default is built only once. Every later import, from any
      // instance, opens the chooser at the last imported file.
      if (exportPath == null)
      {
    	  // A folder named "procs" maps to the "mvsp" directory, and any other folder maps to
    	  // "jmvs". For example, a project X in /p gives /p/X/mvsp/mvsfile.
    	  if (_jdTreeNode.toString().equals("procs"))
    	  {
    	      exportPath = new String (projectElement.getDirectoryPathname().getPathname() + File.separator + projectElement.getName() + File.separatorChar + "mvsp" + File.separator + "mvsfile");
    	  }
    	  else
    	  {
    	      exportPath = new String (projectElement.getDirectoryPathname().getPathname() + File.separator + projectElement.getName() + File.separatorChar + "jmvs" + File.separator + "mvsfile");
    	  }
      }
      JFileChooser chooser = new JFileChooser(exportPath);
      File selFile = new File(exportPath);
      chooser.setSelectedFile(selFile);
      chooser.setDialogTitle(new String("Please select the JCL file to Import:"));
      int option = chooser.showDialog(null, "Select");
      // Only Select continues. On cancel, exportPath keeps its earlier value.
      if (option == JFileChooser.APPROVE_OPTION)
      {
    	  exportPath = chooser.getSelectedFile().getAbsolutePath();
          doMvstrans(exportPath);
      }
      
      Log.exit(Level.INFO, this, "doIt");
  }

  /**
   * Operation not allowed in this command.
   * 
   * @throws JdInvalidRedoException
   */
  public void undoIt()
  {
    // Import cannot be undone, and canUndo and canRedo return null to say so.
    throw new JdInvalidRedoException();
  }

  /**
   * Operation not allowed in this command.
   * 
   * @throws JdInvalidRedoException
   */
  public void redoIt()
  {
    throw new JdInvalidRedoException();
  }

  /**
   * Check if this command can be undone.
   * @return The name of this command if true.
   */
  public String canUndo()
  {
    return null;
  }

  /**
   * Check if this command can be redone.
   * @return The name of this command if true.
   */
  public String canRedo()
  {
    return null;
  }

  /**
   * Return the name of this command.
   * 
   * @return the name of this command
   */
  public String getCommandName()
  {
    // Returns "import ..." rather than _commandName.
    return new String("import ...");
  }

  //
  // PRIVATE MEMBERS
  //

  /**
   * The name associated with the Import Command.
   */
  private static final String _commandName = "import";
  
  /**
   * Name of the filemap
   */
  private String _fileMap = null;

  /**
   * Environment Variables
   */
  private java.util.Properties _envProperties = null;

  /**
   * The full path name of the last imported file.
   */
  private static String exportPath = null;
  
  /**
   * The treenode from which the import was performed
   */
  JdIMutableTreeNode _jdTreeNode = null;
  
  /**
   * The treenode of the new Job/proc
   */
  JdIMutableTreeNode _newNode = null;

  /**
   * The path must end in directory/subdirectory/file. For /a/b/mvsp/JOB1 this gives jclPath /a/b,
   * jobOrProc mvsp and jclFile JOB1, and it runs "mvstrans JOB1 -fjp" in /a/b. A path with fewer
   * than two separators returns silently.
   */
  private void doMvstrans (String jclFullPath)
  {
	  try
	  {
	      Runtime rt = Runtime.getRuntime();
	      String cmd[] = new String[3];
	      String envp[] = null;
	      
	      cmd[0] = new String("mvstrans");
	      
		  int lastslash = jclFullPath.lastIndexOf(File.separatorChar);
		  if (lastslash == -1)
		  {
		      return;
		  }
	      // The search starts at lastslash-1, so the separator found is the one before the last.
	      // If the file sits at index 0 after a leading separator, the start index is -1 and the
	      // result is -1.
	      int jobProcSlash = jclFullPath.lastIndexOf(File.separatorChar, lastslash-1);
		  if (jobProcSlash == -1)
		  {
		      return;
		  }

		  String jclPath = jclFullPath.substring(0, jobProcSlash);
		  String jobOrProc = jclFullPath.substring(jobProcSlash+1, lastslash);
		  String jclFile = jclFullPath.substring(lastslash+1);
	      
	      // Make sure the name is valid
	      if (checkNodeName(jclFile) == false)
	      {
	    	  return;
	      }
	      cmd[1] = new String(jclFile);

	      // The comparison ignores case, so "MVSP" also selects -fjp.
	      if (jobOrProc.equalsIgnoreCase("mvsp"))
	      {
		      cmd[2] = new String("-fjp");
	      }
	      else
	      {
		      cmd[2] = new String("-fj");
	      }
	      
	      File dirp = new File (jclPath);
	      
	      // Get the environment variables
	      envp = getEnv();
          // envp replaces the inherited environment entirely. The working directory is jclPath, so
          // the bare file name in cmd[1] is resolved relative to it.
          Process proc = rt.exec(cmd, envp, dirp);
          // Each stream is drained on its own thread so the child never blocks on a full pipe.
          // doMvstrans returns without waiting, and the result arrives later through JCLProc.
          StreamProc errorGobbler = new StreamProc(proc.getErrorStream(), "MVSTRANS ERROR");          
          JCLProc outputGobbler = new JCLProc(proc.getInputStream(), jclFile, _jdTreeNode);            
          errorGobbler.start();
          outputGobbler.start(); 		  
	  }
	  catch (Throwable t)
      {
          // Any failure, including a failed exec, prints a stack trace and shows message E00003.
          t.printStackTrace();
          Log.displayMessage(this, "doMvstrans", t.toString(), "E00003", t.toString());
      }
  }
  
  /**
   * Runs a shell to list the current environment: "cmd.exe /c set" on Windows and "ksh -c env"
   * elsewhere. EnvProc parses the listing into _envProperties. The calls to waitFor and join
   * ensure every line is parsed before the properties are read.
   */
  private String[] getEnv()
  {
	  try
	  {
	      Runtime rt = Runtime.getRuntime();
	      String cmd[] = new String[3];
	      
	      String os = System.getProperty("os.name");
	      if (os != null && os.startsWith("Windows"))
	      {
	          cmd[0] = "cmd.exe";
	          cmd[1] = "/c";
	          cmd[2] = "set";
	      }
	      else
	      {
	          cmd[0] = "ksh";
	          cmd[1] = "-c";
	          cmd[2] = "env";
	      }
	      Process proc = rt.exec(cmd);
          StreamProc errorGobbler = new StreamProc(proc.getErrorStream(), "ERROR");
          EnvProc outputGobbler = new EnvProc(proc.getInputStream(), "ENV");
          errorGobbler.start();
          outputGobbler.start(); 
          proc.waitFor();  
          outputGobbler.join();
	  }
      catch (Throwable t)
      {
          // A failed listing is only printed, and the method goes on with whatever properties
          // exist.
          t.printStackTrace();
      }
	  // Creating the object here ensures that FILEMAP is still set if the listing produced
	  // nothing.
	  if (_envProperties == null)
	  {
	      _envProperties = new java.util.Properties();
	  }

	  // This overrides any FILEMAP from the listing. Properties build up across calls on the same
	  // instance because the object is never cleared.
	  _envProperties.setProperty("FILEMAP", _fileMap);
      // The Properties object has no defaults, so propertyNames yields exactly size() keys and
      // every slot of the array is filled.
      int propcount = _envProperties.size();
      String[] env = new String[propcount];
      Enumeration enprop = _envProperties.propertyNames();
      int index = 0;
      String key = null;
      while (enprop.hasMoreElements())
      {
    	  key = (String)enprop.nextElement();
    	  // Each entry takes the KEY=value form that Runtime.exec expects.
    	  env[index++] = key + "=" + _envProperties.getProperty(key);
      }
      
	  return env;
  }
  
  /**
   * Reads a process stream and reports any mvstrans error or severe lines.
   */
  class StreamProc extends Thread
  {
      InputStream is;
      String type;
      
      StreamProc(InputStream is, String type)
      {
          this.is = is;
          this.type = type;
      }
      
      public void run()
      {
    	  // Matching is switched on only for the "MVSTRANS ERROR" stream. Any other stream is read
    	  // and discarded, which still drains the pipe.
    	  boolean mvserr = false;
    	  String mvserrors = null;
          try
          {
              InputStreamReader isr = new InputStreamReader(is);
              BufferedReader br = new BufferedReader(isr);
              String line = null;
              if (type.equals("MVSTRANS ERROR"))
              {
            	  mvserr = true;
              }
              while ((line = br.readLine()) != null)
              {
            	  if (mvserr && ((line.indexOf("(E)") != -1) || (line.indexOf("(S)") != -1)))
            	  {
            		  if (mvserrors == null)
            		  {
                		  // The first match also starts with a newline. For example, the lines "A
                		  // (E)" and "B (S)" become "\nA (E)\nB (S)".
                		  mvserrors = new StringBuffer().append("\n").append(line).toString();
                		  continue;
            		  }
            		  mvserrors = new StringBuffer().append(mvserrors).append("\n").append(line).toString();
            	  }
              }
              if (mvserrors != null)
              {
                  // One dialog is shown after the stream ends, and only if some line matched.
                  Log.displayMessage(this, "doMvstrans", "{0}", null, mvserrors);
              }
              
          }
          catch (IOException ioe)
          {
              ioe.printStackTrace();
          }
      }
  }
  
  /**
   * Reads the environment listing into the environment properties.
   */
  class EnvProc extends Thread
  {
      InputStream is;
      String type;
      
      EnvProc(InputStream is, String type)
      {
          this.is = is;
          this.type = type;
      }
      
      public void run()
      {
          try
          {
              InputStreamReader isr = new InputStreamReader(is);
              BufferedReader br = new BufferedReader(isr);
              String line = null;
              // StringTokenizer skips empty tokens, so only lines that split into exactly two
              // parts are kept. "PATH=/bin" is stored, while "X=a=b" (three tokens) and "EMPTY="
              // (one token) are skipped.
              while ((line = br.readLine()) != null)
              {
            	  StringTokenizer strtok = new StringTokenizer(line,"=");
            	  if (strtok.countTokens() == 2)
            	  {
            		  String key = strtok.nextToken();
            		  String value = strtok.nextToken();
            		  if ( _envProperties == null )
            		  {
            			  _envProperties = new java.util.Properties();
            		  }
            		  _envProperties.setProperty(key, value);
            	  }
              }

          }
          catch (IOException ioe)
          {
              ioe.printStackTrace();
          }
          //Set SYSTEM_OUTPUT in the properties to JCL
          if ( _envProperties == null )
          {
              _envProperties = new java.util.Properties();
          }
          // Set after the loop, so it wins over a listed value and is present even after a read
          // error.
          _envProperties.setProperty("SYSTEM_OUTPUT", "JCL");
      }
  }
  
  /**
   * Parses the mvstrans output into a new tree node.
   */
  class JCLProc extends Thread
  {
      InputStream is;
      String type;
      JdIMutableTreeNode treeNode;
      JCLProc(InputStream is, String type, JdIMutableTreeNode jdtn)
      {
          this.is = is;
          this.type = type;
          treeNode = jdtn;
      }
      
      /**
       * The dialog title is the JCL file name. The dialog is hidden and the build message is shown
       * whether or not parsing produced a node.
       */
      public void run()
      {
    	  // Start the ImportDialog first
          ImportDialog importDialog = new ImportDialog(type);
          importDialog.show();
          
          InputStreamReader isr = new InputStreamReader(is);
          BufferedReader br = new BufferedReader(isr);
          String line = null;
          JdLexicalAnalizer jsp = new JdLexicalAnalizer(br, type, treeNode, _jdMediator);
          // parse reads mvstrans output until end of stream. A null result leaves the tree and
          // mediator state untouched.
          _newNode = jsp.parse();
          if (_newNode != null)
          {
        	  _jdMediator.setEndNew();
        	  _jdMediator.setEndUpdate();
              // Selects and expands the new node, then reselects the folder and resets, and
              // finally selects the new node again.
              _jdMediator.selectedNode(_newNode);
              _jdMediator.treeExpanded(_newNode);
              _jdMediator.selectedNode(treeNode);
              _jdMediator.reset();
              _jdMediator.selectedNode(_newNode);
          }
          importDialog.hide();
          Log.displayBuildMessage();
      }
  }
  
  /**
   * Only a folder's children are checked, and the search stops at the first child whose text
   * equals the name. Accepting the replace removes that child and returns true, declining returns
   * false, and having no match returns true.
   */
  private boolean checkNodeName (String name)
  {
      JdMutableTreeNode currentNode = null;
      boolean nodeExists = false;
      boolean replaceNode = true;

	  if (_jdTreeNode.getJdIElement().getElementType() == JdIElement.JD_FOLDER)
	  {
	      for (Enumeration allChildren = _jdTreeNode.getAllChildren () ;
	            allChildren.hasMoreElements () && !nodeExists ;)
	      {
	          currentNode = (JdMutableTreeNode) allChildren.nextElement ();
	          if (currentNode.toString().equals(name))
	          {
	              nodeExists = true;
	          }
	      }
	      if (nodeExists)
	      {
	    	  replaceNode = existsDialog(name);
	    	  if (replaceNode)
	    	  {
	    	      _jdMediator.removeNodeFrom(_jdTreeNode, currentNode);
	    	  }
	    	  return (replaceNode);
	      }
	      return true;
	  }
	  else
	  {
          return true;
	  }
  }
  
  private boolean existsDialog(String name)
  {
	  int yesno = -9;
	  JOptionPane frame = new JOptionPane();
      String jdmessage = null;
      Object options[] = {"Yes", "No"};
      jdmessage = new StringBuffer().append("Job ").append(name).append(
      						    " already exists,\n" +
      						    "Do you wish to replace it with this one?\n").toString();
      yesno = frame.showConfirmDialog(null,
    		                          jdmessage,
					                  "Job Editor - Confirm JCL replacement",
					                  JOptionPane.YES_NO_OPTION);
      
      if (yesno == JOptionPane.YES_OPTION)
      {
    	return true;
      }
      else if (yesno == JOptionPane.NO_OPTION)
      {
       	return false;
      }
      // Closing the dialog returns CLOSED_OPTION, which matches neither answer and so counts as
      // replace.
      return true;
  }
  
}
