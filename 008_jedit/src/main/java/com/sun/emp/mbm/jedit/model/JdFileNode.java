/*
 * Loads the children of a tree node from a serialized file on disk the first time the node is
 * expanded. expandNode builds the file path from the project element two levels up and the parent
 * folder's name, reads a JdNode with Java object serialization, copies its element into the tree
 * node's element, then calls buildNodes to rebuild its whole child hierarchy under the tree node.
 * The _nodeAdded flag makes a successful load happen once; setNodeAdded(false) makes the next
 * expansion reload.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;
import com.sun.emp.mbm.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.logging.Level;

/**
 * Implementions of jcl, proc job nodes
 */
public class JdFileNode implements JdINodeElement {

    /**
     * this element is the user object for the tree node.
     */
    private JdIElement mJdIElement;

    /**
     * expand the node
     */
    public void expandNode(
			   JdIMutableTreeNode  jdIMutableTreeNode) 
		     {
        Log.entry(Level.INFO, this, "expandNode");
        // Once a load has succeeded, later expansions return at once and leave the existing
        // children in place.
        if (!_nodeAdded) {
            String projectPath = null; 
            ((JdMutableTreeNode)jdIMutableTreeNode).removeAllChildren();
            JdIMutableTreeNode parentNode = jdIMutableTreeNode.getJdParent();
            if ( null != parentNode ) {
                // The tree is expected to run project, then folder, then this file node, so the
                // grandparent's element is cast to JdProjectElement.
                JdIMutableTreeNode grandParentNode = parentNode.getJdParent();
                if ( null != grandParentNode ) {
                    JdProjectElement jdpe = (JdProjectElement) grandParentNode.getJdIElement();
                    projectPath = jdpe.getDirectoryPathname().getPathname() +
                                  File.separator +
                                  jdpe.getName() +
                                  File.separator +
                                  parentNode.toString();
                }
            }
	    // For example, project directory "/p", project name "proj", parent folder "jobs" and
	    // element name "A" give "/p/proj/jobs/A.ser" on a system that uses "/" as the separator.
	    String fullPath = projectPath + File.separator +
			      jdIMutableTreeNode.getJdIElement().getName()  +
			      ".ser";
            try {
              FileInputStream fstream = new FileInputStream(fullPath);
              JdNode fileNode;
              try {
                // If the ObjectInputStream constructor throws, the finally block still closes the
                // file stream.
                ObjectInputStream istream = new ObjectInputStream(fstream);
                fileNode = (JdNode) istream.readObject();
                istream.close();
              } finally {
                fstream.close();
              }
              // The element is restored before the children are built, so the tree node's own
              // element reflects the file's content too.
              jdIMutableTreeNode.getJdIElement().restoreFrom(fileNode.getJdIElement());
              buildNodes(jdIMutableTreeNode, fileNode);
            } catch (IOException ioe) {
              System.err.println(ioe.toString());
              Log.exit(Level.INFO, this, "expandNode");
              return;
            } catch (ClassNotFoundException cnfe) {
              System.err.println(cnfe.toString());
              Log.exit(Level.INFO, this, "expandNode");
              return;
            }
            // ready and built
            _nodeAdded = true;
            Log.exit(Level.INFO, this, "expandNode");
        }
      }

  /**
   * Walks the loaded hierarchy depth first, wrapping each child's element in a new
   * JdMutableTreeNode. count restarts at zero on each level, so siblings keep their order from the
   * file.
   */
  private void buildNodes(JdIMutableTreeNode treeNode, JdNode fileNode) {
        Log.entry(Level.INFO, this, "buildNodes");
    int  count = 0;
    // recursively mirrors the loaded node hierarchy into the tree
    Enumeration eNodes = fileNode.getAllChildren();
    while(eNodes.hasMoreElements()) {
        JdNode l_fileNode = (JdNode) eNodes.nextElement();
        JdIMutableTreeNode l_treeNode = new JdMutableTreeNode(l_fileNode.getJdIElement());
        treeNode.insertJdNode(l_treeNode, count++);
        buildNodes(l_treeNode, l_fileNode);
    }
        Log.exit(Level.INFO, this, "buildNodes");
  }

    /**
     * set user object
     */
    public void setJdIElement(
			      JdIElement  jdIElement)
          {
        mJdIElement = jdIElement;
      }

    /**
     * set the nodeAdded flag
     */
    public void setNodeAdded(boolean added) {
        _nodeAdded = added;
    }

    /**
     * gets the user object
     * @return a reference to JdIElement
     */
    public JdIElement getJdIElement()  {
        return mJdIElement;
    }

    /**
     * returns the isNodeAdded flag
     */
    public boolean isNodeAdded() {
        return _nodeAdded;
    }

    /**
     * indicates whether nodes have been added
     */
    private boolean  _nodeAdded = false;

    /**
     * main method used to test
     */
    public static void main(String[] args) {
        // Test harness: stores a job element, reads it back and prints whether it is the same
        // object.
        JdFileNode ljdFileNode = new JdFileNode();  // constructor
        JdJobElement lJdJobElement = new JdJobElement();
        ljdFileNode.setJdIElement (lJdJobElement); 
        System.out.println("Called method a ");
        JdIElement lJdIElement = ljdFileNode.getJdIElement(); 
        if (lJdIElement.equals(lJdJobElement)) 
        System.out.println("Correct ");
        else System.out.println("incorrect ");
        System.out.println("Instantiated a "+ljdFileNode.toString());
    }
}
