package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.config.AlertingConfigHelper;
import com.sun.emp.mtp.admin.config.ConfigFileException;
import com.sun.emp.mtp.admin.config.algen.AlertingDef;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMBean;
import com.sun.emp.mtp.admin.mbeans.support.TOperation;
import com.sun.emp.mtp.admin.server.AlertingManager;
import com.sun.emp.mtp.admin.util.HistoryFileReader;

import java.rmi.Naming;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Bean for the alerting settings in alerting.xml under kixsys. Each alert record shows up as an
 * AlertItem child, and alert history is read from files in a separate directory.
 */
public class Alerting extends XMLMBean {

    private String kixsys;

    private RMIInfo rmiInfo;

    // The AlertingConfigHelper provides access to the configurable and
    // monitorable aspects of Alerting data
    private AlertingConfigHelper ach;

    private HistoryFileReader hfr;

    // The name of the alerting file.
    private static final String XML_FILE_NAME = "alerting.xml";

    // Basic file name of the default file for alerting
    private static final String DEFAULT_STRING =
	    "/com/sun/emp/mtp/admin/config/alerting_default.xml";

    // This is the package containing the alerting schema java bindings
    private static final String INSTANCE_STRING =
	    "com.sun.emp.mtp.admin.config.algen";

    private static final String CANONICAL_NAME = "Alerting";

    /**
     * Name and type pairs, in call order, matching the parameters of addAlertItem. The types must
     * stay in step with the method signature.
     */
    private static final String[][] addOperationParams = {
         {"statistic","java.lang.String"},
         {"condition","java.lang.String"},
         {"testValue", "java.lang.String"},
         {"enabled", "boolean"},
         {"resetValue", "java.lang.String"},
         {"severity", "java.lang.String"},
         {"comment", "java.lang.String"}
    };

    /**
     * The same as the add table, but with the item name first to select the record to change.
     */
    private static final String[][] modOperationParams = {
         {"name","java.lang.String"},
         {"statistic","java.lang.String"},
         {"condition","java.lang.String"},
         {"testValue", "java.lang.String"},
         {"enabled", "boolean"},
         {"resetValue", "java.lang.String"},
         {"severity", "java.lang.String"},
         {"comment", "java.lang.String"}
    };

    private static final String[][] delOperationParams = {
         {"name","java.lang.String"}
    };

    /**
     * numRecords is declared as "long" to match getHistoryTail.
     */
    private static final String[][] getTailOperationParams = {
         {"startPosition","java.lang.String"},
         {"numRecords", "long"}
    };

    private static final String[][] getDataOperationParams = {
         {"fileName1","java.lang.String"},
         {"fileName2", "java.lang.String"}
    };

    public Alerting (String name,String kixsys, RMIInfo rmiInfo)
	    throws ConfigFileException
   {
	// The file name, the default resource and the package of the schema bindings are all passed to
	// XMLMBean.
	super (name,kixsys,XML_FILE_NAME,DEFAULT_STRING,INSTANCE_STRING);

	this.kixsys = kixsys;
	this.rmiInfo = rmiInfo;

	ach = new AlertingConfigHelper (kixsys);

		// The alert history files are read from '{kixsys}/_admin/alerting'

	hfr = new HistoryFileReader (
	    kixsys + java.io.File.separator + "_admin" + java.io.File.separator + "alerting",
		"AlertHistory");
   }

    /**
     * Returns the Monitor Attributes for this bean plus whatever the parent
     * bean has.
     *
     * @return SortedSet of the attributes for this bean.
     */
    public SortedSet getMonitorAttributeInfo() {
	return Collections.unmodifiableSortedSet(
	    new TreeSet(super.getMonitorAttributeInfo()));
    }

    /**
    * Returns SortedSet of TConfigAttributes for this bean plus whatever the parent
    * bean has.
    * @return SortedSet of configuration attribute(s) for this bean.
    */
    public SortedSet getConfigAttributeInfo() {
	SortedSet ss = new TreeSet(super.getConfigAttributeInfo());
	// The first five attributes have setters below. permittedStatistics and historyFileNames have
	// only getters and use the four-argument form.
	ss.add(new TConfigAttribute("enabled", "Is alerting is enabled?"));
	ss.add(new TConfigAttribute("interval", "Alert testing interval in seconds"));
	ss.add(new TConfigAttribute("fileArchivingAtStart", "Should archiving occur whenever alerting starts?"));
	ss.add(new TConfigAttribute("fileArchivingAtSize", "Should archiving occur when the file reaches a given size?"));
	ss.add(new TConfigAttribute("fileArchivingSize", "The size limit before a file may be archived"));
	ss.add(new TConfigAttribute("permittedStatistics",
		"The canonical names of those statistics which are alertable",true,false));
    ss.add(new TConfigAttribute("historyFileNames",
            "The names of existing alert history files",true,false));
	return Collections.unmodifiableSortedSet(ss);
	}

