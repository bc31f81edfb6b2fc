/*
 * Supplies monitor data for the socket communication server, without a configuration view. After
 * the native initialize returns an index, the constructor builds three request records tagged by
 * type code. getMonitor calls gather, then a native refresh with that index on the same object.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.SocketCommunicationServerData;

public class SocketCommunicationServerDataPointImpl extends DataPointImpl {

    private SocketCommunicationServerData md;
    private int index;

    public SocketCommunicationServerDataPointImpl() throws Exception {
        md = new SocketCommunicationServerData();
        md.name = "Socket Communication Server";
        index = initialize(md);

        // The array is made after initialize, so anything initialize left in md.request is
        // replaced by these three records.
        md.request = 
            new SocketCommunicationServerData.RequestInformation[3];

        md.request[0] = md.new RequestInformation();
        md.request[0].type = "IM";

        md.request[1] = md.new RequestInformation();
        md.request[1].type = "IC";

        md.request[2] = md.new RequestInformation();
        md.request[2].type = "TD";

        DataPointImplManager.getInstance().register("SocketServer", this);
    }

    public Data getMonitor() {
        gather();
        internalRefresh(md, index);
        return md;
    }

    public Data getConfig() {
        return null;
    }

    private native Data internalRefresh(SocketCommunicationServerData socketCommunicationServerDataObj, int index);

    private native int initialize(SocketCommunicationServerData socketCommunicationServerDataObj);
}
