package com.ibm.cics.server;

/**
 * Holds the commarea that a linked program's main(CommAreaHolder) reads and replaces.
 */

public class CommAreaHolder
{

    public byte[] value = null;

}
//end of CommAreaHolder.java
