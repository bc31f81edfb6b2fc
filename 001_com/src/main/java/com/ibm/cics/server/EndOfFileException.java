package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * The end of a file has been reached.
 * @see File
 */
public class EndOfFileException extends CicsConditionException {

    EndOfFileException(ExceptionHelper helper) {
        // Extends CicsConditionException directly, so it has RESP2 but no getResponseCode.
        super(helper);
    }
}
