/*
 * Snapshot of the helper's RESP2 and response code, taken in the superclass constructor.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidJournalIdException extends CicsResponseConditionException {

    InvalidJournalIdException(ExceptionHelper helper) {
        super(helper);
    }
}
