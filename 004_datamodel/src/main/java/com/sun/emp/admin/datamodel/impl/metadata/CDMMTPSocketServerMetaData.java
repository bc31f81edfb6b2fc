/*
 * Registers the attributes of the socket server. Its configured flag and port go through cAttr.
 * Every other attribute goes through mAttr: a denial counter, processor times, the process ID, and
 * three groups of request, failure and byte totals. getPrefix returns the fixed "socketserver."
 * string.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMPort;

public class CDMMTPSocketServerMetaData  extends AbstractMetaData{
                                                                                   
    private static final String PREFIX = "socketserver.";

    protected void populateAttrMaps(){
  
        cAttr("configured", Boolean.FALSE);
        // The port defaults to CDMPort.PORT_NONE, the same default the SSL, TCP ISC and TN3270
        // server metadata use.
        cAttr("port", CDMPort.PORT_NONE);
        mAttr("totalUserExitDenials",DefaultValues.ZERO_I);
        mAttr("kernelProcessorTime", DefaultValues.ZERO_I);
        mAttr("userProcessorTime",   DefaultValues.ZERO_I);
        mAttr("processID",            DefaultValues.UNKNOWN_PID);
        // The IM, IC and TD groups each have the same three totals: requests, failures and bytes,
        // all defaulting to ZERO_I.
        mAttr("IMtotalRequests", DefaultValues.ZERO_I);
        mAttr("IMtotalFailures", DefaultValues.ZERO_I);
        mAttr("IMtotalBytes", DefaultValues.ZERO_I);        
        mAttr("ICtotalRequests", DefaultValues.ZERO_I);        
        mAttr("ICtotalFailures", DefaultValues.ZERO_I);        
        mAttr("ICtotalBytes", DefaultValues.ZERO_I);        
        mAttr("TDtotalRequests", DefaultValues.ZERO_I);        
        mAttr("TDtotalFailures", DefaultValues.ZERO_I);        
        mAttr("TDtotalBytes", DefaultValues.ZERO_I);                                
    }
    
     protected String getPrefix() {
         return PREFIX;
     }

}
