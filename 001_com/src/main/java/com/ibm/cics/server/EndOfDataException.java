/*
 * The constructor only forwards the helper; all state comes from the CicsConditionException
 * constructor.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class EndOfDataException extends CicsResponseConditionException {

    EndOfDataException(ExceptionHelper helper) {
        super(helper);
    }
}
