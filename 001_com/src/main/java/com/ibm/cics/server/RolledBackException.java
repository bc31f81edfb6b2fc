/*
 * Extends CicsConditionException directly; the package-private constructor only passes its
 * ExceptionHelper upward.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * ROLLEDBACK
 */

public class RolledBackException
    extends CicsConditionException
{

    RolledBackException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of RolledBackException.java
