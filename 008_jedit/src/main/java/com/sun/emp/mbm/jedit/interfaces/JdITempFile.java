package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdITempFile
 * Interface that defines methods on files that can be marked as temporary.
 * 
 * @see JdIDummyFile
 */
public interface JdITempFile extends JdIDummyFile {

    /**
     * Marks this file as a temporary file.
     */
    public void setTemp();

    /**
     * Gets whether or not this file is a temp file.
     * @return true if this file is a temp file, otherwise false
     */
    public boolean isTemp();

}
