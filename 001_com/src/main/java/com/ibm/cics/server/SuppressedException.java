package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class SuppressedException
    extends CicsResponseConditionException
{

    /**
     * Package-private, so only classes in this package can raise it from an ExceptionHelper.
     */
    SuppressedException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of SuppressedException.java
