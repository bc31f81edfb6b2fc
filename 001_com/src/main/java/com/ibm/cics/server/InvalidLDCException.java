/*
 * Response condition built from a helper; a null helper fails in the superclass constructor.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidLDCException extends CicsResponseConditionException {

    InvalidLDCException(ExceptionHelper helper) {
        super(helper);
    }
}
