package com.sun.emp.security.utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.StringTokenizer;

/*
 * Stop or Start (If not already running) the Security Loggers
 * Dependencies:
 * 1.  The Message Logger's port and the Trace Logger's port are read
 *     from the security configuration.
 *
 * 2.  The Log Directory is pre-defined before starting or restarting the logger
 *
 * 3.  The LogServer.class and its helpers must be in the CLASSPATH
 */
public class DirectSecurityLoggers extends SecurityLoggerProtocol{

    private static String loggersClassName = "com.sun.emp.security.server.DirectSecurityLoggers";

    private static void usage() {
        System.out.println("Usage: SecurityLogs -s|-t|-p|-f|[-d dir]");
    }

    private static void outln(String s) {
        System.out.println(s);
    }

    /**
     * Connects only through the loopback address, so only a log server on this machine can be
     * reached. Any connect failure comes back as an IOException, and callers read that as "no log
     * server is listening".
     */
    private static Socket connectLogServer(int localPort) throws IOException {
        Socket socket = null;
        try {
            // Get the loopback address
            //    Only connect a Security Logger on the local machine
            InetAddress localaddr = InetAddress.getByName(null);

            // Connect to the LogServer
            socket = new Socket(localaddr,localPort);
        } catch (IOException e) {
            // Rethrow with context
            throw(new IOException("IOException in connectLogServer"+e.toString()));
        }
        return socket;
    }

    /**
     * Sends one request line and returns one reply line. If reader or writer setup fails, the
     * socket is closed here. Otherwise the caller owns the socket. A timeout returns "NO
     * RESPONSE". If the server closes without sending a line, readLine returns null, so callers
     * can get null.
     */
    private static String sendAndReceiveLogServerMessage(Socket socket, String msg)
                                                   throws IOException {
        final String   methodName =
            "sendAndReceiveLogServerMessage";
        String message = "";
        BufferedReader in = null;
        PrintWriter out = null;

        // Obtain a reader and writer on the socket
        try {
            // Autoflush must stay on. Without it, println could leave the request in the
            // BufferedWriter, and the read below would time out waiting for a reply to a request
            // that was never sent.
            out =
                new PrintWriter(
                    new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);

            in  = new BufferedReader(
                      new InputStreamReader(socket.getInputStream()));
        } catch(IOException e) {
            // Try to clean up
            try {
                socket.close();
            } catch(IOException Ignore) {}
            throw(new IOException("IOException during reader or writer creation:" + e));
        } catch(Exception e) {
            // Try to clean up
            try {
                socket.close();
            } catch(IOException Ignore) {}
            throw(new IOException("Exception in "+ methodName + " during reader"+
                                  " or writer creation:" + e));
        }

        // Send the message to Log Server
        try {
            // The timeout is set after the request is written, so it limits only the wait for the
            // reply.
            out.println(msg);
            // Wait at most 2 seconds for the one line response
            socket.setSoTimeout(2000);
            message = in.readLine();

        } catch (java.net.SocketTimeoutException e) {
            // Did not get a message back in specified period of time
            message = "NO RESPONSE";

        }  catch(Exception e) {
            // Re-throw as an IOException
            throw(new IOException("Exception during send or receive:"
                                  + e));
        }
        return message;
    }

    /**
     * Close errors are discarded, so this never throws.
     */
    private static void closeLogServerSocket(Socket socket) {
        try {
            socket.close();
        } catch(IOException e) {
            // Just here in case
        }
    }

    /**
     * A directory is valid only if it exists, is a directory and is writable by this process. The
     * reason is printed before returning false.
     */
    private static boolean directoryValid(String sdir) {
        int len = 0;
        File f = new File(sdir);
        if (null == sdir) {
            outln("Log Directory is null");
            return false;
        }
        if (!f.exists() ) {
            outln("[SecurityLogs]:ERROR:Log Directory does NOT exist:" + sdir);
	    return false;
	} else {
	    // This disallows a file from being used as a log directory
	    if (!f.isDirectory() ) {
                outln("[SecurityLogs]:ERROR:Log Directory is NOT a directory:" + sdir);
                return false;
            }
        }
        if (!f.canWrite() ) {
            outln("[SecurityLogs]:ERROR:Log Directory is NOT writable:" + sdir);
	    return false;
	}
	return true;
    }

