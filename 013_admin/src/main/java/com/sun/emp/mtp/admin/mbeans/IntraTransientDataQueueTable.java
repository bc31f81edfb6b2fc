package com.sun.emp.mtp.admin.mbeans;

/**
 * Intra Transient Data Queue Table
 *
 */

public class IntraTransientDataQueueTable extends TableMBean {

    public IntraTransientDataQueueTable(String name, String gname,
            String group, RMIInfo info) {
        super(name, gname, group, info);
        // A placeholder item named "TMP" gives the table an instance of its child type.
        setTemporaryItemInstance(new IntraTransientDataQueue("TMP"));
    }

    public Class getChildClass() {
        // Loaded once and cached in a static field. Later calls return the same Class.
        if (intraTransientDataQueueClass == null) {
            intraTransientDataQueueClass = loadClass(
                    "com.sun.emp.mtp.admin.mbeans.IntraTransientDataQueue");
        }
        return intraTransientDataQueueClass;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException becomes an unchecked NoClassDefFoundError that keeps the
            // cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class intraTransientDataQueueClass;
}
