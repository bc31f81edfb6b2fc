/*
 * Response condition; getResponseCode returns the EIBRCODE bytes captured at construction.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class ErrorException extends CicsResponseConditionException {

    ErrorException(ExceptionHelper helper) {
        super(helper);
    }
}
