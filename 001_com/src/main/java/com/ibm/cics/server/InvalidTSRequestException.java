/*
 * Forwards the helper to the superclass; getResponseCode then returns the captured EIBRCODE bytes.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidTSRequestException extends CicsResponseConditionException {

    InvalidTSRequestException(ExceptionHelper helper) {
        super(helper);
    }
}
