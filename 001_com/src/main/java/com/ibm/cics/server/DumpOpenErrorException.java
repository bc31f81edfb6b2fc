/*
 * Carries the helper's RESP2 and response code; getResponseCode returns the stored bytes.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class DumpOpenErrorException extends CicsResponseConditionException {

    DumpOpenErrorException(ExceptionHelper helper) {
        super(helper);
    }
}
