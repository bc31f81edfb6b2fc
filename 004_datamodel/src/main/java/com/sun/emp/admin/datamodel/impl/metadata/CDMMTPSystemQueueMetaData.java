/*
 * Describes a system queue as a tabular object keyed by "name". It numbers name, queueSize,
 * currentMessages and currentBytes from 4 down to 1. Message and byte totals and maxima follow
 * without numbers, then send and receive details. All entries except name use mAttr.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPSystemQueueMetaData  extends AbstractMetaData
                                implements CDMTabularObjectMetaData{
                                                                        
    private static final String PREFIX = "systemqueue.";

    protected void populateAttrMaps(){

        cAttr("name", "", 4);
        mAttr("queueSize", DefaultValues.ZERO_I, 3);
        mAttr("currentMessages", DefaultValues.ZERO_I, 2);     
        mAttr("currentBytes", DefaultValues.ZERO_I, 1);       
        mAttr("totalMessages", DefaultValues.ZERO_I);  
        mAttr("maxMessages", DefaultValues.ZERO_I);
        mAttr("totalBytes", DefaultValues.ZERO_I);    
        mAttr("maxBytes", DefaultValues.ZERO_I);
        // Each last-activity time is paired with a process ID that defaults to UNKNOWN_PID, one
        // pair for receive and one for send.
        mAttr("lastReceiveTime", DefaultValues.ZERO_DATE);
        mAttr("lastReceivePid", DefaultValues.UNKNOWN_PID);         
        mAttr("lastSendTime", DefaultValues.ZERO_DATE);
        mAttr("lastSendPid", DefaultValues.UNKNOWN_PID);        
    
    }
    
    public String getKeyAttrName(){
        return "name";
    }
    
     protected String getPrefix() {
         return PREFIX;
     }
}
