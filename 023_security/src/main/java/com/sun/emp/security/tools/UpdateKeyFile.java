/*
 * Command-line tool that puts newly encrypted admin and end-user passwords into the adapter key
 * file. main reads the adapter settings from SecurityConfiguration into static fields, gets the
 * SecurityPasswordKey singleton, checks that the key file exists and loads its objects. It then
 * prompts for each password through getPasswordFromCmdLine, which depends on m_secPassKey, m_url,
 * m_driverClass and m_root already being set. The two passwords are encrypted and written back
 * with the key into the same file, and failures in setup, encryption or writing end the JVM with a
 * nonzero status.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.RepositoryInitException;
import com.sun.emp.security.UsernamePasswordLogonException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;
import com.sun.emp.security.utilities.SecurityPasswordKey;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Holds no instance state: every field is static and is filled by main before any prompt runs.
 */
public final class UpdateKeyFile
{
  // singleton object for encryption
  private static SecurityPasswordKey m_secPassKey = null;
  //
  // url for the db
  // 
  private static String m_url       = null;
  /**
   * JDBC-style driver class name from the adapterDriver property, passed unchanged to
   * SecurityDBAdapter.isConnectionValid.
   */
  private static String m_driverClass  = null;
  /**
   * Always the adapterRoot property with "ou=People," in front: if adapterRoot were o=example,
   * this becomes ou=People,o=example.
   */
  private static String m_root      = null;


