package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

/**
 * Subclass of {@link CicsError} that indicates an error caused by the CICS abending the current task
 */
public class AbendError extends CicsError {

    /**
     * Package-private: only code in com.ibm.cics.server can create this error.
     */
    AbendError() {
    }

    public String getABCODE() {
        throw new NotImplementedException();
    }
}
