/*
 * Extends CicsConditionException directly; only package code creates it, forwarding an
 * ExceptionHelper to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * RECORDNF
 */

public class RecordNotFoundException
    extends CicsConditionException
{

    RecordNotFoundException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of RecordNotFoundException.java
