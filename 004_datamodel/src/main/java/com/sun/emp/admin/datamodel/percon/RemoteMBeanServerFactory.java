package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.RemoteMBeanServer;

/**
 * This interface defines the way to get a 
 * new Remote MBeanServer instance.
 *
 */
public interface RemoteMBeanServerFactory {
    /**
     * Creates a new remote MBeanServer.
     *
     * @return the remoteMBS for this factory.
     */
    public RemoteMBeanServer createRemoteMBeanServer();

}
