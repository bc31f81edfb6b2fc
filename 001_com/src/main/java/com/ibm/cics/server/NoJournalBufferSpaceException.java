/*
 * Response-condition exception that only package code can create, handing its ExceptionHelper
 * straight to CicsResponseConditionException.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * JBUFSPACE
 */

public class NoJournalBufferSpaceException
    extends CicsResponseConditionException
{

    NoJournalBufferSpaceException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of NoJournalBufferSpaceException.java
