/*
 * Response condition exposing RESP2 and the helper-supplied response-code bytes.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidUserIdException extends CicsResponseConditionException {

    InvalidUserIdException(ExceptionHelper helper) {
        super(helper);
    }
}
