/*
 * Response-condition exception adding no fields; its package-private constructor hands the
 * ExceptionHelper to CicsResponseConditionException.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * TERMERR(NORMAL)
 */

public class StartFailedException
    extends CicsResponseConditionException
{

    StartFailedException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of StartFailedException.java
