/*
 * Constructed only within this package, passing the helper straight to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidPartitionException extends CicsResponseConditionException {

    InvalidPartitionException(ExceptionHelper helper) {
        super(helper);
    }
}
