/*
 * Abstract base for the table data points, adding only a package-private constructor.
 */
package com.sun.emp.mtp.admin.datapoints;

import java.rmi.RemoteException;

public abstract class TableDataPointImpl extends DataPointImpl {

    TableDataPointImpl() throws RemoteException {

    }

}
