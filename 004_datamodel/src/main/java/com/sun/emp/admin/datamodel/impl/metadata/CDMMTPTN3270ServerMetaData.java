/*
 * Registers the attributes of the TN3270 server. Configured flag, port, endpoint and process
 * limits and three Boolean options go through cAttr. Processor times and the process ID go through
 * mAttr. getPrefix returns the fixed "tn3270." string.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMPort;

public class CDMMTPTN3270ServerMetaData  extends AbstractMetaData{
    
    private static final String PREFIX = "tn3270.";

    protected void populateAttrMaps(){
        
        cAttr("configured", Boolean.FALSE);
        cAttr("port", CDMPort.PORT_NONE);
        // maxEndpoints and totalProcesses default to ZERO_S, whereas the processor times below
        // default to ZERO_I.
        cAttr("maxEndpoints",   DefaultValues.ZERO_S);
        cAttr("totalProcesses", DefaultValues.ZERO_S);
        cAttr("login", Boolean.FALSE);
        cAttr("debug", Boolean.FALSE);   
        cAttr("forceKeyboardReset", Boolean.FALSE);   
        mAttr("kernelProcessorTime", DefaultValues.ZERO_I);
        mAttr("userProcessorTime",   DefaultValues.ZERO_I); 
        mAttr("processID",            DefaultValues.UNKNOWN_PID);                              
        
    }
    
     protected String getPrefix() {
         return PREFIX;
     }

}
