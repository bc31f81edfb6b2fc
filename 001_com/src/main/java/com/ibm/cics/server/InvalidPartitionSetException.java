/*
 * Response condition whose state is fixed once the helper has been read.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class InvalidPartitionSetException extends CicsResponseConditionException {

    InvalidPartitionSetException(ExceptionHelper helper) {
        super(helper);
    }
}
