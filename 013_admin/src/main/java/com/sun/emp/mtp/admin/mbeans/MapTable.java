/*
 * Table MBean whose items are Map instances; a Map named "TMP" serves as the temporary item
 * instance.
 */
package com.sun.emp.mtp.admin.mbeans;

/**
 * Map Table class
 *
 */

public class MapTable extends TableMBean {

    public MapTable(String name, String gname, String group, RMIInfo info) {
        super(name, gname, group, info);
        setTemporaryItemInstance(new Map("TMP"));
    }

    public Class getChildClass() {
        return Map.class;
    }
}
