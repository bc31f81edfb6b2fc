/*
 * Response-condition exception whose package-private constructor only passes its ExceptionHelper
 * to the superclass.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

public class ReadAttentionException
    extends CicsResponseConditionException
{

    ReadAttentionException(ExceptionHelper helper)
    {
        super(helper);
    }

}

//end of ReadAttentionException.java
