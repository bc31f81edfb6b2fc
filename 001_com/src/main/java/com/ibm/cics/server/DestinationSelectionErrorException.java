/*
 * Response condition whose package-private constructor copies RESP2 and response-code bytes from a
 * non-null helper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class DestinationSelectionErrorException extends CicsResponseConditionException {

    DestinationSelectionErrorException(ExceptionHelper helper) {
        super(helper);
    }
}
