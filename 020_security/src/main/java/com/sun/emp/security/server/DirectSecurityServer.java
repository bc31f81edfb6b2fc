/*
 * Runs a command-line client that either launches the security server as a child process or logs
 * in to a server on this machine over a socket to send one shutdown, refresh-policy or dump
 * request. main reads the request letter from the second character of its first argument and takes
 * an optional username and password from the next two. It reads the server port from the security
 * configuration before choosing a path. The start path hands off to startSecurityServer, which
 * relays the child's prompts and output until the child exits or prints its completion message.
 * The socket path logs in, sends one request line, reads the reply, then logs out before the
 * socket is closed.
 */
package com.sun.emp.security.server;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/** This class is used to send a command to the security server, or to start
the security server process.
*/

public class DirectSecurityServer extends SecurityServerProtocol {
   
   /**
    * Every failure path and the start path end through System.exit; only a socket exchange that
    * runs to the end returns normally, after the finally block has closed the socket.
    */
   public static void main (String[] args) {


      String username=null;
      char[] password = null;
      String operation = null;                // the second character selects the request:
                // 's' start, 't' shutdown, 'r' refresh policy, 'p' dump entries
      Socket clientSocket = null;
      BufferedReader in = null;
      PrintWriter out = null;
      int portNumber = 8080;
      
      try {

         if (SecurityLog.trc.isLogging) SecurityLog.trc.entry (SecurityLog.TYPE_ENTRY, "com.sun.emp.security.server.DirectSecurityServer", "main");
         
         // Accepts exactly one argument (the operation, with credentials prompted later) or three
         // (operation, username, password); any other count, including zero, logs the usage
         // message and exits with status 1.
         if ((args.length == 1) || (args.length == 3)) {
            operation = args[0];                 
            
            if (args.length == 3) {
               // Then create username and password
               username = args[1];
               // Kept as a char array, the same type getPassword returns, so both sources feed the
               // same login code.
               password = args[2].toCharArray();
            }
         }
         else {
            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_220");
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "main",1);
            System.exit(1);
         }
         
        // Get values from the security configuration
         SecurityConfiguration securityConfig = SecurityConfiguration.load ();
         int temp;

        try {
           // A missing property yields "0", which fails the positive test and exits. For example,
           // "9090" sets portNumber to 9090, while "abc" raises NumberFormatException, an
           // IllegalArgumentException subclass caught below.
           temp = Integer.parseInt (securityConfig.getProperty ("com.sun.emp.security.serverPortNumber", "0"));
        
           if (temp > 0) {portNumber = temp;}
           else  {
                        if (SecurityLog.trc.isLogging) SecurityLog.trc.text (SecurityLog.TYPE_LEVEL1, "com.sun.emp.security.server.DirectSecurityServer", "main", "com.sun.emp.security.serverPortNumber value cannot be less than zero");
                SecurityLog.out.message (SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_201", "com.sun.emp.security.serverPortNumber");
                securityConfig.setProperty ("com.sun.emp.security.serverPortNumber", "0");
                    System.exit(1);
                }
            }
            catch (IllegalArgumentException e) {
            if (SecurityLog.trc.isLogging) SecurityLog.trc.text (SecurityLog.TYPE_LEVEL1, "com.sun.emp.security.server.DirectSecurityServer", "main", "com.sun.emp.security.serverPortNumber value must be a positive integer");
                SecurityLog.out.message (SecurityLog.TYPE_WARNING, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_202", "com.sun.emp.security.serverPortNumber");
                securityConfig.setProperty ("com.sun.emp.security.serverPortNumber", "0");
                System.exit(1);
            }
         
         // A null host name gives the loopback address, so the client only connects to a server on
         // the same machine.
         InetAddress serverAddress = InetAddress.getByName(null);

         // Starting needs no login or socket, so it is decided before any prompt, and the child's
         // status becomes this process's exit status. An operation shorter than two characters
         // throws StringIndexOutOfBoundsException here, which the outer catch turns into status 1.
         if (operation.charAt(1) == 's') {
            int exitvalue = startSecurityServer (username, password);
            System.exit(exitvalue);
         }
         // Only the one-argument form prompts; the username is asked first, then the password.
         if (username == null) {
             username = getUserName();
             password = getPassword();
         }        
         // At this point, it could be a shutdown, refresh or dump entries request.
         try {
            // A connect failure exits with status 0, while any other exception from this step
            // exits with status 1.
            clientSocket = new Socket(serverAddress, portNumber);
         }
         catch (IOException e) {
            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_231", String.valueOf(portNumber), e.getMessage());            
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "main",0);
            System.exit(0);
         }
         catch (Exception e) {
            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_231", String.valueOf(portNumber), e.toString());            
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "main",1);
            System.exit(1);
         }
         
         try {
                in = new BufferedReader (new InputStreamReader (clientSocket.getInputStream()));
                // Auto-flush is on, so each println leaves the buffer at once; every readLine
                // below waits on a reply to a request that must already have been sent.
                out = new PrintWriter (new BufferedWriter (new OutputStreamWriter (clientSocket.getOutputStream())), true);
         }
         catch (IOException e) {
                // The socket is closed here because the finally block that closes it belongs to
                // the later try and is not reached on this path.
                if (clientSocket != null) {try{clientSocket.close();} catch (IOException ie) {}}
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "main", e);
            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_223", "Socket close", e.toString());            
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "main",1);
                System.exit(1);
         }
         catch (Exception e) {
                if (clientSocket != null) {try{clientSocket.close();} catch (IOException ie) {}}
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "main", e);
            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_223", "Socket close", e.toString());            
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "main",1);
                System.exit(1);
         }
         
             // login
         try {
                // The login line has the form "LoginUser: default,<username>,<password>"; for user
                // admin and password pw the server receives "LoginUser: default,admin,pw".
                out.println("LoginUser: " + "default" + "," + username + "," + new String(password));
                String completeMessage = in.readLine();
                // A null reply means the server closed the stream before answering.
                if (completeMessage == null) {
                    throw new RBACSecurityException ("Login protocol error:"+completeMessage, "LoginException");
                }
                String value;
                // The reply must start with "LoginUser: COMPLETE - ". The assignment inside the
                // condition leaves value holding the text after "LoginUser: ", and it runs only
                // once the first test has passed.
                if (!completeMessage.startsWith ("LoginUser: ") || !(value=completeMessage.substring("LoginUser: ".length())).startsWith ("COMPLETE - ")) {
                    throw new RBACSecurityException ("Login protocol error:"+completeMessage, "LoginException");                
                }
                // For the reply "LoginUser: COMPLETE - true", amessage is "true".
                String amessage = value.substring("COMPLETE - ".length()); 
                // Only a result beginning with "true" counts as a successful login; anything else,
                // such as "false", is logged as a failed login for this username.
                if (amessage.startsWith("true")) {  // login successful
                    String action = null;
                    // Each request letter maps to the prefix the server expects and echoes back in
                    // its reply; an unknown letter leaves action null, and no request is sent.
                    if (operation.charAt(1) == 't') {
                        action = "ShutdownSecurity: ";
                    }
                    else if (operation.charAt(1) == 'r') {
                        action = "RefreshPolicy: ";
                    }
                    else if (operation.charAt(1) == 'p') {
                        action = "DumpEntries: ";
                    }
                    String completeMessage2 = null;
                    if (action != null) {
                        // For shutdown by user admin this sends "ShutdownSecurity: default,admin".
                        out.println(action + "default" + "," + username);
                        completeMessage2 = in.readLine();
                    }
                    // With an unknown letter no LogoutUser line is sent, because logout happens
                    // only in the branch below.
                    if (action == null) {
                        // unknown operation
                            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_227", operation);
                    }
                    else {  // expected action
                        // Same check as for login, but against the request's own prefix, for
                        // example "RefreshPolicy: COMPLETE - true". A null or differently shaped
                        // reply is logged with SecSvc_230.
                        if (completeMessage2 != null && completeMessage2.startsWith(action) && (value=completeMessage2.substring(action.length())).startsWith ("COMPLETE - ")) {  // complete 
                           String message = value.substring ("COMPLETE - ".length());
                           // A result beginning with "true" is reported as success of the action;
                           // anything else is reported as failure of that action.
                           if (message.startsWith("true")) {
                              SecurityLog.out.message (SecurityLog.TYPE_INFORMATION, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_228", action);
                              if (completeMessage2.startsWith("DumpEntries: ")) {        // dump entries
                                 // A dump is followed by entry lines that are printed until a line
                                 // starting with "DumpEntries: " closes the list, or until the
                                 // stream ends.
                                 String entryLine = in.readLine();
                                 while (entryLine != null && !entryLine.startsWith(action)) {
                                     System.out.println(entryLine);
                                     entryLine = in.readLine();
                                 }
                              }
                           }
                           else {     // failure
                            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_229", action);

                           }
                        }
                        else {
                            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_230", completeMessage2);
                        }
                        // Logout follows every known request, whether it succeeded or failed. Its
                        // single reply line is read and ignored before the finally block closes
                        // the socket.
                        out.println("LogoutUser: " + "default" + "," + username);
                        in.readLine();
                    }
                }
                else {
                    // The login failed, thus return login failed
                    SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_226", username);
                }
            }
            catch (RBACSecurityException e) { 
                // Only a primitive exception named LoginFailedException is reported as a failed
                // login; the LoginException ones thrown above for malformed replies get the
                // general login-request message.
                if (e.getPrimitiveException().equals ("LoginFailedException")) {
                    SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_226", username);
                }
                else {
                    if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "main", e);      
                    SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_223", "Login request", e.toString());            
                }
            }
            catch (IOException e) {
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "main", e);      
                SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_223", "Socket I/O", e.toString());            
            }
            catch (Exception e) {
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "main", e);      
                SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_223", "unexpected internal source", e.toString());            
            }
            finally {
                // Runs after success and after each caught failure of the exchange, so the socket
                // is closed before main returns.
                try{clientSocket.close();} catch (IOException e) {}
            }
    
        }
                catch (Exception e) {
                    // Logging can itself throw here, so a failure while reporting is written
                    // straight to the console, and the process still exits with status 1.
                    try {
                        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "main", e);
                        SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_225",e.toString());            
                        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "main",1);
                    }
                    catch (Exception ee) {       // Exception interface is not expected
                        System.err.println ("(SecSvc_FATAL) Unexpected exceptions " + e + ", " + ee);             
                    }
                    catch (Error ee) {
                        System.err.println ("(SecSvc_FATAL) Unexpected exceptions " + e + ", " + ee);             
                    }
                    System.exit(1);      
                }
                catch (Error e) {
                    try {
                        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "main", e);
                        SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "main", "SecSvc_225",e.toString());            
                        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "main",1);
                    }
                    catch (Exception ee) {       // Exception interface is not expected
                        System.err.println ("(SecSvc_FATAL) Unexpected exceptions " + e + ", " + ee);             
                    }
                    catch (Error ee) {
                        System.out.println ("(SecSvc_FATAL) Unexpected errors " + e + ee);             
                    } 
                    System.exit(1);
                }

      // Reached only by the socket path, since every other path has already exited.
      if (SecurityLog.trc.isLogging) SecurityLog.trc.exit  (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.SecurityServer", "main",0);      
        

   }
      
   
   /**
    * Launches the StartSecurityServer command as a child process and acts as its console.
    * Error-stream lines beginning with "MSF Login" are prompts answered from this process's
    * standard input, and other lines are echoed. Polling stops when the child exits or either
    * stream prints a line starting with "(SecSvc_222)". Returns the child's exit status if it has
    * ended, otherwise 0.
    */
   private static int startSecurityServer (String username, char[] password) throws Exception{
   
      Process secProcess = null;
      InputStream err;
      InputStream out;
      BufferedReader errReader;
      BufferedReader outReader;
      PrintWriter os;
      String message;

      if (SecurityLog.trc.isLogging) SecurityLog.trc.entry (SecurityLog.TYPE_ENTRY, "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer");
        
      // Create the command string to start the security service
        
        StringBuffer startcommand = new StringBuffer ("");
        // Runtime.exec splits this string on whitespace, so a single-space placeholder for an
        // absent value adds no argument. With both values present, the child gets the EMPSECURITY
        // property, the username and the password as three arguments.
        startcommand.append ("StartSecurityServer " + System.getProperty ("EMPSECURITY") +
            " " + (username != null ? username : " ") + 
            " " + (password != null ? new String(password) : " "));
        // create process
        int retval;
        boolean finished;           
         
      try {
            secProcess = Runtime.getRuntime().exec (startcommand.toString() );
            err = secProcess.getErrorStream();
            out = secProcess.getInputStream();
            errReader = new BufferedReader (new InputStreamReader (err));
            outReader = new BufferedReader (new InputStreamReader (out));
            // Auto-flush on the child's standard input makes each answer to a prompt reach the
            // child immediately.
            os = new PrintWriter (new BufferedWriter (new OutputStreamWriter (secProcess.getOutputStream())), true);
            finished = false;
            retval = 0;
        }
      catch (IOException e) {
               if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer", e);
            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer", "SecSvc_223", "Process start", e.toString());            
            return (1);
        }
        catch (Exception e) {
                // not expected at this time
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer", e);
            SecurityLog.out.message (SecurityLog.TYPE_FATAL, "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer", "SecSvc_223", "Process start", e.toString());            
            return (1);      
        }

          // Polls every 50 ms and reads a stream only when data is waiting, so a silent stream
          // does not hold up the other or the exit check.
          while (!finished) {
                // receive messages
                
                // check if error to handle
                // specifically getting username/password
                // or message that server was successfully started
                
                try {
                    // exitValue throws IllegalThreadStateException while the child runs, so
                    // reaching the next line means the child has ended and retval holds its
                    // status. The loop still finishes this round's reads before stopping.
                    retval = secProcess.exitValue();
                    if (SecurityLog.trc.isLogging) SecurityLog.trc.text (SecurityLog.TYPE_LEVEL1, "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer", "failed: " + retval);
                    finished = true;
                }
                catch (IllegalThreadStateException ilse) {
                    // process is still running
                }
  
                // ready() on the reader also reports characters it has already buffered, which
                // available() on the raw stream would not show. Only one line per stream is read
                // each round, so a burst of output drains over several rounds.
                if (err.available() > 0 || errReader.ready()) {
                    BufferedReader br = errReader;
                    message = br.readLine();
                    // Prompts are printed without a newline so the user answers on the same line.
                    // A username prompt gets one line of standard input; any other "MSF Login"
                    // line is treated as the password prompt.
                    if (message.startsWith ("MSF Login")) {
                        System.out.print (message);    // username or password request
                        if (message.startsWith ("MSF Login username")) {
                            // input username
                            os.println (readLine());
                        }
                        else  {
                            // input password
                            char[] passwordChar=null;
               try {
                   
                                // Any failure here is traced and rethrown out of this method,
                                // where main's outer handler logs it and exits with status 1.
                                passwordChar = PasswordReader.readPassword();
                            }
                            catch (Error e) {
                   if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.tools.SecAdmin", "main", e);
                               throw e;
                            }
                  catch (Exception e) {
                               if (SecurityLog.trc.isLogging) SecurityLog.trc.exception (SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer", e);
                           throw e;
                            }
                            // println(char[]) writes the characters and a line separator, and
                            // auto-flush sends them to the child at once.
                            os.println (passwordChar);

                        }
                    }
                    else { 
                        // print message to console or file
                        System.out.println (message);
                    }
                    // check if terminate value
                    if (message.startsWith ("(SecSvc_222)")) finished = true;     
                }
                    
                if (out.available() > 0 || outReader.ready()) {
                    BufferedReader br = outReader;
                    // Lines from standard output are only echoed; only error-stream lines are
                    // checked for login prompts.
                    message = br.readLine();     
                    // The completion line stops polling but is still printed. retval stays 0
                    // unless the exit check has already seen the child end.
                    if (message.startsWith ("(SecSvc_222)")) finished = true;
                           
                    // print message to console or file
           System.out.println (message);
                }
                // An interrupt here throws InterruptedException out of the method, which main
                // handles like any other unexpected exception.
                Thread.sleep (50);
            }
        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.SecurityServer", "startSecurityServer");
        return (retval);
    }

    
    /**
     * Prompts on standard output and reads one line. An I/O failure exits with status 1, so the
     * trailing null return follows System.exit, which does not return normally.
     */
    private static String getUserName() {
        
        System.out.print ("MSF Login username: ");
        try {
            return (readLine());
        }
        catch (IOException ie) {
            System.out.println ( "(SecSvc_FATAL) Unexpected exception " + ie);             

            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "getUserName",1);
            System.exit (1);
        }
        return (null);        
    }
    
    
    /**
     * Same pattern as getUserName, reading through PasswordReader; it catches any Exception, not
     * only I/O failures, and exits with status 1.
     */
    private static char[] getPassword() {
        
        System.out.print ("MSF Login password: ");     
        try {
            return (PasswordReader.readPassword());
        }
        catch (Exception e) {
            System.out.println ( "(SecSvc_FATAL) Unexpected exception " + e);             

            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, "com.sun.emp.security.server.DirectSecurityServer", "getUserName",1);
            System.exit (1);
        }
        return (null);        
    }
    
    
    // Reads one line of standard input a byte at a time, so that the password the native
    // PasswordReader reads next is not taken into a buffer here.
    private static String readLine() throws IOException {
        return (new DataInputStream (new FileInputStream (FileDescriptor.in)).readLine());
    }
}
