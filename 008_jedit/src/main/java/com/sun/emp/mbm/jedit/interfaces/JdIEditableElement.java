package com.sun.emp.mbm.jedit.interfaces;

import java.io.Serializable;

/**
 * JdIEditableElement
 * Interface that defines methods on a JdElement whose name and description can be edited.
 * Interfaces extending this interface include JdIExecutableElement and JdIProjectElement.
 * 
 * @see JdElement
 */
public interface JdIEditableElement extends Serializable, JdIElement {

    /**
     * Sets the description on this element.  
     * @param description  the string description
     */
    public void setDescription(String description);

    /**
     * Gets the description on this element.  
     * @return the string description
     */
    public String getDescription();

    /**
     * Sets the name on this element.  
     * @param name  the string name
     */
    public void setName(String name);

}
