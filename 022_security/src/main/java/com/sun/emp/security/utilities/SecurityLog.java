package com.sun.emp.security.utilities;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.SocketHandler;

/**
*  Class used for logging the output of running the Security Services, for example, UserManagement and the User Store.
*
*
* Logging is turned on and off depending on the configuration settings in ..<home>/lib/MSFconfig.properties.
*
* The settings are:
* 
* Message logging parameters
* 
* com.sun.emp.security.logMessageOn  			true if logging of Messages is turned on
* 									  			false if logging of Messages is turned off
* com.sun.emp.security.logMessageLevel 			Level of Messages e.g. "3"
* 										  		if 0 then FATAL messages sent only
* 								   		  		if 1 then FATAL and ERROR messages sent only
* 								   		  		if 2 then WARNING, ERROR, and FATAL messages sent only
* 								   		  		if 3 then INFO, WARNING, ERROR, and FATAL messages sent
* com.sun.emp.security.logMessagePort 			Port for Message e.g. "2002"
*            
* Trace logging parameters
*            
* com.sun.emp.security.logTraceOn 				true if logging of Traces is turned on
* 									  			false if logging of Traces is turned off
* com.sun.emp.security.logTraceLevel 			Level of Trace e.g. = "3"
* 										 		if 0 then ENTRY/EXIT/ERROR_EXC messages sent only
* 										  		if 1 then FINE, ENTRY/EXIT/ERROR_EXC messages sent only
* 										  		if 2 then FINER, ENTRY/EXIT/ERROR_EXC messages sent only
* 										  		if 3 then FINEST, ENTRY/EXIT/ERR_EXC messages sent
* com.sun.emp.security.logTracePort 			Port for Trace e.g. "2001"
*/

public class SecurityLog {
  /**
   * Equal numbers are aliases: INFO and INFORMATION are 1, WARN and WARNING are 2.
   */
  public static final long TYPE_INFO          = 1;
  public static final long TYPE_INFORMATION   = 1; //for Message logging
  public static final long TYPE_WARN          = 2;
  public static final long TYPE_WARNING       = 2; //for Message logging
  public static final long TYPE_ERROR         = 3; //for Message logging
  public static final long TYPE_FATAL         = 4; //for Message logging
  public static final long TYPE_ENTRY         = 5; //for Trace logging
  public static final long TYPE_EXIT          = 6; //for Trace logging
  public static final long TYPE_ERROR_EXC     = 7; //for Trace logging
  public static final long TYPE_LEVEL1        = 8; //for Trace logging
  public static final long TYPE_LEVEL2        = 9; //for Trace logging
  public static final long TYPE_LEVEL3        = 10; //for Trace logging

  /**
   * Set by the private constructor to a console logger. It carries fatal reports when the socket
   * loggers cannot be used.
   */
  public static MessageLogger out             = null;
  /**
   * These instances exist before the configuration is read. init replaces msg, txl and trc once
   * configOK holds.
   */
  public static MessageLogger msg             = new MessageLogger();
  public static TraceLogger trc               = new TraceLogger();
  public static TransactionLogger txl         = new TransactionLogger();

  private static SocketHandler msgFile        = null;
  private static SocketHandler trcFile        = null;
  private static ConsoleHandler outConsole    = null;
  /**
   * Must stay last among the static fields. Static initializers run top to bottom, and a field
   * declared below this one would overwrite what the constructor and init assign, for example
   * resetting msgFile to null.
   */
  private static SecurityLog sl               = new SecurityLog();

