/*
 * Forwards its helper unchanged; getRESP2 and getResponseCode read the values captured then.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidMapSizeException extends CicsResponseConditionException {

    InvalidMapSizeException(ExceptionHelper helper) {
        super(helper);
    }
}
