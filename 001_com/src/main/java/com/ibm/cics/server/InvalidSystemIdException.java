package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * The <code>sysId</code> was not found in the TCT. 
 */
public class InvalidSystemIdException extends CicsResponseConditionException {

    InvalidSystemIdException(ExceptionHelper helper) {
        // Package-private; the helper supplies its stored response values.
        super(helper);
    }
}
