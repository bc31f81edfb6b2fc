/*
 * Registers the performance counters of a region, all fifteen through mAttr and none with an
 * ordering number. getPrefix returns the fixed "regionperformance." string.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class CDMMTPRegionPerformanceMetaData extends AbstractMetaData{
    
        private static final String PREFIX =
                                        "regionperformance.";

    protected void populateAttrMaps(){         
       mAttr("memSize" , DefaultValues.ZERO_I);
       mAttr("numUsersLoggedOn", DefaultValues.ZERO_I);
       mAttr("serverRestarts", DefaultValues.ZERO_I);
       mAttr("txAbort", DefaultValues.ZERO_I);
       mAttr("txDeadlock", DefaultValues.ZERO_I);
       // The two rate attributes default to ZERO_F and txServers to ZERO_S; every other counter in
       // this class defaults to ZERO_I.
       mAttr("txMaxRate", DefaultValues.ZERO_F);
       mAttr("txMaxWaiting", DefaultValues.ZERO_I);
       mAttr("txRate",  DefaultValues.ZERO_F);
       mAttr("txServers", DefaultValues.ZERO_S);
       mAttr("txStartsWaiting", DefaultValues.ZERO_I);
       mAttr("txSystemProcessorTime", DefaultValues.ZERO_I);
       mAttr("txTotal", DefaultValues.ZERO_I);
       mAttr("txUserProcessorTime", DefaultValues.ZERO_I);
       mAttr("txWaiting", DefaultValues.ZERO_I);
       mAttr("activeTaskCount", DefaultValues.ZERO_I);
    }
    
     protected String getPrefix() {
         return PREFIX;
     }

}
