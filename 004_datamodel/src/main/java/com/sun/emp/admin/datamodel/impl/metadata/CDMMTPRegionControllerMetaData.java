/*
 * Describes the region controller as a tabular object keyed by its "name" attribute, with one
 * attribute registered through cAttr and two through mAttr.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public class CDMMTPRegionControllerMetaData extends AbstractMetaData
            implements CDMTabularObjectMetaData{
           
    
    private static final String PREFIX = "regioncontroller.";
    
    protected void populateAttrMaps(){
        cAttr("name", "");
        mAttr("regionAvailable", Boolean.FALSE);
        // ZERO_I is written without the DefaultValues qualifier used by the other files, so it
        // resolves through this class's own hierarchy.
        mAttr("regionAvailabilityIndicator", ZERO_I);
    }
    
    public String getKeyAttrName() {   
        return "name";
    }
    
     protected String getPrefix() {
         return PREFIX;
     }
    
}
