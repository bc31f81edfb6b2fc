package com.sun.emp.mtp.admin.mbeans;

public class RemoteTransientDataQueueTable extends TableMBean {

    public RemoteTransientDataQueueTable( String pebId, String parentPebId,
	    String adminHost, RMIInfo rmiinfo ) {
	super( pebId, parentPebId, adminHost, rmiinfo );
	// Item instance built with pebId "TMP" and kept by the table.
	setTemporaryItemInstance( new RemoteTransientDataQueue("TMP") );
    }

    public Class getChildClass() {
	// Loads RemoteTransientDataQueue by name once and caches the Class in a static field shared by
	// all tables.
	return remoteTransientDataQueueClass==null?
		(remoteTransientDataQueueClass=
		loadClass("com.sun.emp.mtp.admin.mbeans.RemoteTransientDataQueue")):
		remoteTransientDataQueueClass ;
    }

    static Class remoteTransientDataQueueClass ;

    /**
     * A missing class becomes NoClassDefFoundError, with the original exception as its cause.
     */
    static Class loadClass(String className) {

        try {
            return (java.lang.Class.forName(className));
        } catch (java.lang.ClassNotFoundException e) {
            NoClassDefFoundError err = new java.lang.NoClassDefFoundError();
            err.initCause(e);
            throw err;
        }
    }

}
