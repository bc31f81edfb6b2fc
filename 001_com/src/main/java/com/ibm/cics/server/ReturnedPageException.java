/*
 * Response-condition exception whose package-private constructor forwards its ExceptionHelper to
 * CicsResponseConditionException unchanged.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * PAGERET
 */

public class ReturnedPageException
    extends CicsResponseConditionException
{

    ReturnedPageException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of ReturnedPageException.java
