package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * Thrown when the end of a chain is received
 */
public class EndOfChainIndicatorException extends CicsResponseConditionException {

    /**
     * Only package code raises it; the helper supplies its stored response values.
     */
    EndOfChainIndicatorException(ExceptionHelper helper) {
        super(helper);
    }
   
}
