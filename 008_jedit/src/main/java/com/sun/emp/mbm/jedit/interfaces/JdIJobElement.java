package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIJobElement
 * Interface that defines methods on job elements.
 * 
 * @see JdIBatchElement, JdIProcDirectories, JdIPgmDirectories, JdElement
 */
public interface JdIJobElement extends JdIBatchElement, JdIProcDirectories, JdIPgmDirectories {

    /**
     * Sets the job's routing.
     * @param routing  the string routing
     */
    public void setRouting(String routing);

    /**
     * Gets the job's routing.
     * @return the string routing
     */
    public String getRouting();

    /**
     * Sets the job's print class.
     * @param printClass  the string printClass
     */
    public void setPrinterClass(String printClass);

    /**
     * Gets the job's print class.
     * @return the string printerClass
     */
    public String getPrinterClass();

}
