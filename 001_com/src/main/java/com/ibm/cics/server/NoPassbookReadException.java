/*
 * Response-condition exception whose package-private constructor passes its ExceptionHelper
 * unchanged to CicsResponseConditionException.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOPASSBKRD
 */

public class NoPassbookReadException
    extends CicsResponseConditionException
{

    NoPassbookReadException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NoPassbookReadException.java
