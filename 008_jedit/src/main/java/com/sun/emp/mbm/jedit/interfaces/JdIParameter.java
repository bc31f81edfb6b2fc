package com.sun.emp.mbm.jedit.interfaces;

import com.sun.emp.mbm.util.JdParameter;

/**
 * JdIParameter
 * Defines an element that has a parameter.
 * 
 * @see JdIElement
 */
public interface JdIParameter {

    /**
     * Sets the elements parameter from a JdParameter object
     * @param parameter  the JdParameter object
     */
    public void setParameter(JdParameter parameter);

    /**
     * Gets the elements parameter in a JdParameter object
     * @return the JdParameter
     */
    public JdParameter getParameter();

}
