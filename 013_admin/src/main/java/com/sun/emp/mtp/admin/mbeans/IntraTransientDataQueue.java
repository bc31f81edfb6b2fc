/*
 * Describes an intra transient data queue for management. The constructor installs
 * IntraTransientDataQueueData for monitor values and IntraTransientDataQueueConfig for
 * configuration values. The two attribute-info methods extend the inherited sets with three
 * monitor entries and seven config entries, and each entry name has a matching getter below. Every
 * getter fetches and casts its data object on each call rather than caching it.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.IntraTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.IntraTransientDataQueueData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The Intra Transient Data Queue MBean.
 *
 */
public class IntraTransientDataQueue extends TransientDataQueue {
    /**
     * The getters below cast to exactly these two types, so replacing either object with another
     * type makes them throw ClassCastException.
     */
    public IntraTransientDataQueue(String tdqId) {
        super(tdqId);
        setLocalMonitorData(new IntraTransientDataQueueData());
        setLocalConfigData(new IntraTransientDataQueueConfig());
    }

    /**
     * Copies the inherited monitor attributes into a new TreeSet, so the superclass result is left
     * unchanged, and returns an unmodifiable view.
     */
    public SortedSet getMonitorAttributeInfo() {
        TreeSet list = new TreeSet(super.getMonitorAttributeInfo());
        list.add(new TMonitorAttribute("whenLastRecordRead",
                "Timestamp (time_t) of last read"));
        list.add(new TMonitorAttribute("whenLastRecordWritten",
                "Timestamp (time_t) of last write"));
        list.add(new TMonitorAttribute("numItems",
                "Items remaining in queue"));
        return Collections.unmodifiableSortedSet(list);
    }

    /**
     * TreeSet.add ignores an entry that compares equal to one already present, so a name clashing
     * with an inherited entry would not be added twice.
     */
    public SortedSet getConfigAttributeInfo() {
        TreeSet list = new TreeSet(super.getConfigAttributeInfo());
        list.add(new TConfigAttribute("terminal",
                "Terminal assigned to this TDQ", true, false));
        list.add(new TConfigAttribute("facility", "Facility type",
                true, false));
        list.add(new TConfigAttribute("filename",
                "Filename assigned to this TDQ", true, false));
        list.add(new TConfigAttribute("environment",
                "Environment for the file", true, false));
        list.add(new TConfigAttribute("transid",
                "Transaction ID for ATI", true, false));
        list.add(new TConfigAttribute("triggerLevel",
                "Trigger level for ATI", true, false));
        list.add(new TConfigAttribute("recoverable",
                "TRUE is this TDQ is recoverable", true, false));

        return Collections.unmodifiableSortedSet(list);
    }

    public int getWhenLastRecordRead() {
        IntraTransientDataQueueData data = (IntraTransientDataQueueData) getMonitorData();
        // The attribute description calls this a time_t timestamp, but it is held and returned as
        // an int.
        return data.whenLastRecordRead;
    }

    public int getWhenLastRecordWritten() {
        IntraTransientDataQueueData data = (IntraTransientDataQueueData) getMonitorData();
        // Same int timestamp form as the last-read value, taken from the same monitor object.
        return data.whenLastRecordWritten;
    }

    public int getNumItems() {
        IntraTransientDataQueueData data = (IntraTransientDataQueueData) getMonitorData();
        // Count of items still in the queue, read directly from the monitor data.
        return data.numItems;
    }

    public String getTerminal() {
        IntraTransientDataQueueConfig data = (IntraTransientDataQueueConfig) getConfigData();
        return data.terminal;
    }

    public String getFacility() {
        IntraTransientDataQueueConfig data = (IntraTransientDataQueueConfig) getConfigData();
        return data.facility;
    }

    public String getFilename() {
        IntraTransientDataQueueConfig data = (IntraTransientDataQueueConfig) getConfigData();
        return data.filename;
    }

    public String getEnvironment() {
        IntraTransientDataQueueConfig data = (IntraTransientDataQueueConfig) getConfigData();
        return data.environment;
    }

    public String getTransid() {
        IntraTransientDataQueueConfig data = (IntraTransientDataQueueConfig) getConfigData();
        return data.transid;
    }

    public int getTriggerLevel() {
        IntraTransientDataQueueConfig data = (IntraTransientDataQueueConfig) getConfigData();
        // Returned as the raw int from the config data; the class applies no range check.
        return data.triggerLevel;
    }

    /**
     * Boolean config flag exposed through an is-prefixed getter, matching the "recoverable"
     * attribute name.
     */
    public boolean isRecoverable() {
        IntraTransientDataQueueConfig data = (IntraTransientDataQueueConfig) getConfigData();
        return data.recoverable;
    }

}
