package com.sun.emp.mtp.admin.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote call that makes the alerting component reread its configuration.
 */
public interface AlertingManager extends Remote {

    /**
     * <code>refresh</code>
     * @exception RemoteException if a remote exception occurs
     */
    public void refresh() throws RemoteException;
}
