/*
 * Saves the editor's project tree to disk with Java serialization and keeps the folder and file
 * layout in step with edits to that tree. The configuration goes to JdConfig.ser in the working
 * directory, and a job or procedure node is wrapped in a JdNode and written as <name>.ser under a
 * given directory. A project gets a folder under its directory pathname with jobs, procs, ish and
 * ishp subfolders. renameNode and moveProject turn name or location changes into file deletes,
 * renames or folder creation, and they skip elements named "New ..." or "Pasted Node". getFullPath
 * walks up to the enclosing project to find where a node's .ser files live, and caught failures
 * are passed to Log.displayMessage instead of being rethrown.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.jedit.model.JdConfiguration;
import com.sun.emp.mbm.jedit.model.JdGdgFile;
import com.sun.emp.mbm.jedit.model.JdInputFile;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdNode;
import com.sun.emp.mbm.jedit.model.JdPgmStepElement;
import com.sun.emp.mbm.jedit.model.JdPrintFile;
import com.sun.emp.mbm.jedit.model.JdProcElement;
import com.sun.emp.mbm.jedit.model.JdProjectElement;
import com.sun.emp.mbm.jedit.model.JdStandardFile;
import com.sun.emp.mbm.jedit.model.JdUtilStepElement;
import com.sun.emp.mbm.jedit.model.JdVsamFile;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.logging.Level;

/**
 * This class has utility methods that are used for saving the file
 * in ser format
 */

public class JdWriterVisitor
{

    /** Creates new JdWriterVisitor */
    JdWriterVisitor ()
    {

    }

  /**
   * Writes configuration to ser file
   */
    public void doWriteConfiguration ()
    {

        // Declared outside the try so the finally block can still close the file if the
        // ObjectOutputStream constructor or writeObject throws part way.
        FileOutputStream fos = null;
        try
        {
            // A relative name, so the file lands in the process's current working directory and
            // replaces any earlier copy on each call.
            fos = new FileOutputStream ("JdConfig.ser");
            ObjectOutputStream oos = new ObjectOutputStream (fos);
            JdConfiguration configuration =
                JdConfiguration.getConfiguration ();
            oos.writeObject (configuration);
            // Closing the object stream flushes it and closes fos as well; the second close in
            // finally then has no effect, because closing an already closed stream does nothing.
            oos.close ();
        }
        catch (Exception e)
        {
            // Catching Exception also covers serialization failures, such as an object in the
            // configuration graph that is not Serializable.
            Log.displayMessage ("JdWriterVisitor", "doWriteConfiguration",
                                e.toString (), "E00003", e.toString ());
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close ();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

  /**
   * Creates the structure of the subdirectory of a project. Creates a
   * directory with the project name specified and adds 4 subdirectories
   * jobs,procs,ish,ishp to it
   * @param jdTreeNode is a JdIMutableTreeNode for the Project
   */
    public static void doCreateDir (JdIMutableTreeNode jdTreeNode)
    {

        // The element name becomes the project folder name. A name starting with "New " returns
        // before any disk access, so a project with that name gets no folder.
        String dirname = jdTreeNode.getJdIElement ().getName ();
        if (dirname.startsWith ("New "))
        {
            return;
        }
        // The element must be a JdProjectElement. For example, directory "/work" and name
        // "Payroll" give "/work/Payroll" on a system whose separator is "/".
        String path = new StringBuffer ().append (((JdProjectElement)
                                             jdTreeNode.getJdIElement ())
                                             .getDirectoryPathname().getPathname())
                                             .append(File.separator).append(dirname).toString();
        try
        {
            File project_folder = new File (path);
            // Each subfolder sits directly inside the project folder, e.g. "/work/Payroll/jobs".
            File jobs_folder    = new File (new StringBuffer ().append (path)
                                        .append (File.separator).append ("jobs")
                                        .toString ());
            File procs_folder   = new File (new StringBuffer ().append (path)
                                        .append (File.separator).append ("procs")
                                        .toString ());
            File ish_folder     = new File (new StringBuffer ().append (path)
                                        .append (File.separator).append ("ish")
                                        .toString ());
            File ishp_folder    = new File (new StringBuffer ().append (path)
                                        .append (File.separator).append ("ishp")
                                        .toString ());

            // For an existing project folder, mkdir is tried on all four subfolders and the
            // results are ignored, so subfolders that already exist are left as they are.
            if (project_folder.exists())
            {
                jobs_folder.mkdir();
                procs_folder.mkdir();
                ish_folder.mkdir();
                ishp_folder.mkdir();
            }
            else
            {
                // mkdirs also creates any missing parent folders. The four subfolders are made
                // only if it returns true; otherwise only the failure is logged with E00004.
                if (project_folder.mkdirs())
                {
                    jobs_folder.mkdir();
                    procs_folder.mkdir();
                    ish_folder.mkdir();
                    ishp_folder.mkdir();
                }
                else
                {
                    Log.displayMessage ("JdWriterVisitor",
                                          "doCreateDir",
                                          new StringBuffer ().append("Could not create project directory '")
                                          .append (path).append("'").toString (),
                                          "E00004",
                                          path);
                }
            }
        }
        catch (NullPointerException npe)
        {
            // Only a NullPointerException is caught here, e.g. from a null element, name,
            // directory object or pathname along the chain above.
            Log.displayMessage ("JdWriterVisitor", "doCreateDir", npe.toString (), "E00003", npe
                .toString ());
        }
    }

  /**
   *  writes a jtreeNode object to a serialized file
   *  @param jdTreeNode is the MuatableTreeNode to be serialized and stored
   */
    public void doWriteFile (JdIMutableTreeNode jdTreeNode, String path)
    {
        // The JdNode wrapper built from the tree node, not the tree node itself, is the object
        // that gets serialized.
        JdNode node = new JdNode (jdTreeNode);
        FileOutputStream fos = null;

        try
        {
            // Target is path + separator + element name + ".ser"; for example path
            // "/work/Payroll/jobs" and name "Job1" give "/work/Payroll/jobs/Job1.ser", and
            // FileOutputStream overwrites an existing file.
            File file = new File (new StringBuffer().append(path).append(File.separator)
                                  .append(jdTreeNode.getJdIElement()
                                  .getName()).append(".ser").toString ());

            fos = new FileOutputStream (file);
            ObjectOutputStream
            oos = new ObjectOutputStream (fos);
            oos.writeObject (node);
            oos.close ();

        }
        catch (FileNotFoundException fnfe)
        {
            // FileNotFoundException must be caught before IOException because it is a subclass; it
            // arises when the folder is missing or the file cannot be opened for writing.
            Log.displayMessage (this, "doWriteFile", fnfe.toString (), "E00003", fnfe.toString ());
        }
        catch (IOException ioe)
        {
            Log.displayMessage (this, "doWriteFile ", ioe.toString (), "E00003", ioe.toString ());
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close ();
                }
                catch (IOException ignored)
                {
                }
            }
        }


    }

