package com.sun.emp.mbm.jedit.interfaces;

import java.util.ArrayList;

/**
    JdIParameterList
    Defines an element as having a list of parameters.
 */
public interface JdIParameterList {

    /**
     * Sets the list of parameters to an array of JdParameter objects
     * @param parameters  the collection object
     */
    public void setListParameters(ArrayList parameters);

    /**
     * Gets the list of parameters as an array of JdParameter objects
     * @return the collection object
     */
    public ArrayList getListParameters();
} // end interface definition
