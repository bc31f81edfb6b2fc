/*
 * Response condition raised within this package from a helper holding RESP2 and codes.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidRetrieveOptionException extends CicsResponseConditionException {

    InvalidRetrieveOptionException(ExceptionHelper helper) {
        super(helper);
    }
}
