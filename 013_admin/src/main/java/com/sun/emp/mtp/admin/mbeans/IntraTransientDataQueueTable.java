/*
 * Table MBean listing IntraTransientDataQueue items. Its temporary item instance is an
 * IntraTransientDataQueue created with the id "TMP", and getChildClass reports that same class.
 */
package com.sun.emp.mtp.admin.mbeans;

/**
 * Intra Transient Data Queue Table
 *
 */

public class IntraTransientDataQueueTable extends TableMBean {

    public IntraTransientDataQueueTable(String name, String gname,
            String group, RMIInfo info) {
        super(name, gname, group, info);
        setTemporaryItemInstance(new IntraTransientDataQueue("TMP"));
    }

    public Class getChildClass() {
        return IntraTransientDataQueue.class;
    }
}
