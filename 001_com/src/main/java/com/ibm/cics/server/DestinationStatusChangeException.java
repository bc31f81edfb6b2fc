/*
 * Response condition built only inside this package; the superclass reads RESP2, EIBFN and
 * EIBRCODE from the helper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class DestinationStatusChangeException extends CicsResponseConditionException {

    DestinationStatusChangeException(ExceptionHelper helper) {
        super(helper);
    }
}
