package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * End of data on a read operation on an input only file
 */
public class EndOfInputIndicatorException extends CicsResponseConditionException {

    EndOfInputIndicatorException(ExceptionHelper helper) {
        // Only package code creates it; the helper supplies its response values.
        super(helper);
    }
}
