package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIExecutableElement
 * Interface that defines methods on an element able to be executed.  
 * Classes implementing this interface currently include JdIStepElement subclasses.
 *   
 * @see JdIEditableElement, JdElement
 */
public interface JdIExecutableElement extends JdIEditableElement {

    /**
     *   Sets the verbose value of this element.
     *   @param verbose  the boolean value of verbose
     */
    public void setVerbose(boolean verbose);

    /**
     *   Gets the verbose value of this element.
     *   @return the boolean value of verbose
     */
    public boolean getVerbose();

}