  /**
   * Removes <full path of parentNode>/<name>.ser. The boolean from File.delete is not checked, so
   * a missing or undeletable file produces no message.
   */
  public void doDeleteFile(JdIMutableTreeNode jdTreeNode,
                                      JdIMutableTreeNode parentNode)
  {
    String fullPath = new StringBuffer ()
                          .append (getFullPath (parentNode))
                          .append (File.separator).append(jdTreeNode.
                          getJdIElement().getName()).append(".ser").toString();

    File dFile  = new File(fullPath);
    dFile.delete();
  }

  /**
   * Renames the treenode
   * @param oldElement IElement containing the original name of this Element
   * @param newElement IElement containing the new name for this Element
   * @param jdTreeNode thr jdTreeNode that is being renamed
   */
    public static void renameNode (JdIElement         oldElement,
                                   JdIElement         newElement,
                                   JdIMutableTreeNode jdTreeNode)
    {

        /** Throw out every call invalid for save */
        Log.trace (Level.INFO, "JdWriterVisitor", "renameNode", "entering");
        // Each null argument returns after a trace entry and nothing on disk changes.
        if (jdTreeNode == null)
        {
            Log.trace (Level.INFO, "JdWriterVisitor", "renameNode - jdTreeNode == null", "exit");
            return;
        }
        if (oldElement == null)
        {
            Log.trace (Level.INFO, "JdWriterVisitor", "renameNode - oldElement == null", "exit");
            return;
        }
        if (newElement == null)
        {
            Log.trace (Level.INFO, "JdWriterVisitor", "renameNode - newElement == null", "exit");
            return;
        }
        // Only project, job and procedure elements have files or folders handled here; any other
        // element kind returns at once.
        if ((oldElement instanceof JdProjectElement) ||
            (oldElement instanceof JdJobElement) ||
            (oldElement instanceof JdProcElement))
        {
            // An old name that is still a placeholder ("New ..." or exactly "Pasted Node") leaves
            // disk untouched.
            if (oldElement.getName ().startsWith ("New "))
            {
                Log.trace (Level.INFO, "JdWriterVisitor", "renameNode - is 'New ' element", "exit");
                return;
            }
            if (oldElement.getName ().equals ("Pasted Node"))
            {
                Log.trace (Level.INFO, "JdWriterVisitor", "renameNode - is Pasted element", "exit");
                return;
            }
        }
        else
        {
            Log.trace (Level.INFO, "JdWriterVisitor", "renameNode - not job/proc/proj", "exit");
            return;
        }

        /** Switch out the save tasks
         *  (new or pasted node, rename) */
        if (newElement.getName ().startsWith ("New ") ||
            newElement.getName ().equals("Pasted Node"))
        {

          try
          {
              String projPath = null;
              // For a job or procedure, the project is taken as the grandparent of the node, and
              // that grandparent's element must be a JdProjectElement for the cast to succeed.
              if( !(oldElement instanceof JdProjectElement) )
              {
                projPath = ((JdProjectElement)
                              jdTreeNode.getJdParent().getJdParent().
                              getJdIElement()).getDirectoryPathname().
                              getPathname();
              }
              else
              {
                projPath = ((JdProjectElement)oldElement).getDirectoryPathname().
                                                          getPathname();
              }

              // The path joins the project's directory pathname and the old element name, with no
              // ".ser" added.
              String oldPath = new StringBuffer ().append (projPath)
                .append (File.separator).append (oldElement.getName ())
                .toString ();
              File rmFile = new File (oldPath);
              if (rmFile.exists ())
              {
                  // File.delete removes a directory only when it is empty, so a project folder
                  // that still holds files stays in place.
                  rmFile.delete();
              }

          }
          catch (SecurityException e)
          {
              Log.displayMessage ("JdWriterVisitor", "renameNode 1", e.toString (), "E00003", e
                  .toString ());
          }

            Log.trace (Level.INFO, "JdWriterVisitor", "renameNode - is new/pasted node", "exit");
            return;
        }
        else
        {
            // A real rename follows, chosen by the element type reported by the old element.
            switch (oldElement.getElementType ())
            {
                // project
                case JdIElement.JD_PROJECT:
                    try
                    {
                        // The new path comes from the new element's own directory pathname, so a
                        // change of both directory and name is done by the one renameTo. Example:
                        // "/work/Payroll" becomes "/work/Billing".
                        String newPath = new StringBuffer ()
                            .append (((JdProjectElement) newElement).
                                      getDirectoryPathname().getPathname())
                            .append (File.separator).append (newElement.getName ())
                            .toString ();
                        String oldPath = new StringBuffer ()
                            .append (((JdProjectElement) oldElement).
                                      getDirectoryPathname().getPathname())
                            .append (File.separator).append (oldElement.getName ())
                            .toString ();

                        File projFile    = new File (oldPath);
                        File newProjFile = new File (newPath);

                        // If the old folder does not exist, nothing is renamed and nothing is
                        // logged. A false result from renameTo is reported as E00005 with both
                        // paths.
                        if (projFile.exists ())
                        {
                            if (projFile.renameTo (newProjFile) != true)
                            {
                                Log.displayMessage ("JdWriterVisitor",
                                                      "renameNode",
                                                      new StringBuffer ()
                                                      .append ("Could not rename '")
                                                      .append (oldPath)
                                                      .append ("' to '")
                                                      .append (newPath)
                                                      .append ("'")
                                                      .toString (),
                                                      "E00005",
                                                      oldPath, newPath);
                            }
                        }
                    }
                    catch (SecurityException e)
                    {
                        Log.displayMessage ("JdWriterVisitor", "renameNode 3", e.toString (), "E00003", e
                            .toString ());
                    }
                    catch (NullPointerException e)
                    {
                        Log.displayMessage ("JdWriterVisitor", "renameNode 4", e.toString (), "E00003", e
                            .toString ());
                    }
                    break;
                // Jobs and procedures share one branch, because both are single .ser files in the
                // folder that getFullPath gives for the node's parent.
                case JdIElement.JD_JOB:
                case JdIElement.JD_PROCEDURE:
                    try
                    {
                        String path    = getFullPath (jdTreeNode.getJdParent ());
                        // For example, parent path "/work/Payroll/jobs" with names "Job1" and
                        // "Job2" renames "/work/Payroll/jobs/Job1.ser" to
                        // "/work/Payroll/jobs/Job2.ser".
                        String oldPath = new StringBuffer ().append (path)
                            .append (File.separator).append (oldElement.getName ())
                            .append (".ser").toString ();
                        String newPath = new StringBuffer ().append (path)
                            .append (File.separator).append (newElement.getName ())
                            .append (".ser").toString ();

                        File oldFile = new File (oldPath);
                        File newFile = new File (newPath);

                        if (oldFile.exists ())
                        {
                            if (oldFile.renameTo (newFile) != true)
                            {
                                Log.displayMessage ("JdWriterVisitor",
                                                      "renameNode",
                                                      new StringBuffer ()
                                                          .append ("Could not rename '")
                                                          .append (oldPath)
                                                          .append ("' to '")
                                                          .append (newPath)
                                                          .append ("'")
                                                          .toString (),
                                                      "E00005",
                                                      oldPath, newPath);

                            }
                        }
                    }
                    catch (SecurityException e)
                    {
                        Log.displayMessage("JdWriterVisitor", "renameNode 6", e.toString (),
                            "E00003", e.toString ());
                    }
                    catch (NullPointerException e)
                    {
                        Log.displayMessage("JdWriterVisitor", "renameNode 7", e.toString (),
                            "E00003", e.toString ());
                    }
                    break;

                // Element types other than project, job and procedure make no change.
                default:
                    break;
            }// switch
        }
        Log.trace (Level.INFO, "JdWriterVisitor", "renameNode", "exit");
    } // rename

