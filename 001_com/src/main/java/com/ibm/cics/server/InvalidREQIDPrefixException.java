/*
 * Response condition; the helper supplies RESP2, EIBFN and EIBRCODE during construction.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidREQIDPrefixException extends CicsResponseConditionException {

    InvalidREQIDPrefixException(ExceptionHelper helper) {
        super(helper);
    }
}
