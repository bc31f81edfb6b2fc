/*
 * Extends CicsConditionException directly, so only RESP2 is publicly readable from it.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class FileDisabledException extends CicsConditionException {

    FileDisabledException(ExceptionHelper helper) {
        super(helper);
    }
}
