/*
 * Response-condition exception adding no state; only package code creates it from an
 * ExceptionHelper.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * NOSTG
 */

public class NoStorageException
    extends CicsResponseConditionException
{

    NoStorageException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NoStorageException.java
