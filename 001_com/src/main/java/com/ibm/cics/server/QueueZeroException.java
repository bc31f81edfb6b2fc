/*
 * Condition exception whose package-private constructor passes its ExceptionHelper unchanged to
 * CicsConditionException.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * QZERO
 */

public class QueueZeroException
    extends CicsConditionException
{

    QueueZeroException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of QueueZeroException.java
