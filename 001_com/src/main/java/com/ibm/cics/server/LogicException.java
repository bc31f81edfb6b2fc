/*
 * Response-condition exception built only inside the package; its constructor forwards the
 * ExceptionHelper unchanged.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * LOGIC
 */

public class LogicException
    extends CicsResponseConditionException
{

    LogicException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of LogicException.java
