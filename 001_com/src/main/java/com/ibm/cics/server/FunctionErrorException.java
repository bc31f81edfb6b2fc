/*
 * Response condition created within this package from a helper's RESP2 and codes.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class FunctionErrorException extends CicsResponseConditionException {

    FunctionErrorException(ExceptionHelper helper) {
        super(helper);
    }
}
