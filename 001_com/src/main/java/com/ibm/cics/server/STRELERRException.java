/*
 * Response-condition exception whose package-private constructor only passes its ExceptionHelper
 * to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * STRELERR
 */

public class STRELERRException
    extends CicsResponseConditionException
{

    STRELERRException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of STRELERRException.java
