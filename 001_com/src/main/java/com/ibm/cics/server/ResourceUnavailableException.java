/*
 * Response-condition exception with no state of its own, built in-package from an ExceptionHelper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class ResourceUnavailableException
    extends CicsResponseConditionException
{

    ResourceUnavailableException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of ResourceUnavailableException.java
