package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIStandardFile
 * Interface that defines methods on a standard file element.
 * 
 * @see JdISystemFile, JdIExecutableElement, JdITempFile
 */
public interface JdIStandardFile  extends JdISystemFile, JdIExecutableElement, JdITempFile{	
   /**
     * Sets the File name of this Element.
     * @param fileName  the string file name
     */
    public void setPathName(String fileName);
 
    /**
     * Gets the File name of this Element.
     * @return the string fileName
     */
    public String getPathName();

}
