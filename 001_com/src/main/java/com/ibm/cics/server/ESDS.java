package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;

/**
 * Files that are accessed for sequential read and write operations are not classed as Key Sequenced Data Sets (KSDS).
 * Such non-keyed files are known as Entry Sequenced Data Sets (ESDS).
 * Application programs that access ESDS files can do so only in a browse or sequential access.
 * The data type of ESDS records is byte[].
 * 
 * Not yet implemented
 */
public class ESDS
extends KeyedFile 
implements Serializable {

    /**
     * Constructs a new ESDS Object
     */
    public ESDS() {
        throw new NotImplementedException();
    }
}
