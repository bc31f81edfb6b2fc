package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIUtilStepElement
 * Interface that defines methods on utility step elements.
 * 
 * @see JdIStepElement, JdIParameter, JdElement
 */
public interface JdIUtilStepElement extends JdIStepElement, JdIParameter {

    // placeholder for type based processing
}
