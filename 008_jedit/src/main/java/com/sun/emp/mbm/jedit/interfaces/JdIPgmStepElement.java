package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIPgmStepElement
 * Interface that defines methods on program step elements.
 * 
 * @see JdIStepElement, JdIPgmDirectories, JdIParameter, JdElement
 */
public interface JdIPgmStepElement extends JdIStepElement, JdIPgmDirectories, JdIParameter {

    // placeholder for type based processing

}
