package com.ibm.cics.server;

/**
 * This class is used when information is passed into and returned from a
 * method.
 */

public class KeyHolder
{

    public
    KeyHolder()
    {
        // The no-argument form leaves value null, the same as calling KeyHolder(null).
        this(null);
    }

    public
    KeyHolder(byte[] value)
    {
        // Stores the caller's array reference, so later changes to that array show through value.
        this.value = value;
    }

    public byte[] value;

}
//end of KeyHolder.java
