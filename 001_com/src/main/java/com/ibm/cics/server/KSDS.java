package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;

/**
 * Class for a CICS KSDS file.
 */

public class KSDS 
    extends KeyedFile 
    implements Serializable
{

    public
    KSDS()
    {
        // KeyedFile's constructor throws, so construction stops here, before the next line.
        super();
        throw new NotImplementedException(); 
    }

}
//end of KSDS.java
