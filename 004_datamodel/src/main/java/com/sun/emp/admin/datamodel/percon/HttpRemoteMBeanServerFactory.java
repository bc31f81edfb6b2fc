/*
 * Singleton factory for HTTP connector clients. The private constructor leaves instance as the
 * only object, and each call returns a new HttpConnectorClient.
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.HttpConnectorClient;
import com.sun.jdmk.comm.RemoteMBeanServer;

class HttpRemoteMBeanServerFactory 
    implements RemoteMBeanServerFactory {

    // **************
    // Public Constant

    public static RemoteMBeanServerFactory instance = 
	    new HttpRemoteMBeanServerFactory();

    // *****************
    // Constructor
    private HttpRemoteMBeanServerFactory() {}

    public RemoteMBeanServer createRemoteMBeanServer() {
	return new HttpConnectorClient();
    }
}
