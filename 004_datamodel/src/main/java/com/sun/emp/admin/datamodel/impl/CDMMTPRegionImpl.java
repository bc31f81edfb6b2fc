package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMEnvironmentVariables;
import com.sun.emp.admin.datamodel.CDMMTPCLanguage;
import com.sun.emp.admin.datamodel.CDMMTPCobolLanguage;
import com.sun.emp.admin.datamodel.CDMMTPCommunicationServers;
import com.sun.emp.admin.datamodel.CDMMTPJavaLanguage;
import com.sun.emp.admin.datamodel.CDMMTPLogs;
import com.sun.emp.admin.datamodel.CDMMTPPLILanguage;
import com.sun.emp.admin.datamodel.CDMMTPRecovery;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMTPRegionPerformance;
import com.sun.emp.admin.datamodel.CDMMTPTable;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMTPRegionMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

/**
 * CDMMTPRegionImpl This class implements the CDMMTPRegion presentation data model
 * on top of MBeans.
 */
public class CDMMTPRegionImpl extends CDMMTPRegionAttrs 
    implements Comparable {
    
    /**
     * One meta data instance shared by all regions.
     */
    private static final CDMMTPRegionMetaData metaData = 
	new CDMMTPRegionMetaData();

    private RemoteMBeanServer		mbs;
    private ObjectName			objectName;
    private AttrHandler                 attrHandler;
    
    private CDMMTPRegionPerformanceImpl regionPerformance;
    private AbstractCDMTabularObject	processes;
    private CDMMTPTableImpl		programTable;
    private CDMMTPTableImpl		remoteTable;
    private CDMMTPTableImpl		transactionTable;
    private CDMMTPTableImpl		mapsetTable;
    private CDMMTPTableImpl		journalTable;
    private CDMMTPTableImpl             terminalTable;
    private CDMMTPTableImpl		fileTable;
    private CDMMTPTableImpl             userTable;
    private CDMMTPTableImpl		groupTable;
    private CDMMTPTableImpl		transactionClassTable;
    private CDMMTPTableImpl		tsqueues;
    private CDMMTPTableImpl		tdExtra;
    private CDMMTPTableImpl		tdIntra;
    private CDMMTPTableImpl		tdRemote;
    private CDMMTPTableImpl		tst;
    private CDMMTPTableImpl             apiCommands;
    private CDMMTPTableImpl		asyncStarts;
    private CDMMTPLogsImpl		logs;

    private CDMMTPRecoveryImpl          recovery;
    private CDMMTPCobolLanguageImpl     cobolLanguage;
    private CDMMTPJavaLanguageImpl	javaLanguage;
    private CDMMTPCLanguageImpl         cLanguage;
    private CDMMTPPLILanguageImpl       pliLanguage;

    private CDMMTPCommunicationServersImpl commsServers;
    private CDMEnvironmentVariablesImpl    env;

    private AbstractCDMTabularObject	systemGates;
    private AbstractCDMTabularObject	systemQueues;

    private PollCallback                pcb;
    private CDMMTPRegionController      rc;


    private static final Set IGNORED_ATTRS;
    
    static {
	Set set = new HashSet();
	set.add("state");
	set.add("startTime");
	IGNORED_ATTRS = Collections.unmodifiableSet(set);
    }


    /**
     * Create a new MTPRegion object for the corresponding MBean
     * @param mbs the RemoteMBeanServer
     * @param objectName the ObjectName of the MBean
     */
    public CDMMTPRegionImpl(CDMMTPRegionController rc,
			    RemoteMBeanServer mbs, ObjectName objectName) {
	// The fields must be set before createChildren, which builds every child name from objectName
	// and hands each child mbs.
	this.rc = rc;
	this.mbs = mbs;
	this.objectName = objectName;

	// initialize all the child object
	createChildren();

	// The display name is the fullName key with its first four characters dropped, e.g. "ab.cREG1"
	// gives "REG1". A missing fullName key throws NullPointerException, and one shorter than four
	// characters throws StringIndexOutOfBoundsException.
	Map defaultAttrMap = metaData.getDefaultAttrMap();
	// extract name from object name
	defaultAttrMap.put("name", 
	    objectName.getKeyProperty("fullName").substring(4));
	
	// The handler for this region's own attributes, under the type name "MTPRegion", seeded with
	// the defaults and firing changes through pcs.
	BasicAttrHandler handler = 
	    new BasicAttrHandler("MTPRegion", defaultAttrMap, pcs) {
		    // Renames five attribute names, e.g. kixSys to regionHome and startTimeRaw to
		    // startTime. Any other name is returned unchanged.
		    protected String mapName(String name) {
			if (name.equals("kixSys")) {
			    name = "regionHome";
			} else if (name.equals("regionLocation")) {
			    name = "executableLocation";
			} else if (name.equals("accounting")) {
			    name = "systemAccounting";
			} else if (name.equals("regionName")) {
			    name = "nameInSIT";
			} else if (name.equals("startTimeRaw")) {
			    name = "startTime";
			}
			return name;
		    }

		    // Wraps the base processing so that an accepted "running" value also switches the
		    // validity of the child objects. The value must be a Boolean, or the cast throws
		    // ClassCastException.
		    protected boolean processAttribute(String attrName, 
						       Object value) {
			boolean processAttribute = 
			    super.processAttribute(attrName, value);
			// Check to see if the running state has changed.
			if (processAttribute && attrName.equals("running")) {
			    setChildrenValid(((Boolean)value).booleanValue());
			}
			return processAttribute;
		    }
		};

	// "state" and "startTime" are passed to the handler's ignore set.
	handler.ignore(IGNORED_ATTRS);
	attrHandler = handler;

	// Create poll callback for attribute refreshing
	pcb = new DefaultPollCallback(attrHandler, this);
    }

    /**
     * Create all the child objects
     */
    private void createChildren() {
	// Every child name is domain + ":fullName=" + region fullName + a suffix. For example,
	// fullName "X.R1" in domain "D" gives "D:fullName=X.R1.ProgramTable". Any failure is printed
	// and not rethrown. Children assigned before it keep their objects, and later ones stay null.
	ObjectName on;
	try {
	    // =========================
	    // create all the children 
	    // =========================

	    // MTP Region Performance
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".RegionPerformance");

	    regionPerformance = 
		new CDMMTPRegionPerformanceImpl(this, mbs, on);


	    // MTP Program Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".ProgramTable");
	    programTable = 
		new CDMMTPTableImpl(this, mbs, on, "Program");
	    
	    // MTP remote Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".RemoteTable");
	    remoteTable = 
		new CDMMTPTableImpl(this, mbs, on, "Remote");
	    
	    // MTP Transaction Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TransactionTable");
	    transactionTable = 
		new CDMMTPTableImpl(this, mbs, on, "Transaction");
	    
	    // MTP Mapset Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".MapTable");
	    mapsetTable = 
		new CDMMTPTableImpl(this, mbs, on, "Mapset");
	    
	    // MTP Journal Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".JournalTable");
	    journalTable = 
		new CDMMTPTableImpl(this, mbs, on, "Journal");
	    
	    // MTP Terminal Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TerminalTable");
	    terminalTable = 
		new CDMMTPTableImpl(this, mbs, on, "Terminal");
	    
	    // MTP File Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".FileTable");
	    fileTable = 
		new CDMMTPTableImpl(this, mbs, on, "File");
	    
	    // MTP User Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".UserTable");
	    userTable = 
		new CDMMTPTableImpl(this, mbs, on, "User");
	    
	    // MTP Group Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".GroupTable");
	    groupTable = 
		new CDMMTPTableImpl(this, mbs, on, "Group");
	    
	    // MTP Transaction Class Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TransactionClasses");
	    transactionClassTable = 
		new CDMMTPTableImpl(this, mbs, on, "TransactionClass");
	        
	    // MTP Extra Transient Data Queue Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TransientDataQueueTable.ExtraTransientDataQueues");
	    tdExtra = 
		new CDMMTPTableImpl(this, mbs, on, "TDQueueExtra");
	        
	    // MTP Intra Transient Data Queue Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TransientDataQueueTable.IntraTransientDataQueues");
	    tdIntra = 
		new CDMMTPTableImpl(this, mbs, on, "TDQueueIntra");
	        
	    // MTP Remote Transient Data Queue Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TransientDataQueueTable.RemoteTransientDataQueues");
	    tdRemote = 
		new CDMMTPTableImpl(this, mbs, on, "TDQueueRemote");
	        
	    // MTP Temporary Storage Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TemporaryStorageTable");
	    tst = 
		new CDMMTPTableImpl(this, mbs, on, "TSTEntry");
	        
	    // MTP Temporary Storage Queues
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".TemporaryStorageQueue");
	    // Only this table, apiCommands and asyncStarts pass the extra one-name list to
	    // CDMMTPTableImpl.
	    tsqueues = 
		new CDMMTPTableImpl(this, mbs, on, "TSQueue", 
				    Collections.singletonList("items"));
	        
	    // MTP API Command Table
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".CICSAPICounts");
	    apiCommands = 
		new CDMMTPTableImpl(this, mbs, on, "APICommand", 
				    Collections.singletonList("counts"));
	        
	    // MTP Logs
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".RegionLog");
	    // Logs and recovery are built without this region as a parent, unlike the tables.
	    logs = 
                new CDMMTPLogsImpl(mbs, on);

	    // MTP Recovery
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" +
		objectName.getKeyProperty("fullName") +
		".Recovery");
	    recovery = 
                new CDMMTPRecoveryImpl(mbs, on);

	    //======================================
	    // Add all the configured languages now.
	    //======================================
	    
	    // Java Language
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".ConfiguredLanguages.Java");
	    javaLanguage = 
		new CDMMTPJavaLanguageImpl(mbs, on);

	    // Cobol Language
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".ConfiguredLanguages.Cobol");
	    cobolLanguage = 
		new CDMMTPCobolLanguageImpl(mbs, on);

	    // PLI Language
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".ConfiguredLanguages.PLI");
	    pliLanguage = 
		new CDMMTPPLILanguageImpl(mbs, on);

	    // C Language
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".ConfiguredLanguages.C");
	    cLanguage = 
		new CDMMTPCLanguageImpl(mbs, on);

	    // Comms Servers
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".CommunicationServers");
	    commsServers = 
		new CDMMTPCommunicationServersImpl(mbs, on);

	    // Advanced 
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".AdvancedData");
	    env = 
		new CDMEnvironmentVariablesImpl(mbs, on);

	    // SystemServers
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".AdvancedData.SystemServers");

	    processes = 
		new CDMMTPTableImpl(this, mbs, on, "Process");

	    // SystemGates 
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".AdvancedData.SystemGates");

	    systemGates = 
		new CDMMTPTableImpl(this, mbs, on, "SystemGate");

	    // SystemQueues 
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".AdvancedData.SystemQueues");

	    systemQueues = 
		new CDMMTPTableImpl(this, mbs, on, "SystemQueue");

	    // Asynchronous Starts 
	    on = new ObjectName(objectName.getDomain() + 
		":fullName=" + 
		objectName.getKeyProperty("fullName") + 
		".AdvancedData.IntervalControlTable");

	    asyncStarts = 
		new CDMMTPTableImpl(this, mbs, on, "AsynchronousStart", 
				    Collections.singletonList("startRequests"));

	} catch (Throwable t) {
	    t.printStackTrace();
	}
    }
    
    /**
     * Both attribute groups share one callback, so both refresh through the same handler.
     */
    protected void startPolling() {
	// Register for poll callbacks for the Configuration and Monitor
	// attributes of the MTPRegion.
	Poller.getDefault().addAttributeRequest(mbs, objectName, 
	    "allConfigAttributes", pcb);
	Poller.getDefault().addAttributeRequest(mbs, objectName, 
	    "allMonitorAttributes", pcb);
    }

    /**
     * This must use the same group names and the same pcb as startPolling for the requests to
     * match.
     */
    protected void stopPolling() {
	// Unregister for poll callbacks for the Configuration and Monitor
	// attributes of the MTPRegion.
	Poller.getDefault().removeAttributeRequest(mbs, objectName, 
	    "allConfigAttributes", pcb);
	Poller.getDefault().removeAttributeRequest(mbs, objectName, 
	    "allMonitorAttributes", pcb);
    }

    /**
     * Null old and new values under the name "all" tell listeners that the entire region is going
     * away.
     */
    public void destroy() {
	// Send all null property change event for the entire region.
	pcs.firePropertyChange("all", null, null);
    }

    /**
     * Two regions are equal only when they hold the very same server and equal ObjectNames.
     */
    public boolean equals(Object o) {
	if (o instanceof CDMMTPRegionImpl) {
	    CDMMTPRegionImpl other = (CDMMTPRegionImpl) o;
	    return (other.mbs == mbs) && objectName.equals(other.objectName);
	} else {
	    return false;
	}
    }

    /**
     * Consistent with equals: server identity and ObjectName value.
     */
    public int hashCode() {
	return 31 * System.identityHashCode(mbs) + objectName.hashCode();
    }

    /**
     * For example, "REG1-" followed by the server's own toString.
     */
    public String toString() {
	return getName() + "-" + mbs;
    }
    
    /**
     * Orders by server string first, then by object name string for the same server reference. A
     * non-region argument throws ClassCastException. Distinct servers with equal strings compare
     * as 0.
     */
    public int compareTo(Object o) {
	CDMMTPRegionImpl other = (CDMMTPRegionImpl) o;
	
	// We only need to compare the toString representations
	if (mbs == other.mbs) {
	  return objectName.toString().compareTo(other.objectName.toString());
	} else {
 	  return mbs.toString().compareTo(other.mbs.toString());
	}
    }

    // Child access
 /**
  * Get the performance data for the target region.
  */
 public CDMMTPRegionPerformance getRegionPerformance() {
	return regionPerformance;
  }

  /**
    * This method returns the Processes as a tabular object 
    */
    public CDMTabularObject getProcesses() {
	return processes;
    }


  /**
    * This method returns the ProgramTable as a tabular object instance
    */
    public CDMMTPTable getProgramTableRT() {
	return programTable;
    }

  /**
    * This method returns the RemoteTable as a tabular object instance
    */
    public CDMMTPTable getRemoteTableRT() {
	return remoteTable;
    }

  /**
    * This method returns the FileTable as a tabular object instance
    */
    public CDMMTPTable getFileTableRT() {
	return fileTable;
    }

  /**
    * This method returns the TemporaryStorageTable as a tabular object instance
    */
    public CDMMTPTable getTSQueueTableRT() {
	return tst;
    }

  /**
    * This method returns the TemporaryStorageQueues as a tabular object instance
    */
    public CDMMTPTable getTSQueues() {
	return tsqueues;
    }

  /**
    * This method returns the ExtraTDQueueTable as a tabular object instance
    */
    public CDMMTPTable getTDQueueExtraTableRT() {
	return tdExtra;
    }

  /**
    * This method returns the IntraTDQueueTable as a tabular object instance
    */
    public CDMMTPTable getTDQueueIntraTableRT() {
	return tdIntra;
    }

  /**
    * This method returns the RemoteTDQueueTable as a tabular object instance
    */
    public CDMMTPTable getTDQueueRemoteTableRT() {
	return tdRemote;
    }

  /**
    * This method returns the TransactionTable as a tabular object instance
    */
    public CDMMTPTable getTransactionTableRT() {
	return transactionTable;
    }

  /**
    * This method returns the TerminalTable as a tabular object instance
    */
    public CDMMTPTable getTerminalTableRT() {
	return terminalTable;
    }

  /**
    * This method returns the JournalTable as a tabular object instance
    */
    public CDMMTPTable getJournalTableRT() {
	return journalTable;
    }

  /**
    * This method returns the UserTable as a tabular object instance
    */
    public CDMMTPTable getUserTableRT() {
	return userTable;
    }

  /**
    * This method returns the GroupTable as a tabular object instance
    */
    public CDMMTPTable getGroupTableRT() {
	return groupTable;
    }

  /**
    * This method returns the MapsetTable as a tabular object instance
    */
    public CDMMTPTable getMapsetTableRT() {
	return mapsetTable;
    }

  /**
    * This method returns the TransactionClassTable as a tabular object instance
    */
    public CDMMTPTable getTransactionClassTableRT() {
	return transactionClassTable;
    }

  /**
    * This method returns the Recovery
    */
    public CDMMTPRecovery getRecovery() {
	return recovery;
    }

  /**
    * This method returns the Logs
    */
    public CDMMTPLogs getLogs() {
	return logs;
    }

  /**
    * This method returns the SystemGates as a tabular object instance
    */
  public CDMTabularObject getSystemGates() {
    return systemGates;
  }

  /**
    * This method returns the SystemQueues as a tabular object instance
    */
  public CDMTabularObject getSystemQueues() {
    return systemQueues;
  }

  /**
    * This method returns the AsynchronousStarts as a tabular object instance
    */
  public CDMMTPTable getAsynchronousStarts() {
    return asyncStarts;
  }

  /**
    * This method returns the API command counts table for the region.
    */
    public CDMMTPTable getAPICommands() {
	return apiCommands;
    }

  /**
    * This method returns the environment variables for the target region
    */
    public CDMEnvironmentVariables getEnvironment() {
	return env;
    }

    /**
     * This method returns the CommunicationServers for the target region
     */
    public CDMMTPCommunicationServers   getCommsServers() {
	return commsServers;
    }

  /**
    * This method returns the Cobol language configuration
    */
    public CDMMTPCobolLanguage    getCobolLanguage() {
	return cobolLanguage;
    }
    
  /**
    * This method returns the Java language configuration
    */
    public CDMMTPJavaLanguage  getJavaLanguage() {
	return javaLanguage;
    }

  /**
    * This method returns the C language configuration
    */
    public CDMMTPCLanguage   getCLanguage() {
	return cLanguage;
    }

  /**
    * This method returns the PLI language configuration
    */
    public CDMMTPPLILanguage   getPLILanguage() {
	return pliLanguage;
    }

    /**
     * Returns whatever the handler holds for the name, including the defaults it was seeded with.
     */
    public Object getAttr(String name) {
	return attrHandler.getAttr(name);
    }

