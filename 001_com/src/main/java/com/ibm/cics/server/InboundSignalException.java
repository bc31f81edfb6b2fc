/*
 * Declared by Conversation's send, receive and converse methods; carries RESP2 and response code.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InboundSignalException extends CicsResponseConditionException {

    InboundSignalException(ExceptionHelper helper) {
        super(helper);
    }
}
