/*
 * Adds an IIOP port to the communication server MBean. The constructor installs an
 * IIOPCommunicationServerData monitor object, and the config attribute list gains a "port" entry.
 * getPort reads that value from the monitor data, not from config data.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.IIOPCommunicationServerData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Only the following ConfigAttributes are allowed:
 *
 * port
 */

public class IIOPCommunicationServer extends CommunicationServer {

    public IIOPCommunicationServer(String name, String gname, String group,
            RMIInfo info) {
        super(name, gname, group, info);
        setLocalMonitorData(new IIOPCommunicationServerData());
    }

    /**
     * Copies the inherited set, adds the port entry and returns a read-only view, so callers
     * cannot change the list.
     */
    public SortedSet getConfigAttributeInfo() {
        TreeSet list = new TreeSet(super.getConfigAttributeInfo());
        list.add(new TConfigAttribute("port", "Port number this server " +
                "is listening on", true, false));
        return Collections.unmodifiableSortedSet(list);
    }

    public int getPort() {
        // The cast needs the monitor object to be an IIOPCommunicationServerData, as set in the
        // constructor; any other type throws ClassCastException.
        IIOPCommunicationServerData data = (IIOPCommunicationServerData) getMonitorData();
        return data.port;
    }
}
