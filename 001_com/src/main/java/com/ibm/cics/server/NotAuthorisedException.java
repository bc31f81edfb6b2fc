/*
 * Condition exception, extending CicsConditionException, whose package-private constructor passes
 * its ExceptionHelper unchanged upward.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOTAUTH
 */

public class NotAuthorisedException 
    extends CicsConditionException
{

    NotAuthorisedException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NotAuthorisedException.java
