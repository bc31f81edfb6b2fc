/*
 * Command-line tool that controls up to two local log servers, a message logger and a trace
 * logger, over TCP on the loopback address. main checks a single "-x" flag, then reads ports,
 * on/off switches, the log directory and a period value from SecurityConfiguration, and applies
 * one action to each enabled logger: start, shutdown, change directory, change file or print
 * status. Each action opens a fresh socket, sends one text line, reads one reply line and closes
 * the socket, so the helpers share no state between calls. Starting first probes the port with a
 * health message and launches a new StartLogServer process only when that probe throws an
 * IOException.
 */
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

/**
 * Every member is static and main is the entry point; the message logger is always handled before
 * the trace logger.
 */
public class DirectSecurityLoggers extends SecurityLoggerProtocol {

  private static String className = "com.sun.emp.security.server.DirectSecurityLoggers";

  // Print Usage
  private static void usage() {
    // Printed before every argument-parsing exit; the flags are mutually exclusive and -d also
    // needs a directory argument.
    System.out.println("Usage: SecurityLogs -s|-t|-p|-f|[-d dir]");
  }

  private static void outln(String out) {
    System.out.println(out);
  }

  // Connect
  private static Socket connectLogServer(int port) throws java.io.IOException {
    Socket socket;
    try {
      // Connect to the local server.
      InetAddress inetAddress = InetAddress.getByName(null);
      // InetAddress.getByName(null) yields the loopback address, so only a server on this host is
      // ever reached.
      socket = new Socket(inetAddress, port);
    } catch (IOException e) {
      // The original exception text is kept in the message, and callers in main treat any
      // IOException here as the logger not running.
      throw (new IOException("IOException in connectLogServer" + e.toString()));
    }
    return socket;
  }

