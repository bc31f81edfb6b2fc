package com.sun.emp.mbm.jedit.interfaces;

import java.util.ArrayList;

/**
 * JdIProcDirectories
 * Interface that defines methods on an element able to hold a list of procedure directories.
 * 
 * @see JdElement
 */
public interface JdIProcDirectories {

    /**
     * Sets a list of procedure directories to this element
     * @param procs  the collection object
     */
    public void setListProcDirs(ArrayList procs);

    /**
     * Gets the list of procedure directories from this element
     * @return the collection object
     */
    public ArrayList getListProcDirs();

}
