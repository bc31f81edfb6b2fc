package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * A conversation could not be allocated
 */
public class AllocationErrorException extends CicsResponseConditionException {

    /**
     * Package-private; RESP2, EIBFN and the response code all come from the helper.
     */
    AllocationErrorException(ExceptionHelper helper) {
        super(helper);
    }
}