  /**
  *
  * Constructor where it sets up the parameters to set up the Message and Trace
  * logging.
  */
  private SecurityLog() {
	  boolean traceOn, messageOn;      // boolean states for traceOn and messageOn
	  int traceLevel, messageLevel;    // numeric translations for traceLevel and messageLevel
	  int tracePort, messagePort;      // ports for the Message and Traces
	  String traceFQHN, messageFQHN;   // Fully qualified hostnames for Messages and Traces

	  traceFQHN = "localhost";
	  messageFQHN = "localhost";
	  //Create Console logging for SecurityLog messages
	  out = new MessageLogger("ConsoleLogger", "com.sun.emp.security.utilities.secsvc_messages");
	  // The console logger is built before the configuration is parsed, so problems found while
	  // parsing can still be reported.
	  outConsole = new ConsoleHandler();
	  ConsoleFormatter consoleFormatter = new ConsoleFormatter();
	  outConsole.setFormatter(consoleFormatter);
	  out.addHandler(outConsole);

	  //Set up Security Client Service logging
	  boolean configOK = true;
	  SecurityConfiguration configInfo = SecurityConfiguration.load();

	  //log trace on set default: false
	  String traceOnValue = configInfo.getProperty("com.sun.emp.security.logTraceOn", "false");
	  // A bad value is printed and the stored property reset. traceOn is still taken from the
	  // original text, so anything other than exactly "true" means off.
	  if (((traceOnValue.compareTo("true"))!=0)&&(traceOnValue.compareTo("false")!=0)) {
		  System.out.println("com.sun.emp.security.logTraceOn Bad Value: "+ traceOnValue + " Good value: true or false");
		  configInfo.setProperty("com.sun.emp.security.logTraceOn", "false");
	  }
	  traceOn = traceOnValue.equals("true");

	  //log message on set default: true
	  String messageOnValue = configInfo.getProperty("com.sun.emp.security.logMessageOn", "true");
	  // Same check for message logging, which defaults to on. A value such as "yes" is reset to
	  // "true" in the configuration, but messageOn is computed from "yes" and comes out false.
	  if (((messageOnValue.compareTo("true"))!=0)&&(messageOnValue.compareTo("false")!=0)) {
		  System.out.println("com.sun.emp.security.logMessageOn Bad Value:" + messageOnValue +" Good value: true or false");
		  configInfo.setProperty("com.sun.emp.security.logMessageOn", "true");
	  }
	  messageOn = messageOnValue.equals("true");

	  //log trace level set default: 0 = ENTRY/EXIT/ERR_EXC
	  try{
		  // NumberFormatException extends IllegalArgumentException, so non-numeric text lands in
		  // the catch below. A missing, out-of-range or unparsable value gives level 0.
		  traceLevel  = Integer.parseInt(configInfo.getProperty("com.sun.emp.security.logTraceLevel", "0"));
		  if((traceLevel<0)||(traceLevel>3)) {
				  System.out.println("com.sun.emp.security.logTraceLevel value must be in the range [0-3]");
				  configInfo.setProperty("com.sun.emp.security.logTraceLevel", "0");
				  traceLevel=0;
		  }
	  } catch(IllegalArgumentException e) {
		  System.out.println("com.sun.emp.security.logTraceLevel value must be in the range [0-3]");
		  configInfo.setProperty("com.sun.emp.security.logTraceLevel", "0");
		  traceLevel =0;
	  }

	  //log message level set default: 1 = SEVERE
	  try{
		  // The default when absent is 1 (SEVERE). An out-of-range or unparsable value is stored
		  // back as "1", while this run uses level 0.
		  messageLevel  = Integer.parseInt(configInfo.getProperty("com.sun.emp.security.logMessageLevel", "1"));
		  if((messageLevel<0)||(messageLevel>3)) {
				  System.out.println("com.sun.emp.security.logMessageLevel value must be in the range [0-3]");
				  configInfo.setProperty("com.sun.emp.security.logMessageLevel", "1");
				  messageLevel=0;
		  }
	  } catch(IllegalArgumentException e) {
		  System.out.println("com.sun.emp.security.logMessageLevel value must be in the range [0-3]");
		  configInfo.setProperty("com.sun.emp.security.logMessageLevel", "1");
		  messageLevel =0;
	  }

	  //log trace port set default: 0
	  String tracePortValue = configInfo.getProperty("com.sun.emp.security.logTracePort");
	  // A port has no usable default. 0 is recorded, and when tracing is on, a missing,
	  // non-positive or non-numeric port clears configOK, which ends the process below. With
	  // tracing off the port is ignored.
	  if(tracePortValue == null) {
		  // not set so use default
		  configInfo.setProperty("com.sun.emp.security.logTracePort", "0");
		  tracePort = 0;
		  if (traceOn) {
			  System.out.println("com.sun.emp.security.logTracePort value must be specified; no default");
			  configOK=false;
		  }
	  } else {
		  try {
			  tracePort = Integer.parseInt(tracePortValue);
			  if (tracePort <= 0) {
				  System.out.println("com.sun.emp.security.logTracePort value cannot be zero or negative");
				  configInfo.setProperty("com.sun.emp.security.logTracePort", "0");
				  tracePort = 0;
				  if (traceOn) {
					  configOK=false;
				  }
			  }
		  } catch(IllegalArgumentException e) {
				  System.out.println("com.sun.emp.security.logTracePort value must be a positive integer");
				  configInfo.setProperty("com.sun.emp.security.logTracePort", "0");
				  tracePort = 0;
				  if (traceOn) {
					  configOK=false;
				  }
		  }
	  }

      // Same rules for the message port, checked against messageOn.
      String messagePortValue = configInfo.getProperty("com.sun.emp.security.logMessagePort");
      if(messagePortValue ==null) {
		  // not set; if messageOn there is no usable default

		  configInfo.setProperty("com.sun.emp.security.logMessagePort", "0");
          messagePort = 0;
          if (messageOn) {
              System.out.println("com.sun.emp.security.logMessagePort value must be specified; no default");
             	configOK=false;
          }
      } else {
          try {
          messagePort = Integer.parseInt(messagePortValue);
          if (messagePort <= 0) {
              System.out.println("com.sun.emp.security.logMessagePort value cannot be zero or negative");
              configInfo.setProperty("com.sun.emp.security.logMessagePort", "0");
              messagePort = 0;
              if (messageOn) {
              			configOK=false;
              }
          }
          }catch(IllegalArgumentException e) {
              System.out.println("com.sun.emp.security.logMessagePort value must be a positive integer");
              configInfo.setProperty("com.sun.emp.security.logMessagePort", "0");
              messagePort = 0;
              if (messageOn) {
              			configOK=false;
              }
          }
      }

      // init runs only when every enabled channel has a positive port.
      if (configOK) {
		  init("com.sun.emp.security.utilities.secsvc_messages", traceOn, messageOn, traceLevel, messageLevel,
		  		traceFQHN, messageFQHN, tracePort, messagePort);
          // init sets msg.isLogging only after the socket handler is attached. A failed message
          // connection therefore exits with status 1, while a failed trace connection only warns.
          if (messageOn && !msg.isLogging) {
             	System.exit(1);
          } else {
			  // Registered only after init succeeded. The earlier System.exit paths therefore run
			  // no cleanup of these sockets.
			  Runtime.getRuntime().addShutdownHook( new SecurityLogShutdown());

			  if (trc.isLogging) trc.entry(TYPE_ENTRY, "com.sun.emp.security.utilities.SecurityLog","static initializer");
			  if (trc.isLogging) trc.text(TYPE_LEVEL3, "com.sun.emp.security.utilities.SecurityLog", "static initializer",
			  		"traceOn="+ traceOn+", traceLevel="+ traceLevel+", tracePort="+ tracePort+
                  	", messageOn="+ messageOn+", messageLevel="+ messageLevel+", messagePort="+ messagePort);
              if (trc.isLogging) trc.exit( TYPE_EXIT,"com.sun.emp.security.utilities.SecurityLog","static initializer");
		   }
      } else {
	  	  // Goes through out because message logging was never set up on this path.
	  	  out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.utilities.SecurityLog","init", "SecLog_100");
          System.exit(1);
      }
  }

