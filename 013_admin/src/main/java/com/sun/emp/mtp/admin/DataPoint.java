/*
 * Remote interface through which a client pulls fresh monitoring or configuration data over RMI.
 */
package com.sun.emp.mtp.admin;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface DataPoint extends Remote {
    public Data refreshMonitor() throws RemoteException;
    public Data refreshConfig() throws RemoteException;
}
