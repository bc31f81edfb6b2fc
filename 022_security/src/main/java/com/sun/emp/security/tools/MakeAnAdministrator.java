/*
 * Command-line setup tool that rebuilds the security repository and creates its first
 * administrator. main reads connection settings from SecurityConfiguration, registers the JDBC
 * driver and builds a SecurityPasswordKey. getPasswordFromCmdLine then prompts for the schema,
 * end-user and admin passwords, proving each one by opening a database connection. Once the key
 * file is confirmed and written with the encrypted end-user and admin passwords, a
 * SecurityAdministrator drops and reinitializes the repository. Inside one transaction it then
 * creates permission types, resource types, a resource domain with wildcard resources and the
 * administrator principal. main must set both static fields before any password prompt runs.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.Permission;
import com.sun.emp.security.runtime.PermissionType;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;
import com.sun.emp.security.utilities.SecurityPasswordKey;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 *
 * Executeable to build and load the data structures needed to run the Security Product
 * 
 */
public final class MakeAnAdministrator 
{
	// Keeping static references so we can pass them around
	private static SecurityPasswordKey m_secPassKey = null;
	/**
	 * JDBC URL read from the configuration in main; every password check in getPasswordFromCmdLine
	 * connects to it, so it must be set before the first prompt.
	 */
	private static String m_url	= null;
	
		
	/**
	 * Prompts until a password is entered that opens a database connection as the given login,
	 * then returns it; nameTypeToDisplay only labels the prompts. Exits with status 0 when the
	 * user types quit in any letter case, and with status 2 when the reader fails or the database
	 * reports an error other than a rejected login. Relies on main having set m_url and
	 * m_secPassKey.
	 */
	private static String getPasswordFromCmdLine(String nameTypeToDisplay, String nameForDisplay)
	{
		// Holds the last text entered; the loop only ends, and this is only returned, once a
		// connection with it has succeeded.
		String	password = null;
		SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
							"getPasswordFromCmdLine", "SecSvc_250", nameTypeToDisplay, nameForDisplay); 
		boolean	markedValid = false;