   /**
    * Returns the operations of this bean plus whatever the parent bean has.
    * @return SortedSet of TOperations
    */
    public SortedSet getOperationInfo() {
        SortedSet ss=new TreeSet(super.getOperationInfo());
        ss.add(new TOperation ("addAlertItem",
            "Define a new alert condition item",
            addOperationParams, "java.lang.String"));
        ss.add(new TOperation ("modifyAlertItem",
            "Modify an existing alert condition item",
            modOperationParams, "void"));
        ss.add(new TOperation ("deleteAlertItem",
            "Delete an exisiting alert condition item",
            delOperationParams, "void"));
        // "[Ljava.lang.String;" is the JVM class name of String[], the return type of both history
        // operations.
        ss.add(new TOperation ("getHistoryTail",
            "Return records from the tail alert history files",
            getTailOperationParams, "[Ljava.lang.String;", true));
	    ss.add(new TOperation ("getHistoryData",
		    "Return records from the alert history files",
		    getDataOperationParams, "[Ljava.lang.String;", true));
        return Collections.unmodifiableSortedSet(ss);
    }

    /**
     * Is alerting enabled?
     *
     * @return boolean true if alerting is enabled, false otherwise.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized boolean isEnabled() throws ConfigFileException {

        // Every getter follows the same pattern. startGet sits inside the try, so endGet runs even
        // when startGet itself throws, and the two calls stay paired.
        AlertingDef sd = null;
        boolean enabled = false;

        try {
            sd = (AlertingDef) startGet();

            enabled = sd.isEnabled();

        } finally {
            endGet();
        }

        return enabled;
    }

    /**
     * Set the 'enabled' state of alerting.
     *
     * @param enabled a boolean argument which should be true to enable
     * alerting and false to disable alerting.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized void setEnabled(boolean enabled)
	    throws ConfigFileException {

        // Every setter follows the same pattern. The change is made on the object returned by
        // startSet, and endSet runs in finally even if startSet or the change throws. An exception
        // thrown by endSet replaces any earlier one.
        AlertingDef sd = null;

        try {
            sd = (AlertingDef) startSet();
            sd.setEnabled(enabled);

        } finally {
            endSet();
        }
		return;
    }

    /**
     * Get the alert testing interval
     *
     * @return int testing interval in seconds.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized int getInterval() throws ConfigFileException {

        AlertingDef sd = null;
        int interval = 0;

        try {
            sd = (AlertingDef) startGet();

            // The value is in seconds, as the interval attribute describes.
            interval = sd.getInterval();

        } finally {
            endGet();
        }

        return interval;
    }

    /**
     * Set the alert testing interval
     *
     * @param interval alert testing interval
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized void setInterval(int interval)
	    throws ConfigFileException {

        AlertingDef sd = null;

        try {
            sd = (AlertingDef) startSet();
            // The value is passed to the definition without a range check here.
            sd.setInterval(interval);

        } finally {
            endSet();
        }
		return;
    }

    /**
     * Is file archiving at startup enabled?
     *
     * @return boolean true if file archiving at startup is enabled, false otherwise.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized boolean isFileArchivingAtStart()
	    throws ConfigFileException {

        AlertingDef sd = null;
        boolean fileArchiving = false;

        try {
            sd = (AlertingDef) startGet();

            fileArchiving = sd.isFileArchivingAtStart();

        } finally {
            endGet();
        }

        return fileArchiving;
    }

    /**
     * Set the 'enabled' state of file archiving at startup.
     *
     * @param archiveAtStart a boolean argument which should be true to
     * enable file archiving at startup and false to disable file archiving
     * at startup.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized void setFileArchivingAtStart(boolean archiveAtStart)
	    throws ConfigFileException {

        AlertingDef sd = null;

        try {
            sd = (AlertingDef) startSet();
            sd.setFileArchivingAtStart(archiveAtStart);

        } finally {
            endSet();
        }
		return;
    }

    /**
     * Is file archiving when the file reaches the size limit enabled?
     *
     * @return boolean true if file archiving at the size limit is enabled, false otherwise.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized boolean isFileArchivingAtSize()
	    throws ConfigFileException {

        AlertingDef sd = null;
        boolean fileArchiving = false;

        try {
            sd = (AlertingDef) startGet();

            fileArchiving = sd.isFileArchivingAtSize();

        } finally {
            endGet();
        }

        return fileArchiving;
    }

    /**
     * Set the 'enabled' state of file archiving once the file reaches the size limit.
     *
     * @param archiveAtSize a boolean argument which should be true to
     * enable file archiving at the size limit and false to disable file archiving
     * at the size limit.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized void setFileArchivingAtSize(boolean archiveAtSize)
	    throws ConfigFileException {

        AlertingDef sd = null;

        try {
            sd = (AlertingDef) startSet();
            sd.setFileArchivingAtSize(archiveAtSize);

        } finally {
            endSet();
        }
		return;
    }

    /**
     * Get the alert file archiving size
     *
     * @return long file archiving size.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized long getFileArchivingSize() throws ConfigFileException {

        AlertingDef sd = null;
        long fileArchivingSize = 0;

        try {
            sd = (AlertingDef) startGet();

            // A long value, so sizes beyond the int range can be stored.
            fileArchivingSize = sd.getFileArchivingSize();

        } finally {
            endGet();
        }

        return fileArchivingSize;
    }

    /**
     * Set the alert file archiving size
     *
     * @param size alert file archiving size
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized void setFileArchivingSize(long size)
	    throws ConfigFileException {

        AlertingDef sd = null;

        try {
            sd = (AlertingDef) startSet();
            sd.setFileArchivingSize(size);

        } finally {
            endSet();
        }
		return;
    }

    /**
     * Get the statistics which are available.
     *
     * @return String [].
     */
    public synchronized String[] getPermittedStatistics() {

        // Comes from the helper, not from the XML definition, so no startGet and endGet pair is
        // needed.
        return ach.getPermittedStatistics();

    }

