/*
 * Groups the region's table data points under one object: the constructor builds one child data
 * point per table kind and stores each in a field of the monitor record, while the config record
 * carries only a name. getMonitor and getConfig hand back these records as they are, without
 * gathering anything; fresh figures come from calling getMonitor on each child.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TablesConfig;
import com.sun.emp.mtp.admin.data.TablesData;

public class TablesDataPointImpl extends DataPointImpl {
    private TablesData md;
    private TablesConfig cd = new TablesConfig();

    public TablesDataPointImpl() throws Exception {
        super();
        cd.name = "Region Tables Configuration";
        md = new TablesData();
        md.name = "Region Tables Data";
        // Children are built in this order, and a child constructor that throws stops the rest and
        // makes this constructor throw too.
        md.CICSCommandDP = new CICSCommandDataPointImpl();
        md.FileTableDP = new FileTableDataPointImpl();
        md.GroupTableDP = new GroupTableDataPointImpl();
        md.JournalTableDP = new JournalTableDataPointImpl();
        md.LanguagesDP = new LanguagesDataPointImpl();
        md.MapTableDP = new MapTableDataPointImpl();
        md.ProgramTableDP = new ProgramTableDataPointImpl();
        md.RemoteTableDP = new RemoteTableDataPointImpl();
        md.TemporaryStorageTableDP = new TemporaryStorageTableDataPointImpl();
        md.TemporaryStorageQueueDP =
            new TemporaryStorageQueueDataPointImpl();
        md.TerminalTableDP = new TerminalTableDataPointImpl();
        md.TransactionClassesDP = new TransactionClassTableDataPointImpl();
        md.TransactionTableDP = new TransactionTableDataPointImpl();
        md.TransientDataQueueDP =
            new TransientDataQueuesDataPointImpl();
        md.UserTableDP = new UserTableDataPointImpl();
    }

    public Data getMonitor() { return md; }
    public Data getConfig() { return cd; }

}
