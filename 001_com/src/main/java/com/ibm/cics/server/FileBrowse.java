package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

/**
 * Holds the state information required during a browse of a file.
 */
public class FileBrowse 
extends API {

    /**
     * Package-private: browse state objects are created only by code in this package.
     */
    FileBrowse() {
    }

    /**
     * Override this method with one which declares appropriate exceptions for the type of file
     * that is implementing browse.
     *
     * Not yet implemented.
     * @throws FileDisabledException
     * @throws FileNotFoundException
     * @throws LogicException
     * @throws InvalidRequestException
     * @throws ISCInvalidRequestException
     * @throws NotAuthorisedException
     * @throws NotOpenException
     * @throws InvalidSystemIdException
     */
    public void end()
    throws FileDisabledException, 
    FileNotFoundException, 
    LogicException, 
    InvalidRequestException, 
    ISCInvalidRequestException, 
    NotAuthorisedException, 
    NotOpenException, 
    InvalidSystemIdException {
        // An overriding subclass may declare fewer of these checked exceptions but can never add
        // new ones.
        throw new NotImplementedException();
    }
    
    /**
     * Returns the request ID. This value is generated internally by CICS and is guaranteed to be unique within the transaction and file.
     * It will be the same value throughout the browse operation 
     * and can be used to distinguish between browse operations that are active at the same time.
     * 
     * @return the request id
     */
    public short getRequestID() {
        throw new NotImplementedException();
    }
}