    /**
     * Get the history files which exist
     *
     * @return String [].
     */
    public synchronized String[] getHistoryFileNames() {

        // The names come from the history directory, not from alerting.xml.
        return hfr.getHistoryFileNames();

    }

    /**
     * Returns the number of children this node has.
     *
     * @return int number of children this node has.
     */
    public synchronized int getNumMonitorItems() {

        // The monitor view and the config view share one item count.
        return getNumItems();
    }

    /**
     * Returns the number of children this node has.
     *
     * @return int number of children this node has.
     */
     public synchronized int getNumConfigItems() {

        return getNumItems();
    }

    /**
     * Returns a new TMBean for a particular child.
     *
     * @return the TMBean of the child at the given index.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized TMBean populateItemTMBeanMonitorData(int index)
	    throws ConfigFileException {

        // The monitor view and the config view share one item factory.
        return populateItemTMBean(index);
    }

    /**
     * Returns a new TMBean for a particular child.
     *
     * @return the TMBean of the child at the given index.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    public synchronized TMBean populateItemTMBeanConfigData(int index)
	    throws ConfigFileException {

        return populateItemTMBean(index);
    }

    /**
     * Returns a new TMBean for a particular child.
     *
     * @return the TMBean of the child at the given index.
     *
     * @exception ConfigFileException if an error occurs reading the
     * configuration file.
     */
    private synchronized TMBean populateItemTMBean(int index)
	    throws ConfigFileException {

        AlertingDef sd = null;
        AlertItem ai = null;

        try {
            // index is 0-based into the record list. An index out of range throws
            // IndexOutOfBoundsException from List.get, and endGet still runs first through the
            // finally.
            sd = (AlertingDef) startGet();

            List list = sd.getRecords();

            AlertingDef.RecordType adr = (AlertingDef.RecordType) list.get(index);
            // A new AlertItem is built on every call and wraps the record taken from the list.
            return new AlertItem (adr);

        } finally {
            endGet();
        }
    }

