/*
 * Extends CicsConditionException, not the response variant, so only RESP2 is exposed.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidTerminalIdException extends CicsConditionException {

    InvalidTerminalIdException(ExceptionHelper helper) {
        super(helper);
    }
}
