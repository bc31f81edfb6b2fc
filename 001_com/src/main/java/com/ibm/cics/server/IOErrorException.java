/*
 * Forwards the helper to the superclass, which snapshots RESP2, EIBFN and EIBRCODE.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class IOErrorException extends CicsResponseConditionException {

    IOErrorException(ExceptionHelper helper) {
        super(helper);
    }
}
