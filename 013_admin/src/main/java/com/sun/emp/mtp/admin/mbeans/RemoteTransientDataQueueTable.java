/*
 * Table of RemoteTransientDataQueue items, using one named "TMP" as the temporary item and its
 * class as the child type.
 */
package com.sun.emp.mtp.admin.mbeans;

public class RemoteTransientDataQueueTable extends TableMBean {

    public RemoteTransientDataQueueTable( String pebId, String parentPebId,
	    String adminHost, RMIInfo rmiinfo ) {
	super( pebId, parentPebId, adminHost, rmiinfo );
	setTemporaryItemInstance( new RemoteTransientDataQueue("TMP") );
    }

    public Class getChildClass() {
	return RemoteTransientDataQueue.class;
    }

}
