/*
 * Command-line controller for two socket-based log servers on the local host: a message logger and
 * a trace logger, each switched on and given a port in the security configuration. main takes one
 * option letter (plus a directory for -d) and reads the switches, ports, log directory and
 * rotation period through SecurityConfiguration. It then handles each enabled logger in turn,
 * message logger first. Every request opens a fresh connection with connectLogServer, sends one
 * line and reads one reply line with sendAndReceiveLogServerMessage, and closes the socket. Fixed
 * reply strings decide the exit status: -1 for conditions such as a logger already started or
 * already stopped, and 1 for failures.
 */
package com.sun.emp.security.utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.StringTokenizer;

/**
 * Every member is static and the class is driven only through main; no instance is created here.
 */
public class DirectSecurityLoggers extends SecurityLoggerProtocol {

    /**
     * Security server port taken by main from com.sun.emp.security.serverPortNumber, forced to 0
     * when missing, unparseable or not positive; SecSrvDead is its only reader, so main sets it
     * before a shutdown request is checked.
     */
    private static int saveSecSrvrPORT = 0;
    private static String className = "com.sun.emp.security.server.DirectSecurityLoggers";

    private static void usage() {
        System.out.println("Usage: SecurityLogs -s|-t|-p|-f|[-d dir]");
    }

    /**
     * Treats the security server as down whenever a plain connection to saveSecSrvrPORT on the
     * local host fails with any IOException; nothing is sent, and a successful probe socket is
     * closed straight away.
     */
    private static boolean SecSrvDead() {
	boolean rc = true;
	Socket lServerSocket = null;
	try {
	    lServerSocket = connectLogServer(saveSecSrvrPORT );
	    lServerSocket.close();
	    // Reached only when both connect and close succeed, so a failing close also counts as a
	    // dead server.
	    rc = false;
	} catch( IOException ioe ){
	}
	return rc;
    }

    private static void outln(String msg){
        System.out.println(msg);
    }

    /**
     * InetAddress.getByName(null) yields the loopback address, so the loggers and the security
     * server are reached on this machine only. The original IOException text is folded into a new
     * IOException, which callers treat as no server listening: startLogger then launches one, and
     * main reports the other requests as an already terminated logger.
     */
    private static Socket connectLogServer( int port ) throws IOException{
	Socket sock = null;
	try{
	    InetAddress addr = InetAddress.getByName( null );
	    sock = new Socket( addr, port );
	} catch( IOException e ){
	    throw new IOException("IOException in connectLogServer" +
				  e.toString());
	}
	return sock;
    }

