package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIVsamFile
 * Interface that defines methods on Vsam elements.
 * 
 * @see JdIExecutableElement, JdElement
 */
public interface JdIVsamFile  extends JdIExecutableElement, JdIDummyFile {
    
    /**
     * Sets the VSAM name, kept separate from the element's own name.
     */
    public void setVsamName(String name);
    public String getVsamName();

}
