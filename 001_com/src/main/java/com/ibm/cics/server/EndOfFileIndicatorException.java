package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * Indicates that the end of a file has been reached.
 */
public class EndOfFileIndicatorException extends CicsResponseConditionException {

    EndOfFileIndicatorException(ExceptionHelper helper) {
        // Package-private; RESP2 and the response code are copied from the helper.
        super(helper);
    }

}
