package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * The terminal or session that a request needs has failed.
 */
public class TerminalException extends CicsConditionException {

    TerminalException(ExceptionHelper helper) {
        super(helper);
    }
}
