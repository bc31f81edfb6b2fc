package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIDummyFile
 * Interface that defines methods on files that can be marked as a dummy file
 * or a defaulted file. This interface is extended by JdIConcatenatedFile,
 * JdIGdgFile, JdITempFile, JdIVsamFile and JdIPrintFile.
 */
public interface JdIDummyFile {

    /**
     * Marks this file as a defaulted file.
     */
    public void setDefault();

    /**
     * Marks this file as a dummy file.
     */
    public void setDummy();

    /**
     * Gets whether or not this file is a defaulted file.
     * @return true if file is a defaulted file, otherwise false.
     */
    public boolean isDefault();

    /**
     * Gets whether or not this file is a dummy file
     * @return true if file is a dummy file, otherwise false.
     */
    public boolean isDummy();

}
