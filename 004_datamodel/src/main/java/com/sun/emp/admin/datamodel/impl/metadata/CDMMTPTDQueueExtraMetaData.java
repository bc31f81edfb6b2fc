/*
 * Extends the TD queue attributes for one queue variant. It first runs the base registration,
 * which adds name at 6 and enabled at 5. It then adds open, format and the two last-read and
 * last-written times numbered 4 down to 1, then unnumbered file and record details. The prefix and
 * key come from the base class.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class   CDMMTPTDQueueExtraMetaData extends CDMMTPTDQueueMetaData
{

    protected void populateAttrMaps(){                                                              
                                                                                           
        // Calling the base first keeps name and enabled, with their numbers 6 and 5, ahead of the
        // entries this subclass numbers 4 to 1.
        super.populateAttrMaps();
       
        cAttr("open", Boolean.FALSE,  4);
        cAttr("format", "",  3);
        mAttr("whenLastRecordRead",  DefaultValues.ZERO_DATE,  2);
        mAttr("whenLastRecordWritten", DefaultValues.ZERO_DATE,  1);
        cAttr("filename", "");  
        cAttr("environment", ""); 
        cAttr("recordLength", DefaultValues.ZERO_I);
        // input is registered with cAttr, while the last-record positions below go through mAttr.
        cAttr("input", Boolean.FALSE);
        mAttr("lastRecordRead",   DefaultValues.ZERO_I);
        mAttr("lastRecordWritten", DefaultValues.ZERO_I);   

    } 
    
 
}