  private static String sendAndReceiveLogServerMessage(Socket socket, String sendMessage)
      throws java.io.IOException {
    String
        methodName = "sendAndReceiveLogServerMessage";

    PrintWriter out = null;
    BufferedReader in = null;
    String recvMessage = null;

    // Create the reader/writer.
    try {
      // The autoflush flag makes println push the message out at once, so the server sees it
      // before this side blocks reading.
      out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),
          true);
      in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    } catch (IOException e) {
      // The socket is closed here because the caller never receives it back on this path.
      try {
        socket.close();
      } catch (IOException e1) {
      }
      throw
          (new IOException
              ("IOException during reader or writer creation:" + e));
    } catch (Exception e) {
      try {
        socket.close();
      } catch (IOException e1) {
      }
      throw
          (new IOException
              ("Exception in " + methodName + " during reader" +
                  " or writer creation:" + e));
    }

    try {
      // Send the string and receive the response.
      out.println(sendMessage);
      // The 2000 ms timeout is set after the send, so it bounds only the wait for the reply line.
      socket.setSoTimeout(2000);
      // readLine returns null if the server closes the connection without sending a line.
      recvMessage = in.readLine();
    } catch (SocketTimeoutException e) {
      // A silent server yields the literal "NO RESPONSE" rather than an exception, so callers
      // compare it like any other reply.
      recvMessage = "NO RESPONSE";
    } catch (Exception e) {
      throw (new IOException("Exception during send or receive:" + e));
    }
    return recvMessage;
  }

  // Close
  private static void closeLogServerSocket(Socket socket) {
    try {
      // Close failures are swallowed so that cleanup never masks the outcome the caller is
      // reporting.
      socket.close();
    } catch (IOException e) {
    }
  }

  // Directory Okay
  private static boolean directoryValid(String dir) {
    boolean ret = true;
    int pos = 0;
    File f = new File(dir);

    // The checks run in order and stop at the first failure, so only one reason is printed; for
    // example a path that exists as a plain file fails the directory check and is never tested for
    // write access.
    if (null == dir) {
      outln("Log Directory is null");
      ret = false;
    } else if (!f.exists()) {
      outln("[SecurityLogs]:ERROR:Log Directory does NOT exist:" + dir);
      ret = false;
    } else if (!f.isDirectory()) {
      outln("[SecurityLogs]:ERROR:Log Directory is NOT a directory:" + dir);
      ret = false;
    } else if (!f.canWrite()) {
      outln("[SecurityLogs]:ERROR:Log Directory is NOT writable:" + dir);
      ret = false;
    }
    return ret;
  }


  // Start
  private static String startLogger(String dirPath, String ident, int port, int period)
      throws java.io.IOException {
    String response = null;
    Socket socket = null;
    String msg = null;
    Runtime runtime = null;

    // Both guards return a message instead of throwing, and main reports it as a start problem.
    if (null == dirPath) {
      return ("No directory path");
    }

    if (null == ident) {
      return ("No log name");
    }

    socket = null;
    msg = "LogServerHealthy: ";
    response = null;
    try {
      // Health probe: if connect and exchange both succeed, the server's reply is returned as is
      // and nothing is launched. main expects exactly "LOG SERVER HEALTHY - " for a running
      // server, and anything else, such as "NO RESPONSE", is reported as a start problem.
      socket = connectLogServer(port);
      response = sendAndReceiveLogServerMessage(socket, msg);
      socket.close();
      return (response);
    } catch (IOException e) {
      // Reaching here means the probe threw, which is taken as "no server on this port".
      if (null != socket) {
        closeLogServerSocket(socket);
      }
    }

    // No server answered, so launch a new one.
    StringBuffer sb = new StringBuffer("");
    // Runtime.exec(String) splits the command on whitespace, so each argument must be free of
    // spaces. Example: port 5001, dir /var/log, ident SecMsg, period 6 gives "StartLogServer 5001
    // /var/log SecMsg 6".
    sb.append("StartLogServer " + port + " " + dirPath + " " + ident + " " + period);

    runtime = Runtime.getRuntime();
    try {
      // exec only launches the process; it does not wait for the server to come up, so "SUCCESS"
      // means the launch was accepted, not that the port is listening yet.
      runtime.exec(sb.toString());
    } catch (IOException e) {
      e.printStackTrace();
      // A launch failure ends the whole JVM, so the other logger is not started either.
      System.exit(1);
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }

    return ("SUCCESS");
  }


  // Terminate/Shutdown
  private static void terminateLogger(int port)
      throws java.io.IOException {
    Socket socket = null;
    String msg = null;
    String response = null;
    try {
      // A refused connection propagates, and main prints it as "already terminated".
      socket = connectLogServer(port);
    } catch (IOException e) {
      throw e;
    }
    msg = "ShutdownLogging: ";
    try {
      response = sendAndReceiveLogServerMessage(socket, msg);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      // The finally block closes the socket on both success and failure of the exchange.
      closeLogServerSocket(socket);
    }
  }


  // Flip Files
  private static String chFileLogger(int port)
      throws java.io.IOException {
    Socket socket = null;
    String msg = null;
    String response = null;
    try {
      socket = connectLogServer(port);
    } catch (IOException e) {
      throw e;
    }
    // The message carries no arguments; the server is expected to answer "COMPLETE - " on success.
    msg = "ChangeLoggingFile: ";
    try {
      response = sendAndReceiveLogServerMessage(socket, msg);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      closeLogServerSocket(socket);
    }
    return (response);
  }

  // Change Directories
  private static String chdirLogger(String dir, String ident, int port)
      throws java.io.IOException {
    Socket socket = null;
    String msg = null;
    String response = null;

    try {
      socket = connectLogServer(port);
    } catch (IOException e) {
      throw e;
    }
    // Fields are separated by ';', e.g. dir /logs and ident SecMsg give "ChangeLoggingDir:
    // ;/logs;SecMsg". A ';' inside the path would therefore shift the fields.
    msg = "ChangeLoggingDir: " + ";" + dir + ";" + ident;
    try {
      response = sendAndReceiveLogServerMessage(socket, msg);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      closeLogServerSocket(socket);
    }
    return (response);
  }

  // Print Status
  private static String printLogStatus(String ident, int port)
      throws java.io.IOException {
    Socket socket = null;
    String msg = null;
    String response = null;
    String token = null;
    StringTokenizer st = null;

    try {
      socket = connectLogServer(port);
    } catch (IOException e) {
      throw e;
    }
    msg = "DumpLogInfo: ";
    try {
      response = sendAndReceiveLogServerMessage(socket, msg);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      closeLogServerSocket(socket);
    }
    // Extract the error code and text.
    st = new StringTokenizer(response, ";");
    outln("");
    outln("Print Status from " + ident);
    outln("================================================");
    // nextToken throws NoSuchElementException on a reply with no tokens, such as an empty line;
    // main catches it as a general Exception.
    token = st.nextToken();

    if (null != token) {
      // Only an exact "COMPLETE - " status prints the detail lines; otherwise only the header is
      // shown.
      if (0 == (token.compareTo("COMPLETE - "))) {
        // The second token is the first status line.
        while (st.hasMoreTokens()) {
          outln("    " + st.nextToken());
        }

      }
    }

    // Only the first field is returned, which is what main tests with startsWith.
    return (token);
  }

  // Main
  public static void main(String[] args) {
    String
        methodName = "main";

    final int MAXPORT = 65535;
    final int MINPORT = 1024;
    final String START = "s";
    final String SHUTDOWN = "t";
    final String DIRECTORY = "d";
    final String CHFILE = "f";
    final String PRINT = "p";

    SecurityConfiguration sc = null;
    String command = null;

    String key = null;
    int value = 0;
    Object objectBuf = null;
    String response = null;
    int idx = 0;
    String cmd = null;
    String dir = null;

    int tracePort = 0;
    int messagePort = 0;
    int port = 0;
    int minPort = 0;
    int maxPort = 0;
    int period = 0;
    String dirPath = null;
    String ident = null;
    String traceOnStr = null;
    String messageOnStr = null;

    int portBad = 0;
    boolean traceOnBool = false;
    boolean messageOnBool = true;

    // Exactly one flag plus an optional directory is accepted; the directory is read only by -d
    // and ignored by the other flags.
    if ((args.length != 1) && (args.length != 2)) {
      usage();
      System.exit(1);
    }

    minPort = MINPORT;
    maxPort = MAXPORT;
    command = args[0];
    dir = null;
    if (2 == args.length) {
      dir = args[1];
    }

    // The flag must be exactly two characters, '-' followed by one letter, so "-st" or "s" are
    // rejected.
    if (command.length() != 2) {
      usage();
      System.exit(1);
    }
    if ('-' != command.charAt(0)) {
      usage();
      System.exit(1);
    }
    cmd = command;
    command = null;
    dirPath = null;
    if ('s' == (cmd.charAt(1))) {
      command = START;
    } else if ('t' == (cmd.charAt(1))) {
      command = SHUTDOWN;
    } else if ('f' == (cmd.charAt(1))) {
      command = CHFILE;
    } else if ('d' == (cmd.charAt(1))) {
      command = DIRECTORY;
      // -d is the only flag that requires the second argument.
      if (null == dir) {
        usage();
        System.exit(1);
      }
    } else if ('p' == (cmd.charAt(1))) {
      command = PRINT;
    } else {
      usage();
      System.exit(1);
    }

    // Read the properties values.

    sc = null;
    try {
      // Every property below is read from this one loaded configuration, and a load failure ends
      // the run before any server is contacted.
      sc = SecurityConfiguration.load();
    } catch (Exception e) {
      outln("Connection problem in SecurityConfiguration:" + e.toString());
      System.exit(1);
    }

    key = "com.sun.emp.security.logTracePort";
    value = 0;
    try {
      // Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException, so
      // non-numeric text lands in the catch and becomes 0, which then causes an exit.
      value = Integer.parseInt((sc.getProperty(key, "0")));
      if (value <= 0) {
        value = 0; // Error return default value in getProperty
      }
    } catch (IllegalArgumentException e) {
      value = 0;
    }
    tracePort = 0;
    if (value > 0) {
      tracePort = value;
    } else {
      outln("ERROR:Problems with " + key);
      System.exit(1);
    }

    key = "com.sun.emp.security.logMessagePort";
    value = 0;
    try {
      value = Integer.parseInt((sc.getProperty(key, "0")));
      if (value <= 0) {
        value = 0; // Error return default value in getProperty
      }
    } catch (IllegalArgumentException e) {
      value = 0;
    }
    messagePort = 0;
    if (value > 0) {
      messagePort = value;
    } else {
      outln("ERROR:Problems with " + key);
      System.exit(1);
    }

    portBad = 0;
    // Both ports are checked before exiting so that each bad one is reported. Example: trace port
    // 80 is below 1024 and sets portBad, and the run exits after the message port check.
    if (maxPort < tracePort || minPort > tracePort) {
      outln("[SecurityLogs]:ERROR:Trace port must be " +
          "within the range [" + minPort + "-" + maxPort +
          "] trace port:" + tracePort);
      portBad = 1;
    }
    if (maxPort < messagePort || minPort > messagePort) {
      outln("[SecurityLogs]:ERROR:Message port must be " +
          "within the range [" + minPort + "-" + maxPort +
          "] message port:" + messagePort);
      portBad = 1;
    }
    if (portBad != 0) {
      outln("[SecurityLogs]:ERROR:Exiting because of port range problems");
      System.exit(1);
    }

    key = "com.sun.emp.security.logTraceOn";
    traceOnStr = sc.getProperty(key, "false");
    // Only the exact lowercase strings count; "TRUE" is reported, replaced by the default and
    // written back with setProperty.
    if (traceOnStr.compareTo("true") != 0 &&
        traceOnStr.compareTo("false") != 0) {
      outln(key + ": Bad Value: " + traceOnStr +
          " Good value: true or false");
      traceOnStr = "false";
      sc.setProperty(key, traceOnStr);
    }
    traceOnBool = traceOnStr.equals("true");

    key = "com.sun.emp.security.logMessageOn";
    // The message logger defaults to on and the trace logger to off, so with no settings only the
    // message logger is managed.
    messageOnStr = sc.getProperty(key, "true");
    if (messageOnStr.compareTo("true") != 0 &&
        messageOnStr.compareTo("false") != 0) {
      outln(key + " Bad Value:" + messageOnStr +
          " Good value: true or false");
      messageOnStr = "true";
      sc.setProperty(key, messageOnStr);
    }
    messageOnBool = messageOnStr.equals("true");

    key = "com.sun.emp.security.logDirectory";
    objectBuf = sc.getProperty(key, "");
    dirPath = null;
    // The default is "", which -s refuses below: the launch command would lose the empty
    // argument. Only -d checks a directory's validity.
    if (null != objectBuf) {
      dirPath = (String) objectBuf;
    } else {
      outln(key + " Bad Value: NULL" +
          " Good value: Something NOT null");
      System.exit(1);
    }
    if (START.equals(command) && 0 == dirPath.length()) {
      outln(key + " Bad Value: empty" +
          " Good value: a log directory path");
      System.exit(1);
    }

    key = "com.sun.emp.security.logPeriod";
    value = 0;
    try {
      // A non-numeric value becomes -1, which fails the 0 to 24 range test below and exits.
      value = Integer.parseInt(sc.getProperty(key, "0"));
    } catch (IllegalArgumentException e) {
      outln("ERROR:" + key + " is not a positive integer!");
      value = -1;
    }
    period = 0;
    // Both bounds are inclusive, so 0 and 24 are accepted and 25 is not.
    if (value >= 0 && value <= 24) {
      period = value;
    } else {
      outln("[SecurityLogs]:ERROR:Period must be " +
          "within the range [0 - 24] period:" + value);
      System.exit(1);
    }

    port = 0;
    objectBuf = null;
    // Each logger has its own try block, so a failure starting the message logger still lets the
    // trace logger start.
    if (START.equals(command)) {
      if (messageOnBool) {
        try {
          ident = "SecMsg";
          port = messagePort;
          response = startLogger(dirPath, ident, port, period);
          // The exact healthy reply means a server already answers on this port, so no new process
          // was launched.
          if (0 == response.compareTo("LOG SERVER HEALTHY - ")) {
            outln("[SecurityLogs]:ERROR:Message logger already started!");
          } else if (0 == response.compareTo("SUCCESS")) {
            outln("[SecurityLogs] " +
                "Message logger started successfully" +
                " on port:" +
                port);
          } else {
            outln("[SecurityLogs]:ERROR:" +
                "Message logger start problems:" +
                response);
          }
        } catch (Exception e) {
          outln("[SecurityLogs]:ERROR:" +
              "Problem starting the Message logger:" +
              e.toString());
        }
      }

      if (traceOnBool) {
        try {
          ident = "SecTrc";
          port = tracePort;
          response = startLogger(dirPath, ident, port, period);
          if (0 == response.compareTo("LOG SERVER HEALTHY - ")) {
            outln("[SecurityLogs]:ERROR:Trace logger already started!");
          } else if (0 == response.compareTo("SUCCESS")) {
            outln("[SecurityLogs] " +
                "Trace logger started successfully " +
                "on port:" +
                port);
          } else {
            outln("[SecurityLogs]:ERROR:" +
                "Trace logger start problems:" + response);
          }
        } catch (Exception e) {
          outln("[SecurityLogs]:ERROR:" +
              "Problem starting the Trace logger:" +
              e.toString());
        }
      }
    } else if (SHUTDOWN.equals(command)) {
      if (messageOnBool) {
        try {
          port = messagePort;
          // Success is printed once the exchange returns, whatever the reply text; only an
          // IOException counts as failure.
          terminateLogger(port);
          outln("[SecurityLogs]:" +
              "The Message logger has successfully terminated!");
        } catch (IOException e) {
          outln("[SecurityLogs]:ERROR:" +
              "The Message logger has already terminated!");
        } catch (Exception e) {
          outln("[SecurityLogs]:ERROR:" +
              "Problem terminating the Message logger:" +
              e.toString());
        }
      }

      if (traceOnBool) {
        try {
          port = tracePort;
          terminateLogger(port);
          outln("[SecurityLogs]:" +
              "The Trace logger has successfully terminated!");
        } catch (IOException e) {
          outln("[SecurityLogs]:ERROR:" +
              "The Trace logger has already terminated!");
        } catch (Exception e) {
          outln("[SecurityLogs]:ERROR:" +
              "Problem terminating the Trace logger:" +
              e.toString());
        }
      }
    } else if (DIRECTORY.equals(command)) {
      // Only -d validates the directory, and a bad one ends the run before any server is
      // contacted.
      if (!directoryValid(dir)) {
        System.out.println("Directory not valid for writing:" +
            dir);
        return;
      }

      objectBuf = null;
      if (messageOnBool) {
        try {
          port = messagePort;
          response = chdirLogger(dir, "SecMsg", port);
          // The server's reply decides the message: "COMPLETE - " means switched, "SAME DIRECTORY
          // - " means it was already in use, and any other text, including "NO RESPONSE", is
          // printed as unexpected.
          if (0 == response.compareTo("COMPLETE - ")) {
            outln("[SecurityLogs]:" +
                "Message logger has changed directories!");
          } else if (0 == response.compareTo("SAME DIRECTORY - ")) {
            outln("[SecurityLogs]:ERROR:" +
                "Message logger already using that " +
                "directory!");
          } else {
            outln("[SecurityLogs]ERROR:The Message logger " +
                "received this unexpected response:" + response);
          }
        } catch (IOException e) {
          outln("[SecurityLogs]:ERROR:" +
              "The Message logger has already terminated!");
        } catch (Exception e) {
          outln("Problem changing dir of the Message" +
              " logger:" + e.toString());
        }
      }

      if (traceOnBool) {
        try {
          port = tracePort;
          response = chdirLogger(dir, "SecTrc", port);
          if (0 == response.compareTo("COMPLETE - ")) {
            outln("[SecurityLogs]:" +
                "Trace logger has changed directories!");
          } else if (0 == response.compareTo("SAME DIRECTORY - ")) {
            outln("[SecurityLogs]:ERROR:" +
                "Trace logger already using that " +
                "directory!");
          } else {
            outln("[SecurityLogs]ERROR:" +
                "The Trace logger received this " +
                "unexpected response:" + response);
          }
        } catch (IOException e) {
          outln("[SecurityLogs]:ERROR:" +
              "The Trace logger has already terminated!");
        } catch (Exception e) {
          outln("[SecurityLogs]:" +
              "ERROR:Problem changing dir of the Trace " +
              "logger" +
              e.toString());
        }
      }
    }


    // Only one command value is ever set, so at most one of this block, the one below and the
    // chain above runs.
    if (CHFILE.equals(command)) {
      objectBuf = null;
      if (messageOnBool) {
        try {
          port = messagePort;
          response = chFileLogger(port);
          // Any reply other than exactly "COMPLETE - ", including "NO RESPONSE", is shown as
          // unexpected.
          if (0 == response.compareTo("COMPLETE - ")) {
            outln("[SecurityLogs]:" +
                "Message logger has flipped files!");
          } else {
            outln("[SecurityLogs]" +
                "ERROR:The Message logger " +
                "received this unexpected response:" +
                response);
          }
        } catch (IOException e) {
          outln("[SecurityLogs]:ERROR:The Message logger has" +
              " already terminated!");
        } catch (Exception e) {
          outln("Problem flipping file of the Message" +
              " logger:" +
              e.toString());
        }
      }

      if (traceOnBool) {
        try {
          port = tracePort;
          response = chFileLogger(port);
          if (0 == response.compareTo("COMPLETE - ")) {
            outln("[SecurityLogs]:Trace logger " +
                "has flipped files!");
          } else {
            outln("[SecurityLogs]" +
                "ERROR:The Trace logger received " +
                "this unexpected response:" +
                response);
          }
        } catch (IOException e) {
          outln("[SecurityLogs]:ERROR:The Trace logger has " +
              "already terminated!");
        } catch (Exception e) {
          outln("[SecurityLogs]:ERROR:Problem flipping " +
              "file of the Trace logger" +
              e.toString());
        }
      }
    }

    if (PRINT.equals(command)) {
      objectBuf = null;
      if (messageOnBool) {
        try {
          port = messagePort;
          // printLogStatus has already printed the header and any detail lines; here only the
          // returned status field is checked.
          response = printLogStatus("Message", port);
          // startsWith is used because the value is the first ';' field of the reply, not the
          // whole line.
          if (!response.startsWith("COMPLETE - ")) {
            outln("[SecurityLogs]" +
                "ERROR:The Message logger received " +
                "this unexpected response:" +
                response);
          }
        } catch (IOException e) {
          outln("[SecurityLogs]:ERROR:The Message logger " +
              "has already terminated!");
        } catch (Exception e) {
          outln("Problem changing dir of the Message" +
              " logger:" +
              e.toString());
        }
      }

      if (traceOnBool) {
        try {
          port = tracePort;
          // Same check as for the message logger, on the trace port, and it runs only when trace
          // logging is on.
          response = printLogStatus("Trace", port);
          if (!response.startsWith("COMPLETE - ")) {
            outln("[SecurityLogs]" +
                "ERROR:The Trace logger received " +
                "this unexpected response:" +
                response);
          }
        } catch (IOException e) {
          outln("[SecurityLogs]:ERROR:The Trace logger has " +
              "already terminated!");
        } catch (Exception e) {
          outln("[SecurityLogs]:" +
              "ERROR:Problem changing dir of the Trace " +
              "logger" +
              e.toString());
        }
      }
    }
  }
}
