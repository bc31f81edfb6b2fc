package com.sun.emp.security.utilities;

import java.util.logging.ErrorManager;

/**
*   This subclass of java.util.logging.ErrorManager
*   reports errors raised by a logging handler
*   to the security logs.
*/
public class TraceSocketErrorManager
    extends ErrorManager
{
    /**
     * This over-ride overrides the ErrorManager class's error(),
     * the code calls this method when an exception occurs.
     * @param msg  a String to show when errors occur.
     * @param ex   the exception which this code is handling.  This may be a null.
     * @param code one of the integer codes defined in the ErrorManager class.
     */
    public void error( String msg, Exception ex, int code )
    {
        // The trace logger is switched off before reporting, and this method never turns it back
        // on. Trace calls that test the flag stay quiet after any handler error.
        SecurityLog.trc.isLogging = false; /// don't log this stuff!!!!!
        // Each failure code has its own catalog key. GENERIC_FAILURE, FORMAT_FAILURE and any
        // unknown code share the default key.
        switch( code )
        {
        case( ErrorManager.WRITE_FAILURE ): 
            // String.valueOf writes "null" for a null ex, so a null exception does not throw here.
            SecurityLog.out.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_113",String.valueOf(ex));
            // The out logger always gets the report, but msg gets it only when its own flag is
            // set.
            if( SecurityLog.msg.isLogging )
            {
                SecurityLog.msg.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_113",String.valueOf(ex));
            }
            break;

        case( ErrorManager.FLUSH_FAILURE ):
            SecurityLog.out.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_114",String.valueOf(ex));
            if( SecurityLog.msg.isLogging )
            {
                SecurityLog.msg.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_114",String.valueOf(ex));
            }
            break;

        case( ErrorManager.CLOSE_FAILURE ):
            SecurityLog.out.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_112",String.valueOf(ex));
            if( SecurityLog.msg.isLogging )
            {
                SecurityLog.msg.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_112",String.valueOf(ex));
            }
            break;

        case( ErrorManager.OPEN_FAILURE ):
            SecurityLog.out.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_111",String.valueOf(ex));
            if( SecurityLog.msg.isLogging )
            {
                SecurityLog.msg.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_111",String.valueOf(ex));
            }
            break;

        default:
            SecurityLog.out.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_115",String.valueOf(ex));
            if( SecurityLog.msg.isLogging )
            {
                SecurityLog.msg.message( SecurityLog.TYPE_WARNING, 
                    this, "error", "SecLog_115",String.valueOf(ex));
            }
            break;
        }
    }
}
