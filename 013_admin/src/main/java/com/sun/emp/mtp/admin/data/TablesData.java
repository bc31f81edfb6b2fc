/*
 * Index of a region's tables, with one data point link each for programs, maps, transactions,
 * remotes, terminals, files, users, temporary storage and its queues, transient data queues,
 * groups, journals, languages, transaction classes and CICS commands; a client follows a link to
 * refresh that table.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;

public class TablesData extends Data {
    public DataPoint ProgramTableDP;
    public DataPoint MapTableDP;
    public DataPoint TransactionTableDP;
    public DataPoint RemoteTableDP;
    public DataPoint TerminalTableDP;
    public DataPoint FileTableDP;
    public DataPoint UserTableDP;
    public DataPoint TemporaryStorageTableDP;
    public DataPoint TemporaryStorageQueueDP;
    public DataPoint TransientDataQueueDP;
    public DataPoint GroupTableDP;
    public DataPoint JournalTableDP;
    public DataPoint LanguagesDP;
    public DataPoint TransactionClassesDP;
    public DataPoint CICSCommandDP;
}
