/*
 * Response-condition exception built in-package; the constructor forwards its ExceptionHelper
 * unchanged to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * SPOOLERR
 */

public class SpoolErrorException
    extends CicsResponseConditionException
{

    SpoolErrorException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of SpoolErrorException.java
