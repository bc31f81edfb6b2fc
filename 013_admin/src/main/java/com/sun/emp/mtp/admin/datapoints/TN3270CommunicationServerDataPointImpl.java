/*
 * Supplies monitor data for the TN3270 communication server, with no configuration view, so
 * getConfig returns null. The native initialize returns an index that is stored and passed back to
 * the native refresh. Every getMonitor runs gather first, then refreshes the same object in place.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TN3270CommunicationServerData;

public class TN3270CommunicationServerDataPointImpl extends DataPointImpl {

    private TN3270CommunicationServerData md;
    private int index;

    public TN3270CommunicationServerDataPointImpl() throws Exception {
	md = new TN3270CommunicationServerData();
	md.name = "TN3270 Communication Server Information";
	index = initialize(md);
        DataPointImplManager.getInstance().register("TN3270Server", this);
    }

    public Data getMonitor() {
	gather();
	internalRefresh(md, index);
        return md;
    }

    public Data getConfig() {
	return null;
    }

    private native Data internalRefresh(TN3270CommunicationServerData tn3270CommunicationServerDataObj, int index);

    private native int initialize(TN3270CommunicationServerData tn3270CommunicationServerDataObj);
}
