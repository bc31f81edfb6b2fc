/*
 * Extends CicsConditionException directly; its package-private constructor only forwards the given
 * ExceptionHelper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * QBUSY
 */

public class QueueBusyException
    extends CicsConditionException
{

    QueueBusyException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of QueueBusyException.java