    /** 
     * The startLogger method tests whether a Security Logger 
     * at localPort is running on the local machine, if
     * not it starts one up with the specified parameters.
     *
     * @param  directoryPath      The directory in which log 
     *                            files will be created
     *                            Directory must already exist.
     * @param  localRootFileName  The parameter to be passed to
     *                            the log file creator.
     *
     * @param  localPort          The local port to be used
     *                            by the Log Server.
     *                            Each security log uses its own
     *                            LogServer connection instance.
     *
     * @param  logPeriod          The log period passed to the Log Server.
     *
     * @return                    Return a string indicating the status
     *                            of the Logger's start
     *                            This string is the Logger's response if the
     *                            Security Logger is already running,
     *                            otherwise it is SUCCESS.
     *
     * @exception IOException     Network Problems have worked 
     *                            against the Security Logger
     *
     * @see  LogServer
     */
    private static String startLogger(String directoryPath, String localRootFileName,
                                    int localPort, int logPeriod) 
                                                throws IOException {
        // Missing arguments are returned as status strings instead of thrown. The caller therefore
        // reports them as "start problems".
        if (null == directoryPath) {
            return "No directory path";
        }
        if (null == localRootFileName) {
            return "No log name";
        }
        String msg = "";
        String retstr = null;
        String status = "NOT STARTED";           

        // Attempt to open a socket at the localPort and ask if it is healthy
        try {
            // Connect to the local log server
            Socket socket = connectLogServer(localPort);

            // Send a LogServerHealthy message
            msg = "LogServerHealthy: ";
            // Any reply at all counts as a running server, including "NO RESPONSE" after a
            // timeout. A new server is launched only when the connection or exchange throws.
            try {
                retstr = sendAndReceiveLogServerMessage(socket, msg);
            } finally {
                // We are finished with this connection
                closeLogServerSocket(socket);
            }

            // Any response to LogServerHealthy is informational
            status = retstr;
        } catch(IOException e) {
            // No Log Server answered, so start one
            StringBuffer buf = new StringBuffer("");
            // Builds a command such as "...LogServer 5001 logs SecMsg 0", in the order port,
            // directory, name, period. exec(String) splits on whitespace, so each value must
            // contain none to arrive as a single argument.
            buf.append("java -server com.sun.emp.security.utilities.LogServer "+localPort+" ");
            buf.append(directoryPath+" "+localRootFileName+" "+logPeriod);
            // Fire up the LogServer
            Runtime rt = Runtime.getRuntime();
            try {
                // The process is not waited on and its output is not read. "SUCCESS" means only
                // that exec returned, not that the server is listening yet.
                rt.exec(buf.toString());
            } catch(IOException ex) {
                ex.printStackTrace();
                // A failed launch ends the whole tool with status 1, so any logger not yet handled
                // is skipped.
                System.exit(1);
            } catch(Exception ex) {
                ex.printStackTrace();
                System.exit(1);
            }
            status = "SUCCESS";
        }

        return status;
    }

    /** 
     * The terminateLogger method sends a message to the running
     * Security Logger, if exists, to kill itself.
     *
     * @param  localPort          The local port owned by the
     *                            security logger.
     * @exception IOException     The Security Logger's specified port 
     *                            either not running or not listening.
     */
    private static void terminateLogger(int localPort) throws IOException {         
        // The reply, or "NO RESPONSE" after a timeout, is discarded. Only connect or send failures
        // reach the caller, and the caller reports them as "already terminated".
        String msg = "";
        // Connect the log server socket
        Socket socket = null;
        try {
            // Connect to the local log server
            socket = connectLogServer(localPort);
        } catch(IOException e) {
            // rethrow the IOException
            throw(e);
        }

        // Send one message to Log Server
        //     (Expecting no response)
        msg = "ShutdownLogging: ";
        try {
            sendAndReceiveLogServerMessage(socket, msg);
        } catch(IOException e) {
            e.printStackTrace();
            // rethrow the IOException
            throw(e);
        } finally {
            closeLogServerSocket(socket);
        }
    }

