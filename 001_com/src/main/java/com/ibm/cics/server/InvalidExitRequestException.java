/*
 * Response condition; getResponseCode returns the stored EIBRCODE array directly.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidExitRequestException extends CicsResponseConditionException {

    InvalidExitRequestException(ExceptionHelper helper) {
        super(helper);
    }
}
