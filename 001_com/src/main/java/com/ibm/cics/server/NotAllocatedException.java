/*
 * Extends CicsConditionException directly; the package-private constructor only forwards its
 * ExceptionHelper to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOTALLOC
 */

public class NotAllocatedException
    extends CicsConditionException
{

    NotAllocatedException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NotAllocatedException.java
