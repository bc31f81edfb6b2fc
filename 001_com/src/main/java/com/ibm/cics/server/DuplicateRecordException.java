/*
 * Plain condition exception that exposes RESP2 from the helper but has no getResponseCode.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class DuplicateRecordException extends CicsConditionException {

    DuplicateRecordException(ExceptionHelper helper) {
        super(helper);
    }
}
