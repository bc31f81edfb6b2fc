package com.sun.emp.mtp.admin.mbeans;

/**
 * The class for accessing Terminal Information
 */
public class TerminalTable extends TableMBean {

	/**
	 * Template item of the child type, under the literal key "TMP". It must be the same class that
	 * getChildClass returns.
	 */
	public TerminalTable(String keyString, String  className, String mbeanServer, RMIInfo info) {
		super(keyString, className, mbeanServer, info);
		setTemporaryItemInstance(new Terminal("TMP"));
	}
    
    /**
     * Returns the ChildClass for the MbeanData for this monitor
     */
    public  Class getChildClass() {
    	// Keep this in step with the instance passed to setTemporaryItemInstance.
    	return Terminal.class;
    }
 
}