    /**
     * Runs the same null and placeholder checks as renameNode. No type check is needed because
     * both element parameters are already declared as JdProjectElement.
     */
    public static void moveProject(JdProjectElement        oldElement,
                                   JdProjectElement        newElement,
                                   JdIMutableTreeNode    jdTreeNode)
    {
        /** Throw out every call invalid for save */
        Log.trace (Level.INFO, "JdWriterVisitor", "moveProject", "entering");
        if (jdTreeNode == null)
        {
            Log.trace (Level.INFO, "JdWriterVisitor", "moveProject - jdTreeNode == null", "exit");
            return;
        }
        if (oldElement == null)
        {
            Log.trace (Level.INFO, "JdWriterVisitor", "moveProject - oldElement == null", "exit");
            return;
        }
        if (newElement == null)
        {
            Log.trace (Level.INFO, "JdWriterVisitor", "moveProject - newElement == null", "exit");
            return;
        }
            // Placeholder old names stop the move, as they stop renameNode.
            if (oldElement.getName ().startsWith ("New "))
            {
                Log.trace (Level.INFO, "JdWriterVisitor", "moveProject - is 'New ' element", "exit");
                return;
            }
            if (oldElement.getName ().equals ("Pasted Node"))
            {
                Log.trace (Level.INFO, "JdWriterVisitor", "moveProject - is Pasted element", "exit");
                return;
            }
        /** Switch out the save tasks
         *  (new or pasted node, move) */
        if (newElement.getName ().startsWith ("New ") ||
            newElement.getName ().equals("Pasted Node"))
        {
          Log.trace (
               Level.INFO, "JdWriterVisitor", "moveProject - is new/pasted node",
               "exit");
          return;
        }
        else
        {
          // The folder tree is built by doCreateDir from the element held by jdTreeNode, not from
          // newElement. The old folder and its files are not moved or deleted here.
          JdWriterVisitor.doCreateDir(jdTreeNode);
        }
        Log.trace (Level.INFO, "JdWriterVisitor", "moveProject", "exit");

    }//moveProject

