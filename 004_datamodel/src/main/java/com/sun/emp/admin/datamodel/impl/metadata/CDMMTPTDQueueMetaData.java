/*
 * Holds the attributes shared by the Extra, Intra and Remote TD queue metadata, each of which
 * calls this method before adding its own. It also supplies the "name" key and the "tdqueue."
 * prefix that those subclasses inherit. The class is abstract, so only those subclasses are
 * instantiated.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

public abstract class CDMMTPTDQueueMetaData  extends AbstractMetaData
               implements CDMTabularObjectMetaData {  

   private static final String PREFIX = "tdqueue.";
   
    protected void populateAttrMaps(){
        
        // name takes 6 and enabled 5, leaving 4 and below for the subclasses to number their own
        // attributes.
        cAttr("name", "",   6);
        mAttr("enabled", Boolean.FALSE,  5);
        cAttr("group", "");
        mAttr("totalInboundFS", DefaultValues.ZERO_I);
        mAttr("averageInboundBytes", DefaultValues.ZERO_I);
        
    }  
    
    public String getKeyAttrName(){
        return "name";
    }
    
     protected String getPrefix() {
         return PREFIX;
     } 

}
