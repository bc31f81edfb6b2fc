/*
 * Response condition holding RESP2 and EIBRCODE copied from the helper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidNodeIdException extends CicsResponseConditionException {

    InvalidNodeIdException(ExceptionHelper helper) {
        super(helper);
    }
}
