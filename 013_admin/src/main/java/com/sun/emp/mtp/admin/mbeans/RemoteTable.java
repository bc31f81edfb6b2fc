/*
 * Table of Remote items: a Remote named "TMP" serves as the temporary item, and Remote.class as
 * the child type.
 */
package com.sun.emp.mtp.admin.mbeans;

public class RemoteTable extends TableMBean {

    public RemoteTable( String pebId, String parentPebId,
	    String adminHost, RMIInfo rmiinfo ) {
	super( pebId, parentPebId, adminHost, rmiinfo );
	setTemporaryItemInstance( new Remote("TMP") );
    }

    public Class getChildClass() {
	return Remote.class;
    }

}
