/*
 * Exposes data-logging settings as MBean attributes and operations backed by an XML configuration
 * that XMLMBean loads from datalogging.xml, falling back to a default resource. Each read brackets
 * its work between startGet and endGet, and each write between startSet and endSet, casting the
 * bracketed object to DataLoggingDef. The configured records become DataLoggingItem children.
 * Adding and removing statistics goes through DataLoggingConfigHelper. History queries go through
 * HistoryFileReader over the kixsys data-logging directory. refreshServer notifies the running
 * DataLoggingManager over RMI.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.config.ConfigFileException;
import com.sun.emp.mtp.admin.config.DataLoggingConfigHelper;
import com.sun.emp.mtp.admin.config.dlgen.DataLoggingDef;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMBean;
import com.sun.emp.mtp.admin.mbeans.support.TOperation;
import com.sun.emp.mtp.admin.server.DataLoggingManager;
import com.sun.emp.mtp.admin.util.HistoryFileReader;

import java.rmi.Naming;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 
 * The top-level MBean for managing data logging
 *
 */
public class DataLogging extends XMLMBean
{
  /**
   * System root directory; it is used both for the config helper and as the base of the history
   * file directory.
   */
  private String kixsys;
  private RMIInfo rmiInfo;
  /**
   * Helper that edits statistic records in the configuration, validates display names and lists
   * the statistics that may be logged.
   */
  private DataLoggingConfigHelper dlch;
  /**
   * Reader for history files kept under the data-logging directory of kixsys.
   */
  private HistoryFileReader hfr;

  private static final String XML_FILE_NAME = "datalogging.xml";
  private static final String DEFAULT_STRING = "/com/sun/emp/mtp/admin/config/datalogging_default.xml";
  /**
   * Names the package holding the DataLoggingDef configuration classes; it is handed to XMLMBean
   * together with the file name and the default resource.
   */
  private static final String INSTANCE_STRING = "com.sun.emp.mtp.admin.config.dlgen";
  /**
   * Fixed name used both for the history reader and for the RMI lookup in refreshServer,
   * independent of the canonical name given to the constructor.
   */
  private static final String CANONICAL_NAME = "DataLogging";

  /**
   * Each row is a parameter name and type pair in the form TOperation expects.
   */
  private static final String[][] addOperationParams = new String[][]
  {
    { "statistic","java.lang.String" }
  };

  private static final String[][] delOperationParams = new String[][]
  {
    { "statistic","java.lang.String" }
  };

  /**
   * "[Ljava.lang.String;" is the JVM type name of String[], so the third parameter takes an array
   * of statistic names.
   */
  private static final String[][] getDataOperationParams = new String[][]
  {
    { "fileName1","java.lang.String" }, { "fileName2","java.lang.String" }, { "statistic","[Ljava.lang.String;" }
  };

  public DataLogging(String _canonicalName,String _kixsys,RMIInfo _rmiInfo) throws ConfigFileException
  {
    super(_canonicalName,_kixsys,XML_FILE_NAME,DEFAULT_STRING,INSTANCE_STRING);
    kixsys = _kixsys;
    rmiInfo = _rmiInfo;

    //Set up for data logging
    dlch = new DataLoggingConfigHelper(kixsys);
    // With kixsys "/opt/k" on a Unix file system, the history directory becomes
    // "/opt/k/_admin/datalogging".
    hfr = new HistoryFileReader(kixsys+java.io.File.separator+"_admin"+java.io.File.separator+"datalogging",CANONICAL_NAME);
  }

  public SortedSet getMonitorAttributeInfo()
  {
    // Copies the base set into a new TreeSet so the returned view cannot be changed and does not
    // depend on the base set.
    return Collections.unmodifiableSortedSet(new TreeSet(super.getMonitorAttributeInfo()));
  }

