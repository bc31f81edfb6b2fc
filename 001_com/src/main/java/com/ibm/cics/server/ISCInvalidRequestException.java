/*
 * Condition with no response-code accessor; RESP2 is copied from the helper at construction.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class ISCInvalidRequestException extends CicsConditionException {

    ISCInvalidRequestException(ExceptionHelper helper) {
        super(helper);
    }
}
