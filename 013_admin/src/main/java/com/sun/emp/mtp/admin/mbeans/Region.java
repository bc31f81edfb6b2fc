/*
 * Root MBean for one region: it exposes region-wide configuration and connection status, and
 * builds the child MBeans for the region's programs, transactions, files and other resources. The
 * constructor sets the blue name and description and installs a RegionData and a RegionConfig. It
 * then creates one RMIInfo for the kixsys directory and hands that same instance to each child
 * that takes one, so they all share its cached admin URL. The config getters cast getConfigData()
 * to RegionConfig and return one field, while state and running come from isConnected rather than
 * from monitor data.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.RegionConfig;
import com.sun.emp.mtp.admin.data.RegionData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class Region extends BaseMBean {

    /**
     * Copies of the constructor arguments; getRegionName reads the name from RegionConfig, not
     * from this field.
     */
    private String regionName;
    private String kixsys;
    private String unikix;

    /**
     * Region MBean constructor
     *
     * @param instance name of region instance
     * @param kixsys Holds kixsys name
     *
     */
    public Region(String instance, String kixsys, String unikix) {
        // Only the instance name goes to BaseMBean here, unlike the four-argument form the
        // children use; the blue name, description and RMIInfo are set afterwards through setters.
        super(instance);
	// Fixes the blue name to "Region" whatever the instance name is.
	setBlueName("Region");

        this.regionName = instance;
        this.kixsys = kixsys;
        this.unikix = unikix;

	setDescription("Region MBean");

        // The getters cast getConfigData() to RegionConfig, so the type installed here is the one
        // the casts expect.
        setLocalMonitorData(new RegionData());
        setLocalConfigData(new RegionConfig());

	// Built before any child so that all children share one instance. Its constructor already
	// reads kixsys/_admin/admin.port and forms a //localhost URL prefix, or null when the file is
	// missing or its first line is not a number. It rereads the file once the cached value is more
	// than 2000 ms old.
	RMIInfo rmiInfo = new RMIInfo(kixsys);
	setRMIInfo(rmiInfo);
	long start = System.currentTimeMillis();
	createChildren(kixsys, rmiInfo); 
	long elapsed = System.currentTimeMillis() - start;
    }

    /**
     * Create the children MBeans
     */
    private void createChildren(String kixsys, RMIInfo rmiInfo) {
	// All children are added inside one try, so an exception from any constructor or addChild
	// stops the rest. Children added before it remain, later ones are never created, and the
	// Region constructor still completes after printing the stack trace.
	try {
	    // RegionLog takes only kixsys; every other child gets the shared rmiInfo.
	    addChild(new RegionLog(kixsys));
	    addChild(new Alerting("Alerting", kixsys, rmiInfo));
	    addChild(new DataLogging("DataLogging", kixsys, rmiInfo));
	    // Four-argument children take the instance name, blue name and config command in that
	    // order; the command can differ from the blue name, e.g. MapTable uses Mapsets and
	    // RemoteTable uses RemoteSystems.
	    addChild(new ProgramTable("ProgramTable", "Programs",
	                              "Programs", rmiInfo));
	    addChild(new TransactionTable("TransactionTable", "Transactions",
		                          "Transactions", rmiInfo));
	    addChild(new TerminalTable("TerminalTable", "Terminals",
		                       "Terminals", rmiInfo));
	    addChild(new FileTable("FileTable", "Files",
		                   "Files", rmiInfo));
	    addChild(new MapTable("MapTable", "Maps",
		                  "Mapsets", rmiInfo));
	    addChild(new RemoteTable("RemoteTable", "Remotes",
		                     "RemoteSystems", rmiInfo));
	    addChild(new TemporaryStorageTable("TemporaryStorageTable",
		                               "Temporary Storage Table",
			                       "TSTable", rmiInfo));
	    addChild(new TemporaryStorageQueue("TemporaryStorageQueue",
		                               "Temporary Storage Queue",
			                       "TSQueues", rmiInfo));
	    // TransientDataQueues and CommunicationServers are the two children built with a null
	    // config command.
	    addChild(new TransientDataQueues("TransientDataQueueTable",
				             "Transient Data Queues",
				             null, rmiInfo));
	    addChild(new UserTable("UserTable", "Users",
			           "Users", rmiInfo));
	    addChild(new GroupTable("GroupTable", "Groups",
			            "Groups", rmiInfo));
	    addChild(new JournalTable("JournalTable", "Journals",
			              "Journals", rmiInfo));
	    addChild(new Languages("ConfiguredLanguages", "Languages",
			           "Languages", rmiInfo));
            addChild(new TransactionClassTable("TransactionClasses",
				               "TxClasses",
				               "TransactionClasses", rmiInfo));
	    addChild(new RegionPerformance("RegionPerformance",
				           "Region Performance Metrics",
				           "Performance", rmiInfo));
	    addChild(new AdvancedStuff("AdvancedData",
				       "Advanced Information",
				       "EnvironmentVariables", rmiInfo));
	    addChild(new Recovery("Recovery",
				  "Recovery Information",
				  "Recovery", rmiInfo));
	    addChild(new CommunicationServers("CommunicationServers",
					      "Communication Servers",
					      null, rmiInfo));
	    addChild(new CICSCommand("CICSAPICounts", "CICS API Usage", 
		                     "CICSCommands", rmiInfo));
	} catch (Exception e) {
	    System.out.println("Error while creating MBeans:");
	    e.printStackTrace();
	}
    }

    /**
     * Adds the two status attributes; getState and isRunning answer both from isConnected, not
     * from RegionData fields.
     */
    public SortedSet getMonitorAttributeInfo() {
        Set mbs = super.getMonitorAttributeInfo();
        TreeSet mba = new TreeSet(mbs);

        mba.add(new TMonitorAttribute("state", "Region Status"));
        mba.add(new TMonitorAttribute("running", "TRUE if Region is accessible"));

        return Collections.unmodifiableSortedSet(mba);
    }

    /**
     * Each name matches a getter below, but several read differently named RegionConfig fields:
     * startTime reads startDateTime, startTimeRaw reads regionStartTimeRaw, systemAccounting reads
     * accounting and transactionAccounting reads txAccounting.
     */
    public SortedSet getConfigAttributeInfo() {
        
        Set cbs = super.getConfigAttributeInfo();
        TreeSet cba = new TreeSet(cbs);

        cba.add(new TConfigAttribute("regionName", "Region name as defined in the SIT", true, false));
        cba.add(new TConfigAttribute("regionHome", "Region home location", true, false));
        cba.add(new TConfigAttribute("version", "MTP version number", true, false));
        cba.add(new TConfigAttribute("startTime", "Date and Time Region was started", true, false));
        cba.add(new TConfigAttribute("startTimeRaw", "Region start time in seconds since Jan01 1970", true, false));
        cba.add(new TConfigAttribute("maxTxServersConfigured", "Number of transaction servers configured", true, false));
        cba.add(new TConfigAttribute("maxTxServersLicensed", "Number of transaction servers licensed", true, false));
        cba.add(new TConfigAttribute("maxUsersConfigured", "Number of concurrent users configured", true, false));
        cba.add(new TConfigAttribute("maxUsersLicensed", "Number of concurrent users licensed", true, false));
        cba.add(new TConfigAttribute("maxDebugTerminals", "Number of debug terminals configured", true, false));
        cba.add(new TConfigAttribute("maxBackgroundTasks", "Number of background tasks configured", true, false));
        cba.add(new TConfigAttribute("maxBatchJobs", "Number of batch jobs configured", true, false));
        cba.add(new TConfigAttribute("maxQueryJobs", "Number of query jobs configured", true, false));
        cba.add(new TConfigAttribute("batchNodeName", "Node name of configured Batch system", true, false));
        cba.add(new TConfigAttribute("batchSearchInterval", "Batch Search Interval", true, false));
        cba.add(new TConfigAttribute("terminalTimeout", "Configured terminal timeout in seconds", true, false));
        cba.add(new TConfigAttribute("systemAccounting", "TRUE if system accounting is enabled", true, false));
        cba.add(new TConfigAttribute("userAccounting", "TRUE if default user accounting is enabled", true, false));
        cba.add(new TConfigAttribute("transactionAccounting", "TRUE if default transaction accounting is enabled", true, false));
        cba.add(new TConfigAttribute("totalTxClasses", "Total Number of Transaction Classes", true, false));
        cba.add(new TConfigAttribute("totalTransactions", "Total Number of Transactions", true, false));
        cba.add(new TConfigAttribute("totalPrograms", "Total Number of Programs", true, false));
        cba.add(new TConfigAttribute("totalFiles", "Total Number of Files", true, false));
        cba.add(new TConfigAttribute("totalMaps", "Total Number of Maps", true, false));
        cba.add(new TConfigAttribute("totalRemotes", "Total Number of Remote Systems", true, false));
        cba.add(new TConfigAttribute("totalTerminals", "Total Number of Terminals", true, false));
        cba.add(new TConfigAttribute("totalUsers", "Total Number of Users in Sign-On Table", true, false));

        return Collections.unmodifiableSortedSet(cba);
    }

    /**
     * Returns the same field as getMaxTxServersConfigured, widened to int; no txServers entry is
     * added to the attribute sets above.
     */
    public int getTxServers() {
        return((RegionConfig)getConfigData()).maxTxServersConfigured;
    }

    /**
     * Turns the inherited connection check into text: "UP" while connected, "DOWN" otherwise.
     */
    public String getState() {
	if (isConnected()) {
	    return "UP";
	}
	else {
	    return "DOWN";
	}
	
    }

    /**
     * Makes the same test as getState, returned as a boolean for the running attribute.
     */
    public boolean isRunning() {
        return isConnected();
    }

