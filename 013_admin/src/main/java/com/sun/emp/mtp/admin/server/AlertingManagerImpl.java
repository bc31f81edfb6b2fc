/*
 * Keeps the set of alert items in step with the alerting XML configuration and writes alert
 * history through one HistoryFileManager. The constructor builds the history manager and then
 * calls init, which reads the file under a shared lock, calls refresh(Object) and binds this
 * object in the RMI registry. refresh(Object) rebuilds the item map and works out the effective
 * polling interval, and processItem runs each item's test. Later remote refresh calls follow the
 * same path under the shared lock.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.config.AlertingConfigHelper;
import com.sun.emp.mtp.admin.config.algen.AlertingDef;
import com.sun.emp.mtp.admin.util.StatisticInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlertingManagerImpl extends ItemManager implements AlertingManager {
    private HistoryFileManager hfm;
    private String kixsys;

    private boolean initialized = false;

    /**
     * <code>AlertingManagerImpl</code>
     * @param kixsys - instance name for the KIX instance
     */
    public AlertingManagerImpl(String kixsys, int registryPort) throws Exception {
        super(kixsys, registryPort);

        this.kixsys = kixsys;

        // History files for alerts live in kixsys/_admin/alerting and use the prefix AlertHistory.
        String hfmDirname =
            kixsys + File.separator + "_admin" + File.separator + "alerting";
        hfm =
            new HistoryFileManager(
                kixsys,
                hfmDirname,
                "AlertHistory");

        String fileRef =
            kixsys
                + File.separator
                + "_admin"
                + File.separator
                + "alerting.xml";
        String pkg = "com.sun.emp.mtp.admin.config.algen";
        // double-check to make sure the following resource exists as been copied
        // to the build of the admin component
        String resource =
            "/com/sun/emp/mtp/admin/config/alerting_default.xml";
        String role = "Alerting";

        // This must come after hfm is assigned, because init calls refresh(Object), which uses hfm
        // straight away.
        init(fileRef, pkg, resource, role);
    }

    /* (non-Javadoc)
     * @see com.sun.emp.mtp.admin.server.AbstractConfigManager#refresh(java.lang.Object)
     */
    public synchronized void refresh(Object config) {
        AlertingDef ad = (AlertingDef) config;

        // A limit of 0 turns off size-based rollover in HistoryFileManager.checkFile.
        if (ad.isFileArchivingAtSize())	{
        	hfm.setMaxFileSizeKB(ad.getFileArchivingSize());
        }
        else	{
        	hfm.setMaxFileSizeKB(0);
        }
        hfm.setStartArchiving(ad.isFileArchivingAtStart());

        List<AlertingDef.RecordType> records = ad.getRecords();
        updateItems(records);

        // The effective interval becomes 0 when alerting is disabled or no records are configured.
        // For example, enabled with interval 60 and two records gives 60, while the same settings
        // with an empty record list give 0.
        int interval = ad.getInterval();
        if (!ad.isEnabled())	{
        	interval = 0;
        }
        if (records.size() == 0)	{
        	interval = 0;
        }

        // A move from 0 to a positive interval, as at first start or on re-enabling, writes both a
        // start and an interval record. A change between two positive values writes only an
        // interval record, and only after the first refresh. For example, 0 then 60 writes start
        // plus interval, 60 then 30 writes an interval record, and 30 then 0 writes nothing.
        if (interval > 0)  {
        	if (getInterval() == 0)	{
        		hfm.writeStartAndIntervalRecords(interval);
        	}
        	else if (initialized && interval != getInterval())	{
		    	hfm.writeIntervalRecord(interval);
        	}
        }

	    // The new interval is stored only after the checks above, because they compare against the
	    // old value.
	    if (getInterval() != interval)	{
	    	setInterval(interval);
	    }
	    initialized = true;
    }
    
    /**
     * Builds a new map keyed by name. An existing item is reused with its new record, so its state
     * is kept, only while its statistic is the record's; for a changed statistic a new item is
     * created as for a new name. Names that are no longer configured are dropped, and for a
     * duplicate name the later record wins.
     */
    private void updateItems(List<AlertingDef.RecordType> records)	{
	    Map items = getItems();
	    Map<String, MTPAlertItem> newItems = new HashMap<String, MTPAlertItem>();
	    Iterator <AlertingDef.RecordType> iter = records.iterator();
	    while (iter.hasNext())	{
	    	AlertingDef.RecordType record = iter.next();
	    	String itemName = record.getName();
	    	MTPAlertItem item = (MTPAlertItem) items.get(itemName);
	    	if (item != null && !item.getDisplayName().equals(record.getStatistic()))	{
	    		item = null;
	    	}
	    	if (item == null)	{
	            try {
	    	        // createNewItem returns null for a statistic whose type is neither int nor
	    	        // float, and such a record is then left out of the new map.
	    	        item = createNewItem(record.getName(), record.getStatistic());
	    	        if (item != null)	{
	    	            item.setRecord(record);
	    	        }
	            }
	            catch (IllegalArgumentException E1) {
	                System.err.println("Ignoring alert with invalid statistic name " + record.getStatistic());
	            }
	    	}
	    	else	{
	    		item.setRecord(record);
	    	}
	    	if (item != null)	{
	    		newItems.put(itemName,item);
	    	}
	    }
	    // The whole map is swapped in one call, so an item whose name is no longer configured is
	    // simply not carried over.
	    setItems(newItems);
    }
    
    private MTPAlertItem createNewItem(String itemName, String statistic)	{
    	MTPAlertItem item = null;
    	AlertingConfigHelper helper = new AlertingConfigHelper(kixsys);
    	// The helper's result, not the raw configured text, is what the statistic lookup and the
    	// new item use.
    	statistic = helper.validateDisplayName(statistic);
    	StatisticInfo si = StatisticInfo.getInstance();
    	// The statistic's Java type chooses the item class: int gives an integer alert item and
    	// float a float alert item.
    	Class statisticClass = (si.getEntry(statistic)).getType();

    	if (statisticClass == int.class)	{
	       item = new MTPAlertItemInteger(itemName, statistic, hfm);
    	}
    	else if (statisticClass == float.class)	{
	       item = new MTPAlertItemFloat(itemName, statistic, hfm);
    	}
    	else	{
    		System.out.println(">>> Could not identify alert type");
    	}
    	return(item);
    }

    private void dumpDef(AlertingDef ad)	{
	    System.out.println("AlertingManager: enabled           :" + ad.isEnabled());
	    System.out.println("AlertingManager: interval          :" + ad.getInterval());
	    System.out.println("AlertingManager: startup archiving :" + ad.isFileArchivingAtStart());
	    System.out.println("AlertingManager: size archiving    :" + ad.isFileArchivingAtSize());
	    System.out.println("AlertingManager: archiving size    :" + ad.getFileArchivingSize());
	    List listRef = ad.getRecords();
	    System.out.println("AlertingManager: num alerts        :" + listRef.size());
    }

	/* (non-Javadoc)
	 * @see com.sun.emp.mtp.admin.server.MTPItemRunner#processItem(com.sun.emp.mtp.admin.server.MTPItem)
	 */
	public void processItem(MTPItem item) {
		// Every item this manager creates is an MTPAlertItem, and the actual check is delegated to
		// the item's own test.
		MTPAlertItem itemObject = (MTPAlertItem)item;
		itemObject.test();
	}
}
