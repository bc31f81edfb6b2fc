package com.sun.emp.security.utilities;

/**
 *  This file tells what messages the client should send to the Logger Service.
 *
 */
public class SecurityLoggerProtocol { 

    // Message prefix for the request types
    public class msgType  {
        /**
         * Each request prefix ends in ": ", and any matching must use this exact text, including
         * the trailing space.
         */
        static final String LOG_SHUTDOWN = "ShutdownLogging: "; 
        static final String LOG_CHANGEDIR = "ChangeLoggingDir: "; 
        static final String LOG_CHANGEFILE = "ChangeLoggingFile: "; 
        static final String LOG_DUMPINFO = "DumpLogInfo: ";
        static final String LOG_HEALTHY = "LogServerHealthy: ";
        static final String INVALID = "Unrecognized message type: ";
    }

    // Message prefix for the responses
    public class response  {
        /**
         * Each response prefix ends in " - " before the text that follows.
         */
        static final String COMPLETE = "COMPLETE - "; 
        static final String INCOMPLETE = "INCOMPLETE - "; 
        static final String SAMEDIR = "SAME DIRECTORY - ";
        static final String HEALTHY = "LOG SERVER HEALTHY - ";
        static final String ERROR = "ERROR - "; 
    }
}
