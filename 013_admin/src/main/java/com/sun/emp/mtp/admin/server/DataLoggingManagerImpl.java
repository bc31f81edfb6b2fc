/*
 * Keeps the set of data-logging items in step with the data-logging XML configuration and writes
 * their values through one HistoryFileManager. The constructor creates the history manager and
 * then calls init, which loads the file under a shared lock, calls refresh(Object) and binds this
 * object in the RMI registry. refresh(Object) applies the archiving options, rebuilds the item map
 * and sets the effective interval, and processItem runs each item's test.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.config.DataLoggingConfigHelper;
import com.sun.emp.mtp.admin.config.dlgen.DataLoggingDef;
import com.sun.emp.mtp.admin.util.StatisticInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataLoggingManagerImpl extends ItemManager implements DataLoggingManager {
    private HistoryFileManager hfm;
    private String kixsys;

    private boolean initialized = false;

    /**
     * <code>DataLoggingManagerImpl</code>
     * @param kixsys - instance name for the KIX instance
     */
    public DataLoggingManagerImpl(String kixsys, int registryPort) throws Exception {
        super(kixsys, registryPort);

        this.kixsys = kixsys;

        // Data-logging history files live in kixsys/_admin/datalogging and use the prefix
        // DataLogging.
        String hfmDirname =
            kixsys + File.separator + "_admin" + File.separator + "datalogging";

        hfm =
            new HistoryFileManager(
                kixsys,
                hfmDirname,
                "DataLogging");

        String fileRef =
            kixsys
                + File.separator
                + "_admin"
                + File.separator
                + "datalogging.xml";
        String pkg = "com.sun.emp.mtp.admin.config.dlgen";
        // double-check to make sure the following resource exists as been copied
        // to the build of the admin component
        String resource =
            "/com/sun/emp/mtp/admin/config/datalogging_default.xml";
        String role = "DataLogging";

        // This must follow the hfm assignment, because init calls refresh(Object), which writes to
        // hfm.
        init(fileRef, pkg, resource, role);
    }

    public void refresh(Object config) {
        DataLoggingDef dld = (DataLoggingDef) config;

        // A size of 0 disables size-based rollover of the history file.
        if (dld.isFileArchivingAtSize())	{
        	hfm.setMaxFileSizeKB(dld.getFileArchivingSize());
        }
        else	{
        	hfm.setMaxFileSizeKB(0);
        }
        hfm.setStartArchiving(dld.isFileArchivingAtStart());

        List<DataLoggingDef.RecordType> records = dld.getRecords();
        updateItems(records);

        // Disabling logging or configuring no records forces the interval to 0. For example, an
        // interval of 30 with no records becomes 0, and no history records are written for it.
        int interval = dld.getInterval();
        if (!dld.isEnabled())	{
        	interval = 0;
        }
        if (records.size() == 0)	{
        	interval = 0;
        }

        // Only a move from 0 to a positive interval writes start and interval records. A change
        // between positive values writes just an interval record, and only once the first refresh
        // has completed.
        if (interval > 0)  {
        	if (getInterval() == 0)	{
        		hfm.writeStartAndIntervalRecords(interval);
        	}
        	else if (initialized && interval != getInterval())	{
		    	hfm.writeIntervalRecord(interval);
        	}
        }

	    if (getInterval() != interval)	{
	    	setInterval(interval);
	    }
	    initialized = true;
    }
    
    private void updateItems(List<DataLoggingDef.RecordType> records)	{
	    Map items = getItems();
	    Map<String, MTPDataLoggingItem> newItems = new HashMap<String,MTPDataLoggingItem>();
	    Iterator <DataLoggingDef.RecordType> iter = records.iterator();
	    while (iter.hasNext())	{
	    	DataLoggingDef.RecordType record = iter.next();
	    	String recordName = record.getName();
	    	// Items are matched by record name alone, because that name is also the statistic. An
	    	// existing item is therefore kept and only given the updated record.
	    	MTPDataLoggingItem item = (MTPDataLoggingItem) items.get(recordName);
	    	if (item == null)	{
	    		try {
	    	        // Returns null for a type that is neither int nor float, and throws
	    	        // IllegalArgumentException for an unknown statistic. In both cases the record
	    	        // is left out of the new map.
	    	        item = createNewItem(record.getName());
	    	        if (item != null)	{
	    	            item.setRecord(record);
	    	        }
	    		}
	    		catch (IllegalArgumentException E1) {
	    			System.err.println("Ignoring data logging item with invalid name " + record.getName());
	    		}
	    	}
	    	else	{
	    		item.setRecord(record);
	    	}
	    	if (item != null)	{
	    		// The key is the record name as configured, while the item itself was built with
	    		// the validated name.
	    		newItems.put(recordName,item);
	    	}
	    }
	    // Names missing from the records are dropped, because the whole map is replaced.
	    setItems(newItems);
    }
    
    private MTPDataLoggingItem createNewItem(String displayName)	{
    	MTPDataLoggingItem item = null;
    	DataLoggingConfigHelper helper = new DataLoggingConfigHelper(kixsys);
    	// The name the helper returns is what the statistic lookup and the item constructors
    	// receive.
    	displayName = helper.validateDisplayName(displayName);
    	StatisticInfo si = StatisticInfo.getInstance();
    	// The statistic's Java type picks the integer or float data-logging item class.
    	Class statisticClass = (si.getEntry(displayName)).getType();

    	if (statisticClass == int.class)	{
	       item = new MTPDataLoggingItemInteger(displayName, hfm);
    	}
    	else if (statisticClass == float.class)	{
	       item = new MTPDataLoggingItemFloat(displayName, hfm);
    	}
    	else	{
    		System.out.println(">>> Could not identify data logging item type");
    	}
    	return(item);
    }

    private void dumpDef(DataLoggingDef dld)	{
	    System.out.println("DataLoggingManager: enabled           :" + dld.isEnabled());
	    System.out.println("DataLoggingManager: interval          :" + dld.getInterval());
	    System.out.println("DataLoggingManager: startup archiving :" + dld.isFileArchivingAtStart());
	    System.out.println("DataLoggingManager: size archiving :" + dld.isFileArchivingAtSize());
	    System.out.println("DataLoggingManager: max file size     :" + dld.getFileArchivingSize());
    }

	/* (non-Javadoc)
	 * @see com.sun.emp.mtp.admin.server.MTPItemRunner#processItem(com.sun.emp.mtp.admin.server.MTPItem)
	 */
	public void processItem(MTPItem item) {
		// Every item in this manager's map was created as an MTPDataLoggingItem, and its test does
		// the logging work.
		MTPDataLoggingItem itemObject = (MTPDataLoggingItem)item;
		itemObject.test();
	}
}
