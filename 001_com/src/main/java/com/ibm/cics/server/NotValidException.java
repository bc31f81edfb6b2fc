/*
 * Response-condition exception whose package-private constructor only passes its ExceptionHelper
 * to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOT VALID
 */

public class NotValidException
    extends CicsResponseConditionException
{

    NotValidException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end NotValidException.java
