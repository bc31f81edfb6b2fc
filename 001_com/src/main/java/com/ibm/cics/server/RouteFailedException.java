/*
 * Response-condition exception that only package code can create, forwarding its ExceptionHelper
 * to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * TERMERR
 */

public class RouteFailedException
    extends CicsResponseConditionException
{

    RouteFailedException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of RouteFailedException.java
