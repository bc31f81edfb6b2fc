/*
 * Response-condition exception whose package-private constructor only passes its ExceptionHelper
 * to CicsResponseConditionException.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * LENGERR
 */

public class LengthErrorException
    extends CicsResponseConditionException
{

    LengthErrorException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//  end of LengthErrorException.java
