/*
 * Describes a region as one data-model object. Scalar getters give its configuration, licensed and
 * configured limits, table totals and running state. Further getters hand out separate child
 * objects for its performance counters, runtime tables and queues, recovery file, logs,
 * environment, communication servers, language settings and controller. Callers fetch a child from
 * the region, then read it and listen to it on its own, as the agent test does with the program
 * table and the performance object.
 */
package com.sun.emp.admin.datamodel;

import java.util.Date;

/**
An EMPWorks region: its configuration, its state and its tables.<p>
*/
public interface CDMMTPRegion extends CDMObject {

   String	getBatchNodeName();

   int		getBatchSearchInterval();

   String	getExecutableLocation();

   short	getMaxBackgroundTasks();

   short	getMaxBatchJobs();

   short	getMaxDebugTerminals();

   short	getMaxQueryJobs();

   short	getMaxTxServersLicensed();

   int		getMaxUsersConfigured();

   int		getMaxUsersLicensed();

   short	getMaxTxServersConfigured();

   String	getRegionHome();

   String	getName();

   /**
    * The agent test waits for this to equal the region name written into its properties, "R1",
    * before it reads the configuration limits.
    */
   String	getNameInSIT();

   boolean	isRunning();

   Date		getStartTime();

   boolean	isSystemAccounting();

   boolean	isTransactionAccounting();

   int		getTerminalTimeout();

   int		getTotalFiles();

   int		getTotalMaps();

   int		getTotalPrograms();

   int		getTotalRemotes();

   int		getTotalTerminals();

   int		getTotalTransactions();

   int		getTotalTxClasses();

   int		getTotalUsers();

   boolean	isUserAccounting();

   String	getVersion();

   /**
    * Its counters are read apart from the region's own attributes; the agent test waits on this
    * object's transaction total separately.
    */
   CDMMTPRegionPerformance	getRegionPerformance();

   CDMTabularObject	getProcesses();

   /**
    * The agent test reads the entries of this table as CDMMTPProgram rows carrying a name, a
    * language and a total of executions.
    */
   CDMMTPTable	getProgramTableRT();

   CDMMTPTable	getRemoteTableRT();

   CDMMTPTable	getFileTableRT();

   CDMMTPTable	getTSQueueTableRT();

   CDMMTPTable	getTSQueues();

   CDMMTPTable	getTDQueueExtraTableRT();

   CDMMTPTable	getTDQueueIntraTableRT();

   CDMMTPTable	getTDQueueRemoteTableRT();

   CDMMTPTable	getTransactionTableRT();

   CDMMTPTable	getTerminalTableRT();

   CDMMTPTable	getJournalTableRT();

   CDMMTPTable	getUserTableRT();

   CDMMTPTable	getGroupTableRT();

   CDMMTPTable	getMapsetTableRT();

   CDMMTPTable	getTransactionClassTableRT();

   CDMMTPRecovery	getRecovery();

   CDMMTPLogs	getLogs();

   CDMTabularObject	getSystemGates();

   CDMTabularObject	getSystemQueues();

   CDMMTPTable	getAsynchronousStarts();

   CDMMTPTable	getAPICommands();

   CDMEnvironmentVariables	getEnvironment();

   CDMMTPCommunicationServers	getCommsServers();

   CDMMTPCobolLanguage	getCobolLanguage();

   CDMMTPJavaLanguage	getJavaLanguage();

   CDMMTPCLanguage	getCLanguage();

   CDMMTPPLILanguage	getPLILanguage();

   /**
    * Leads back to the controller that hands out this region, so either side can be reached from
    * the other.
    */
   CDMMTPRegionController	getRegionController();

}