    /** 
     * The chFileLogger method sends a message to the running
     * Security Logger, if exists, to terminate the
     * current log file and start a new one.
     *
     * @param  localPort          The local port owned by the
     *                            security logger.
     * @return                    The Security Logger's response
     * @exception IOException     The Security Logger's specified port 
     *                            either not running or not listening.
     */
    private static String chFileLogger(int localPort) throws IOException {         
        // The reply is returned exactly as received. The caller expects exactly "COMPLETE - ".
        String msg = "";
        String returnStr = "";

        Socket socket = null;
        try {
            // Connect to the local log server
            socket = connectLogServer(localPort);
        } catch(IOException e) {
            // rethrow the IOException
            throw(e);
        }

        // Send message to Log Server
         msg = "ChangeLoggingFile: ";
         try {
            // Expecting only one response line
            returnStr = sendAndReceiveLogServerMessage(socket, msg);
        } catch(IOException e) {
            e.printStackTrace();
            // rethrow the IOException
            throw(e);
        } finally {
            closeLogServerSocket(socket);
        }
        return returnStr;
    }

    /** 
     * The chdirLogger method sends a message to the running
     * Security Logger requesting to redirect its future output
     * to the given directory.
     *
     * @param  directoryPath      The new log directory
     * @param  logName            The log name
     * @param  localPort          The local port owned by the
     *                            security logger.
     * @return                    The Security Logger's response
     * @exception IOException     The Security Logger's specified port 
     *                            either not running or not listening.
     */
    private static String chdirLogger(String directoryPath, String logName, 
                                     int localPort) throws IOException{         
        String msg = "";
        String returnStr = "";
        Socket socket = null;
        try {
            // Connect to the local log server
            socket = connectLogServer(localPort);
        } catch(IOException e) {
            // rethrow the IOException
            throw(e);
        }

        // Send message to Log Server
        msg = "ChangeLoggingDir: ";

        // Build the change directory message
        msg = msg + ";" +directoryPath+ ";" +logName;

        // The message is "ChangeLoggingDir: ;<dir>;<name>", for example "ChangeLoggingDir:
        // ;logs;SecMsg". A ';' inside the directory or name would add extra fields.
        try {
            // Expecting only one response line
            returnStr = sendAndReceiveLogServerMessage(socket, msg);
        } catch(IOException e) {
            e.printStackTrace();
            // rethrow the IOException
            throw(e);
        } finally {
            closeLogServerSocket(socket);
        }
        return returnStr;
    }

    /** 
     * The printLogStatus method sends a message to the running
     * Security Logger, if exists, to return its current status
     * log file information.
     *
     * @param  loggerCategoryName The logger name shown in the output
     * @param  localPort          The local port owned by the
     *                            security logger.
     * @return                    The status token of the response
     * @exception IOException     The Security Logger's specified port 
     *                            either not running or not listening.
     */
    private static String printLogStatus(String loggerCategoryName, int localPort)
                                                   throws IOException {         
        String msg = "";
        String returnStr = "";
        Socket socket = null;
        try {
            // Connect to the local log server
            socket = connectLogServer(localPort);
        } catch(IOException e) {
            // rethrow the IOException
            throw(e);
        }
        // Send message to Log Server
        msg = "DumpLogInfo: ";
        try {
            // Expecting only one response line
            returnStr = sendAndReceiveLogServerMessage(socket, msg);
        } catch(IOException e) {
            e.printStackTrace();
            // rethrow the IOException
            throw(e);
        } finally {
            closeLogServerSocket(socket);
        }
        // The reply is ';'-separated. The first token is the status. The remaining tokens are
        // printed indented, and only when the status is exactly "COMPLETE - ". For example
        // "COMPLETE - ;a;b" prints a and b.
        StringTokenizer retTokens = new StringTokenizer(returnStr,";");
        outln("");
        outln("Print Status from "+loggerCategoryName);
        outln("================================================");
        // If the reply has no tokens, this throws NoSuchElementException, and main reports it
        // through its generic Exception branch.
        String token = retTokens.nextToken();
        // Return any status so can be interpreted
        //    by caller
        if ((null != token) &&
            (0 == token.compareTo("COMPLETE - ") ) ) {
            while (retTokens.hasMoreTokens() ) {
                outln("    "+retTokens.nextToken() );
            }
            // Both paths return only the first token, which is why main checks it with startsWith.
            return(token);
        }
        return(token);
    }

