package com.ibm.cics.server;

/**
 * This class is used when information is passed into and returned from a
 * method.
 */

public class ItemHolder
{

    /**
     * value starts null until something stores an array into it.
     */
    public
    ItemHolder()
    {
    }

    public byte[] value  = null;

}

//end of ItemHolder.java
