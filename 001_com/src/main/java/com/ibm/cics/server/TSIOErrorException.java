package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * TSIOERR
 */

public class TSIOErrorException
    extends CicsResponseConditionException
{

    /**
     * Package-private, so only classes in this package can raise it from an ExceptionHelper.
     */
    TSIOErrorException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of TSIOErrorException.java
