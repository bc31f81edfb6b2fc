package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * An attempt has been made to insert a duplicate key into a file.
 * Only Entry Sequenced Data Sets and Key Sequenced Data Sets can generate this exception.
 */
public class DuplicateKeyException extends CicsConditionException {

    /**
     * Extends CicsConditionException directly, so it offers RESP2 but no getResponseCode.
     */
    DuplicateKeyException(ExceptionHelper helper) {
        super(helper);
    }
}
