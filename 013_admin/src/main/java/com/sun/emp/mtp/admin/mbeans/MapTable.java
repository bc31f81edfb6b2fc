package com.sun.emp.mtp.admin.mbeans;

/**
 * Map Table class
 *
 */

public class MapTable extends TableMBean {

    public MapTable(String name, String gname, String group, RMIInfo info) {
        super(name, gname, group, info);
        // A placeholder Map named "TMP" gives the table an instance of its child type.
        setTemporaryItemInstance(new Map("TMP"));
    }

    public Class getChildClass() {
        // Loaded once and cached in a static field shared by all MapTable instances.
        if (mapClass == null) {
            mapClass = loadClass("com.sun.emp.mtp.admin.mbeans.Map");
        }
        return mapClass;
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an unchecked NoClassDefFoundError, with the cause kept.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static Class mapClass;
}