  /**
  *
  *
  * Create the message, transaction and trace loggers and attach the socket
  * handlers with their formatters, error managers and levels.
  */
  void init(String bundle, boolean traceOn, boolean messageOn, int traceLevel, int messageLevel, String traceHost,
  		    String messageHost, int tracePort, int messagePort) {
	  TraceFormatter trcFormatter;
	  MessageFormatter messageFormatter;
	  TraceSocketErrorManager trcerr;
      MessageSocketErrorManager messageerr;

	  // traceLevel 0, 1, 2 and 3 map to ENTRYEXITEXC, FINE, FINER and FINEST. The constructor has
	  // already limited the value to 0-3.
	  Level trclvl = null;
	  Level msglvl = null;
	  //default level for trace, ENTRY/EXIT/ERR_EXC=0
	  if (traceLevel == 0) {
		  trclvl = LogLevel.ENTRYEXITEXC;
	  } else if (traceLevel == 1) {
		  trclvl = Level.FINE;
	  } else if (traceLevel == 2) {
		  trclvl = Level.FINER;
	  } else {
		  trclvl = Level.FINEST;
	  }

	  //default level for message, SEVERE=1
	  if (messageLevel == 0) {
		  msglvl = LogLevel.FATAL;
	  } else if (messageLevel == 1) {
		  msglvl = Level.SEVERE;
	  } else if (messageLevel == 2) {
		  msglvl = Level.WARNING;
	  } else {
		  msglvl = Level.INFO;
	  }

	  // New logger objects replace the static ones, so handlers or isLogging state on the earlier
	  // instances are not carried over.
	  msg = new MessageLogger("MessageLogger", bundle);
	  txl = new TransactionLogger("TransactionLogger", bundle, true);
	  trc = new TraceLogger("SecurityTraceLog", bundle);
	  if (traceOn) {
		  trcerr = new TraceSocketErrorManager();
		  // A failed trace connection is only a warning. trcFile stays null and tracing stays off.
		  try {
			  trcFile = new SocketHandler(traceHost, tracePort);
		  } catch (Exception e) {
			  out.message(SecurityLog.TYPE_WARN, "com.sun.emp.security.utilities.SecurityLog", "init","SecLog_115", e.toString());
		  }

		  if (trcFile != null) {
			  try {
				  trcFile.setErrorManager(trcerr);
				  trcFormatter = new TraceFormatter();
				  trcFile.setFormatter(trcFormatter);
				  trc.addHandler(trcFile);
				  trc.setLevel(trclvl);
				  // Set last, so the isLogging guards pass only once the handler, formatter and
				  // level are all in place.
				  trc.isLogging = true;
			  } catch (Exception e) {
				  out.message(SecurityLog.TYPE_WARN, "com.sun.emp.security.utilities.SecurityLog", "init","SecLog_115", e.toString());
			  }
		  }
	  }

	  if (messageOn) {
		  messageerr = new MessageSocketErrorManager();
		  try {
			  msgFile = new SocketHandler(messageHost, messagePort);
		  } catch (Exception e) {
			  // Reported as fatal but not ended here. The constructor exits because msg.isLogging
			  // was never set.
			  out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.utilities.SecurityLog", "init","SecLog_105", e.toString());
		  }

		  if (msgFile != null) {
			  try {
				  msgFile.setErrorManager(messageerr);
				  messageFormatter = new MessageFormatter();
				  msgFile.setFormatter(messageFormatter);
				  msg.addHandler(msgFile);
				  msg.setLevel(msglvl);
				  msg.isLogging = true;
				  // Transaction records share the message socket and level, so closing msgFile
				  // ends both.
				  txl.addHandler(msgFile);
				  txl.setLevel(msglvl);
				  txl.isLogging = true;
			  } catch (Exception e) {
				  out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.utilities.SecurityLog", "init","SecLog_105", e.toString());
			  }
		  }
	  }
  }

  /**
  * Complete the logging before exiting
   */
  public static void cleanup() {
	  // Traced before any handler is closed, while trcFile can still send.
	  if (trc.isLogging) trc.entry(TYPE_ENTRY, "com.sun.emp.security.utilities.SecurityLog", "cleanup");
	  if (trc.isLogging) trc.exit( TYPE_EXIT,"com.sun.emp.security.utilities.SecurityLog","cleanup");
	  // Only a handler that was attached is closed. Each flag is cleared right after, so guarded
	  // callers stop writing to a closed socket.
	  if (msgFile != null && msg.isLogging) {
		  msgFile.close();
	  }
	  msg.isLogging = false;
	  txl.isLogging = false;

	  if (trcFile != null && trc.isLogging) {
		  trcFile.close();
	  }
	  trc.isLogging = false;
	  // The console handler is closed last, after the socket loggers.
	  if (outConsole != null) {
		  outConsole.close();
	  }
  }
}