/**
 * The same static instance for every region.
 */
public CDMObjectMetaData getMetaData() {
	return metaData;
    }

/**
 * Called when "running" changes and from setValid. Logs are absent here because setValid handles
 * them on their own.
 */
private void setChildrenValid(boolean isValid) {
	commsServers.setValid(isValid);
       cobolLanguage.setValid(isValid);
       javaLanguage.setValid(isValid);
       cLanguage.setValid(isValid);
       pliLanguage.setValid(isValid);
	env.setValid(isValid);
	regionPerformance.setValid(isValid);
	processes.setValid(isValid);
	programTable.setValid(isValid);
	remoteTable.setValid(isValid);
	transactionTable.setValid(isValid);
	mapsetTable.setValid(isValid);
	journalTable.setValid(isValid);
	terminalTable.setValid(isValid);
	fileTable.setValid(isValid);
	userTable.setValid(isValid);
	groupTable.setValid(isValid);
	transactionClassTable.setValid(isValid);
	tsqueues.setValid(isValid);
	tdExtra.setValid(isValid);
	tdIntra.setValid(isValid);
	tdRemote.setValid(isValid);
	tst.setValid(isValid);
	apiCommands.setValid(isValid);
	commsServers.setValid(isValid);
	env.setValid(isValid);
	systemGates.setValid(isValid);
	systemQueues.setValid(isValid);
	asyncStarts.setValid(isValid);
	recovery.setValid(isValid);
    }

    /**
     * Acts only on a real change. Logs follow the region's validity directly. Every other child is
     * valid only when the region is valid and also running. For example, valid=true and
     * running=false leaves logs valid and the tables invalid.
     */
    public void setValid(boolean isValid) {
	if (isValid != isValid()) {
	    super.setValid(isValid);
	    logs.setValid(isValid);
	    
	    // Pass true only if we are valid and the region is running.
	    setChildrenValid(isValid && isRunning());
	}
    }

    /**
     * Returns the controller given to the constructor.
     */
    public CDMMTPRegionController getRegionController() {
	return rc;
    }
}
