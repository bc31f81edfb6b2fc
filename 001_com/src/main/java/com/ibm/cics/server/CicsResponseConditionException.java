package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * Superclass for conditions that return a Response Code
 *
 */
public class CicsResponseConditionException extends CicsConditionException {

    CicsResponseConditionException(ExceptionHelper helper) {
        super(helper);
    }

    /**
     * Returns the response code for the condition
     */
    public byte[] getResponseCode() {
        // Returns the array reference captured at construction, not a copy.
        return eibrcode;
    }
}
