/*
 * Declares the attribute set for a recovery object: two configuration attributes go through cAttr
 * and seven measured attributes go through mAttr, each paired with a default of a matching kind
 * (Boolean, string, integer or date). getPrefix hands back the fixed "recovery." string.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPRecoveryMetaData extends AbstractMetaData {


    private static final String PREFIX = "recovery.";

    protected void populateAttrMaps(){
        
        cAttr("configured", Boolean.FALSE);
        cAttr("environment", "");
        mAttr("fileUsage", DefaultValues.ZERO_I);
        mAttr("filesystem", "");
        mAttr("lastWrapAround", DefaultValues.ZERO_DATE);
        mAttr("size", DefaultValues.ZERO_I);
        mAttr("totalReads", DefaultValues.ZERO_I);
        mAttr("totalTimeouts", DefaultValues.ZERO_I);
        mAttr("totalWrites", DefaultValues.ZERO_I);
        
    }
    
     protected String getPrefix() {
         return PREFIX;
     }
}
