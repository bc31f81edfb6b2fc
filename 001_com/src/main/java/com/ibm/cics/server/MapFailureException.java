/*
 * Response-condition exception whose package-private constructor only passes its ExceptionHelper
 * to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * MAPFAIL
 */

public class MapFailureException
    extends CicsResponseConditionException
{

    MapFailureException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of MapFailureException.java
