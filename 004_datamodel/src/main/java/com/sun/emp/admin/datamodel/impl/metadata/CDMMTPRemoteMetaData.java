/*
 * Describes a remote as a tabular object keyed by "name". Four configuration attributes come first
 * with ordering numbers 4 down to 1. After them come unnumbered overall traffic counters and
 * further configuration strings. The rest is a long run of per-category request, byte and average
 * counters, all added through mAttr. getKeyAttrName and getPrefix return fixed strings.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPRemoteMetaData extends AbstractMetaData 
                                implements CDMTabularObjectMetaData{
    private static final String PREFIX =
                                        "remote.";
    
    protected void populateAttrMaps(){
        // name, hostName, accessMethod and inService carry 4, 3, 2 and 1 respectively; they are
        // the only numbered attributes in this class.
        cAttr("name", "", 4); // KEY
        cAttr("hostName", "", 3);
        cAttr("accessMethod", "", 2);
        cAttr("inService", Boolean.FALSE,  1);
        // These four overall counters have no ordering number and default to ZERO_I, including the
        // two averages.
        mAttr("totalRequestsInbound", DefaultValues.ZERO_I);
        mAttr("totalRequestsOutbound", DefaultValues.ZERO_I);
        mAttr("averageBytesInbound", DefaultValues.ZERO_I); 
        mAttr("averageBytesOutbound", DefaultValues.ZERO_I);   
		// These five configuration attributes are registered through cAttr even though they sit
		// between mAttr blocks; only the call used, not the position, decides which kind each one
		// is.
		cAttr("remoteLUName", ""); 
		cAttr("localLUName", "");
		cAttr("modeName", "");
		cAttr("accessMethodParameter", "");	
		cAttr("traceEnabled", Boolean.FALSE);
        // The TR group has only inbound and outbound request totals, with no byte or average
        // entries.
        mAttr("TRTotalRequestsInbound",   DefaultValues.ZERO_I); // Transaction Routing
        mAttr("TRTotalRequestsOutbound",  DefaultValues.ZERO_I);
        // The FC, TS, TD, AP, DTP and DPL groups each have the same six entries: request totals in
        // and out, byte totals in and out, and averages in and out.
        mAttr("FCTotalRequestsInbound",   DefaultValues.ZERO_I); // File Control
        mAttr("FCTotalRequestsOutbound",  DefaultValues.ZERO_I);
        mAttr("FCTotalBytesInbound",      DefaultValues.ZERO_I);
        mAttr("FCTotalBytesOutbound",     DefaultValues.ZERO_I);
        // Per-category averages default to ZERO_S, while the overall averageBytes counters near
        // the top default to ZERO_I.
        mAttr("FCAverageBytesInbound",    DefaultValues.ZERO_S);
        mAttr("FCAverageBytesOutbound",   DefaultValues.ZERO_S);
        mAttr("TSTotalRequestsInbound",   DefaultValues.ZERO_I); // Temporary Storage
        mAttr("TSTotalRequestsOutbound",  DefaultValues.ZERO_I);
        mAttr("TSTotalBytesInbound",      DefaultValues.ZERO_I);
        mAttr("TSTotalBytesOutbound",     DefaultValues.ZERO_I);
        mAttr("TSAverageBytesInbound",    DefaultValues.ZERO_S);
        mAttr("TSAverageBytesOutbound",   DefaultValues.ZERO_S);
        mAttr("TDTotalRequestsInbound",   DefaultValues.ZERO_I); // Transient Data
        mAttr("TDTotalRequestsOutbound",  DefaultValues.ZERO_I);
        mAttr("TDTotalBytesInbound",      DefaultValues.ZERO_I);
        mAttr("TDTotalBytesOutbound",     DefaultValues.ZERO_I);
        mAttr("TDAverageBytesInbound",    DefaultValues.ZERO_S);
        mAttr("TDAverageBytesOutbound",   DefaultValues.ZERO_S);
        mAttr("APTotalRequestsInbound",   DefaultValues.ZERO_I); // Asynchronous Transaction
        mAttr("APTotalRequestsOutbound",  DefaultValues.ZERO_I);
        mAttr("APTotalBytesInbound",      DefaultValues.ZERO_I);
        mAttr("APTotalBytesOutbound",     DefaultValues.ZERO_I);
        mAttr("APAverageBytesInbound",    DefaultValues.ZERO_S);
        mAttr("APAverageBytesOutbound",   DefaultValues.ZERO_S);  
        // The DTP group follows the same six-entry pattern as the groups above it.
        mAttr("DTPTotalRequestsInbound",  DefaultValues.ZERO_I);
        mAttr("DTPTotalRequestsOutbound", DefaultValues.ZERO_I);
        mAttr("DTPTotalBytesInbound",     DefaultValues.ZERO_I);
        mAttr("DTPTotalBytesOutbound",    DefaultValues.ZERO_I);
        mAttr("DTPAverageBytesInbound",   DefaultValues.ZERO_S);
        mAttr("DTPAverageBytesOutbound",  DefaultValues.ZERO_S);   
        mAttr("DPLTotalRequestsInbound",  DefaultValues.ZERO_I); // CICS Distributed Program Link
        mAttr("DPLTotalRequestsOutbound", DefaultValues.ZERO_I);
        mAttr("DPLTotalBytesInbound",     DefaultValues.ZERO_I);
        mAttr("DPLTotalBytesOutbound",    DefaultValues.ZERO_I);
        mAttr("DPLAverageBytesInbound",   DefaultValues.ZERO_S);
        mAttr("DPLAverageBytesOutbound",  DefaultValues.ZERO_S);    
        // The SYS group, like TR, has only inbound and outbound request totals.
        mAttr("SYSTotalRequestsInbound",  DefaultValues.ZERO_I);
        mAttr("SYSTotalRequestsOutbound", DefaultValues.ZERO_I);                      	    
    }
    
    /**
     * "name" is the key, matching the attribute registered first with the highest ordering number.
     */
    public String getKeyAttrName(){
        return "name";
    }
    
    protected String getPrefix() {
        return PREFIX;
    }
}
