/*
 * Response-condition exception with no state; its package-private constructor passes the
 * ExceptionHelper to CicsResponseConditionException.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * SESSIONERR
 */

public class SessionErrorException
    extends CicsResponseConditionException
{

    SessionErrorException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of SessionErrorException.java
