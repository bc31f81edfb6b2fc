/*
 * Response condition built from a non-null helper whose values the superclass copies.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidTransactionIdException extends CicsResponseConditionException {

    InvalidTransactionIdException(ExceptionHelper helper) {
        super(helper);
    }
}