//////////////// getXXX methods for RegionConfig /////////////////////////

    public String getRegionName() {
        return((RegionConfig)getConfigData()).regionName;
    }

    public String getRegionHome() {
        return((RegionConfig)getConfigData()).regionHome;
    }
    
    public String getVersion() {
        return((RegionConfig)getConfigData()).version;
    }

    public String getStartTime() {
        return((RegionConfig)getConfigData()).startDateTime;
    }

    /**
     * Its attribute description gives this as seconds since 1970, unlike the formatted text from
     * getStartTime; the value is returned without conversion.
     */
    public long getStartTimeRaw() {
        return((RegionConfig)getConfigData()).regionStartTimeRaw; 
    }

    /**
     * Configured and licensed limits are returned as stored, with no check that a configured value
     * stays within its licensed one.
     */
    public short getMaxTxServersConfigured() {
        return((RegionConfig)getConfigData()).maxTxServersConfigured;
    }

    public short getMaxTxServersLicensed() {
        return((RegionConfig)getConfigData()).maxTxServersLicensed;
    }

    public int getMaxUsersConfigured() {
        return((RegionConfig)getConfigData()).maxUsersConfigured;
    }

    public int getMaxUsersLicensed() {
        return((RegionConfig)getConfigData()).maxUsersLicensed;
    }
        
    public short getMaxDebugTerminals() {
        return((RegionConfig)getConfigData()).maxDebugTerminals;
    }

    public short getMaxBackgroundTasks() {
        return((RegionConfig)getConfigData()).maxBackgroundTasks;
    }

    public short getMaxBatchJobs() {
        return((RegionConfig)getConfigData()).maxBatchJobs;
    }

    public short getMaxQueryJobs() {
        return((RegionConfig)getConfigData()).maxQueryJobs;
    }

    public String getBatchNodeName() {
        return((RegionConfig)getConfigData()).batchNodeName;
    }

    public int getBatchSearchInterval() {
        return((RegionConfig)getConfigData()).batchSearchInterval;
    }

    public int getTerminalTimeout() {
        return((RegionConfig)getConfigData()).terminalTimeout;
    }

    public boolean isSystemAccounting() {
        return((RegionConfig)getConfigData()).accounting;
    }

    public boolean isUserAccounting() {
        return((RegionConfig)getConfigData()).userAccounting;
    }

    public boolean isTransactionAccounting() {
        return((RegionConfig)getConfigData()).txAccounting;
    }

    public int getTotalTxClasses() {
        return((RegionConfig)getConfigData()).totalTxClasses;
    }

    public int getTotalTransactions() {
        return((RegionConfig)getConfigData()).totalTransactions;
    }

    public int getTotalPrograms() {
        return((RegionConfig)getConfigData()).totalPrograms;
    }

    public int getTotalFiles() {
        return((RegionConfig)getConfigData()).totalFiles;
    }

    public int getTotalMaps() {
        return((RegionConfig)getConfigData()).totalMaps;
    }

    public int getTotalRemotes() {
        return((RegionConfig)getConfigData()).totalRemotes;
    }

    public int getTotalTerminals() {
        return((RegionConfig)getConfigData()).totalTerminals;
    }

    public int getTotalUsers() {
        return((RegionConfig)getConfigData()).totalUsers;
    }
}
