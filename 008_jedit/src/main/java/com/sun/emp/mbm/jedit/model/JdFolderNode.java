/*
 * Fills a project folder node with one child per serialized file in the folder's directory on
 * disk. expandNode builds the directory path from the parent project element and this node's
 * element name, lists and sorts the entries, and turns each regular ".ser" file into a job or proc
 * node. Each new child gets a placeholder "Loading ..." child so it can be expanded before its own
 * contents are read. The _nodeAdded flag makes the scan happen once, until setNodeAdded(false)
 * resets it.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;
import com.sun.emp.mbm.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Level;

/**
 * Implementions of folder nodes
 */
public class JdFolderNode implements JdINodeElement {

    /**
     * user object of the folder node
     */
    private JdIElement mJdIElement;

    /**
     * expand node
     */
    public void expandNode(
			    JdIMutableTreeNode jdIMutableTreeNode) {

        Log.entry(Level.INFO, this, "expandNode");
        String projectPath = null;
	    if (!_nodeAdded) {
            ((JdMutableTreeNode)jdIMutableTreeNode).removeAllChildren();
            JdIMutableTreeNode parentNode = jdIMutableTreeNode.getJdParent();
            if ( null != parentNode ) {
                // This node sits directly under the project node, so its parent's element is cast
                // to JdProjectElement.
                JdProjectElement jdpe = (JdProjectElement) parentNode.getJdIElement();
                projectPath = jdpe.getDirectoryPathname().getPathname() +
                              File.separator +
                              jdpe.getName();
            }
            String fullPath = projectPath + File.separator +
                              jdIMutableTreeNode.getJdIElement().getName();

           File folderDir = new File(fullPath);
           File[] fileArray = folderDir.listFiles();
           // listFiles returns null when the path is not a readable directory; the node is then
           // marked as done with no children, so it is not scanned again.
           if (fileArray == null) {
                Log.exit(Level.INFO, this, "expandNode-null");
            _nodeAdded = true;
            return;
        }

        // File ordering compares abstract pathnames, which gives a stable order of children
        // between runs.
        Arrays.sort(fileArray);
        // fileindex counts only inserted nodes, so skipped entries leave no gaps in child
        // positions.
        int fileindex = 0;
          for (int i=0; i<fileArray.length; i++){
              if ( fileArray[i].isFile() && fileArray[i].getName().endsWith(".ser")) {
                JdMutableTreeNode fileNode = null;
                // The text after the last dot is dropped, for example "A.ser" becomes "A".
                String nodeName = fileArray[i].getName().substring(0, fileArray[i].getName().lastIndexOf('.'));
                // The element type of this folder decides the kind of child: a job folder yields
                // job elements and any other folder yields proc elements.
                if (mJdIElement instanceof JdJobFolderElement) {
                    fileNode = new JdMutableTreeNode(new JdJobElement(nodeName));
                    // The placeholder child gives the new node something beneath it, so it can be
                    // expanded before its contents are loaded.
                    fileNode.insertJdNode(new JdMutableTreeNode(new JdPgmStepElement("Loading " + nodeName + " ...")),0);
                } else {
                    fileNode = new JdMutableTreeNode(new JdProcElement(nodeName));
                    fileNode.insertJdNode(new JdMutableTreeNode(new JdPgmStepElement("Loading " + nodeName + " ...")),0);
                }
	        jdIMutableTreeNode.insertJdNode(fileNode, fileindex++);
             }
        }
      _nodeAdded = true;
    }

    Log.exit(Level.INFO, this, "expandNode");
  }

    /**
     * set JdIElement object
     */
    public void setJdIElement(
		JdIElement jdIElement) {

            mJdIElement = jdIElement;
      }

    /**
     * set nodeAdded flag
     */
    public void setNodeAdded(
		 boolean added) {

        _nodeAdded = added;
    }

    /**
     * return user object of the node
     * @return a reference to JdIElement
     */
    public JdIElement getJdIElement() {

        return mJdIElement;
    }

    /**
     * return the isNodeAdded flag
     */
    public boolean isNodeAdded() {

        return _nodeAdded;
    }

    /**
     * indicates whether nodes have been added
     */
    private boolean  _nodeAdded = false;

    /**
     * used to test
     */
    public static void main(
		String[]  args) {

      // Test harness: stores a job element, reads it back and prints whether the same object
      // returns.
      JdFolderNode  lJdFolderNode= new JdFolderNode();
      JdJobElement  lJdJobElement= new JdJobElement();
      lJdFolderNode.setJdIElement(lJdJobElement);
      JdIElement lJdIElement = lJdFolderNode.getJdIElement();
      System.out.println("Instantiated a foldernode "+lJdFolderNode.toString());
      if (lJdIElement.equals(lJdJobElement))
        System.out.println("Correct ");
      else System.out.println("incorrect ");
  }
}
