package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIBatchElement
 * Interface that defines methods on batch elements.
 * 
 * @see JdIEditableElement, JdElement
 */
public interface JdIBatchElement extends JdIExecutableElement {
    
    /**
     * Sets the string name of the author of this element.
     * @param author  the string name
     */
    public void setAuthor(String author);

    /**
     * Gets the string name of the author of this element.
     * @return the string name
     */
    public String getAuthor();
}
