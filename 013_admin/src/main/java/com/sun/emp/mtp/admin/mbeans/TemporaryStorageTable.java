package com.sun.emp.mtp.admin.mbeans;

/**
 * The class for accessing Temporary Storage Information
 */
public class TemporaryStorageTable extends TableMBean {

	public TemporaryStorageTable(String keyString, String  className, String mbeanServer, RMIInfo info) {
		super(keyString, className, mbeanServer, info);
		// Template item of the child type, under the literal key "TMP". It must be the same class
		// that getChildClass returns.
		setTemporaryItemInstance(new TemporaryStorage("TMP"));
	}
    
    /**
     * Returns the ChildClass for the MbeanData for this monitor
     */
    public  Class getChildClass() {
    	// Keep this in step with the instance passed to setTemporaryItemInstance.
    	return TemporaryStorage.class;
    }
 
}
