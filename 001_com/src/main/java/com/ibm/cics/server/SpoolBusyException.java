/*
 * Response-condition exception whose package-private constructor only passes its ExceptionHelper
 * to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * SPOOLBUSY
 */

public class SpoolBusyException
    extends CicsResponseConditionException
{

    SpoolBusyException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of SpoolBusyException.java
