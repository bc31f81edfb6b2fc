package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;

/**
 * Class for a CICS RRDS file.
 */

public class RRDS 
    extends File 
    implements Serializable
{

    public RRDS()
    {
        super();
        // Construction always ends by throwing NotImplementedException, which is unchecked.
        throw new NotImplementedException();
    }

}
//end of RRDS.java
