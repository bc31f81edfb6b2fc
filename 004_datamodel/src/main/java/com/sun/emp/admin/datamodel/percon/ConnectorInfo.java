package com.sun.emp.admin.datamodel.percon;

import com.sun.jdmk.comm.ConnectorAddress;

/**
 * This interfaces provides access to the two pieces of information, the
* ConnectorAddress and the RemoteMBeanServerFactory, needed to make a remote persistent connection.
*/

public interface ConnectorInfo
{
	/**
	 * Supplies the factory used to create the remote MBean server for a persistent connection.
	 */
	public RemoteMBeanServerFactory getRemoteMBeanServerFactory();
	public ConnectorAddress getConnectorAddress();
}