  public SortedSet getConfigAttributeInfo()
  {
    TreeSet ts = new TreeSet(super.getConfigAttributeInfo());
    // Attribute names follow the accessors below; for example "enabled" is served by isEnabled and
    // setEnabled, and "permittedStatistics" by getPermittedStatistics.
    ts.add(new TConfigAttribute("enabled","Is data logging is enabled?"));
    ts.add(new TConfigAttribute("interval","Data logging interval in seconds"));
    ts.add(new TConfigAttribute("fileArchivingAtStart","Should archiving occur whenever data logging starts?"));
    ts.add(new TConfigAttribute("fileArchivingAtSize","Should archiving occur when the file reaches a given size?"));
    ts.add(new TConfigAttribute("fileArchivingSize","The size limit before a file may be archived"));
    ts.add(new TConfigAttribute("permittedStatistics","The canonical names of those statistics which may be logged",true,false));
    ts.add(new TConfigAttribute("historyFileNames","The names of existing data logging history files",true,false));
    return Collections.unmodifiableSortedSet(ts);
  }

  public SortedSet getOperationInfo()
  {
    TreeSet ts = new TreeSet(super.getOperationInfo());
    ts.add(new TOperation("addDataLoggingItem","Define a new data logging item",addOperationParams,"void"));
    ts.add(new TOperation("deleteDataLoggingItem","Delete an exisiting data logging item",delOperationParams,"void"));
    // The return type string "[Ljava.lang.String;" matches getHistoryData, which returns one
    // string per record.
    ts.add(new TOperation("getHistoryData","Return records from the data logging history files",getDataOperationParams,"[Ljava.lang.String;",true));
    return Collections.unmodifiableSortedSet(ts);
  }

  public boolean isEnabled() throws ConfigFileException
  {
    boolean ret = false;
    DataLoggingDef configData = (DataLoggingDef)startGet();
    ret = configData.isEnabled();
    endGet();
    return ret;
  }

  public void setEnabled(boolean isEnabled) throws ConfigFileException
  {
    // endSet runs in the finally block, so the bracket is closed even when the setter on the
    // config object throws.
    DataLoggingDef configData = (DataLoggingDef)startSet();
    try {
      configData.setEnabled(isEnabled);
    } finally {
      endSet();
    }
  }

  public int getInterval() throws ConfigFileException
  {
    int ret = 0;
    DataLoggingDef configData = (DataLoggingDef)startGet();
    ret = configData.getInterval();
    endGet();
    return ret;
  }

  public void setInterval(int interval) throws ConfigFileException
  {
    DataLoggingDef configData = (DataLoggingDef)startSet();
    try {
      configData.setInterval(interval);
    } finally {
      endSet();
    }
  }

  public boolean isFileArchivingAtStart() throws ConfigFileException
  {
    boolean ret = false;
    DataLoggingDef configData = (DataLoggingDef)startGet();
    ret = configData.isFileArchivingAtStart();
    endGet();
    return ret;
  }

  public void setFileArchivingAtStart(boolean isEnabled) throws ConfigFileException
  {
    DataLoggingDef configData = (DataLoggingDef)startSet();
    try {
      configData.setFileArchivingAtStart(isEnabled);
    } finally {
      endSet();
    }
  }

  public boolean isFileArchivingAtSize() throws ConfigFileException
  {
    boolean ret = false;
    DataLoggingDef configData = (DataLoggingDef)startGet();
    ret = configData.isFileArchivingAtSize();
    endGet();
    return ret;
  }

  public void setFileArchivingAtSize(boolean isEnabled) throws ConfigFileException
  {
    DataLoggingDef configData = (DataLoggingDef)startSet();
    try {
      configData.setFileArchivingAtSize(isEnabled);
    } finally {
      endSet();
    }
  }

  /**
   * Monitor and config views both count the same list of configuration records.
   */
  public synchronized int getNumMonitorItems()
  {
    return getNumItems();
  }

  public synchronized int getNumConfigItems()
  {
    return getNumItems();
  }

  public synchronized TMBean populateItemTMBeanMonitorData(int index) throws ConfigFileException
  {
    return populateItemTMBean(index);
  }

  public synchronized TMBean populateItemTMBeanConfigData(int index) throws ConfigFileException
  {
    return populateItemTMBean(index);
  }

