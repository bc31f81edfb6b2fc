/*
 * Response-condition exception with no fields; the package-private constructor forwards its
 * ExceptionHelper to CicsResponseConditionException.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * PARTNFAIL
 */

public class PartitionFailureException
    extends CicsResponseConditionException
{

    PartitionFailureException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of PartitionFailureException.java
