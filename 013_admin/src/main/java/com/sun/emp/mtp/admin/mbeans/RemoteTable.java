package com.sun.emp.mtp.admin.mbeans;

public class RemoteTable extends TableMBean {

    public RemoteTable( String pebId, String parentPebId,
	    String adminHost, RMIInfo rmiinfo ) {
	super( pebId, parentPebId, adminHost, rmiinfo );
	// Item instance built with pebId "TMP" and kept by the table.
	setTemporaryItemInstance( new Remote("TMP") );
    }

    public Class getChildClass() {
	// Loads Remote by name once and caches it in remoteClass. A concurrent first call may load it
	// again, which yields the same Class.
	return remoteClass==null?(remoteClass=loadClass(
	    "com.sun.emp.mtp.admin.mbeans.Remote")):remoteClass ;
    }

    static Class remoteClass ;

    /**
     * A missing class becomes NoClassDefFoundError, with the ClassNotFoundException kept as its
     * cause.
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
