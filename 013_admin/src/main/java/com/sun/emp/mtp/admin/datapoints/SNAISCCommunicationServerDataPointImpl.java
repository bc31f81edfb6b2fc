/*
 * Supplies monitor data for an SNA ISC communication server. It has no configuration view, so
 * getConfig returns null. The native initialize returns an index, which is kept and passed back on
 * every refresh. Each getMonitor runs gather first, then refreshes the same object in place.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.SNAISCCommunicationServerData;

public class SNAISCCommunicationServerDataPointImpl extends DataPointImpl {

    private SNAISCCommunicationServerData md;
    private int index;

    public SNAISCCommunicationServerDataPointImpl() throws Exception {
	md = new SNAISCCommunicationServerData();
	md.name = "SNA ISC Communication Server Information";
	index = initialize(md);
        DataPointImplManager.getInstance().register("SNAISCServer", this);
    }

    public Data getMonitor() {
	gather();
	internalRefresh(md, index);
        return md;
    }

    public Data getConfig() {
	return null;
    }

    private native Data internalRefresh(SNAISCCommunicationServerData snaIscCommunicationServerDataObj, int index);

    private native int initialize(SNAISCCommunicationServerData snaIscCommunicationServerDataObj);
}
