/*
 * Supplies monitor data for the SSL communication server and has no configuration view, so
 * getConfig returns null. The index from the native initialize is stored and handed back to the
 * native refresh on each getMonitor. That refresh runs after gather and fills the same object each
 * time.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.SSLCommunicationServerData;

public class SSLCommunicationServerDataPointImpl extends DataPointImpl {

    private SSLCommunicationServerData md;
    private int index;

    public SSLCommunicationServerDataPointImpl() throws Exception {
        md = new SSLCommunicationServerData();
        md.name = "SSL Communication Server Information";
        index = initialize(md);
        DataPointImplManager.getInstance().register("SSLSocketServer", this);
    }

    public Data getMonitor() {
        gather();
        internalRefresh(md, index);
        return md;
    }

    public Data getConfig() {
        return null;
    }

    private native Data internalRefresh(SSLCommunicationServerData sslCommunicationServerDataObj, int index);

    private native int initialize(SSLCommunicationServerData sslCommunicationServerDataObj);
}
