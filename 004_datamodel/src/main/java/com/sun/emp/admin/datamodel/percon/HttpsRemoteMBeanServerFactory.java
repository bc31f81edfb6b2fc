/*
 * Singleton factory for HTTPS connector clients. The private constructor leaves instance as the
 * only object, and each call returns a new HttpsConnectorClient.
 */
package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.HttpsConnectorClient;
import com.sun.jdmk.comm.RemoteMBeanServer;

class HttpsRemoteMBeanServerFactory 
    implements RemoteMBeanServerFactory {

    // **************
    // Public Constant

    public static RemoteMBeanServerFactory instance = 
	    new HttpsRemoteMBeanServerFactory();

    // *****************
    // Constructor
    private HttpsRemoteMBeanServerFactory() {}

    public RemoteMBeanServer createRemoteMBeanServer() {
	return new HttpsConnectorClient();
    }
}
