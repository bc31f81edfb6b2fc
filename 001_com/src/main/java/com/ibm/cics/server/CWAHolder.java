package com.ibm.cics.server;

/**
 * Holds the contents of the Common Work Area.
 */

public class CWAHolder
{

    public byte[] value = null;

}
//end of CWAHolder.java
