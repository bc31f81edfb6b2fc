/*
 * Extends CicsConditionException and adds no state; only package code builds it from an
 * ExceptionHelper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOTOPEN
 */

public class NotOpenException
    extends CicsConditionException
{

    NotOpenException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NotOpenException.java
