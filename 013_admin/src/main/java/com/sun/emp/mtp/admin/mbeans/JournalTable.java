package com.sun.emp.mtp.admin.mbeans;

/**
 * Journal Table class
 *
 */

public class JournalTable extends TableMBean {

    public JournalTable(String name, String gname, String group, RMIInfo info) {
        super(name, gname, group, info);
        // A placeholder Journal named "TMP" gives the table an instance of its child type.
        setTemporaryItemInstance(new Journal("TMP"));
    }

    public Class getChildClass() {
        // Loaded on first use and cached in a static field shared by all JournalTable instances.
        if (journalClass == null) {
            journalClass = loadClass("com.sun.emp.mtp.admin.mbeans.Journal");
        }
        return journalClass;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked, with the ClassNotFoundException kept as cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class journalClass;
}