		// Loop until a password is accepted by the database
		while (markedValid == false)
		{
			SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine", 
							    	"SecSvc_253", nameTypeToDisplay);
			char[] thePassword = null;
			try 
			{
				thePassword = PasswordReader.readPassword();
			}
			catch (Exception ce) 
			{
				if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, 
                		"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine", ce);
				SecurityLog.out.message(4L, "com.sun.emp.security.admin.MakeAnAdministrator", 
									"getPasswordFromCmdLine", "SecSvc_216"); 
				System.exit(2);
			}
			// A null read leaves markedValid false, so the loop simply prompts again.
			if (null != thePassword)
			{
				// We have a password and we have a username, try and build a connection
		        password = new String(thePassword);
				// checkPasswordForBogusChars returns '0' when it finds nothing to reject; any
				// other character is reported and the loop prompts again without trying the
				// database.
				char	badChar = m_secPassKey.checkPasswordForBogusChars(password);
				if ('0' != badChar)
				{
					if (SecurityLog.trc.isLogging) SecurityLog.trc.text(7L, 
							"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
							"One of the passwords had this unallowed character:" + badChar); 
					SecurityLog.out.message(1L,"com.sun.emp.security.admin.MakeAnAdministrator", 
											"getPasswordFromCmdLine", "SecSvc_264", "" + badChar);
				}
				else
				{
					// The quit test runs after the character check, so typing quit, Quit or QUIT
					// at any of the three prompts ends the tool with status 0 before the key file
					// or repository is changed.
					if (0 == password.toLowerCase().compareTo("quit"))
					{
						System.exit(0);
					}
					// Now make sure we can connect using this password!
				    try 
				    {
				        // The connection only proves that the login and password work; it is
				        // closed straight away and nothing is run on it.
				        Connection con = DriverManager.getConnection(m_url, nameForDisplay, password);
				        SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
				        		"getPasswordFromCmdLine", "SecSvc_257", nameForDisplay); 
				    	// markedValid is set before close, so an exception from close is only
				    	// logged by the generic catch below and the password is still accepted.
				    	markedValid = true;
				        con.close();
				    }
				    catch (SQLException sql) 
				    { 
				        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, 
				                "com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine", sql);
				        String	errMsgText = sql.toString();
				        // Wrong-password detection works on the driver's message text: if either
				        // phrase is found at an index above 0 the user is asked again, otherwise
				        // the SQL error is fatal with status 2.
				        int	wrongPassIndex = errMsgText.indexOf("Login failed");
				        int wrongPass2Index = errMsgText.indexOf("logon denied");
				        if ((0 < wrongPassIndex) || (0 < wrongPass2Index))
				        {
							// Wrong password, ask again
							SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
										  	"getPasswordFromCmdLine", "SecSvc_258");
				        }
				        else
				        {
							SecurityLog.out.message(4L, "com.sun.emp.security.admin.MakeAnAdministrator", 
							  	"getPasswordFromCmdLine", "SecSvc_266", sql.toString());
				            System.exit(2);
				            
				        }
				    }
				    catch (Exception e) 
				    { 
				        // Any other exception is logged but leaves markedValid false unless it
				        // came after the flag was set, so the user is normally prompted again.
				        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, 
				                "com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine", e);
						SecurityLog.out.message(4L, "com.sun.emp.security.admin.MakeAnAdministrator", 
										"getPasswordFromCmdLine", "SecSvc_216", "" + e); 
				    }
				}
				
			}

		}
		return password;
	}

	
	/**
	 * Builds the repository and the resource domain administered by the new administrator
	 *
	 * @param args the command line parameters to the utility
	 *
	 * args[0]: resource domain to make this administrator a member of [AdminResources]
	 *
	 */
    public static void main(String args[])
    {
    	String			adminName = null;
    	String				uName = null;
        String				schemaPassword = null;
    	String				resDomainToAdminister = "AdminResources";
    	
    	// Only exactly one argument overrides the domain name; with none, or with two or more, the
    	// default AdminResources is used.
    	if (1 == args.length)
    	{
    		resDomainToAdminister = new String(args[0]);
    	}
    	
		// Stays null until the key file is written; the catch blocks test it so that a rollback is
		// tried only once a SecurityAdministrator exists.
		SecurityAdministrator		lsapiMan = null;
	    try
	    {
			SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
			"main", "SecSvc_262"); 
			
			// load in security configuration
		    SecurityConfiguration	secConfig = SecurityConfiguration.load();
			String keyFile = secConfig.getProperty("com.sun.emp.security.adapterKeyFile");
			String schemaLogin = secConfig.getProperty("com.sun.emp.security.adapterSchema"); 
			adminName = secConfig.getProperty("com.sun.emp.security.adapterAdmin"); 
			uName = secConfig.getProperty("com.sun.emp.security.adapterUser"); 
			m_url = secConfig.getProperty("com.sun.emp.security.adapterURL");  
			
		    // Load and register the DB driver
	
		    String driver   = secConfig.getProperty("com.sun.emp.security.adapterDriver"); 
		    try 
		    {
		        // Instantiates the configured driver class and registers it with DriverManager so
		        // that getConnection with m_url can find it; any failure, such as an unknown class
		        // name, exits with status 1.
		        DriverManager.registerDriver((Driver)Class.forName(driver).newInstance());
		    }
		    catch (Exception e)
		    {
		        if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, 
		                "com.sun.emp.security.admin.MakeAnAdministrator", "main", e);
		        SecurityLog.out.message(3L, "com.sun.emp.security.admin.MakeAnAdministrator", 
		                    "main", "SecSvc_265", driver); 
		        System.exit(1);
		    }
			m_secPassKey = null;
			try
			{
				// Needed before the prompts because getPasswordFromCmdLine uses this object to
				// screen each password for disallowed characters.
				m_secPassKey = new SecurityPasswordKey();
			}
			catch (Exception e) 
			{
		        if (SecurityLog.trc.isLogging) SecurityLog.trc.text(7L, 
		                "com.sun.emp.security.admin.MakeAnAdministrator", "main", "Problem in SecurityPasswordKey constructor:" + e);
				SecurityLog.out.message(3L, "com.sun.emp.security.admin.MakeAnAdministrator", 
									"main", "SecSvc_218", "Problem in SecurityPasswordKey constructor:" + e); 
				System.exit(1);
			}

			////////////////////////////////////////////////////////////
			// Gather passwords from user or die trying
			///////////////////////////////////////////////////////////
			schemaPassword = getPasswordFromCmdLine("SCHEMA", schemaLogin);
			// The three prompts run in this order and each blocks until its password connects; the
			// schema password is kept for the SecurityAdministrator, while the end-user and admin
			// passwords are encrypted into the key file.
			String	userPassword = getPasswordFromCmdLine("END USER", uName);
			String	adminPassword = getPasswordFromCmdLine("ADMIN", adminName);
			/////////////////////////////////////////////////////////////////////////////////
			// At this point the schema, end user and administrator passwords have all
			// been verified by connecting to the database with them

			/////////////////////////////////////////////////////////////////////////////////
			// this is where key file gets created
			if (m_secPassKey.keyFileExists(keyFile))
			{
				// Ask before overwriting an existing key file
				SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
				"main", "SecSvc_213"); 
				// Only the exact answer yes, in any letter case, continues; anything else,
				// including y or a blank line, exits with status 0 before the key file or
				// repository is touched. At end of input readLine returns null and toLowerCase
				// throws, which the outer catch reports with status 2.
				BufferedReader stdinReader = new BufferedReader(new InputStreamReader(System.in));
				String 			answer = stdinReader.readLine();
				answer = answer.toLowerCase();
				
				if(!answer.equals("yes"))
				{
					SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
								"main", "SecSvc_211");
					System.exit(0);
				}
			}
			SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
							"main", "SecSvc_263"); 
					
			try
			{
				// A new key is generated on every run, so the two passwords encrypted below and
				// the key file written with them all come from this same key.
				m_secPassKey.generateNewSecurityKey();
			}
			catch (Exception e) 
			{
		        if (SecurityLog.trc.isLogging) SecurityLog.trc.text(7L, 
		                "com.sun.emp.security.admin.MakeAnAdministrator", "main", "Problems generating new security key:" + e);
				SecurityLog.out.message(3L, "com.sun.emp.security.admin.MakeAnAdministrator", 
									"main", "SecSvc_218", "Problem generating new security key:" + e); 
				System.exit(1);
			}
			String userEncPassword = null;
			String adminEncPassword = null;
			try {
				userEncPassword = m_secPassKey.getEncryptedString(userPassword);
				adminEncPassword = m_secPassKey.getEncryptedString(adminPassword);
			}
			catch (Exception e) 
			{
		        if (SecurityLog.trc.isLogging) SecurityLog.trc.text(7L, 
		                "com.sun.emp.security.admin.MakeAnAdministrator", "main", "Problems generating new security key:" + e);
				SecurityLog.out.message(3L, "com.sun.emp.security.admin.MakeAnAdministrator", 
									"main", "SecSvc_218", "Problem generating new security key:" + e); 
				System.exit(1);
			}
			try
			{
				// The key and both encrypted passwords are written to keyFile together;
				// FileNotFoundException, other IOException and any other failure all exit with
				// status 1, still before the repository is touched.
				m_secPassKey.writeKeyAndEncryptedPasswordsToFile(userEncPassword, adminEncPassword, keyFile);
			}
			catch (FileNotFoundException e) 
			{
		        if (SecurityLog.trc.isLogging) SecurityLog.trc.text(7L, 
		                "com.sun.emp.security.admin.MakeAnAdministrator", "main", "SecSvc_217",
		                	keyFile + ":" + e);
				SecurityLog.out.message(3L, "com.sun.emp.security.admin.MakeAnAdministrator", 
									"main", "SecSvc_217", 
									keyFile + ":" + e); 
				System.exit(1);
			}
			catch (IOException e) 
			{
		        if (SecurityLog.trc.isLogging) SecurityLog.trc.text(7L, 
		                "com.sun.emp.security.admin.MakeAnAdministrator", "main", "SecSvc_217",
		                	keyFile + ":" + e);
				SecurityLog.out.message(3L, "com.sun.emp.security.admin.MakeAnAdministrator", 
									"main", "SecSvc_217", 
									keyFile + ":" + e); 
				System.exit(1);
			}
			catch (Exception e) 
			{
		        if (SecurityLog.trc.isLogging) SecurityLog.trc.text(7L, 
		                "com.sun.emp.security.admin.MakeAnAdministrator", "main", "Problems writing to key file:" + e);
				SecurityLog.out.message(3L, "com.sun.emp.security.admin.MakeAnAdministrator", 
									"main", "SecSvc_218", "Problem writing to key file:" + e); 
				System.exit(1);
			}
			// Time to move on, we have the key so time to init module 
			lsapiMan = new SecurityAdministrator(schemaLogin, schemaPassword);
			


			/////////////////////////////////////////////////////////////////////////////////
			// Now we can do the work and load the database from a clean slate
			/////////////////////////////////////////////////////////////////////////////////
		    /////////////////////////////////////////////////////////////////////////////////
		    // drops the existing security repository
			
			SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
					"main", "SecSvc_259"); 

			// Dropping, reinitializing and granting table access all happen before
			// beginTransaction is called; an exception from any of them goes to the outer catch
			// and exits with status 2.
			lsapiMan.adapter().dropSecurityRepository();

			SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
						"main", "SecSvc_260"); 
			lsapiMan.adapter().initializeSecurityRepository();

			SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
						"main", "SecSvc_261"); 
			lsapiMan.adapter().grantTableAccess();

			// Everything from here to the permission grant is committed only by commitTransaction
			// after the try block; a failure in between reaches the catch blocks, which try a
			// rollback.
			lsapiMan.beginTransaction();
			// The four permission types are kept in variables because their names make up the
			// administrator's Permission further down.
			PermissionType p1 = lsapiMan.createPermissionType("READ", "Standard READ permission");
			PermissionType p2 = lsapiMan.createPermissionType("WRITE", "Standard WRITE permission");
			PermissionType p3 = lsapiMan.createPermissionType("EXECUTE", "Standard EXECUTE permission");
			PermissionType p4 = lsapiMan.createPermissionType("MANAGE", "Standard MANAGE permission");
			
			// rt1 to rt10 are kept because each gets a wildcard resource in the new domain; the
			// KIX_ types that follow are only registered and get no resources here.
			ResourceType rt1 = lsapiMan.createResourceType("Principal", "Standard Principal Administration resource type");
			ResourceType rt2 = lsapiMan.createResourceType("Group", "Standard Group Administration resource type");
			ResourceType rt3 = lsapiMan.createResourceType("Role", "Standard Role Administration resource type");
			ResourceType rt4 = lsapiMan.createResourceType("ResourceDomain", "Standard ResourceDomain Administration resource type");
			ResourceType rt5 = lsapiMan.createResourceType("Resource", "Standard Resource Administration resource type");
			ResourceType rt6 = lsapiMan.createResourceType("ResourceType", "Standard Resource Type Administration resource type");
			ResourceType rt7 = lsapiMan.createResourceType("PermissionType", "Standard Permission Type Administration resource type");
			ResourceType rt8 = lsapiMan.createResourceType("ObjectReference", "Standard ObjectReference Administration resource type");
			ResourceType rt9 = lsapiMan.createResourceType("CalendarRule", "Standard Calendar Rule Administration resource type");
			ResourceType rt10 = lsapiMan.createResourceType("ApplicationRule", "Standard Application Rule Administration resource type");
			lsapiMan.createResourceType("KIX_FILE", "Standard CICS File resource type");
			lsapiMan.createResourceType("KIX_START_TRANS", "Standard CICS Started Tx resource type");
			lsapiMan.createResourceType("KIX_ATTACH_TRANS", "Standard CICS Attached TX resource type");
			lsapiMan.createResourceType("KIX_PROGRAM", "Standard CICS Program resource type");
			lsapiMan.createResourceType("KIX_TERMINAL", "Standard CICS Terminal resource type");
			lsapiMan.createResourceType("KIX_TDQUEUE", "Standard CICS Transient Data Queue resource type");
			lsapiMan.createResourceType("KIX_TSQUEUE", "Standard CICS Temporary Storage Queue resource type");
			lsapiMan.createResourceType("KIX_JOURNAL", "Standard CICS Journal resource type");
			lsapiMan.createResourceType("KIX_COMMAND", "Standard CICS System Command resource type");
			lsapiMan.createResourceType("KIX_REGION", "Standard CICS Region resource type");

			// The domain takes the command-line name or AdminResources, and is the one the final
			// grant and the success message refer to.
			ResourceDomain rd = lsapiMan.createResourceDomain(null, resDomainToAdminister, "Resources for this Administrator");
			// Each resource is named * under one of the ten kept types, so the domain ends up
			// holding ten resources, one per administration type.
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt1, "*", "All Principals on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt2, "*", "All Groups on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt3, "*", "All Roles on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt4, "*", "All Resource Domains on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt5, "*", "All Resources on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt6, "*", "All Resource Types on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt7, "*", "All Permission Types on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt8, "*", "All ObjectReference Types on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt9, "*", "All Calendar Rule Types on the Security repository"), rd);
			lsapiMan.addResourceToDomain(lsapiMan.createResource(rt10, "*", "All Application Rule Types on the Security repository"), rd);
			
			//////////////////////////////////////////////////////////////////////
			// The default admin must be created on every init of the repository 
			SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
					"main", "SecSvc_251", adminName); 

			// The administrator principal gets the same login and password that were checked
			// against the database and encrypted into the key file.
			Principal p = lsapiMan.createPrincipal(adminName, adminPassword,
					null, new Integer(0).toString(), new Integer(0).toString(), "N", "Security Administrator");
			
			// pass in permission array containing the permissions
			String[] permissionTypes = {p1.getName(), p2.getName(), p3.getName(), p4.getName()};
			// Combines the names of all four new permission types into one Permission, which the
			// next call grants to the administrator on rd.
			Permission perm = new Permission(permissionTypes, lsapiMan.adapter());
			//grant permissions to the principal on the default security rd
			lsapiMan.addPrincipalPermissions(p, new GrantedPermissions(rd, perm), null, null);
	    }
	
	    catch(Exception e)
	    {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, 
	                "com.sun.emp.security.admin.MakeAnAdministrator", "main", e);
			SecurityLog.out.message(4L, "com.sun.emp.security.admin.MakeAnAdministrator", 
					"main","SecSvc_212", adminName, e.toString());
			// Rollback is attempted only once a SecurityAdministrator exists; a failing rollback
			// is ignored so that the reported exit status stays 2.
			if (null != lsapiMan)
			{
				try
				{
		          	lsapiMan.rollbackTransaction();
				}
				catch (Exception lse2)
				{
					// ignore rollback failure
				}
			}
			System.exit(2);
	    }
	    catch (Error sre)
	    {
			// Errors go to standard output rather than the security log and end the process with
			// status 1, after the same best-effort rollback.
			System.out.println("(SecSvc_FATAL) Unexpected error "+ sre);
			if (null != lsapiMan)
			{
				try
				{
		          	lsapiMan.rollbackTransaction();
				}
				catch (Exception lse2)
				{
					// ignore rollback failure
				}
			}
			System.exit(1);
	    }
		try
		{
			// Reached only when the try block completed, so lsapiMan is set. A commit failure is
			// reported and ends the process with status 2.
			lsapiMan.commitTransaction();
		}
		catch (Exception e)
		{
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, 
	                "com.sun.emp.security.admin.MakeAnAdministrator", "main", e);
			SecurityLog.out.message(4L, "com.sun.emp.security.admin.MakeAnAdministrator", 
					"main","SecSvc_212", adminName, e.toString());
			System.exit(2);
		}
		// Reached only after a successful commit; reports the administrator and domain names, and
		// the tool ends with status 0.
		SecurityLog.out.message(1L, "com.sun.emp.security.admin.MakeAnAdministrator", 
				"main", "SecSvc_214", adminName, resDomainToAdminister);
		


        System.exit(0);
    }
}
