package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIProcStepElement
 * Interface that defines methods on procedure step elements.
 * 
 * @see JdIStepElement, JdIPgmDirectories, JdIParameterList, JdElement
 */
public interface JdIProcStepElement extends JdIStepElement, JdIPgmDirectories, JdIParameterList {

    // place holder for type based processing

}
