package com.ibm.cics.server;

/**
 * This class is used when information is passed into and returned from a
 * method.
 */

public class RecordHolder
{

    public
    RecordHolder()
    {
    }

    /**
     * value starts null until something stores an array into it.
     */
    public byte[] value  = null;

}

//end of RecordHolder.java
