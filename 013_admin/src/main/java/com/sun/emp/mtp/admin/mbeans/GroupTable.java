/*
 * Table MBean whose items are Group instances; a Group named "TMP" serves as the temporary item
 * instance.
 */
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
        return Group.class;
    }
}
