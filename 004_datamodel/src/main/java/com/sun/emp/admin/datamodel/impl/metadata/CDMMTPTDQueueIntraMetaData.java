/*
 * Extends the TD queue attributes for another variant. After the base registration it numbers
 * triggerLevel, transid and the two last-read and last-written times 4 down to 1. It then adds
 * unnumbered file, terminal, facility and recoverable settings, plus record positions.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class   CDMMTPTDQueueIntraMetaData extends CDMMTPTDQueueMetaData
{

      protected void populateAttrMaps(){                                                              
        
        // The base call must stay first so that name (6) and enabled (5) precede the 4-to-1
        // numbers added here.
        super.populateAttrMaps();
        
	cAttr("triggerLevel", DefaultValues.ZERO_I,  4);
        cAttr("transid", "",  3);
  
        mAttr("whenLastRecordRead",  DefaultValues.ZERO_DATE,  2);
        mAttr("whenLastRecordWritten", DefaultValues.ZERO_DATE,  1);
        cAttr("filename", ""); 
	cAttr("environment", "");
	cAttr("terminal", ""); 
 	cAttr("facility", ""); 
        cAttr("recoverable", Boolean.FALSE);     
        mAttr("lastRecordRead",   DefaultValues.ZERO_I);
        mAttr("lastRecordWritten", DefaultValues.ZERO_I);   

    }   
 
}
