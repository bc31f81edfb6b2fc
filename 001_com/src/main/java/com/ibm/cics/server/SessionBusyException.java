/*
 * Response-condition exception built only inside the package; the constructor forwards its
 * ExceptionHelper to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * SESSBUSY
 */

public class SessionBusyException
    extends CicsResponseConditionException
{

    SessionBusyException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of SessionBusyException.java
