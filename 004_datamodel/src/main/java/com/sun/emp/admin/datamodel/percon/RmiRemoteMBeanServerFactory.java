/*
 * Singleton factory for RMI connector clients. The private constructor leaves instance as the only
 * object, and each call returns a new RmiConnectorClient.
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.RemoteMBeanServer;
import com.sun.jdmk.comm.RmiConnectorClient;

class RmiRemoteMBeanServerFactory 
    implements RemoteMBeanServerFactory {

    // **************
    // Public Constant

    public static RemoteMBeanServerFactory instance = 
	    new RmiRemoteMBeanServerFactory();

    // *****************
    // Constructor
    private RmiRemoteMBeanServerFactory() {}

    public RemoteMBeanServer createRemoteMBeanServer() {
	return new RmiConnectorClient();
    }
}
