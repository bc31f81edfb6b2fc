/*
 * Command-line client that either starts the security server process or logs in through JAAS and
 * then sends at most one administrative command to a running server over a loopback socket. main
 * reads a '-' option and an optional username and password into static fields, then reads the port
 * from SecurityConfiguration. The option holds one command letter, and an added 'n' means empty
 * credentials and no console prompts. With 's', startSecurityServer runs a start script and relays
 * its login prompts; otherwise main exchanges lines in a fixed order: trust handshake, user or
 * host login, the command, then logout for a named user. Each reply is checked for the request's
 * keyword followed by "COMPLETE - ".
 */
package com.sun.emp.security.server;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.OneWayHash;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.security.Principal;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;

public class DirectSecurityServer extends SecurityServerProtocol {

  /**
   * The raw option argument, set in main before anything else runs; startSecurityServer also reads
   * it to decide whether to answer prompts with empty lines ('n') or from the console.
   */
  static String option = null;
  /**
   * Empty string in 'n' mode, args[1] when three arguments are given, and null otherwise; an empty
   * value later selects the HostUser path instead of LoginUser.
   */
  static String username = null;
  /**
   * Password characters from args[2], or an empty array in 'n' mode; passed to the start script or
   * hashed with the server's salt before LoginUser.
   */
  static char[] password = null;

