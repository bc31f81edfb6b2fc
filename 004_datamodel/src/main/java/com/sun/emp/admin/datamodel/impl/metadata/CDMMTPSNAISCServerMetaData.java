/*
 * Registers the attributes of the SNA ISC server: five configuration values through cAttr and four
 * runtime values through mAttr. getPrefix returns the fixed "snaisc." string.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPSNAISCServerMetaData  extends AbstractMetaData{
                                                                        
    private static final String PREFIX = "snaisc.";

    protected void populateAttrMaps(){        
        cAttr("configured", Boolean.FALSE);
        cAttr("debug", Boolean.FALSE);  
        cAttr("localLUName", "");
        cAttr("totalReceiveSessions", DefaultValues.ZERO_I);
        cAttr("totalSendSessions", DefaultValues.ZERO_I); 
        mAttr("totalWaits", DefaultValues.ZERO_I);
        mAttr("kernelProcessorTime", DefaultValues.ZERO_I);
        mAttr("userProcessorTime",   DefaultValues.ZERO_I);
        // processID defaults to UNKNOWN_PID rather than a zero constant, unlike the other counters
        // here.
        mAttr("processID",            DefaultValues.UNKNOWN_PID);
        
    }
    
     protected String getPrefix() {
         return PREFIX;
     }

}