    /**
     * Returns the folder for .ser files under targetNode, or null after logging E00002 when the
     * node is null or no project ancestor is found.
     */
    private static String getFullPath (JdIMutableTreeNode targetNode)
    {
        String fullPath = null;
        String projectPath = null;
        String parentPath = null;

        if (null != targetNode)
        {
            JdIMutableTreeNode parentNode;

            // The loop climbs from targetNode through getJdParent until it reaches a node holding
            // a JdProjectElement or runs off the top. Each visited node must be a
            // JdMutableTreeNode for the casts to work.
            for (parentNode = targetNode;
                 (parentNode != null) &&
                 !(((JdMutableTreeNode)parentNode).
                 getJdIElement() instanceof JdProjectElement);
                 parentNode = ((JdMutableTreeNode)parentNode).getJdParent())
            {
                // The first visited node starts the suffix with a leading separator, and each
                // later ancestor's toString is appended after it.
                if (parentPath == null)
                {
                    parentPath = new StringBuffer().append(File.separator)
                                 .append(parentNode.toString()).toString();
                }
                else
                {
                    parentPath = new StringBuffer().append(parentPath)
                                 .append(File.separator).
                                 append(parentNode.toString()).toString();
                }
            }

            // A non-null node here is the project. For example, a target named "jobs" directly
            // under project "Payroll" in "/work" gives "/work/Payroll/jobs".
            if (parentNode != null)
            {
                JdProjectElement
                jdpe = ((JdProjectElement) parentNode.getJdIElement ());
                JdDirectory
                jdDirectory = jdpe.getDirectoryPathname();
                fullPath = new StringBuffer()
                               .append(jdDirectory.getPathname ())
                               .append(File.separator).append(jdpe.getName())
                               .append(parentPath).toString ();
            }
            else
            {
                // The loop reached the root without finding a project element, so null is
                // returned.
                Log.displayMessage ("JdWriterVisitor", "getFullPath", "parentNode is Null",
                    "E00002", "parentNode");
            }
        }
        else
        {
            Log.displayMessage ("JdWriterVisitor", "getFullPath", "targetNode is Null",
                "E00002", "targetNode");
        }

        return fullPath;
    }


