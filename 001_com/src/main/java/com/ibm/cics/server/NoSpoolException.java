/*
 * Response-condition exception whose package-private constructor only passes its ExceptionHelper
 * to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOSPOOL
 */

public class NoSpoolException
    extends CicsResponseConditionException
{

    NoSpoolException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NoSpoolException.java
