/*
 * Response condition with no extra fields; all of its data comes from the helper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidTaskIdException extends CicsResponseConditionException {

    InvalidTaskIdException(ExceptionHelper helper) {
        super(helper);
    }
}
