/*
 * Adds queue manager and trigger queue details to a communication server MBean. The constructor
 * installs an MQCommunicationServerData object, and all five getters read from it, including the
 * three offered as config attributes. The monitor list gains status and request count entries. The
 * config list gains the queue manager name, trigger queue name and queue manager location.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.MQCommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Only the following ConfigAttributes are allowed:
 *
 * queueManagerName
 * triggerQueueName
 * queueManagerLocation
 */

public class MQCommunicationServer extends CommunicationServer {

    public MQCommunicationServer(String name, String gname, String group,
            RMIInfo info) {
        super(name, gname, group, info);
        setLocalMonitorData(new MQCommunicationServerData());
    }

    /**
     * Adds two monitor entries to a copy of the inherited set and returns a read-only view of it.
     */
    public SortedSet getMonitorAttributeInfo() {
        TreeSet list = new TreeSet(super.getMonitorAttributeInfo());
        list.add(new TMonitorAttribute("status", "MQSeries availability"));
        list.add(new TMonitorAttribute("requests", "" +
                "Total number of trigger messages processed"));
        return Collections.unmodifiableSortedSet(list);
    }

    /**
     * Adds the three config entries named in the class comment to a copy of the inherited set; the
     * returned view cannot be modified.
     */
    public SortedSet getConfigAttributeInfo() {
        TreeSet list = new TreeSet(super.getConfigAttributeInfo());
        list.add(new TConfigAttribute("queueManagerName", "Queue Manager Name",
                true, false));
        list.add(new TConfigAttribute("triggerQueueName", "Trigger Queue Name",
                true, false));
        list.add(new TConfigAttribute("queueManagerLocation",
                "Queue Manager Location", true, false));
        return Collections.unmodifiableSortedSet(list);
    }

    /**
     * Read from the monitor data, not config data, even though this value is listed as a config
     * attribute; the other two config getters do the same.
     */
    public String getQueueManagerName() {
        MQCommunicationServerData data = (MQCommunicationServerData) getMonitorData();
        return data.queueManagerName;
    }

    public String getTriggerQueueName() {
        MQCommunicationServerData data = (MQCommunicationServerData) getMonitorData();
        return data.triggerQueueName;
    }

    public String getQueueManagerLocation() {
        MQCommunicationServerData data = (MQCommunicationServerData) getMonitorData();
        return data.queueManagerLocation;
    }

    /**
     * Returned as the raw int held in the monitor data; this class gives the values no meaning.
     */
    public int getStatus() {
        MQCommunicationServerData data = (MQCommunicationServerData) getMonitorData();
        return data.status;
    }

    /**
     * Total of trigger messages processed, taken unchanged from the monitor data.
     */
    public int getRequests() {
        MQCommunicationServerData data = (MQCommunicationServerData) getMonitorData();
        return data.requests;
    }
}
