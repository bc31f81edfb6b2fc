/*
 * Response-condition exception adding no fields; its package-private constructor hands the
 * ExceptionHelper to CicsResponseConditionException.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * TERMERR(CONFERR)
 */

public class RoutePartiallyFailedException
    extends CicsResponseConditionException
{

    RoutePartiallyFailedException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of RoutePartiallyFailedException.java