  /**
   * Reads the record at the given index from the config and wraps it in a new DataLoggingItem. An
   * index outside the records list fails in the list's get call, and endGet still runs through the
   * finally block.
   */
  private synchronized TMBean populateItemTMBean(int index) throws ConfigFileException
  {
    DataLoggingDef configData = null;
    DataLoggingItem dli = null;
    try {
      configData = (DataLoggingDef)startGet();
      DataLoggingDef.RecordType dldr = (DataLoggingDef.RecordType)configData.getRecords().get(index);
      dli = new DataLoggingItem(dldr);
    } finally {
      endGet();
    }
    return dli;
  }

  /**
   * Returns 0 when startGet, the record read or endGet fails. endGet is attempted even after a
   * failed read, and its own failure also forces the count to 0.
   */
  private synchronized int getNumItems()
  {
    DataLoggingDef configData = null;
    int size = 0;
    try {
      configData = (DataLoggingDef)startGet();
      size = configData.getRecords().size();
    } catch (Exception _ex) {
      //leaves size == 0
    }
    try {
      endGet();
    } catch (Exception _ex2) {
      size = 0;
    }
    return size;
  }

  public synchronized void addDataLoggingItem(String statistic) throws ConfigFileException
  {
    // startSet is inside the try here, so endSet runs even when startSet itself throws.
    try
    {
      DataLoggingDef configData = (DataLoggingDef)startSet();
      dlch.addDataLoggingItem(configData,statistic);
    } finally {
      endSet();
    }
  }

  public synchronized void deleteDataLoggingItem(String statistic) throws ConfigFileException
  {
    try
    {
      DataLoggingDef configData = (DataLoggingDef)startSet();
      dlch.deleteDataLoggingItem(configData,statistic);
    } finally {
      endSet();
    }
  }

  /**
   * Translates display names into the canonical names stored in the files, keeping the same order,
   * then delegates the read to the history reader. For example, a two-name array yields a
   * two-entry canonical array. Null is passed on as null, while an empty array is rejected.
   */
  public String[] getHistoryData(String fileName1,String fileName2,String[] statisticNames)
  {
    if(statisticNames != null && statisticNames.length == 0)
    {
      throw new IllegalArgumentException("Invalid value for statistic names."+"Must be null, or String[] of length > 0");
    }
    String[] canonicalNames = null;
    if(statisticNames != null) {  //Validate the statistic names, the files hold their canonical names
      canonicalNames = new String[statisticNames.length];
      for(int i=0;i < statisticNames.length;i++)
      {
        canonicalNames[i] = dlch.validateDisplayName(statisticNames[i]);
      }
    }
    return hfr.getHistoryData(fileName1,fileName2,canonicalNames);
  }

  public synchronized String[] getPermittedStatistics()
  {
    return dlch.getPermittedStatistics();
  }

  public synchronized String[] getHistoryFileNames()
  {
    return hfr.getHistoryFileNames();
  }

  public long getFileArchivingSize() throws ConfigFileException
  {
    long ret = 0;
    DataLoggingDef configData = (DataLoggingDef)startGet();
    ret = configData.getFileArchivingSize();
    endGet();
    return ret;
  }

  public void setFileArchivingSize(long size) throws ConfigFileException
  {
    DataLoggingDef configData = (DataLoggingDef)startSet();
    try {
      configData.setFileArchivingSize(size);
    } finally {
      endSet();
    }
  }

  public Class getChildClass()
  {
    return DataLoggingItem.class;
  }

  /**
   * Looks up the DataLoggingManager bound at the RMI prefix followed by ":DataLogging" and asks it
   * to refresh. Any lookup or remote failure is ignored, so a configuration change still stands
   * when the server cannot be reached.
   */
  protected void refreshServer()
  {
    DataLoggingManager dlm=null;
    try {
      dlm = (DataLoggingManager)Naming.lookup(rmiInfo.getRMIURLPrefix()+":"+CANONICAL_NAME);
      dlm.refresh();
    } catch (Exception _ex) {
      //nothing to do
    }
  }
}
