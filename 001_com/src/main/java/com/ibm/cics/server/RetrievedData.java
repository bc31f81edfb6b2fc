package com.ibm.cics.server;

/**
 * This class is used to store data returned by a retrieve.
 */

public class RetrievedData {

    public byte[] data;
    public String transId;
    public String termId;
    public byte[] queue;

    /**
     * Package-private, so other packages can read the fields but cannot create instances.
     */
    RetrievedData() {
    }
} //end of RetrievedData.java
