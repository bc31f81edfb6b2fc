/*
 * Declared by Conversation's send, receive and issue methods and by AttachInitiator.initiate;
 * carries RESP2 and response code.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidRequestException extends CicsResponseConditionException {

    InvalidRequestException(ExceptionHelper helper) {
        super(helper);
    }
}
