/*
 * Extends the TD queue attributes for the remote variant. After the base registration it numbers
 * systemID, recordLength and totalOutboundFS 3 down to 1, then adds an unnumbered outbound average
 * and terminal.
 */
package com.sun.emp.admin.datamodel.impl.metadata;

public class    CDMMTPTDQueueRemoteMetaData  extends CDMMTPTDQueueMetaData
{    
    protected void populateAttrMaps(){         
        
        super.populateAttrMaps();
        
        // Numbering starts at 3 here, so no attribute of this variant takes 4, unlike the other
        // two TD queue subclasses.
        cAttr("systemID", "",  3);
        cAttr("recordLength", DefaultValues.ZERO_I,  2);
        mAttr("totalOutboundFS", DefaultValues.ZERO_I,  1);
        mAttr("averageOutboundBytes", DefaultValues.ZERO_I); 
        cAttr("terminal", "");    
        
    }

}