    /**
     * One request, one reply: the message goes out as a single line and the first line sent back
     * is returned. The caller keeps ownership of the socket, except when the streams cannot be
     * created, where it is closed here before the exception is thrown.
     */
    private static String sendAndReceiveLogServerMessage( Socket sock,
							  String message )
					  throws IOException {
	String methodName = "sendAndReceiveLogServerMessage";
        String rvalue = null;
        BufferedReader br = null;
        PrintWriter out = null;
        try {
            // The autoflush flag makes println push the line through the BufferedWriter; without
            // it the request would sit in the buffer while readLine waits for an answer.
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(sock.getOutputStream())), true);
            br = new BufferedReader(new InputStreamReader(sock.getInputStream()));
        } catch( IOException e ){
	    try{ sock.close(); } catch( IOException foo ){}
	    throw new IOException("IOException during reader or "+
				  "writer creation:"+e);
        } catch ( Exception e ) {
	    try{ sock.close(); } catch( IOException foo ){}
	    throw new IOException( "Exception in " + methodName +
				   " during reader"+
				   " or writer creation:"+e );
        }
	try{
	    /* Send the request */
	    out.println( message );
            // The 2000 ms read timeout is set after the request is written and covers only the
            // wait for the reply.
            sock.setSoTimeout(2000);
          
	    /* Return the  results  of the request */
	    rvalue = br.readLine();
	} catch( SocketTimeoutException s ){
	    // A silent server yields this text instead of an exception, so main reports it as an
	    // unexpected response with status 1; for a start request the health probe returns it and
	    // main prints "start problems".
	    rvalue = "NO RESPONSE";
	} catch ( Exception e ) {
	    // Any other failure is rethrown as IOException, which main reports as the logger having
	    // already terminated.
	    throw new IOException("Exception during send or receive:"+e);
	}
	return( rvalue );
    }

    /**
     * Close errors are dropped so that, in the finally blocks below, they cannot replace the reply
     * or the exception already produced.
     */
    private static void closeLogServerSocket( Socket sock ) {
	try{
	    sock.close();
	} catch( IOException x ){
	}
    }

    /**
     * Checks run in the order null, exists, is a directory, writable, and only the first failing
     * reason is printed; true means all four checks passed.
     */
    private static boolean directoryValid( String inDir ){
	File tempFile = null;
	boolean rvalue = false;

	tempFile = new File( inDir );
	if( null == inDir ){
	    outln("Log Directory is null");
	} else if( ! tempFile.exists() ) {
	    outln("[SecurityLogs]:ERROR:Log Directory does NOT exist:" +
		  inDir);
	} else if( ! tempFile.isDirectory() ) {
	    outln("[SecurityLogs]:ERROR:Log Directory is NOT a directory:" +
		  inDir);
	} else if( ! tempFile.canWrite() ) {
	    outln("[SecurityLogs]:ERROR:Log Directory is NOT writable:" +
		  inDir);
	} else {
	    rvalue = true;
	}
	return rvalue;
     }

    /**
     * Returns one of two fixed texts for a null directory or base name without touching the
     * network. Otherwise it sends a health probe; if a server answers, its reply is returned
     * unchanged, and main treats "LOG SERVER HEALTHY - " as already started. Only when connecting
     * or talking fails with IOException is the start script launched.
     */
    private static String startLogger( String logDir,
				       String logBase,
				       int logport,
				       int logPeriod )
				       throws IOException {

	if( logDir == null ){
	    return "No directory path";
	}
	if( logBase == null ){
	    return "No log name";
	}

	/* Try connect */
	Socket sock = null;
	String message = "LogServerHealthy: ";
        String response = null;
	try{
	    sock = connectLogServer( logport );
	    response = sendAndReceiveLogServerMessage( sock,
						       message );
	    sock.close();

	} catch( IOException e ){
	    if( null != sock ){
		closeLogServerSocket( sock );
	    }
	    /* No log server answered, so launch one */
	    StringBuffer logServerStart = new StringBuffer("");
	    logServerStart.append(System.getProperty("MSF_HOME"));
	    logServerStart.append(File.separator);
	    logServerStart.append("bin");
	    logServerStart.append(File.separator);
	    logServerStart.append("startlogserver ");
	    logServerStart.append(System.getProperty("MSF_HOME") +
				  " "  +
				  System.getProperty("MSF_INSTANCE")+
				  " "  + logport+" "+logDir+" "+logBase+" "+
                                  logPeriod);
	    String COMMAND = logServerStart.toString();
	    Runtime rt = Runtime.getRuntime();
	    Process p = null;
	    response = null;
	    try {
        	p = rt.exec(COMMAND);
		InputStream errorStream = p.getErrorStream();
		InputStream inputStream = p.getInputStream();
		BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream));
		BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream));
		// echo whatever output the started process has already produced
                while (errorReader.ready() || inputReader.ready()){
                        if (errorReader.ready()) {
                            String inputline = errorReader.readLine();
			    System.err.println(inputline);
                        }
                        if (inputReader.ready()) {
                            String inputline = inputReader.readLine();
			    System.out.println(inputline);
                        }
                }
                // exitValue throws IllegalThreadStateException while the script is still running,
                // and that case is the one reported as "SUCCESS". A script that has already ended
                // gives "exit status: N" for any N, including 0, and main reports that as a start
                // problem with status 1.
                try {
                            int cpvalue = p.exitValue();
			    response = new String("exit status: " + cpvalue);
                } catch (IllegalThreadStateException ite) {
		     	    response = new String("SUCCESS");
                }
    	     } catch(IOException ioe) {
               // A failure to launch the script ends the whole JVM with status 1, so the other
               // logger is not attempted.
               ioe.printStackTrace();
	           System.exit(1);
               response = new String("SUCCESS");
    	     }
	      catch(Exception ie) {
                ie.printStackTrace();
                System.exit(1);
                response = new String("SUCCESS");
           }
	}
	return( response );
    }

    /**
     * The reply is read but discarded; success is signalled only by returning without an
     * exception. A failed connect propagates unchanged, and main reports it as an already
     * terminated logger.
     */
    private static void terminateLogger( int logPort ) throws IOException{
	Socket sock = null;
	String message = null;
        
	try{
	    sock = connectLogServer( logPort );
            message = "ShutdownLogging: ";
	} catch( IOException e ){
            throw e;
        }
        try {  
	    sendAndReceiveLogServerMessage( sock, message);
	} catch( IOException e ){
            e.printStackTrace();
            throw e;
        } finally {
            // Runs after either the reply or the exception, so the socket is closed on both paths.
            closeLogServerSocket( sock );
        }
    }

    /**
     * Sends the file-change request and returns the raw reply; main accepts only "COMPLETE - " as
     * success.
     */
    private static String chFileLogger( int logPort ) throws IOException{
	Socket sock = null;
	String message = null;
	try{
	    sock = connectLogServer( logPort );
            message = "ChangeLoggingFile: ";
        }catch( IOException e ){
           throw e;
        }   
	try{
	    return( sendAndReceiveLogServerMessage( sock, message) );
	} catch( IOException e ){
            e.printStackTrace();
            throw e;
        } finally {
            closeLogServerSocket( sock );
        }
    }
    
    /**
     * Sends the command word, the directory and the base name as semicolon-separated fields; for
     * /tmp/logs and SecTrc the line is "ChangeLoggingDir: ;/tmp/logs;SecTrc". The raw reply is
     * returned for main to match.
     */
    private static String chdirLogger( String logDir, String logBase, int logPort )
                          throws IOException{
	Socket sock = null;
	try{
	    sock = connectLogServer( logPort );
	} catch( IOException e ){
            throw e;
	}
	String message = "ChangeLoggingDir: ;" +
 			 logDir + ";" + logBase;
	try{
	    return( sendAndReceiveLogServerMessage( sock, message) );
	} catch( IOException e ){
            e.printStackTrace();
            throw e;
        } finally {
            closeLogServerSocket( sock );
        }
    }

    /**
     * Requests the logger state and splits the reply on ';'. The first field is the status and is
     * returned. The remaining fields are printed, indented, only when that status is exactly
     * "COMPLETE - ". For the reply "COMPLETE - ;file=a;size=10" it prints the header, then "
     * file=a" and "    size=10", and returns "COMPLETE - ". A reply such as "NO RESPONSE" prints
     * the header only.
     */
    private static String printLogStatus( String logName, int logPort )
                          throws IOException{
	Socket sock = null;
	String message = null;
	String result = null;
	try{
	    sock = connectLogServer( logPort );
	    message = "DumpLogInfo: ";
        } catch( IOException e ){
            throw e;
	}
	try{
	    result = sendAndReceiveLogServerMessage( sock, message);
	} catch( IOException e ){
            e.printStackTrace();
            throw e;
        } finally {
            closeLogServerSocket( sock );
        }
	StringTokenizer whitey = new StringTokenizer( result, ";" );
	outln("");
	outln("Print Status from " + logName );
	outln("================================================");
	String token = whitey.nextToken();
	if( null != token ){
	    if( 0 == token.compareTo("COMPLETE - ") ){
		while ( whitey.hasMoreTokens()) {
		    String txt = whitey.nextToken();
		    outln("    "+txt);
		}
	    }
	}
	return( token );
    }


    /**
     * Validates the arguments, loads the configuration, then runs exactly one of the four
     * operation blocks below. Each logger result overwrites secSrReturnCode rather than combining
     * with it, and a success leaves it untouched, so the last failure decides the status: message
     * logger 1 followed by trace logger -1 exits with -1.
     */
    public static void main( String[] args ){
	int secSrReturnCode = 0;
	String classname = "com.sun.emp.security.server.DirectSecurityLoggers";
	String methodname = "main";
	// Configured logger ports must fall in 1024–65535; lower ports are rejected even when they
	// parse.
	int minPort = 1024;
	int maxPort = 65535;
	int tracePort = 0;
	int messagePort = 0;
	boolean trcOn = false;
	boolean msgOn = false;
	String  logDir = null;
	String  traceLogName = "SecTrc";
	String  messageLogName = "SecMsg";
        int numBackups = 0;
	int logPeriod = 0;
	// Exactly one or two arguments are allowed; the second is read only by -d and is ignored by
	// the other options.
	if( args.length != 1 && args.length != 2 ){
	    usage();
	    System.exit(-1);
	}
	int plusLogTracePort = 32;
	int plusLogMessagePort = 32;
	String arg1 = null;
	String arg2 = null;
	String op_args = null;
	String op = null;
        arg1 = args[0];

	if( 2 == args.length ){
	    arg2 = args[1];
	}

	// The option must be exactly two characters, a dash followed by the letter, such as "-p";
	// "-pp" fails here and "xp" fails at the dash check below.
	if( arg1.length() != 2 ){
           usage();
           System.exit(-1);
	}
	char c1 = arg1.charAt( 0 );
        String arrange1;

	if( '-' != c1 ){
            usage();
            System.exit(-1);
	}
	char opChar = arg1.charAt( 1 );
        String d = null;
	arrange1 = arg2;

	if( 's' ==  opChar ){
	}else if( 't' ==  opChar ){
	    op = "ShutdownLogging: ";
	}else if( 'f' == opChar ){
	    op = "ChangeLoggingFile: ";
	}else if( 'd' == opChar ){
	    op = "ChangeLoggingDir: ";
            // -d needs the target directory as the second argument; without it the tool exits
            // before reading any configuration.
            if(null != arrange1 ) {
                d = arrange1;
            } else {
                usage();
                System.exit(-1);
            }
	}else if( 'p' == opChar ){
	    op = "DumpLogInfo: ";
	}else{
	    usage();
	    System.exit(-1);
	}


	/* Read all of the configuration items */
        SecurityConfiguration props = null;
	try{
            // Any failure to load the configuration ends the tool with status 1 before a logger is
            // contacted.
            props = SecurityConfiguration.load();
	} catch ( Exception ex ) {
            outln("Connection problem in SecurityConfiguration:" + ex.toString());
	    System.exit(1);
	}

	/* Check if trace logging is turned on */
        String trLog = props.getProperty("com.sun.emp.security.logTraceOn","false");
	// Only the exact lowercase texts are accepted; anything else, such as "TRUE", is reported and
	// replaced by "false", so trace logging stays off unless set correctly.
	if( trLog.compareTo("true")!=0 && trLog.compareTo("false")!=0 ) {
	    outln("com.sun.emp.security.logTraceOn:" +
		  " Bad Value: " + trLog +
		  " Good value: true or false");
            trLog = "false";
            props.setProperty("com.sun.emp.security.logTraceOn",trLog);
	}
        if( trLog.equals("true")){
           trcOn = true;
        }
        // NumberFormatException is an IllegalArgumentException, so a non-numeric value lands in
        // the catch and the port becomes 0.
        String portString = props.getProperty("com.sun.emp.security.serverPortNumber","0");
        try {
            saveSecSrvrPORT = Integer.parseInt(portString);
            if( 0 >= saveSecSrvrPORT ){
                saveSecSrvrPORT = 0;
            }
        } catch( IllegalArgumentException iae ){
            saveSecSrvrPORT = 0;
        }

	/* check the port number from SecurityConfiguration file */
	if( trcOn ) {
            // The trace port must first parse as a positive number, or the tool exits 1; then it
            // must lie in range. A value of 80 passes the first test and fails the range test,
            // which also exits 1.
            portString = props.getProperty("com.sun.emp.security.logTracePort","0");
            int plusPortNum = 0;
            try {
                plusPortNum = Integer.parseInt(portString);
                if( 0 >= plusPortNum ){
                    plusPortNum = 0;
                }
            } catch( IllegalArgumentException iae ){
                plusPortNum = 0;
            }
            if( plusPortNum > 0 ){
                tracePort = plusPortNum;
            } else {
	        outln("ERROR:Problems with "+"com.sun.emp.security.logTracePort");
	        System.exit(1);
            }

	    if((tracePort > maxPort) || (tracePort < minPort)){
		outln("[SecurityLogs]:ERROR:Trace port must be within the range [" +
			minPort + "-" + maxPort + "] trace port:" +
			tracePort);
                outln("[SecurityLogs]:ERROR:Exiting because of port range problems");
		System.exit(1);
	    }
	}
	/* Check if message logging is turned on */
        String msgLog = props.getProperty("com.sun.emp.security.logMessageOn","true");
        // Unlike the trace switch, a missing message switch defaults to on.
        if(msgLog.compareTo("true")!=0 && msgLog.compareTo("false")!=0)
        {
            outln("com.sun.emp.security.logMessageOn Bad Value:"+ msgLog + " Good value: true or false");
            // The stored property and msgLog are both reset, so msgOn takes the default true.
            props.setProperty("com.sun.emp.security.logMessageOn","true");
            msgLog = "true";
         }
         if( msgLog.equals("true")){
            msgOn = true;
         }

        /* check the log port number from SecurityConfiguration file */
        if( msgOn ) {
            // This is the same two-stage check as for the trace port: a positive number first,
            // then the range 1024–65535.
            portString = props.getProperty("com.sun.emp.security.logMessagePort","0");
            int plusPortNum = 0;
            try {
                plusPortNum = Integer.parseInt(portString);
                if( 0 >= plusPortNum ){
                    plusPortNum = 0;
                }
            } catch( IllegalArgumentException iae ){
                plusPortNum = 0;
            }
            if( plusPortNum > 0 ){
                messagePort = plusPortNum;
            } else {
                outln("ERROR:Problems with "+"com.sun.emp.security.logMessagePort");
                System.exit(1);
            }

            if((messagePort > maxPort) || (messagePort < minPort))

            {
                outln("[SecurityLogs]:ERROR:Message port must be within the range [" +
                      minPort + "-" + maxPort + "] message port:" + messagePort);
                outln("[SecurityLogs]:ERROR:Exiting because of port range problems");
                System.exit(1);
            }
        }
	// Directory and period are read only when some logger is enabled; with both off, logDir stays
	// null, logPeriod stays 0 and the per-logger steps below send nothing.
	if ( trcOn || msgOn) {
	    String lDir = props.getProperty("com.sun.emp.security.logDirectory","");
	    if (null !=  lDir) {
		logDir = lDir;
	    } else {
		outln("com.sun.emp.security.logDirectory Bad Value: NULL " +
		      "Good value: Something NOT null");
		System.exit(1);
	    }
	    // The start command would lose an empty directory argument.
	    if( 's' == opChar && 0 == logDir.length() ){
		outln("com.sun.emp.security.logDirectory Bad Value: empty " +
		      "Good value: a log directory path");
		System.exit(1);
	    }

            // An unparseable period leaves temp at -1, so after the parse message the range check
            // also fails and the tool exits 1; "25" fails the range check alone. Both ends, 0 and
            // 24, are accepted.
            portString = props.getProperty("com.sun.emp.security.logPeriod","0");
            int temp = -1;
            try {
                temp = Integer.parseInt(portString);
            } catch ( IllegalArgumentException ex ) {
                outln("ERROR:" +"com.sun.emp.security.logPeriod" +
                      " is not a positive integer");
            }
            if( temp >= 0 && temp <= 24 ) {
                logPeriod = temp;
	    } else {
                outln("[SecurityLogs]:ERROR:Period must be within the " +
                      "range [0 - 24] period:" + temp );
		System.exit(1);
	    }
	}

	/* start */
	if( 's' == opChar ){

	    String result = null;
	    // The message logger is started first, and the trace logger is still tried if that fails.
	    if( msgOn ){
		try {
		    result = startLogger( logDir, messageLogName,
					  messagePort, logPeriod );
		    // "LOG SERVER HEALTHY - " from an already running server gives -1; "SUCCESS" means the
		    // script was still running; anything else, such as "NO RESPONSE", "exit status: 0" or
		    // "No directory path", gives 1.
		    if( 0 == result.compareTo("LOG SERVER HEALTHY - ") ){
			outln("[SecurityLogs]:ERROR:Message logger already started");
			secSrReturnCode = -1;
		    } else if( 0 == result.compareTo("SUCCESS") ) {
			outln("[SecurityLogs] Message logger started successfully on port:"
                              + messagePort );
		    } else {
			outln("[SecurityLogs]:ERROR:Message logger start problems:"+result);
			secSrReturnCode = 1;
		    }
		} catch(Exception ex) {
		    outln("[SecurityLogs]:ERROR:Problem starting the Message logger:" +
			  ex.toString());
		    secSrReturnCode = 1;
		}
	    }

	    if( trcOn ){
		try {
		    result = startLogger( logDir, traceLogName,
					  tracePort, logPeriod );
		    if( 0 == result.compareTo("LOG SERVER HEALTHY - ") ){
			outln("[SecurityLogs]:ERROR:Trace logger already started");
			secSrReturnCode = -1;
		    } else if( 0 == result.compareTo("SUCCESS") ) {
			outln("[SecurityLogs] Trace logger started successfully on port:"
                              + tracePort );
		    } else {
			outln("[SecurityLogs]:ERROR:Trace logger start problems:"+result);
			secSrReturnCode = 1;
		    }
		} catch(Exception ex) {
		    outln("[SecurityLogs]:ERROR:Problem starting the Trace logger:" +
			  ex.toString());
		    secSrReturnCode = 1;
		}
	    }
	    // On success main simply returns instead of calling System.exit.
	    if ( secSrReturnCode != 0) {
		System.exit(secSrReturnCode);
	    }
	    return;
	}

	/* shutdown */
	if( 't' == opChar ){


            // Loggers may be shut down only after the security server port stops accepting
            // connections; otherwise the tool exits 1 before sending anything.
            if (!SecSrvDead()) {
                outln("[SecurityLogs]:WARNING:Security Loggers" +
                      " not terminated, Security Server still active");
                System.exit(1);
            }

            if( msgOn ){
		try {
		    // Any IOException, including a refused connection, is reported as an already
		    // terminated logger with status -1.
		    terminateLogger( messagePort );
		    outln("[SecurityLogs]:The Message logger has " +
			  "successfully terminated" );
		} catch(IOException io ) {
		    outln("[SecurityLogs]:ERROR:The Message " +
			  "logger has already terminated");
		    secSrReturnCode = -1;
		} catch(Exception ex) {
		    outln("[SecurityLogs]:ERROR:Problem terminating the " +
			  "Message logger:" + ex.toString());
		    secSrReturnCode = 1;
		}
	    }

	    if( trcOn ){
		try {
		    terminateLogger( tracePort );
		    outln("[SecurityLogs]:The Trace logger has " +
			  "successfully terminated" );
		} catch(IOException io ) {
		    outln("[SecurityLogs]:ERROR:The Trace " +
			  "logger has already terminated");
		    secSrReturnCode = -1;
		} catch(Exception ex) {
		    outln("[SecurityLogs]:ERROR:Problem terminating the " +
			  "Trace logger:" + ex.toString());
		    secSrReturnCode = 1;
		}
	    }

	    if ( secSrReturnCode != 0) {
		System.exit(secSrReturnCode);
	    }
	    return;
	}

	/* change directory */
	if( 'd' == opChar ){
            // The directory is checked by this process before any logger is asked to switch, so a
            // bad path exits 1 and nothing is sent.
            if(false == directoryValid(d))
            {
                System.out.println("Directory not valid for writing:"+d);
                System.exit(1);
            }

	    String result = null;
	    if( msgOn ){
		try {
		    result = chdirLogger( d, messageLogName, messagePort );
		    // "COMPLETE - " means the switch happened; "SAME DIRECTORY - " counts as -1 rather
		    // than a failure; any other reply, including "NO RESPONSE", gives 1.
		    if( 0 == result.compareTo("COMPLETE - ") ){
			outln("[SecurityLogs]:Message logger has changed " +
			      "directories" );
		    } else if( 0 == result.compareTo("SAME DIRECTORY - ")){
			outln("[SecurityLogs]:ERROR:Message logger already " +
			      "using that directory" );
			secSrReturnCode = -1;
		    } else {
			outln("[SecurityLogs]ERROR:The Message logger received this unexpected response:"+result);
                    		secSrReturnCode = 1;
		    }
		} catch(IOException io ) {
		    outln("[SecurityLogs]:ERROR:The Message " +
			  "logger has already terminated");
		    secSrReturnCode = -1;
		} catch(Exception ex) {
		    outln("Problem changing dir of the Message " +
			  "logger:" + ex.toString());
		    secSrReturnCode = 1;
		}
	    }

	    if( trcOn ){
		try {
		    result = chdirLogger( d, traceLogName, tracePort );
		    if( 0 == result.compareTo("COMPLETE - ") ){
			outln("[SecurityLogs]:Trace logger has changed " +
			      "directories" );
		    } else if( 0 == result.compareTo("SAME DIRECTORY - ")){
			outln("[SecurityLogs]:ERROR:Trace logger already " +
			      "using that directory" );
			secSrReturnCode = -1;
		    } else {
			outln("[SecurityLogs]ERROR:The Trace logger received this unexpected response:"+result);
			secSrReturnCode = 1;
		    }
		} catch(IOException io ) {
		    outln("[SecurityLogs]:ERROR:The Trace " +
			  "logger has already terminated");
		    secSrReturnCode = -1;
		} catch(Exception ex) {
		    outln("[SecurityLogs]:ERROR:Problem changing dir of the " +
			  "Trace logger" + ex.toString());
		    secSrReturnCode = 1;
		}
	    }
	}

	/* flip back and forth */
	if( 'f' == opChar ){

	    String result = null;
	    if( msgOn ){
		try {
		    // Asks the logger to move to another log file; only an exact "COMPLETE - " reply
		    // counts as success.
		    result = chFileLogger( messagePort );
		    if( 0 == result.compareTo("COMPLETE - ") ){
			outln("[SecurityLogs]:Message logger has flipped files");
		    } else {
			outln("[SecurityLogs]ERROR:The Message logger received this unexpected response:"+result);
			secSrReturnCode = 1;
		    }
		} catch(IOException io ) {
		    outln("[SecurityLogs]:ERROR:The Message " +
			  "logger has already terminated");
		    secSrReturnCode = -1;
		} catch(Exception ex) {
		    outln("Problem flipping file of the Message " +
			  "logger:" + ex.toString());
		    secSrReturnCode = 1;
		}
	    }

	    if( trcOn ){
		try {
		    result = chFileLogger( tracePort );
		    if( 0 == result.compareTo("COMPLETE - ") ){
			outln("[SecurityLogs]:Trace logger has " +
			      "flipped files");
		    } else {
			outln("[SecurityLogs]ERROR:The Trace logger received this unexpected response:"+result);
			secSrReturnCode = 1;
		    }
		} catch(IOException io ) {
		    outln("[SecurityLogs]:ERROR:The Trace " +
			  "logger has already terminated");
		    secSrReturnCode = -1;
		} catch(Exception ex) {
		    outln("[SecurityLogs]:ERROR:Problem flipping file of the " +
			  "Trace logger" + ex.toString());
		    secSrReturnCode = 1;
		}
	    }
	}

	/* print state of the loggers */
	if( 'p' == opChar ){

	    String result = null;
	    if( msgOn ){
		try {
		    result = printLogStatus( "Message", messagePort );
		    // printLogStatus returns only the first field, and it prints the detail lines only
		    // when that field equals "COMPLETE - " exactly; this prefix test also accepts longer
		    // first fields that begin with that text.
		    if( ! result.startsWith("COMPLETE - ") ){
			outln("[SecurityLogs]ERROR:The Message logger received this unexpected response:"+result);
			secSrReturnCode = 1;
		    }
		} catch(IOException io ) {
		    outln("[SecurityLogs]:ERROR:The Message " +
			  "logger has already terminated");
		    secSrReturnCode = -1;
		} catch(Exception ex) {
		    outln("Problem changing dir of the Message " +
			  "logger:" + ex.toString());
		    secSrReturnCode = 1;
		}
	    }

	    if( trcOn ){
		try {
		    result = printLogStatus( "Trace", tracePort );
		    if( ! result.startsWith("COMPLETE - ") ){
			outln("[SecurityLogs]ERROR:The Trace logger received this unexpected response:"+result);
			secSrReturnCode = 1;
		    }
		} catch(IOException io ) {
		    outln("[SecurityLogs]:ERROR:The Trace " +
			  "logger has already terminated");
		    secSrReturnCode = -1;
		} catch(Exception ex) {
		    outln("[SecurityLogs]:ERROR:Problem changing dir of the " +
			  "Trace logger" + ex.toString());
		    secSrReturnCode = 1;
		}
	    }
	}

	// The -d, -f and -p blocks have no exit of their own and end here; a zero status returns
	// normally.
	if( secSrReturnCode != 0) {
	    System.exit(secSrReturnCode);
	}
	return;
    }

}
