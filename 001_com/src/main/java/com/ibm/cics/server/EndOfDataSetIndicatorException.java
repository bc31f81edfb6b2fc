package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * End of data on an input or output operation on a fixed-length file
 */
public class EndOfDataSetIndicatorException extends CicsResponseConditionException {

    EndOfDataSetIndicatorException(ExceptionHelper helper) {
        // Only package code can create it; the helper supplies its state.
        super(helper);
    }
}
