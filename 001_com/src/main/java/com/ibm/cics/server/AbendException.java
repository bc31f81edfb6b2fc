package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * The currently running task has been abended
 */
public class AbendException extends CicsRuntimeException  {
    
    /**
     * The abend code contains 4 characters.
     * If it is less, the code is padded with EBCDIC blanks.
     */
    private String abcode;
    ExceptionHelper helper;
      
    /**
     * The application program has been abnormally ended.
     * Applications should throw exceptions back to CICS, allowing CICS to do abend processing.
     * The state of transactional resources at the time where this is raised is as follows:
     * <ul>
     * <li>Local requests -> Rolled Back
     * <li>Phase 1 - sync level syncpoint -> in doubt
     * <li>Phase 2 - commit pending -> committed, ie it might not have been universally committed
     * </ul>
     */
    AbendException(ExceptionHelper helper, String abcode) {
        this.helper = helper;
        // Stored exactly as passed, with no padding to four characters and no null check here.
        this.abcode = abcode;
    }
    
    /**
     * Returns the code given at construction, which is null if the creator passed null.
     */
    public String getABCODE() {
        return abcode;
    }
}
