/*
 * The constructor is package-private, so only this package can raise this response condition.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidErrorTerminalException extends CicsResponseConditionException {

    InvalidErrorTerminalException(ExceptionHelper helper) {
        super(helper);
    }
}
