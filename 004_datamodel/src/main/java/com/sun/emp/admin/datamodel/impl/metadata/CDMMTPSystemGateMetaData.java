/*
 * Describes a system gate as a tabular object keyed by "name". Four attributes carry ordering
 * numbers 4 down to 1, and the rest are unnumbered. Only name goes through cAttr; everything else
 * is a runtime value added with mAttr.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPSystemGateMetaData  extends AbstractMetaData
                                implements CDMTabularObjectMetaData{
                                                                        
    private static final String PREFIX = "systemgate.";

    protected void populateAttrMaps(){
        
        cAttr("name", "", 4);
        // currentOwner defaults to UNKNOWN_PID, the same default the process ID attributes of the
        // server metadata classes use.
        mAttr("currentOwner", DefaultValues.UNKNOWN_PID, 3);
        mAttr("currentNumberWaiting", DefaultValues.ZERO_I, 2);
        mAttr("maxNumberWaiting", DefaultValues.ZERO_I,  1);
        mAttr("totalLocks", DefaultValues.ZERO_I);
        mAttr("totalNumberWaits",  DefaultValues.ZERO_I);
        // The four time attributes default to ZERO_D, while the lock and wait counts default to
        // ZERO_I.
        mAttr("totalAcquisitionTime", DefaultValues.ZERO_D);
        mAttr("totalOwnershipTime", DefaultValues.ZERO_D);  
        mAttr("maxAcquisitionTime", DefaultValues.ZERO_D);
        mAttr("maxOwnershipTime", DefaultValues.ZERO_D);        
        mAttr("deltaWaits", DefaultValues.ZERO_I);
    
    }
    
    public String getKeyAttrName(){
        return "name";
    }
    
     protected String getPrefix() {
         return PREFIX;
     }
}
