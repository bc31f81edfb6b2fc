package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;

/**
 * Base class for CICS KSDS files and Alternate path files.
 */

public class KeyedFile 
    extends File
    implements Serializable
{

    public 
    KeyedFile()
    {
        super();
        // Always throws, so neither KeyedFile nor a subclass such as KSDS can be constructed.
        throw new NotImplementedException();
    }

}  //end of KeyedFile.java
