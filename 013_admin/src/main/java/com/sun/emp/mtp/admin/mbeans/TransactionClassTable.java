package com.sun.emp.mtp.admin.mbeans;

/**
 * The class for accessing Transaction Class Information
 */
public class TransactionClassTable extends TableMBean {

	/**
	 * Template item of the child type, under the literal key "TMP". It must be the same class that
	 * getChildClass returns.
	 */
	public TransactionClassTable(String keyString, String  className, String mbeanServer, RMIInfo info) {
		super(keyString, className, mbeanServer, info);
		setTemporaryItemInstance(new TransactionClass("TMP"));
	}
    
    /**
     * Returns the ChildClass for the MbeanData for this monitor
     */
    public  Class getChildClass() {
    	// Keep this in step with the instance passed to setTemporaryItemInstance.
    	return TransactionClass.class;
    }
 
}