    /**
     * Returns the number of children this node has, or 0 if the
     * configuration file cannot be read.
     *
     * @return int number of children this node has.
     */
    private synchronized int getNumItems () {

        AlertingDef sd = null;
        int numItems = 0;

        try {
            // Config read errors are turned into a count of 0, so code that lists the children
            // needs no checked-exception handling.
            sd = (AlertingDef) startGet();

            List list = sd.getRecords();
			numItems=list.size();

        } catch (ConfigFileException e) {
		    numItems=0;
        }
        // endGet is tried on its own so it is called even when startGet failed.
        try {
            endGet();
        } catch (ConfigFileException e) {
            // A failing endGet also gives 0, even if the records were already counted.
            numItems = 0;
        }

        return numItems;
    }

    /**
     * Add an alert item to the AlertingDef.
     *
     * @param statistic  - the statistic this item will test
     * @param condition  - test this statistic with this condition
     * @param testValue  - the value against which to test the statistic
     * @param enabled    - is this item enabled?
     * @param resetValue - the reset value for this alert
     * @param severity   - the severity of this alert condition
     * @param comment    - a comment the user may enter to describe this alert.
     *
     * @exception ConfigFileException
     * @return the name assigned to this alert item.
     */
    public synchronized String addAlertItem(String statistic,
	                              String condition,
								  String testValue,
						    	  boolean enabled,
								  String resetValue,
								  String severity,
								  String comment) throws ConfigFileException {
        String sName = null;
        AlertingDef sd = null;

        try {
            sd = (AlertingDef) startSet();

		    // The helper chooses the new item's name, and that name is returned to the caller.
		    sName = ach.addAlertItem(sd,statistic,condition,testValue,
										   enabled,resetValue,severity,comment);
        }
		finally {
            endSet();
        }

	    return sName;
    }

    /**
     * Modify an alert item in the AlertingDef.
     *
     * @param name       - the name of the item to be modified.
     * @param statistic  - the statistic this item will test
     * @param condition  - test this statistic with this condition
     * @param testValue  - the value against which to test the statistic
     * @param enabled    - is this item enabled?
     * @param resetValue - the reset value for this alert
     * @param severity   - the severity of this alert condition
     * @param comment    - a comment the user may enter to describe this alert.
     *
     * @exception ConfigFileException
     */
    public synchronized void modifyAlertItem(String name,
		                         String statistic,
								 String condition,
								 String testValue,
								 boolean enabled,
								 String resetValue,
								 String severity,
								 String comment) throws ConfigFileException {

        AlertingDef sd = null;

        try {
            sd = (AlertingDef) startSet();

			// name selects the existing item. The change is made on the definition from startSet,
			// inside the same start and end pair.
			ach.modifyAlertItem(sd,name,statistic,condition,testValue,
										   enabled,resetValue,severity, comment);
        }
		finally {
            endSet();
        }

    }

    /**
     * Delete an alert item from the AlertingDef.
     *
     * @param name  - the name of the AlertItem to be deleted.
     * @exception ConfigFileException
     */
    public synchronized void deleteAlertItem(String name) throws ConfigFileException {

        AlertingDef sd = null;

        try {
            sd = (AlertingDef) startSet();
			// The delete is done inside the same startSet and endSet pair as the other changes.
			ach.deleteAlertItem(sd,name);
        } finally {
            endSet();
        }

    }

  /**
	* Return the class of children of this object
	* @return class of children of this object
	*/
    public Class getChildClass() {

        return AlertItem.class;
    }

   /**
	* Return the specified records from the tail of the alert history files.
	* @param startPosition - specifies where to begin returning records
	* @param numRecords - the number of records to return
	* @return a String array of history records
	*/
    public String[] getHistoryTail(String startPosition, long numRecords) {
        // startPosition is passed to the reader unchanged, as a string.
        return hfr.getHistoryTail(startPosition, numRecords);

    }

    /**
     * Return a set of history records from a set of history files
     *
     * @param fileName1 -- the first file to read history records from
     * @param fileName2 -- the last file to read history records from
     * @return The history data as a String array
     */
    public String[] getHistoryData(String fileName1, String fileName2) {

        // Both file names are passed as given, and the third argument is always null here.
        return hfr.getHistoryData(fileName1, fileName2, null);

    }

	/**
	 * Ask the remote alerting manager to refresh its data.
	 */
	protected void refreshServer () {
		AlertingManager objRemote=null;

		try {
			// The RMI name is the URL prefix followed by ":Alerting". Any failure, including an
			// unbound name, is dropped, so the caller never sees an error.
			AlertingManager msr = (AlertingManager) Naming.lookup(
				rmiInfo.getRMIURLPrefix() + ":" + "Alerting");
			msr.refresh();
		} catch (Exception e) {
		}
	}
}
