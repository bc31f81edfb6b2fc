/*
 * Response-condition exception with no state of its own; the package-private constructor forwards
 * its ExceptionHelper upward.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * OVERFLOW
 */

public class MapPageOverflowException
    extends CicsResponseConditionException
{

    MapPageOverflowException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of MapPageOverflowException.java
