/*
 * Supplies monitor data for a TCP ISC communication server, with no configuration view, so
 * getConfig returns null. The native initialize returns an index that is stored and passed to the
 * native refresh. getMonitor runs that refresh after gather, on the same object each time.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.TCPISCCommunicationServerData;

public class TCPISCCommunicationServerDataPointImpl extends DataPointImpl {

    private TCPISCCommunicationServerData md;
    private int index;

    public TCPISCCommunicationServerDataPointImpl() throws Exception {
	md= new TCPISCCommunicationServerData();
	md.name = "TCP ISC Communication Server Information";
	index = initialize(md);
        DataPointImplManager.getInstance().register("TCPISCServer", this);
    }

    public Data getMonitor() {
	gather();
	internalRefresh(md, index);
        return md;
    }

    public Data getConfig() {
	return null;
    }

    private native Data internalRefresh(TCPISCCommunicationServerData tcpIscCommunicationServerDataObj, int index);

    private native int initialize(TCPISCCommunicationServerData tcpIscCommunicationServerDataObj);
}
