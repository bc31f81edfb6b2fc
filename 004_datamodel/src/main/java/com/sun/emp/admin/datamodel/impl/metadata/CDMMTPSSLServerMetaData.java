/*
 * Registers the attributes of the SSL server: configured flag, port, debug flag and certificate
 * location through cAttr, and processor times plus process ID through mAttr. getPrefix returns the
 * fixed "ssl." string.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMPort;

public class CDMMTPSSLServerMetaData  extends AbstractMetaData{
                                                                                   
    private static final String PREFIX = "ssl.";

    protected void populateAttrMaps(){
  
        cAttr("configured", Boolean.FALSE);
        // The port defaults to CDMPort.PORT_NONE, not to a numeric zero.
        cAttr("port", CDMPort.PORT_NONE);
        cAttr("debug", Boolean.FALSE);
        cAttr("certificateLocation", "");
        mAttr("kernelProcessorTime", DefaultValues.ZERO_I);
        mAttr("userProcessorTime",   DefaultValues.ZERO_I);
        mAttr("processID",            DefaultValues.UNKNOWN_PID);
        
    }
    
     protected String getPrefix() {
         return PREFIX;
     }

}