 //------------------------------------------------------------------
  private static String getPasswordFromCmdLine(String accountType, String userId)
  //------------------------------------------------------------------	
   { 
          // Logged once per account, before the loop starts asking.
          SecurityLog.out.message( 1, "com.sun.emp.security.tools.UpdateKeyFile",
              "getPasswordFromCmdLine", "SecSvc_250",accountType, userId);
          boolean keepAsking = true;
        //
        // need to read these from prompt
          String clearPassword = null;
          // Repeats until isConnectionValid returns without throwing; typing quit, in any case,
          // ends the process instead.
          while (keepAsking)
          {
            SecurityLog.out.message( 1, "com.sun.emp.security.tools.UpdateKeyFile",
                "getPasswordFromCmdLine", "SecSvc_253",accountType);
            char[] pwdChars = null;
            try {
              // A failure to read from the console is not retried: the process exits with status
              // 2.
              pwdChars = PasswordReader.readPassword();
	    } catch (Exception e) {
		    if (SecurityLog.trc.isLogging) 
		       SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,
			       "com.sun.emp.security.tools.UpdateKeyFile",
			       "getPasswordFromCmdLine", e);
		    SecurityLog.out.message( 4, "com.sun.emp.security.tools.UpdateKeyFile",
		            "getPasswordFromCmdLine", "SecSvc_216");
		    System.exit(2);
		    
	    }
            // On a null read, keepAsking stays true, so the loop simply asks again.
            if (null != pwdChars) {
              clearPassword = new String(pwdChars);
              // The key object returns '0' when the password has no disallowed character; any
              // other value is the offending character, which is logged before the prompt repeats.
              char bogusChar = m_secPassKey.checkPasswordForBogusChars(clearPassword);
              if ('0' != bogusChar) {
                if (SecurityLog.trc.isLogging)
                	SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.tools.UpdateKeyFile",
          	          "getPasswordFromCmdLine", "One of the passwords had this unallowed character:"+bogusChar);
                SecurityLog.out.message( 1, "com.sun.emp.security.tools.UpdateKeyFile",
          	          "getPasswordFromCmdLine", "SecSvc_264", ""+bogusChar);
                keepAsking = true;
              }
              else {
	              // Runs only after the character check passes. compareTo is zero only for an
	              // exact match after lowercasing, so "QUIT" exits with status 0 but "quit " with
	              // a trailing space is treated as a password.
	              if (0 == clearPassword.toLowerCase().compareTo("quit"))
	                 System.exit(0);
                
		try
		{
                   // Checks the password by trying a repository connection as this user. Only a
                   // call that returns without an exception ends the loop.
                   SecurityDBAdapter.isConnectionValid(userId,clearPassword,m_url,m_driverClass,m_root );
		   keepAsking = false;
		} catch( UsernamePasswordLogonException upe )
		{
                  // Wrong credentials only trigger a message and a new prompt.
                  SecurityLog.out.message( 1, "com.sun.emp.security.tools.UpdateKeyFile",
          	          "getPasswordFromCmdLine", "SecSvc_258");
		  keepAsking = true;
		}
		catch ( RepositoryInitException ie )
		{
		// % connection error, call admin to see error logs.
		  ie.printStackTrace();;
		  // A repository init failure also re-prompts, so if the repository cannot be reached, the
		  // loop keeps asking until the user types quit.
		  keepAsking = true;
                  if (SecurityLog.trc.isLogging) 
		       SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.tools.UpdateKeyFile",
                                        "getPasswordFromCmdLine", ie);
		     
		}
		catch (Exception ue)
		{
                  if (SecurityLog.trc.isLogging) 
		       SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.tools.UpdateKeyFile",
          "getPasswordFromCmdLine", ue);
		  SecurityLog.out.message( 4, "com.sun.emp.security.tools.UpdateKeyFile",
			  "getPasswordFromCmdLine", "SecSvc_216", ue+"");
		  // Any other failure during validation ends the tool with status 1.
		  System.exit(1);
		}
              }
            }
          }
          // This is the password that passed validation, not merely the last text typed.
          return clearPassword;
   };
  
   /**
     * run the update key file program 
     * <code>args[]</code> doesn't get used for anything at the moment.
     *
     * @param        args  Command line argument array.
     */
     public static void main(String[] args)
     {
       String clearAdminPassword = null;
       String adminName          = null;
       String clearUserPassword  = null;
       String userName            = null;
       String agentPassword       = null;
       String actPwd             = "AdminResources";
       if (args.length==1)
         actPwd = new String(args[0]);
       try 
       {
          
          SecurityLog.out.message( 1, "com.sun.emp.security.tools.UpdateKeyFile",
            "main", "SecSvc_262");
            // All adapter properties are read here, before any prompting, because
            // getPasswordFromCmdLine reads the static URL, driver and root fields.
            SecurityConfiguration config = SecurityConfiguration.load();
            String keyFileName = config.getProperty(
              "com.sun.emp.security.adapterKeyFile");
            String adapterSchema = config.getProperty(
              "com.sun.emp.security.adapterSchema");
            adminName = config.getProperty(
              "com.sun.emp.security.adapterAdmin");
            userName = config.getProperty(
              "com.sun.emp.security.adapterUser");
            m_url = config.getProperty(
              "com.sun.emp.security.adapterURL");
            m_driverClass = config.getProperty(
              "com.sun.emp.security.adapterDriver");
            m_root = new String("ou=People,"+config.getProperty(
              "com.sun.emp.security.adapterRoot"));
            
            // initialize the password encryption encoder/decoder 
            m_secPassKey = null;
            try {
              // The rest of main and both prompts use this instance, so a failure here exits with
              // status 1.
              m_secPassKey = SecurityPasswordKey.getInstance();
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) 
	       	  	    SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, 
        			        "com.sun.emp.security.tools.UpdateKeyFile", 
	        		        "main", 
	        		        "Problem in SecurityPasswordKey constructor:"+e);
                SecurityLog.out.message(3, "com.sun.emp.security.tools.UpdateKeyFile",
                                "main", "SecSvc_218", "Problem in SecurityPasswordKey constructor:"+e);
                System.exit(1);            
            }

            // make sure the key file actually exists first
            if ( ! m_secPassKey.keyFileExists(keyFileName) )
            {
               SecurityLog.out.message(1,"com.sun.emp.security.tools.UpdateKeyFile", 
                                "main", "SecSvc_266",  keyFileName); 
                    // A missing key file stops the tool with status -1, before anything is loaded
                    // or prompted.
                    System.exit(-1);
            }
            
            // attempt to load the required objects for encoding/decoding passwords
            // from the pwd key file
            m_secPassKey.loadObjectsFromFile(keyFileName);
            // The admin account is prompted first, then the end user. Each call blocks until its
            // credentials validate or the user quits.
            clearAdminPassword = 
              getPasswordFromCmdLine("ADMIN",adminName);
            clearUserPassword =
              getPasswordFromCmdLine("END USER",userName);
            String enc_UserPwd = null;
            String enc_AdminPwd = null;
            // encrypt the passwords...
            try { 
              // Both passwords are encrypted before the write call below, so an encryption failure
              // exits with status 1 before that write is reached.
              enc_UserPwd = m_secPassKey.getEncryptedString(clearUserPassword);
              enc_AdminPwd = m_secPassKey.getEncryptedString(clearAdminPassword);
            } catch ( Exception e ) {
                if (SecurityLog.trc.isLogging) 
	       	  	    SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, 
        			        "com.sun.emp.security.tools.UpdateKeyFile", 
	        		        "main", 
	        		        "Problems generating encrypted password:"+e);
                SecurityLog.out.message(3, "com.sun.emp.security.tools.UpdateKeyFile",
                                "main", "SecSvc_218", "Problem generating encrypted password:"+e);
                System.exit(1);            
              
            }
            try { 
             
	            // The key and both encrypted passwords go back into the same file that was loaded
	            // above. FileNotFoundException must be caught before IOException because it is a
	            // subclass.
	            m_secPassKey.writeKeyAndEncryptedPasswordsToFile(enc_UserPwd, 
                   enc_AdminPwd, keyFileName);
            }
            catch ( FileNotFoundException ef )
            {
                if (SecurityLog.trc.isLogging) 
       	  	    SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, 
       		        "com.sun.emp.security.tools.UpdateKeyFile", 
       		        "main", 
       		        "SecSvc_217", keyFileName + ":" + ef );
                SecurityLog.out.message(3, "com.sun.emp.security.tools.UpdateKeyFile",
  	       		        "main", "SecSvc_217", 
   	       		    keyFileName + ":" + ef );
                System.exit(1);            
            }
            catch ( IOException eioi )
            {
        
               if (SecurityLog.trc.isLogging) 
         	  	    SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, 
          		        "com.sun.emp.security.tools.UpdateKeyFile", 
    	        		        "main", 
    	        		        "SecSvc_217", keyFileName + ":" + eioi );
               SecurityLog.out.message(3, "com.sun.emp.security.tools.UpdateKeyFile",
    	       		        "main", "SecSvc_217", 
   	       		    keyFileName + ":" + eioi );
                System.exit(1);            
            }
            catch (Exception e) {
                  if (SecurityLog.trc.isLogging) 
	       	  	    SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, 
        			        "com.sun.emp.security.tools.UpdateKeyFile", 
	        		        "main", 
	        		        "Problems writing to key file:"+e);
                SecurityLog.out.message(3, "com.sun.emp.security.tools.UpdateKeyFile",
                                "main", "SecSvc_218", "Problem writing to key file:"+e);
                System.exit(1);            
              
            }

       }
       catch ( Exception g )
       {
          // Any exception not handled above, for example from loading the configuration, exits
          // with status 2. The message includes adminName, which is still null if the failure came
          // before that property was read.
          if (SecurityLog.trc.isLogging) 
	  SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, 
          "com.sun.emp.security.tools.UpdateKeyFile", 
			       "main", g);
       SecurityLog.out.message( 4, "com.sun.emp.security.tools.UpdateKeyFile",
			 "main", "SecSvc_212", adminName,g.toString());
	  System.exit(2);
       }
       // trap unexpected errors
       catch ( Error r ) 
       {
	 // Errors bypass SecurityLog and go straight to standard output with a stack trace before the
	 // process exits with status 1.
	 System.out.println("(SecSvc_FATAL) Unexpected error " + r );
	 r.printStackTrace();
	 System.exit(1);
       }
       // Reached only when both passwords were validated, encrypted and written; the process then
       // ends with status 0.
       SecurityLog.out.message( 1, "com.sun.emp.security.tools.UpdateKeyFile",
          "main", "SecSvc_265");
      System.exit(0);
   }

}
