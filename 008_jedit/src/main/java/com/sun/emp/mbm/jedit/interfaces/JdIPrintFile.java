package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIPrintFile
 * Interface that defines methods on print file elements.
 * 
 * @see JdIParameterList, JdISystemFile, JdIExecutableElement, JdIDummyFile
 */
public interface JdIPrintFile extends JdIParameterList, JdISystemFile, JdIExecutableElement,  JdIDummyFile {

    /**
     * Sets the file's print class.
     * @param printClass  the string printClass
     */
    public void setPrinterClass(String printClass);

    /**
     * Sets the file's copies.
     * @param copies  the string copies
     */
    public void setCopies(String copies);

    /**
     * Sets the file's destination.
     * @param destination  the string destination
     */
    public void setDest(String destination);

    /**
     * Gets the file's print class.
     * @return the string printerClass
     */
    public String getPrinterClass();

    /**
     * Gets the file's copies.
     * @return the string copies
     */
    public String getCopies();

    /**
     * Gets the file's destination.
     * @return the string destination
     */
    public String getDest();

}
