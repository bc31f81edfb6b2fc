package com.ibm.cics.server;

/**
 * Holds the data of a conversation.
 */

public class DataHolder
{

    public byte[] value = null;

}
//end of DataHolder.java
