/*
 * Table MBean whose items are Journal instances, with a Journal named "TMP" as its temporary item
 * instance.
 */
package com.sun.emp.mtp.admin.mbeans;

/**
 * Journal Table class
 *
 */

public class JournalTable extends TableMBean {

    public JournalTable(String name, String gname, String group, RMIInfo info) {
        super(name, gname, group, info);
        setTemporaryItemInstance(new Journal("TMP"));
    }

    public Class getChildClass() {
        return Journal.class;
    }
}
