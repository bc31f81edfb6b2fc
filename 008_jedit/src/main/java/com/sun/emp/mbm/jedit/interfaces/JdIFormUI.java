package com.sun.emp.mbm.jedit.interfaces;

import com.sun.emp.mbm.util.JdInvalidComponent;

/**
 * JdIFormUI identifies all Jedit components that need input validation
 * and input entry.
 * 
 * @see JdIOperationalPanel
 */
public interface JdIFormUI extends JdIOperationalPanel {

    /**
     * Checks input for validity.
     * 
     * @param comp  the invalid component
     * @return boolean value of whether or not the input is valid.
     */
    public boolean isInputValid(JdInvalidComponent comp);

}
