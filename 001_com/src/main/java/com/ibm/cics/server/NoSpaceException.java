/*
 * Condition exception, not a response-condition one, whose package-private constructor forwards
 * its ExceptionHelper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOSPACE
 */

public class NoSpaceException
    extends CicsConditionException
{

    NoSpaceException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NoSpaceException.java
