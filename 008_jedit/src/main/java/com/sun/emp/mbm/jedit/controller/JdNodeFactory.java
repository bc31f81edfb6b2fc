package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;
import com.sun.emp.mbm.jedit.model.JdContainedNode;
import com.sun.emp.mbm.jedit.model.JdFileNode;
import com.sun.emp.mbm.jedit.model.JdFolderNode;
import com.sun.emp.mbm.jedit.model.JdProjectNode;

/**
 * Class containing a factory for creating JdINodeElement objects.
 */

public class JdNodeFactory {



  /**
   * Constructor for the JdNodeFactory object.
   */
  private JdNodeFactory() {


  }

  /**
   * Gets the JdNodeFactory object (always the same object, Singleton pattern).
   * This method provides the only way to get a reference to a
   * JdNodeFactory object.
   *
   * @return The JdNodeFactory value
   */
  public static JdNodeFactory getJdNodeFactory(){
    // Created lazily on the first call; every later call returns this same instance.
    if (null == m_jdNodeFactory)
      m_jdNodeFactory = new JdNodeFactory();

    return m_jdNodeFactory;
  }


  /**
   * Gets a JdINodeElement based on the input parameter.
   *
   * @param jdElement the element whose type selects the kind of node
   * @return The JdINodeElement
   */
  public JdINodeElement getJdINodeElement(JdIElement jdElement) {
    // Starts at 0, so a null element falls through to case JD_PROJECT and yields a project node.
    int ijdet = 0;

    JdINodeElement returnedNodeElement = null;

    if (jdElement != null)
      ijdet = jdElement.getElementType();
    else
      System.out.println("ERROR: JdNodeFactory::getJdINodeElement():Input parameter JdIElement null!");

    switch (ijdet) {
      case JdIElement.JD_PROJECT: // project
        returnedNodeElement = new JdProjectNode();
        break;
      case JdIElement.JD_FOLDER: // folder
        returnedNodeElement = new JdFolderNode();
        break;
      // Types 2 and 3 both give a file node; any other type, including negative ones, gets a
      // contained node.
      case JdIElement.JD_JOB:
      case JdIElement.JD_PROCEDURE:
        returnedNodeElement = new JdFileNode();
        break;
      default:
        returnedNodeElement = new JdContainedNode();
        break;
    }

    return returnedNodeElement;
  }

  private static JdNodeFactory m_jdNodeFactory = null;

  /**
   * The main program for the JdNodeFactory class
   *
   * @param args The command line arguments
   */
  public static void main(String[] args) {
    JdNodeFactory jdNodeFactory = getJdNodeFactory();
    JdIElement jdElement = null;

    // jdElement is null here, so the factory prints an error and returns a project node.
    JdINodeElement jdiNodeElement = jdNodeFactory.getJdINodeElement(jdElement);

    jdiNodeElement.getJdIElement();
  }

}
