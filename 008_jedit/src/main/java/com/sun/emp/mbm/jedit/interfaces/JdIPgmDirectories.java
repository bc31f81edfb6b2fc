package com.sun.emp.mbm.jedit.interfaces;

import java.util.ArrayList;

/**
 * JdIPgmDirectories
 * Interface that defines methods on an element able to hold a list of program directories.
 * 
 * @see JdElement
 */
public interface JdIPgmDirectories {

    /**
     * Sets elements list of program directories
     * @param pgms  the collection object
     */
    public void setListPgmDirs(ArrayList pgms);

    /**
     * Gets list of program directories from this element
     * @return the collection object
     */
    public ArrayList getListPgmDirs();

}
