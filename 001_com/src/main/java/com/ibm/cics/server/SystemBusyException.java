package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * SYSBUSY
 */

public class SystemBusyException
    extends CicsResponseConditionException
{

    /**
     * Package-private, so only classes in this package can raise it from an ExceptionHelper.
     */
    SystemBusyException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of SystemBusyException.java