  /**
   * Builds a fixed sample job tree in memory: Job1 with a program step holding six file nodes, one
   * of which is a concatenation of four files, plus a utility step.
   */
  protected static JdIMutableTreeNode testjob ()
  {
    JdMutableTreeNode treeJob1 = new JdMutableTreeNode (
        new JdJobElement ("Job1"));
    JdMutableTreeNode treeStep1 = new JdMutableTreeNode (
        new JdPgmStepElement ("Step1"));
    treeJob1.insertJdNode (treeStep1, 0);
    /** Children of step1 */
    treeStep1.insertJdNode (new JdMutableTreeNode (
        new JdStandardFile ("StdFile1")), 0);
    treeStep1.insertJdNode (new JdMutableTreeNode (
        new JdInputFile ("InputFile1")), 1);
    treeStep1.insertJdNode (new JdMutableTreeNode (
        new JdVsamFile ("VSAMFile1")), 2);
    treeStep1.insertJdNode (new JdMutableTreeNode (
        new JdGdgFile ("GDGFile1")), 3);
    treeStep1.insertJdNode (new JdMutableTreeNode (
        new JdPrintFile ("PrintFile1")), 4);
    JdMutableTreeNode treeConc1 = new JdMutableTreeNode (
        new JdConcatenatedFile ("Concat1"));
    treeStep1.insertJdNode (treeConc1, 5);
    /** Children of Concatenated File 1*/
    treeConc1.insertJdNode (new JdMutableTreeNode (
        new JdStandardFile ("StdFile1")), 0);
    treeConc1.insertJdNode (new JdMutableTreeNode (
        new JdInputFile ("Inputfile1")), 1);
    treeConc1.insertJdNode (new JdMutableTreeNode (
        new JdStandardFile ("StdFile2")), 2);
    treeConc1.insertJdNode (new JdMutableTreeNode (
        new JdGdgFile ("GDGFile1")), 3);
    // StepUtil1 is inserted at index 0 after Step1 was already placed there.
    treeJob1.insertJdNode (new JdMutableTreeNode (
        new JdUtilStepElement ("StepUtil1")), 0);
    return treeJob1;

  }

  /**
   * Serializes the sample job by treating "mtnode.ser" as a directory, so the target file is
   * mtnode.ser/Job1.ser. If that directory is missing the FileNotFoundException is only logged,
   * and the process then exits with status 0.
   */
  public static void main (String[] args)
    {
        JdWriterVisitor writer = new JdWriterVisitor ();
        writer.doWriteFile (testjob (), "mtnode.ser");
        System.exit (0);
    }
}