  /**
   * Any failure before the socket exchange ends the JVM with a non-zero status, but errors inside
   * the exchange are only logged, and main then returns normally.
   */
  public static void main(String args[]) {
    int exitValue = 0;
    int portNumber = 8080;
    Socket clientSocket = null;
    LoginContext lc = null;

    BufferedReader input = null;
    PrintWriter output = null;

    try {
      if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5,
                       "com.sun.emp.security.server.DirectSecurityServer", "main");

      // Only one argument (option only) or three (option, username, password) are accepted; any
      // other count logs SecSvc_220 and exits with 1.
      if (args.length == 1 || args.length == 3) {
        /* Option is '-' plus one command letter, optionally combined with 'n' (no console) */
        option = args[0];
        if (option.startsWith("-")) {
          // A three-character option containing 'n', for example "-sn", blanks both credentials; a
          // two-character option without 'n', such as "-r", keeps them as given; every other shape
          // is rejected.
          if ((option.indexOf("n")!= -1) && (option.length() == 3)){
            username = "";
            password = username.toCharArray();
          } else if ((option.indexOf("n") == -1) && (option.length() == 2)) {
            // single command letter, credentials come from the arguments or the console
          } else {
            SecurityLog.out.message(4,
                       "com.sun.emp.security.server.DirectSecurityServer", "main",
                       "SecSvc_220");
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
                       "com.sun.emp.security.server.DirectSecurityServer", "main", 1);
            System.exit(1);
          }
        } else {
          SecurityLog.out.message(4,
                       "com.sun.emp.security.server.DirectSecurityServer", "main",
                       "SecSvc_220");
          if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
                       "com.sun.emp.security.server.DirectSecurityServer", "main", 1);
          System.exit(1);

        }
      } else {
        SecurityLog.out.message(4,
                       "com.sun.emp.security.server.DirectSecurityServer", "main",
                       "SecSvc_220");
        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
                       "com.sun.emp.security.server.DirectSecurityServer", "main", 1);
        System.exit(1);
      }

      // With three arguments the explicit credentials replace the blank ones set for 'n', so "-rn
      // user pw" still logs in as that user.
      if (args.length == 3){
        username = args[1];
        password = args[2].toCharArray();
      }
  
      // Load bootstrap configuration
      SecurityConfiguration cfg = SecurityConfiguration.load();

      try {
        String ItemName = "com.sun.emp.security.serverPortNumber";
        // A missing property falls back to "0", and a non-numeric value makes parseInt throw
        // NumberFormatException, which the IllegalArgumentException handler below catches.
        int ItemValue = Integer.parseInt(
          cfg.getProperty(ItemName, "0"));

        // Zero or negative ports are reset to 0 in the configuration, and the check further down
        // then exits with 1.
        if (ItemValue <= 0) {
          if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8,
            "com.sun.emp.security.server.DirectSecurityServer", "main",
            "com.sun.emp.security.serverPortNumber value cannot be less than zero");
          SecurityLog.out.message(2,
              "com.sun.emp.security.server.DirectSecurityServer", "main",
              "SecSvc_201", ItemName);
          cfg.setProperty(ItemName, "0");
          portNumber = 0;
        } else {
          portNumber = ItemValue;
        }

      } catch (IllegalArgumentException e) {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8,
          "com.sun.emp.security.server.DirectSecurityServer", "main",
          "com.sun.emp.security.serverPortNumber value must be a positive integer");
        SecurityLog.out.message(2,
            "com.sun.emp.security.server.DirectSecurityServer", "main",
            "SecSvc_202", "com.sun.emp.security.serverPortNumber");
        cfg.setProperty("com.sun.emp.security.serverPortNumber", "0");
        portNumber = 0;
      }

    // Both invalid-port branches end here with status 1, even when the option is 's' and no socket
    // is opened.
    if (portNumber <= 0) {
        System.exit(1);
      }

      // A null host name resolves to the loopback address, so the client only reaches a server on
      // the same machine.
      InetAddress host = InetAddress.getByName(null);


    // Starting the server skips the JAAS login and the socket exchange entirely; the process exits
    // with whatever startSecurityServer returns.
    if (option.indexOf('s') != -1) {
      exitValue = startSecurityServer(username, password);
      System.exit(exitValue);
    }

    Subject mySubject = new Subject();
    // Uses the "SecurityServer" entry of the JAAS login configuration; expired account, expired
    // credential and failed login each print a message and exit with 1.
    lc = new LoginContext("SecurityServer", mySubject,
                               new DirectSecurityServerCallbackHandler());

    try {
      lc.login();
    } catch (AccountExpiredException e) {
      System.out.println("Your account has expired");
      System.exit(1);
    } catch (CredentialExpiredException e) {
      System.out.println("Your credential has expired");
      System.exit(1);
    } catch (FailedLoginException e) {
      System.out.println("Login Failed");
      System.out.println("Problem:"+ e.toString());
      System.exit(1);
    } catch (Exception e) {
      // Any other login exception goes to the outer handler, which logs SecSvc_225 and exits with
      // 1.
      throw e;
    }

    Principal dsspal = null;
    Subject s = lc.getSubject();
    // Principals are filtered by a class loaded by name; if the subject has none of that class,
    // next() throws and the outer handler exits with 1.
    Set pal = s.getPrincipals(Class.forName("com.sun.emp.security.runtime.Principal").asSubclass(java.security.Principal.class));
    Iterator setIt = pal.iterator();
    dsspal = (Principal)setIt.next();

    try {
      // An IOException from connecting exits with -1, and any other exception exits with 1.
      clientSocket = new Socket(host, portNumber);
      } catch (IOException e) {
        SecurityLog.out.message(4,
              "com.sun.emp.security.server.DirectSecurityServer", "main",
              "SecSvc_231", String.valueOf(portNumber), e.getMessage());
          if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
              "com.sun.emp.security.server.DirectSecurityServer", "main", -1);
          System.exit(-1);
      } catch (Exception e) {
        SecurityLog.out.message(4,
              "com.sun.emp.security.server.DirectSecurityServer", "main",
              "SecSvc_231", String.valueOf(portNumber), e.toString());
          if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
              "com.sun.emp.security.server.DirectSecurityServer", "main", 1);
          System.exit(1);
      }

      try {
        input = new BufferedReader(new InputStreamReader(
             clientSocket.getInputStream()));
        // Auto-flush is on, so each println reaches the server at once; the exchange below sends
        // one line and then blocks on readLine for the reply.
        output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
             clientSocket.getOutputStream())), true);
      } catch (IOException e) {
        // If wrapping the streams fails, the socket already opened is closed before exiting with
        // 1.
        try {
          clientSocket.close();
        } catch (IOException e1) {
        }
        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
            "com.sun.emp.security.server.DirectSecurityServer", "main", e);
        SecurityLog.out.message(4,
           "com.sun.emp.security.server.DirectSecurityServer", "main",
           "SecSvc_223",
           "Socket close", e.toString());
        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
              "com.sun.emp.security.server.DirectSecurityServer", "main", 1);
        System.exit(1);
      } catch (Exception e) {
        try {
          clientSocket.close();
        } catch (IOException e1) {
        }
        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
            "com.sun.emp.security.server.DirectSecurityServer", "main", e);
        SecurityLog.out.message(4,
           "com.sun.emp.security.server.DirectSecurityServer", "main",
           "SecSvc_223",
           "Socket close", e.toString());
        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
              "com.sun.emp.security.server.DirectSecurityServer", "main", 1);
        System.exit(1);
      }


		String statServer = null;
    try {

      	String clientServer = "DirectSecurityServer";
      	// the secret trust token of the settings, which the security server reads too
      	String encBuf2 = cfg.getProperty("com.sun.emp.security.trustToken");
      	// The handshake line has the form "TrustedServer: DirectSecurityServer,<token>", and the
      	// reply must begin "TrustedServer: COMPLETE - " or the exchange stops with an
      	// RBACSecurityException.
      	output.println("TrustedServer: "+clientServer+","+encBuf2);
      	statServer = input.readLine();
      	if (statServer == null){
        		throw new RBACSecurityException(
			            "TrustedServer protocol error:"+statServer,
			            "LoginException");

      	} else {
        		if (!(statServer.startsWith("TrustedServer: ") &&
          		(statServer.substring("TrustedServer: ".length()).startsWith("COMPLETE - ")))) {
          				throw new RBACSecurityException(
                  		"TrustedServer protocol error:"+statServer,
                  		"LoginException");
        		}
      	}
      	// A non-empty username means a password login; the 'n' mode without explicit credentials
      	// takes the HostUser branch and identifies itself by the JAAS principal's name.
      	if ((username.length()>0)) {
        		String userPassword = null;
        		String statInfo = null;
        // Hash the password with the salt returned by the server

        		output.println("GetEncryptInfo: ,"+username);
        		statInfo = input.readLine();
        		if (statInfo == null){
        		  throw new RBACSecurityException(
              "Get Encrypt Info protocol error:"+statInfo,
              "LoginException");
        		}else {
        			if (!(statInfo.startsWith("GetEncryptInfo: ") &&
              (statInfo.substring("GetEncryptInfo: ".length()).startsWith("COMPLETE - ")))) {
              	    throw new RBACSecurityException(
                  		"Get Encrypt Info protocol error:"+statInfo,
                  		"LoginException");
             	 	}
        		  // The text after "GetEncryptInfo: COMPLETE - " is used as the salt; for example
        		  // "GetEncryptInfo: COMPLETE - {X}abc" gives saltVal "{X}abc".
        		  String saltVal = statInfo.substring("GetEncryptInfo: ".length()).substring("COMPLETE - ".length());
        		  // Keeps the salt up to and including the first '}', so "{X}abc" gives "{X}";
        		  // with no '}' indexOf returns -1, the end index becomes 0, and crypt is empty.
        		  String crypt = saltVal.substring(0,saltVal.indexOf("}")+1);

        		  OneWayHash owhash = new OneWayHash();
	           	// The sent value is that prefix followed by the hash of the password and the full
	           	// salt, e.g. "{X}" plus the result of encrypt(password, "{X}abc").
	           	userPassword = new StringBuffer(crypt).append(owhash.encrypt(new String(password), saltVal)).toString();

		        }
        		// Reached only after a valid GetEncryptInfo reply, since every other path throws,
        		// so userPassword is always set here.
        		output.println("LoginUser: ," + username + "," + userPassword);

        		String statLogin = input.readLine();
        		if (statLogin == null){
          		throw new RBACSecurityException(
              		"Login protocol error:"+statLogin,
              		"LoginException");

        		}else {
          		if (!(statLogin.startsWith("LoginUser: ") &&
                (statLogin.substring("LoginUser: ".length()).startsWith("COMPLETE - ")))) {
                throw new RBACSecurityException(
                    "Login protocol error:"+statLogin,
                    "LoginException");
                } else {
          			    // Beyond a COMPLETE reply, the text must start with "true"; otherwise the
          			    // LoginFailedException primitive makes the handler log SecSvc_226 with the
          			    // username instead of a protocol error.
          			    if (!(statLogin.substring("LoginUser: ".length()).substring("COMPLETE - ".length()).startsWith("true"))) {
          				          throw new RBACSecurityException(
              				        "Login failed", "LoginFailedException");
          			    }
                }
        		}
      } else {
        		// The field between the two commas is left empty, giving "HostUser:
        		// DirectSecurityServer,,<principal>".
        		output.println("HostUser: "+clientServer+",,"+dsspal.getName());
        		String stat = input.readLine();
        		if (stat == null){
           		throw new RBACSecurityException(
               "HostUser protocol error:"+stat,
               "LoginException");
        		} else {
           		if (!(stat.startsWith("HostUser: ") &&
               (stat.substring("HostUser: ".length()).startsWith("COMPLETE - ")))) {
                    throw new RBACSecurityException(
                    	"HostUser protocol error:"+stat,
                    	"LoginException");
        		}
      	}
      }

 			String sendCmd = null;
			// Letters are tested in the order 't', 'r', 'p', so an option holding more than one
			// uses the first match; an option with none of them, such as "-n", sends no command.
			if (option.indexOf('t')!= -1) {
				sendCmd = "ShutdownSecurity: ";
			} else if (option.indexOf('r')!= -1) {
				sendCmd = "RefreshPolicy: ";
			} else if (option.indexOf('p')!= -1) {
				sendCmd = "DumpEntries: ";
 			}

      String termInfo = null;

      if (sendCmd != null)
      {
        if ((username.length()>0)) {
      			// Commands carry an empty first field and the acting user, e.g. "RefreshPolicy:
      			// ,<user>"; in host mode the principal name takes the user's place.
      			output.println(sendCmd +"" + "," + username);
        } else {
      			output.println(sendCmd +"" + "," + dsspal.getName());
        }
      	termInfo = input.readLine();

      }

      // Without a command the login and logout still happen, and only SecSvc_227 with the option
      // text is logged.
      if (sendCmd == null) {
      		SecurityLog.out.message(4,
            	"com.sun.emp.security.server.DirectSecurityServer", "main",
            	"SecSvc_227",option);
      } else if (termInfo != null && termInfo.startsWith(sendCmd)) {
          // A reply with the right keyword but no "COMPLETE - " logs SecSvc_230; "COMPLETE - true"
          // logs success SecSvc_228, and any other COMPLETE text logs SecSvc_229.
          if (!(termInfo.substring(sendCmd.length()).startsWith("COMPLETE - ")))
          {
             SecurityLog.out.message(4,
                  "com.sun.emp.security.server.DirectSecurityServer", "main",
                  "SecSvc_230",termInfo);
          } else if (termInfo.substring(sendCmd.length()).substring("COMPLETE - ".length()).startsWith("true")){
              SecurityLog.out.message(1,
              "com.sun.emp.security.server.DirectSecurityServer", "main",
               "SecSvc_228",sendCmd);
 			               // For a successful dump the server sends entry lines after the status
 			               // line; they are printed until a line starting with "DumpEntries: " or
 			               // the end of the stream.
 			               if (termInfo.startsWith("DumpEntries: ")) {
                     String data = null;
                 		 data = input.readLine();
                     // Lines that arrive before the closing keyword line are printed unchanged,
                     // one per line.
                     while (data != null && !data.startsWith(sendCmd)) {
                     		System.out.println(data);
                        data = input.readLine();
                     }
 			                }
          } else {
              SecurityLog.out.message(4,
              "com.sun.emp.security.server.DirectSecurityServer", "main",
              "SecSvc_229",sendCmd);
         }
        } else {
              SecurityLog.out.message(4,
              "com.sun.emp.security.server.DirectSecurityServer", "main",
              "SecSvc_230",termInfo);
        }


        // Only password logins are logged out; the reply is read so the exchange completes, but
        // its content is ignored.
        if ((username.length()>0)) {

      			output.println("LogoutUser: ," + username);
        		input.readLine();
           }

      	} catch (RBACSecurityException e) {
          // The primitive string set when the RBACSecurityException was thrown chooses between the
          // login-failed message and the generic SecSvc_223 report.
          if (e.getPrimitiveException().equals("LoginFailedException")){
      	      SecurityLog.out.message(4,
        				"com.sun.emp.security.server.DirectSecurityServer", "main",
        				"SecSvc_226",username);
    			} else {
      		      if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
        				"com.sun.emp.security.server.DirectSecurityServer", "main", e);
         		 SecurityLog.out.message(4,
        				"com.sun.emp.security.server.DirectSecurityServer", "main",
        				"SecSvc_223",
        				"Login request", e.toString());
      		}
    	} catch (IOException e) {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
           "com.sun.emp.security.server.DirectSecurityServer", "main", e);
        SecurityLog.out.message(4,
           "com.sun.emp.security.server.DirectSecurityServer", "main",
           "SecSvc_223",
           "Socket I/O", e.toString());
      } catch (Exception e) {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
           "com.sun.emp.security.server.DirectSecurityServer", "main", e);
        SecurityLog.out.message(4,
           "com.sun.emp.security.server.DirectSecurityServer", "main",
           "SecSvc_223",
           "unexpected internal source", e.toString());
      } finally {
        // Runs for every outcome of the exchange, so the socket is closed whether the commands
        // succeeded or threw.
        try {
          clientSocket.close();
        } catch (IOException e1) {
        }
    }
  } catch (Exception e) {
    // The logging calls are wrapped again so that a failure while logging still prints both
    // exceptions to stderr before the exit.
    try{
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exception(7,
        "com.sun.emp.security.server.DirectSecurityServer", "main", e);
      SecurityLog.out.message(4,
        "com.sun.emp.security.server.DirectSecurityServer", "main",
        "SecSvc_225",
        e.toString());
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6,
        "com.sun.emp.security.server.DirectSecurityServer", "main", 1);
    } catch (Exception e1) {
      System.err.println("(SecSvc_FATAL) Unexpected exceptions "+e+", "+e1);
    } catch (Error e1) {
      System.err.println("(SecSvc_FATAL) Unexpected exceptions "+e+", "+e1);
    }
    // Every exception that escapes to this handler ends the JVM with status 1.
    System.exit(1);
  } catch (Error e) {
    try{
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exception(7,
        "com.sun.emp.security.server.DirectSecurityServer", "main", e);
      SecurityLog.out.message(4,
        "com.sun.emp.security.server.DirectSecurityServer", "main",
        "SecSvc_225",
        e.toString());
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6,
        "com.sun.emp.security.server.DirectSecurityServer", "main", 1);
    } catch (Exception e1) {
      System.err.println("(SecSvc_FATAL) Unexpected exceptions "+e+", "+e1);
    } catch (Error e1) {
      System.out.println("(SecSvc_FATAL) Unexpected errors "+e+e1);
    }
    System.exit(1);
  }
  if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
       "com.sun.emp.security.server.SecurityServer", "main", 0);
  }

	/**
	 * Runs the start script, relays its output to the console and answers its login prompts;
	 * returns the script's exit code once it ends, or 0 once a line starting "(SecSvc_222)"
	 * appears, or 1 if the process cannot be started.
	 */
	private static int startSecurityServer(String username, char[] password)
   throws Exception {
    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5,
                       "com.sun.emp.security.server.DirectSecurityServer",
                       "startSecurityServer");

  	StringBuffer runlogin = new StringBuffer("");
		Process p = null;
    InputStream errst;
    InputStream stky;
    PrintWriter pout;
    BufferedReader stinp;
    BufferedReader stkyinp;
    boolean dythr = false;
    int exitVal  = 0;

    // The command is "<MSF_HOME>/bin/startsecurityserver <MSF_HOME> <MSF_INSTANCE> <user>
    // <password>"; a null credential becomes a blank, and exec(String) splits on whitespace, so
    // blank or empty credentials add no argument.
    runlogin.append(System.getProperty("MSF_HOME") +File.separator+"bin"+
    File.separator+"startsecurityserver "+System.getProperty("MSF_HOME")+ " "+
    System.getProperty("MSF_INSTANCE")+ " "+
   (((username != null)?username : " ")+" "+
  ((password != null)?new String(password) : " ")));

  try {
    p = Runtime.getRuntime().exec(runlogin.toString());
    errst = p.getErrorStream();
    stky = p.getInputStream();
    // Auto-flush sends each answer to the script's standard input as soon as it is printed.
    pout = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                           p.getOutputStream())), true);
    stinp = new BufferedReader(new InputStreamReader(errst));
    stkyinp = new BufferedReader(new InputStreamReader(stky));
    dythr = false;
    exitVal = 0;

    } catch (IOException e) {
      if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
          "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer", e);
      SecurityLog.out.message(4,
          "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer",
          "SecSvc_223",
          "Process start", e.toString());
      return 1;
    } catch (Exception e) {
      if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
          "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer", e);
      SecurityLog.out.message(4,
          "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer",
          "SecSvc_223",
          "Process start", e.toString());
      return 1;
    }

    // Polls every 50 ms instead of blocking, so prompts on stderr can be answered while the
    // process still runs.
    while (!dythr) {
      try {
        // exitValue throws IllegalThreadStateException while the process is running; once it
        // returns, the loop stops after this pass and exitVal holds the process's status.
        exitVal = p.exitValue();
        if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8,
          "com.sun.emp.security.server.DirectSecurityServer", "startSecurityServer",
          "failed: "+exitVal);
        dythr = true;
      } catch (IllegalThreadStateException e) {
      }

      // ready() keeps the loop from blocking; each pass reads at most one line from stderr and one
      // from stdout.
      if (stinp.ready()) {
        String eline = stinp.readLine();
        if (eline.startsWith("MSF Login")) {

          // A "MSF Login username" prompt is answered from the console, or with an empty line in
          // 'n' mode; every other "MSF Login" prompt is treated as a password prompt.
          if (eline.startsWith("MSF Login username")) {
            if (option.indexOf("n") != -1){
              pout.println("");
             } else {
                 // The prompt is echoed without a newline so the answer is typed on the same line.
                 System.out.print(eline);
                 // read a byte at a time, so that the password line that
                 // PasswordReader reads next stays in the input
                 pout.println(new DataInputStream(
                   new FileInputStream(FileDescriptor.in)).readLine());
             }
          } else {
            // In 'n' mode the password prompt also gets an empty line, so the script never waits
            // on the console.
            if (option.indexOf("n") != -1){
              pout.println("");
            } else {
              System.out.print(eline);
              char[] pcode = null;
              try {
                // Failures while reading the password are traced and rethrown, so the exception
                // leaves startSecurityServer and reaches main's outer handler.
                pcode = PasswordReader.readPassword();
              } catch (Error e) {
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
                   "com.sun.emp.security.server.DirectSecurityServer", "main", e);
                throw e;
              } catch (Exception e) {
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7,
                   "com.sun.emp.security.server.DirectSecurityServer",
                   "startSecurityServer", e);
                throw e;
              }

              pout.println(pcode);
            }
          }
        } else {
          System.out.println(eline);
        }

        // Either stream can end the loop with this marker; if the process has not exited by then,
        // exitVal stays 0.
        if (eline.startsWith("(SecSvc_222)"))  {
          dythr = true;
        }
      }

      // Standard output is echoed line by line, and the marker is checked before printing.
      if (stkyinp.ready()) {
        String eline = stkyinp.readLine();
        if (eline.startsWith("(SecSvc_222)"))  {
          dythr = true;
        }
        System.out.println(eline);
      }

      // The pause sets the polling interval, so a prompt or the process exit is noticed within
      // about 50 ms plus the time to read one line from each stream.
      Thread.sleep(50);
    }
    
  if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6,
       "com.sun.emp.security.server.SecurityServer",
       "startSecurityServer");
	// main passes this value straight to System.exit.
	return exitVal;
  }

}
