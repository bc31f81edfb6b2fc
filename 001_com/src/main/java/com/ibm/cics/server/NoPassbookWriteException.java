/*
 * Response-condition exception built only within the package; the constructor forwards its
 * ExceptionHelper to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOPASSBKWR
 */

public class NoPassbookWriteException
    extends CicsResponseConditionException
{

    NoPassbookWriteException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NoPassbookWriteException.java
