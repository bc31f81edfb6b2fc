package com.sun.emp.mbm.jedit.interfaces;

import com.sun.emp.mbm.util.JdDirectory;

/**
 * JdIProjectElement is an extension to JdElement. The Project Folder is considered to
 * be the parent of all editable elements referenced within a JCL.
 *   
 */
public interface JdIProjectElement extends JdIEditableElement {

    /**
     * Sets the elements directory pathname of this project to a directory object
     * @param pathName  the JdDirectory object
     */
    public void setDirectoryPathname(JdDirectory pathName);

    /**
     * Gets the elements directory pathname of this project as a JdDirectory object
     * @return the JdDirectory object
     */
    public  JdDirectory getDirectoryPathname();
 
}
