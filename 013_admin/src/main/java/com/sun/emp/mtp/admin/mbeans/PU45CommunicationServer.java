/*
 * Communication server MBean that only installs a PU45CommunicationServerData monitor object and
 * adds no attributes or getters of its own.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.PU45CommunicationServerData;

public class PU45CommunicationServer extends CommunicationServer {

    public PU45CommunicationServer(String name, String gname, String group,
            RMIInfo info) {
        super(name, gname, group, info);
        setLocalMonitorData(new PU45CommunicationServerData());
    }
}
