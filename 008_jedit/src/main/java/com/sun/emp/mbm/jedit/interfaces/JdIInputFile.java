package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIInputFile
 * Interface that defines methods on input file elements.
 * 
 * @see JdIExecutableElement, JdElement
 */
public interface JdIInputFile extends JdIExecutableElement {

    /**
     * Sets the elements input data.
     * @param input  the string
     */
    public void setInputData(String input);

    /**
     * Gets the input data of this element.
     * @return the string input
     */
    public String getInputData();

}
