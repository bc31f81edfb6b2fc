/*
 * Direct condition subclass; RESP2 is readable, while the response-code bytes stay
 * package-visible.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class ItemErrorException extends CicsConditionException {

    ItemErrorException(ExceptionHelper helper) {
        super(helper);
    }
}