    /**
     *  Control the security loggers: start, stop, change file,
     *    change directory and print status.
     */
    public static void main(String args[])  { 
        final String  className =  loggersClassName;  // class name
        final String  methodName = "main";   // method name
        String dirPath = null;      // Directory log path
        boolean startTrace = false;
        boolean logMessages = false;
        int logPeriod = 0;
        String dirToUse = null;     // This is the log directory
        int logMessagePort = 0;     // This is the port the Log Server owns
        int logTracePort = 0;       // Not valid value
        boolean portError = false;

        // Both ports must lie in 1024..65535 inclusive.
        final int MAX_PORT = 65535; // Max port number
        final int MIN_PORT = 1024;  // Min port number

        // Expect one option and an optional directory argument
        if ((args.length < 1) || (args.length > 2)) {
            usage();
            System.exit(1);
        }

        // Found at least one option argument
        String arg1 = args[0];
        String arg2 = null;
        if (2 == args.length) {
            arg2 = args[1];
        }
        // The option must be exactly two characters, for example "-s". "-st" and "s" are rejected.
        if (2 != arg1.length() ) {
            usage();
            System.exit(1);
        }
        if ('-' != arg1.charAt(0)) {
            usage();
            System.exit(1);
        }
        char cArg1 = arg1.charAt(1);
        // -d requires a directory argument. The directory itself is validated only after the
        // configuration has loaded.
        if ('d' == cArg1) {
            if (null != arg2) {
                dirPath = arg2;   //The string version of the directory path
            } else {
                usage();
                System.exit(1);
            }
        } else if ('s' != cArg1 && 't' != cArg1 && 'f' != cArg1 && 'p' != cArg1) { 
	    // Unknown option
            usage();
            System.exit(1);
        }

        // Get values from the security properties file
        SecurityConfiguration config = null;
        try {
            // The configuration loads before any option acts, so a load failure exits with status
            // 1 whatever option was given.
            config = SecurityConfiguration.load();
        } catch(Exception e) {
            outln("Connection problem in SecurityConfiguration:"+e.toString() );
            System.exit(1);
        }
        // Get the trace port
        int temp = 0;
        String keyName = "com.sun.emp.security.logTracePort";
        try {
            // NumberFormatException is an IllegalArgumentException, so a non-numeric value lands
            // in the catch. Missing, zero, negative and non-numeric values all become 0 and cause
            // an exit.
            temp = Integer.parseInt(config.getProperty(keyName, "0"));
            if (temp <= 0) {
                // Fail out below when temp is 0
                temp = 0;
            }
        } catch(IllegalArgumentException e) {
            temp = 0;
        }
        if (temp > 0 ) {
            logTracePort = temp;
        } else {
            outln("ERROR:Problems with "+keyName);
            System.exit(1);
        }

        // get the message port
        keyName = "com.sun.emp.security.logMessagePort";
        try {
            temp = Integer.parseInt(config.getProperty(keyName, "0"));
            if (temp <= 0) {
                // Fail out below when temp is 0
                temp = 0;
            }
        } catch(IllegalArgumentException e) {
            temp = 0;
        }
        if (temp > 0 ) {
            logMessagePort = temp;
        } else {
            outln("ERROR:Problems with "+keyName);
            System.exit(1);
        }

        // Check ports retrieved above
        if ((MAX_PORT < logTracePort) || (MIN_PORT > logTracePort)) {
            outln("[SecurityLogs]:ERROR:Trace port must be within the range ["+MIN_PORT+"-"+MAX_PORT+"]"+" trace port:"+logTracePort);
            portError = true;
        }
        if ( (MAX_PORT < logMessagePort) || (MIN_PORT > logMessagePort) ) {
            outln("[SecurityLogs]:ERROR:Message port must be within the range ["+MIN_PORT+"-"+MAX_PORT+"]"+" message port:"+logMessagePort);
            portError = true;
        }
        if (portError) {
            outln("[SecurityLogs]:ERROR:Exiting because of port range problems");
            System.exit(1);
        }

        // See if trace logging is on
        String traceStr = "com.sun.emp.security.logTraceOn";
        String str1 = config.getProperty(traceStr, "false");
        // A bad value is reported and written back to the config as "false". str1 still holds the
        // bad value, though, so neither branch below matches and startTrace keeps its initial
        // false.
        if ((0 != str1.compareTo("true")) &&
            (0 != str1.compareTo("false"))) {
            outln(traceStr+": Bad Value: "+str1+" Good value: true or false");
            config.setProperty(traceStr,"false");
        }
        if (str1.equals("true")) {
            startTrace = true;
        } else if (str1.equals("false")) {
            startTrace = false;
        }

        // Handling 'message' logging
        traceStr = "com.sun.emp.security.logMessageOn";
        str1 = config.getProperty(traceStr,"true");
        // A bad value here is written back as "true", and str1 takes that default too, so
        // logMessages becomes true.
        if ((0 != str1.compareTo("true")) &&
            (0 != str1.compareTo("false"))) {
            outln(traceStr+" Bad Value:"+str1+" Good value: true or false");
            config.setProperty(traceStr, "true");
            str1 = "true";
        }
        if (str1.equals("true") ) {
            logMessages = true;
        } else if (str1.equals("false") ) {
            logMessages = false;
        }

        // Get the Log Directory location
        traceStr = "com.sun.emp.security.logDirectory";
        // An empty directory is rejected only for -s. Only -d checks a directory's validity, and
        // -s passes any non-empty dirToUse to the launch command unchecked.
        str1 = config.getProperty(traceStr, "");
        if (null == str1) {
            outln(traceStr+" Bad Value: NULL"+
                  " Good value: Something NOT null");
            System.exit(1);
        }
        if (('s' == cArg1) && (0 == str1.length())) {
            outln(traceStr+" Bad Value: empty"+
                  " Good value: a log directory path");
            System.exit(1);
        }
        //Mutable copy of the log directory location
        dirToUse = str1;

        // Get log period
        int iTemp = 0;
        traceStr = "com.sun.emp.security.logPeriod";
        try {
            // The period must be 0..24 inclusive. A non-numeric value becomes -1 so that it fails
            // the range check below.
            iTemp = Integer.parseInt(config.getProperty(traceStr,"0"));
        }  catch(IllegalArgumentException e) {
            outln("ERROR:"+traceStr+" is not a positive integer!");
            iTemp = -1;
        }
        if ( (0 <= iTemp) && (24 >= iTemp) ) {
            // Okay value here
            logPeriod = iTemp;
        } else {
            outln("[SecurityLogs]:ERROR:Period must be within the range ["+0+" - "+24+"]"+" period:"+iTemp);
            System.exit(1);
        }

        // For each option the message logger is handled before the trace logger. A failure with
        // one is reported and does not stop the other.
        if ('s' == cArg1) {
            if (logMessages) {
                try {
                    String tempStr =
                        startLogger(dirToUse, "SecMsg",
                                    logMessagePort,logPeriod);
                    // These must match the server's replies exactly, including the trailing " - ".
                    // Any other reply, including "NO RESPONSE", is reported as a start problem.
                    if (0 == tempStr.compareTo("LOG SERVER HEALTHY - ") ) {
                        outln("[SecurityLogs]:ERROR:Message logger already started!");
                    } else if (0 == tempStr.compareTo("SUCCESS") ) {
                        outln("[SecurityLogs] Message logger started successfully on port:"+logMessagePort);
                    } else {
                        outln("[SecurityLogs]:ERROR:Message logger start problems:"+tempStr);
                    }
                } catch(Exception e) {
                    outln("[SecurityLogs]:ERROR:Problem starting the Message logger:"+e.toString() );
                }
            }
            if (startTrace) {
                try {
                    String tempStr =
                          startLogger(dirToUse, "SecTrc",
                                      logTracePort,logPeriod);
                    if (0 == tempStr.compareTo("LOG SERVER HEALTHY - ") ) {
                        outln("[SecurityLogs]:ERROR:Trace logger already started!");
                    } else if (0 == tempStr.compareTo("SUCCESS") ) {
                        outln("[SecurityLogs] Trace logger started successfully on port:"+logTracePort);
                    } else {
                        outln("[SecurityLogs]:ERROR:Trace logger start problems:"+tempStr);
                    }
                } catch(Exception e) {
                    outln("[SecurityLogs]:ERROR:Problem starting the Trace logger:"+e.toString() );
                }
            }
        } else if ('t' == cArg1) {
            // Kill the security logger if there's one to kill
            if (logMessages) {
                try {
                    // Any IOException here is taken to mean that no logger is listening on the
                    // port.
                    terminateLogger(logMessagePort); // Raise exception if fails
                    outln("[SecurityLogs]:The Message logger has successfully terminated!");
                } catch(IOException e) {
                    // A Message Logger process wasn't there to kill
                    outln("[SecurityLogs]:ERROR:The Message logger has already terminated!");
                } catch(Exception e) {
                    outln("[SecurityLogs]:ERROR:Problem terminating the Message logger:"+e.toString() );
                }
            }
            if (startTrace) {
               try {
                    terminateLogger(logTracePort); // Raise exception if fails
                    outln("[SecurityLogs]:The Trace logger has successfully terminated!");
                } catch(IOException e) {
                    // A Trace Logger process wasn't there to kill
                    outln("[SecurityLogs]:ERROR:The Trace logger has already terminated!");
                } catch(Exception e) {
                    outln("[SecurityLogs]:ERROR:Problem terminating the Trace logger:"+e.toString() );
                }
            }
        } else if ('d' == cArg1) {
            // Only -d validates a directory, and the check runs before any logger is contacted. An
            // invalid directory ends the run without contacting either logger.
            boolean okdir = directoryValid(dirPath);
            if (!okdir) {
                // The status of the directory has already been printed
                System.out.println("Directory not valid for writing:"+dirPath);
                return;
            }
            if (logMessages) {
                try {
                    String tempStr = chdirLogger(dirPath, "SecMsg", logMessagePort);
                    // An exact match is required. Any other reply, including "NO RESPONSE", falls
                    // to the unexpected-response branch.
                    if (0 == tempStr.compareTo("COMPLETE - ") ) {
                        outln("[SecurityLogs]:Message logger has changed directories!");
                    } else if (0 == tempStr.compareTo("SAME DIRECTORY - ") ) {
                        outln("[SecurityLogs]:ERROR:Message logger already using that directory!");
                    } else {
                        // Otherwise print out the unexpected response
                        outln("[SecurityLogs]ERROR:The Message logger received this unexpected response:"+tempStr);
                    }
                } catch(IOException ex) {
                    // The Log Server could not be reached
                    outln("[SecurityLogs]:ERROR:The Message logger has already terminated!");
                } catch(Exception e) {
                    outln("Problem changing dir of the Message logger:"+e.toString() );
                }
            }
            if (startTrace) {
                try {
                    String tempStr = chdirLogger(dirPath, "SecTrc", logTracePort);
                    if (0 == tempStr.compareTo("COMPLETE - ") ) {
                        outln("[SecurityLogs]:Trace logger has changed directories!");
                    } else if (0 == tempStr.compareTo("SAME DIRECTORY - ") ) {
                        outln("[SecurityLogs]:ERROR:Trace logger already using that directory!");
                    } else {
                        // Otherwise print out an unexpected response
                        outln("[SecurityLogs]ERROR:The Trace logger received this unexpected response:"+tempStr);
                    }
                } catch(IOException ex) {
                    // The Log Server could not be reached
                    outln("[SecurityLogs]:ERROR:The Trace logger has already terminated!");
                } catch(Exception e) {
                    outln("[SecurityLogs]:ERROR:Problem changing dir of the Trace logger"+e.toString() );
                }
            }            
        } // change directories
        // These are separate ifs, not else-if. cArg1 holds a single character, so at most one
        // action branch runs.
        if ('f' == cArg1) {
            if (logMessages) {
                try {
                    String tempStr = chFileLogger(logMessagePort);
                    if (0 == tempStr.compareTo("COMPLETE - ") ) {
                        outln("[SecurityLogs]:Message logger has flipped files!");
                    } else {
                        // Otherwise print out the unexpected response
                        outln("[SecurityLogs]ERROR:The Message logger received this unexpected response:"+tempStr);
                    }
                } catch(IOException ex) {
                    // The Log Server could not be reached
                    outln("[SecurityLogs]:ERROR:The Message logger has already terminated!");
                } catch(Exception e) {
                    outln("Problem flipping file of the Message logger:"+e.toString() );
                }
            }
            if (startTrace) {
                try {
                    String tempStr = chFileLogger(logTracePort);
                    if (0 == tempStr.compareTo("COMPLETE - ") ) {
                        outln("[SecurityLogs]:Trace logger has flipped files!");
                    } else {
                        // Otherwise print out an unexpected response
                        outln("[SecurityLogs]ERROR:The Trace logger received this unexpected response:"+tempStr);
                    }
                } catch(IOException ex) {
                    // The Log Server could not be reached
                    outln("[SecurityLogs]:ERROR:The Trace logger has already terminated!");
                } catch(Exception e) {
                    outln("[SecurityLogs]:ERROR:Problem flipping file of the Trace logger"+e.toString() );
                }
            } 
        } // change file
        if ('p' == cArg1) {
            if (logMessages) {
                try {
                    String returnStr = printLogStatus("Message",logMessagePort);
                    // startsWith is used because printLogStatus returns only the first ';' token
                    // of the reply.
                    if (!returnStr.startsWith("COMPLETE - ") ) {
                        // Otherwise print out an unexpected response
                            outln("[SecurityLogs]ERROR:The Message logger received this unexpected response:"+returnStr);
                    }
                } catch(IOException ex) {
                    outln("[SecurityLogs]:ERROR:The Message logger has already terminated!");
                } catch(Exception ex) {
                    outln("Problem changing dir of the Message logger:"+ex.toString() );
                }
            }
            if (startTrace) {
                try {
                    String returnStr = printLogStatus("Trace",logTracePort);
                    if (!returnStr.startsWith("COMPLETE - ")) {
                        // Otherwise print out an unexpected response
                        outln("[SecurityLogs]ERROR:The Trace logger received this unexpected response:"+returnStr);
                    }
                } catch(IOException ex) {
                    // The Log Server could not be reached
                    outln("[SecurityLogs]:ERROR:The Trace logger has already terminated!");
                } catch(Exception e) {
                    outln("[SecurityLogs]:ERROR:Problem changing dir of the Trace logger"+e.toString() );
                }
            }
        } // print logger status
    }
}
