package com.sun.emp.mtp.admin.mbeans;

/**
 * Group Table class
 *
 */

public class GroupTable extends TableMBean {

    public GroupTable(String name, String gname, String group, RMIInfo info) {
        super(name, gname, group, info);
        setTemporaryItemInstance(new Group("TMP"));
    }

    public Class getChildClass() {
        // Loaded on first call and kept in a static field, so later calls and other instances
        // reuse the same Class.
        if (groupClass == null) {
            groupClass = loadClass("com.sun.emp.mtp.admin.mbeans.Group");
        }
        return groupClass;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an unchecked NoClassDefFoundError, with the original
            // exception kept as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class groupClass;
}
