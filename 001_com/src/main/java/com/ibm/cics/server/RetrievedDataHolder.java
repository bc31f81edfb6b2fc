package com.ibm.cics.server;

/**
 * Generic container class for something from CICS.
 */

public class RetrievedDataHolder {

    /**
     * Starts null, so callers must check it before reading the retrieved fields.
     */
    public RetrievedData value = null;

}
//end of RetrievedDataHolder.java
