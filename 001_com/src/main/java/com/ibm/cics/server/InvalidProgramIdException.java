/*
 * Direct CicsConditionException subclass, so it offers getRESP2 but no getResponseCode.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidProgramIdException extends CicsConditionException {

    InvalidProgramIdException(ExceptionHelper helper) {
        super(helper);
    }
}
