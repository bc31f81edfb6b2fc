/*
 * Response condition whose helper must be non-null, since the superclass reads it immediately.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class EndException extends CicsResponseConditionException {

    EndException(ExceptionHelper helper) {
        super(helper);
    }
}
