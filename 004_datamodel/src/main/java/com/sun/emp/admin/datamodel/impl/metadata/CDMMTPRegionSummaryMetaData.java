/*
 * Describes the region summary as a tabular object keyed by "name". Five attributes carry ordering
 * numbers from 5 down to 1, and five more follow without numbers. It mixes cAttr and mAttr
 * entries.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPRegionSummaryMetaData  extends AbstractMetaData
            implements CDMTabularObjectMetaData { 
    
    private static final String PREFIX = "regionsummary.";
    
    protected void populateAttrMaps(){
        //these are the primary fields
        cAttr("name", "", 5);
        // The numbers run strictly downward, from name at 5 to txRate at 1, so each numbered
        // attribute has a distinct value.
        mAttr("running", Boolean.FALSE, 4);
        cAttr("regionHome", "", 3);
        mAttr("txTotal",DefaultValues.ZERO_I,  2);  
        // txRate defaults to ZERO_D here, while the region performance metadata registers txRate
        // with ZERO_F.
        mAttr("txRate",DefaultValues.ZERO_D,  1);
        //these are the rest
        cAttr("totalTxClasses", DefaultValues.ZERO_I);
        // maxTxServersConfigured defaults to ZERO_I here, whereas the region metadata gives the
        // same name ZERO_S.
        cAttr("maxTxServersConfigured", DefaultValues.ZERO_I);
        mAttr("txSystemProcessorTime", DefaultValues.ZERO_I);
        mAttr("txUserProcessorTime", DefaultValues.ZERO_I);
        mAttr("numUsersLoggedOn", DefaultValues.ZERO_I);
     }
    
    public String getKeyAttrName(){
            return "name";
    }
    
     protected String getPrefix() {
         return PREFIX;
     }
}
