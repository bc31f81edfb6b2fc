/*
 * Registers the attributes of the TCP ISC server. Its configured flag, port and two session counts
 * go through cAttr. Every other attribute goes through mAttr: processor times, the process ID,
 * socket, request, event, connection, queue and message counters. getPrefix returns the fixed
 * "tcpisc." string.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMPort;

public class CDMMTPTCPISCServerMetaData  extends AbstractMetaData{
                                                                                   
    private static final String PREFIX = "tcpisc.";

    protected void populateAttrMaps(){
        cAttr("configured", Boolean.FALSE);
        cAttr("port", CDMPort.PORT_NONE);
        // The receive and send session counts are registered with cAttr, although they are counts,
        // while totalWaits below uses mAttr.
        cAttr("totalReceiveSessions", DefaultValues.ZERO_I);
        cAttr("totalSendSessions", DefaultValues.ZERO_I);
        mAttr("totalWaits", DefaultValues.ZERO_I);
        mAttr("kernelProcessorTime", DefaultValues.ZERO_I);
        mAttr("userProcessorTime",   DefaultValues.ZERO_I);
        // processID defaults to UNKNOWN_PID; every other mAttr entry in this class defaults to
        // ZERO_I.
        mAttr("processID",            DefaultValues.UNKNOWN_PID);   
		// All attributes from here to the end are mAttr counters with a ZERO_I default and no
		// ordering number.
		mAttr("maxSockets", DefaultValues.ZERO_I);
		mAttr("totalClientRequests", DefaultValues.ZERO_I);
		mAttr("totalIncompleteReceives", DefaultValues.ZERO_I);
		mAttr("totalIncompleteSends", DefaultValues.ZERO_I);
		mAttr("totalCompleteSends", DefaultValues.ZERO_I);
		mAttr("totalTransactions", DefaultValues.ZERO_I);
		mAttr("totalReplies", DefaultValues.ZERO_I);
		mAttr("totalMTPRequests", DefaultValues.ZERO_I);
		mAttr("totalEvents", DefaultValues.ZERO_I);
		mAttr("totalSendEvents", DefaultValues.ZERO_I);
		mAttr("totalEndEvents", DefaultValues.ZERO_I);
		mAttr("totalConverseEvents", DefaultValues.ZERO_I);
		mAttr("totalClientConnects", DefaultValues.ZERO_I);
		mAttr("totalMTPConnects", DefaultValues.ZERO_I);
		mAttr("totalQueued", DefaultValues.ZERO_I);
		mAttr("totalQueuedExecutuions", DefaultValues.ZERO_I);
		mAttr("totalQueuedTransfers", DefaultValues.ZERO_I);
		mAttr("maxQueued", DefaultValues.ZERO_I);
		mAttr("totalSignals", DefaultValues.ZERO_I);
		mAttr("totalSocketClosed", DefaultValues.ZERO_I);
		mAttr("total3270Messages", DefaultValues.ZERO_I);
		mAttr("totalOrphanedSessions", DefaultValues.ZERO_I);
    }
    
     protected String getPrefix() {
         return PREFIX;
     }

}
