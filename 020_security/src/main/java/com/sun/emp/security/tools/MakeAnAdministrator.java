/*
 * Rebuilds the security repository from scratch and installs one administrator with full rights
 * over it. main reads connection settings from SecurityConfiguration, then calls
 * getPasswordFromCmdLine three times. That helper loops until a password passes a character check
 * and a test connection, using the static URL, driver class and root that main sets beforehand and
 * the SecurityPasswordKey that main must already have constructed. main then asks for confirmation
 * if a key file exists, generates a new key, writes the encrypted end-user and admin passwords to
 * the key file, drops and re-creates the repository as the schema user, and populates it inside
 * one transaction that it commits at the end. Each handled path ends in System.exit: status 0 on
 * success, on quit or on a declined confirmation, and status 1 or 2 on failure.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.RepositoryInitException;
import com.sun.emp.security.UsernamePasswordLogonException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.Permission;
import com.sun.emp.security.runtime.PermissionType;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.Resource;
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

/**
 * This class is responsible for making the Security administrator permitted to administer the
 * Security Repository, it drops and creates the Security repository, and also generates a new 
 * encryption key.
 */
public final class MakeAnAdministrator {

	/**
	 * A SecurityAdministrator object for issuing Security administration APIs.
	 */
	private static SecurityAdministrator m_sapiMgr = null;

	/**
	 * The SecurityPasswordKey that handles the encryption of passwords     	  
	 */
	private static SecurityPasswordKey m_secPassKey = null;
	
	/**
	 * Used for logging on 
	 */
	private static String m_url = null;	
	/**
	 * Used for logging on 
	 */
	private static String m_driverClass = null;
	/**
	 * Used for logging on 
	 */
	private static String m_root = null;


	/**
	 * password read from standard input
	 * @param label a label for the password from config
	 * @param userName the user name for the password 
	 */
	private static String getPasswordFromCmdLine( String label, String userName )
	{
		// Holds the most recent password read. It is returned only after it has passed both the
		// character check and the test connection, so the caller never receives a rejected
		// password.
		String sReturn = null;

		SecurityLog.out.message( 
			1L, 
			"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
			"SecSvc_250", label, userName );

		boolean goodPassword = false;
		// The loop repeats in three cases: a null read, a password with a disallowed character, or
		// a logon or repository-initialization failure in the test connection. Any other failure
		// exits the program instead of retrying.
		while ( !( goodPassword ) )
		{
			SecurityLog.out.message( 
				1L, 
				"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
				"SecSvc_253", label );
			char cPassword[] = null;
			try
			{
				// A failure to read is not retried; it is traced and the program exits with status
				// 2.
				cPassword = PasswordReader.readPassword();
			}
			catch ( Exception e )
			{
				if ( SecurityLog.trc.isLogging )
				{
					SecurityLog.trc.exception(
						7L,
						"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
						e );
				}
				
				SecurityLog.out.message( 
					4L, 
					"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
					"SecSvc_216" );
				System.exit( 2 );
			}

			// A null result leaves goodPassword false, so the loop simply prompts again.
			if ( null != cPassword )
			{
				sReturn = new String( cPassword );
				char hasIllegalChar = m_secPassKey.checkPasswordForBogusChars( sReturn );
				// The code treats the character '0' as meaning no disallowed character was found.
				// Any other returned character is taken as the offending one and is reported in
				// the else branch before the loop prompts again.
				if ( '0' == hasIllegalChar )
				{
					goodPassword = true;
					// Entering quit in any letter case, such as QUIT or Quit, exits with status 0
					// before any connection is attempted. This check runs only after the character
					// check has accepted the text.
					if ( 0 == sReturn.toLowerCase().compareTo( "quit" ) )
					{
						System.exit( 0 );
					}

					try
					{
						int userID = 0;
						// Tries to log on as userName with the candidate password against the
						// shared m_url, m_driverClass and m_root, so main must set those fields
						// before each call. Success is decided only by whether this call throws.
						SecurityDBAdapter.isConnectionValid( userName, sReturn, m_url, m_driverClass, m_root );
						goodPassword = true;
					}
					catch ( UsernamePasswordLogonException upe )
					{
						// A rejected user name or password is reported, and the loop asks again.
						goodPassword = false;
						SecurityLog.out.message( 
							1L, 
							"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
							"SecSvc_258" );
					}
					catch ( RepositoryInitException e )
					{
						// A repository initialization error also leads to another prompt, after
						// its stack trace is printed.
						goodPassword = false;
						e.printStackTrace();
						if ( SecurityLog.trc.isLogging )
						{
							SecurityLog.trc.exception(
								7L,
								"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
								e );
						}
					}
					catch ( Exception e )
					{
						if ( SecurityLog.trc.isLogging )
						{
							SecurityLog.trc.exception(
								7L,
								"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
								e );
						}
						SecurityLog.out.message( 
							4L, 
							"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
							"SecSvc_216", "" + e );
						// Any other failure during the test connection ends the program with
						// status 1.
						System.exit( 1 );
					}
				}
				else
				{
					if ( SecurityLog.trc.isLogging )
					{
						SecurityLog.trc.text(
							7L,
							"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
							"One of the passwords had this unallowed character:" + hasIllegalChar );
					}
					SecurityLog.out.message( 
						1L, 
						"com.sun.emp.security.admin.MakeAnAdministrator", "getPasswordFromCmdLine",
						"SecSvc_264", "" + hasIllegalChar );
				}

			}
		}
		return sReturn;
	}



	/**
	 * Prompts for the repository passwords, writes a new key file, recreates the
	 * Security repository and makes the configured user its administrator.
	 * @param args optional name of the resource domain for the administrator
	 */
	public static void main( String args[] )
	{
		String sAdminUserName= null;
		String securityPassword = null;
		String sAdminPassword = null;  //password for administrator
		String sQuoted = null;

		//Get the domain name from the command-line
		String sAdminResource = "AdminResources";
		// Only exactly one argument replaces the default domain name. For example, running with
		// MyDomain creates the domain MyDomain, while zero arguments, or two or more, keep
		// AdminResources.
		if ( 1 == args.length )
		{
			sAdminResource = new String( args[0] );
		}

		try
		{
			SecurityLog.out.message( 
						1L, 
						"com.sun.emp.security.admin.MakeAnAdministrator", "main",
						"SecSvc_262" );

			//Load the names of the users we are interested in.
			SecurityConfiguration config = SecurityConfiguration.load();
			String adapterKeyFile = config.getProperty( "com.sun.emp.security.adapterKeyFile" );
			String sSchemaUser    = config.getProperty( "com.sun.emp.security.adapterSchema" );
			sAdminUserName = config.getProperty( "com.sun.emp.security.adapterAdmin" );
			// At first this holds the end user's name, which is used for that user's test logon;
			// later it is overwritten with that user's password.
			String sAccountingContact = config.getProperty( "com.sun.emp.security.adapterUser" );
			// These must be set before the first getPasswordFromCmdLine call, because its test
			// connection reads them from the static fields.
			m_url	= config.getProperty( "com.sun.emp.security.adapterURL" );
			m_driverClass = config.getProperty( "com.sun.emp.security.adapterDriver" );

			m_secPassKey = null;
			try
			{
				// The key object is built before any password is read, because
				// getPasswordFromCmdLine uses it for the character check. If construction fails,
				// the program exits with status 1.
				m_secPassKey = new SecurityPasswordKey();
			}
			catch ( Exception e )
			{
				if ( SecurityLog.trc.isLogging )
				{
					SecurityLog.trc.text(
						7L,
						"com.sun.emp.security.admin.MakeAnAdministrator", "main",
						"Problem in SecurityPasswordKey constructor:" + e );
				}
				SecurityLog.out.message( 
					3L, 
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					"SecSvc_218", "Problem in SecurityPasswordKey constructor:" + e );
			
				System.exit( 1 );

			}

			// The schema password is tested against this root. m_root is replaced right after the
			// schema prompt, so the admin and end-user test connections use the People root built
			// from the configuration.
			m_root = new String( "ou=Administrators,ou=TopologyManagement,o=NetscapeRoot" );

			//read passwords from Console
			securityPassword = getPasswordFromCmdLine( "SCHEMA", sSchemaUser );
			m_root = new String( "ou=People," + config.getProperty( "com.sun.emp.security.adapterRoot" ) );

			sAdminPassword = getPasswordFromCmdLine( "ADMIN", sAdminUserName );

			// From here on, sAccountingContact holds the end user's password rather than the name,
			// and that password is what gets encrypted below.
			sAccountingContact = getPasswordFromCmdLine( "END USER", sAccountingContact );

			//Make sure the user wants to drop the repository

			//See if the keyfile exists.  If so, make sure the user wants to continue
			// because the database rep will need to be dropped and recreated.
			if ( m_secPassKey.keyFileExists( adapterKeyFile ) == true )
			{

				// The confirmation is asked only when the key file already exists. With no key
				// file, the program goes straight on to key generation.
				SecurityLog.out.message(
					1L, 
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					"SecSvc_213" );

				BufferedReader uinput = new BufferedReader(
					new InputStreamReader( System.in ) );
				String userInput = uinput.readLine();

				// Only the word yes, in any letter case, continues. Any other answer, including an
				// empty line, exits with status 0 before the key or repository is touched. If
				// standard input is closed, readLine returns null, toLowerCase throws, and the
				// outer catch reports it and exits with status 2.
				if ( ! ( userInput.toLowerCase().equals( "yes" ) ) )
				{
					SecurityLog.out.message( 
						1L, 
						"com.sun.emp.security.admin.MakeAnAdministrator", "main",
						"SecSvc_211" );
					System.exit( 0 );
				}
	    }

			//Generate a new key
			SecurityLog.out.message(
				1L, 
				"com.sun.emp.security.admin.MakeAnAdministrator", "main",
				"SecSvc_263" );
			try
			{
				// The key must be generated before the encryption step, which uses it. A failure
				// exits with status 1.
				m_secPassKey.generateNewSecurityKey();
			}
			catch ( Exception e )
			{
				if ( SecurityLog.trc.isLogging )
				{
					SecurityLog.trc.text(
						7L,
						"com.sun.emp.security.admin.MakeAnAdministrator", "main",
						"Problems generating new security key:" + e );
				}
				SecurityLog.out.message( 
					3L, 
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					"SecSvc_218", "Problem generating new security key:" + e );
				System.exit( 1 );
			}

			//Encrypt the end user and admin passwords
			String sEncryptedAccountingPass = null;
			String sEncryptedAdminPass = null;
			try
			{
				// Both passwords are encrypted under the key just generated. The schema password
				// is never encrypted or written to the key file; it is used only to open the
				// SecurityAdministrator.
				sEncryptedAccountingPass = m_secPassKey.getEncryptedString( sAccountingContact );
				sEncryptedAdminPass = m_secPassKey.getEncryptedString( sAdminPassword );
			}
			catch ( Exception e )
			{
				if ( SecurityLog.trc.isLogging )
				{
					SecurityLog.trc.text(
						7L,
						"com.sun.emp.security.admin.MakeAnAdministrator", "main",
						"Problems generating new security key:" + e );
				}
				SecurityLog.out.message( 
					3L, 
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					"SecSvc_218", "Problem generating new security key:" + e );
				System.exit( 1 );
			}

			//Write the key and encrypted passwords to the key file
			try
			{
				// The key file is written before the repository is dropped, so a later failure
				// leaves the new key file in place. FileNotFoundException must be caught before
				// IOException because it is a subclass, and the reverse order would make its
				// clause unreachable, which Java rejects at compile time.
				m_secPassKey.writeKeyAndEncryptedPasswordsToFile( sEncryptedAccountingPass, sEncryptedAdminPass, adapterKeyFile );
			}
			catch ( FileNotFoundException fnfe )
			{
				if ( SecurityLog.trc.isLogging )
				{
					SecurityLog.trc.text(
						7L,
						"com.sun.emp.security.admin.MakeAnAdministrator", "main",
						"SecSvc_217", adapterKeyFile + ":" + fnfe );
				}
				SecurityLog.out.message( 
					3L, 
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					"SecSvc_217", adapterKeyFile + ":" + fnfe );
				System.exit( 1 );
			}
			catch ( IOException ioe )
			{
				if ( SecurityLog.trc.isLogging )
				{
					SecurityLog.trc.text(
						7L,
						"com.sun.emp.security.admin.MakeAnAdministrator", "main",
						"SecSvc_217", adapterKeyFile + ":" + ioe );
				}
				SecurityLog.out.message( 
					3L, 
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					"SecSvc_217", adapterKeyFile + ":" + ioe );
				System.exit( 1 );
			}
			catch ( Exception e )
			{
				if ( SecurityLog.trc.isLogging )
				{
					SecurityLog.trc.text(
						7L,
						"com.sun.emp.security.admin.MakeAnAdministrator", "main",
						"Problems writing to key file:" + e );
				}
				SecurityLog.out.message( 
					3L, 
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					"SecSvc_218", "Problem writing to key file:" + e );
				System.exit( 1 );
			}

			//Bring up a new SecurityAdministrator as the schema user
			m_sapiMgr = null;
			// Opens administration as the schema user. From this point m_sapiMgr is not null, so
			// any failure caught by the outer catch makes it attempt a rollback.
			m_sapiMgr = new SecurityAdministrator( sSchemaUser, securityPassword );

			//Drop the repository to start fresh
			SecurityLog.out.message( 
				1L, 
				"com.sun.emp.security.admin.MakeAnAdministrator", "main",
				"SecSvc_259" );
			// Dropping, initializing and granting table access run in this order, all before
			// beginTransaction is called.
			m_sapiMgr.adapter().dropSecurityRepository();

			SecurityLog.out.message( 
				1L, 
				"com.sun.emp.security.admin.MakeAnAdministrator", "main",
				"SecSvc_260" );
			m_sapiMgr.adapter().initializeSecurityRepository();

			SecurityLog.out.message( 
				1L, 
				"com.sun.emp.security.admin.MakeAnAdministrator", "main",
				"SecSvc_261" );
			//Grant access to the repository tables
			m_sapiMgr.adapter().grantTableAccess();

			// Everything created after this call is committed once the try block finishes, or
			// rolled back by the outer catch on failure.
			m_sapiMgr.beginTransaction();

			//First populate the repository to stand alone
			PermissionType ptRead       = m_sapiMgr.createPermissionType( "READ", "Standard READ permission" );
			PermissionType ptWrite      = m_sapiMgr.createPermissionType( "WRITE", "Standard WRITE permission" );
			PermissionType ptExecute    = m_sapiMgr.createPermissionType( "EXECUTE", "Standard EXECUTE permission" );
			PermissionType ptManagement = m_sapiMgr.createPermissionType( "MANAGE", "Standard MANAGE permission" );
		
			// Each of these ten administration resource types gets one wildcard resource in the
			// administrator's domain below.
			ResourceType rtPrincipal        = m_sapiMgr.createResourceType( "Principal", "Standard Principal Administration resource type" );
			ResourceType rtGroup            = m_sapiMgr.createResourceType( "Group", "Standard Group Administration resource type" );
			ResourceType rtRole             = m_sapiMgr.createResourceType( "Role", "Standard Role Administration resource type" );
			ResourceType rtResourceDomain   = m_sapiMgr.createResourceType( "ResourceDomain", "Standard ResourceDomain Administration resource type" );
			ResourceType rtResource         = m_sapiMgr.createResourceType( "Resource", "Standard Resource Administration resource type" );
			ResourceType rtResourceType     = m_sapiMgr.createResourceType( "ResourceType", "Standard Resource Type Administration resource type" );
			ResourceType rtPermissionType    = m_sapiMgr.createResourceType( "PermissionType", "Standard Permission Type Administration resource type" );
			ResourceType rtObjectReference  = m_sapiMgr.createResourceType( "ObjectReference", "Standard ObjectReference Administration resource type" );
			ResourceType rtCalendarRule     = m_sapiMgr.createResourceType( "CalendarRule", "Standard Calendar Rule Administration resource type" );
			ResourceType rtApplicationRule  = m_sapiMgr.createResourceType( "ApplicationRule", "Standard Application Rule Administration resource type" );

			//CICS resource types
			m_sapiMgr.createResourceType( "KIX_FILE", "Standard CICS File resource type" );
			m_sapiMgr.createResourceType( "KIX_START_TRANS", "Standard CICS Started Tx resource type" );
			m_sapiMgr.createResourceType( "KIX_ATTACH_TRANS", "Standard CICS Attached TX resource type" );
			m_sapiMgr.createResourceType( "KIX_PROGRAM", "Standard CICS Program resource type" );
			m_sapiMgr.createResourceType( "KIX_TERMINAL", "Standard CICS Terminal resource type" );
			m_sapiMgr.createResourceType( "KIX_TDQUEUE", "Standard CICS Transient Data Queue resource type" );
			m_sapiMgr.createResourceType( "KIX_TSQUEUE", "Standard CICS Temporary Storage Queue resource type" );
			m_sapiMgr.createResourceType( "KIX_JOURNAL", "Standard CICS Journal resource type" );
			m_sapiMgr.createResourceType( "KIX_COMMAND", "Standard CICS System Command resource type" );
			m_sapiMgr.createResourceType( "KIX_REGION", "Standard CICS Region resource type" );

			//Populate the repository

			ResourceDomain rdAdminResources = m_sapiMgr.createResourceDomain( null, sAdminResource, "Resources for this Administrator" );

			//Make resources for the Security administrator to manage
			Resource rPrincipals = m_sapiMgr.createResource( rtPrincipal, "*", "All Principals on the Security repository" );
			m_sapiMgr.addResourceToDomain( rPrincipals, rdAdminResources );

			Resource rGroups = m_sapiMgr.createResource( rtGroup, "*", "All Groups on the Security repository" );
			m_sapiMgr.addResourceToDomain( rGroups, rdAdminResources );

			Resource rRoles = m_sapiMgr.createResource( rtRole, "*", "All Roles on the Security repository" );
			m_sapiMgr.addResourceToDomain( rRoles, rdAdminResources );

			Resource rResourceDomains = m_sapiMgr.createResource( rtResourceDomain, "*", "All Resource Domains on the Security repository" );
			m_sapiMgr.addResourceToDomain( rResourceDomains, rdAdminResources );

			Resource rResources = m_sapiMgr.createResource( rtResource, "*", "All Resources on the Security repository" );
			m_sapiMgr.addResourceToDomain( rResources, rdAdminResources );

			Resource rResourceTypes = m_sapiMgr.createResource( rtResourceType, "*", "All Resource Types on the Security repository" );
			m_sapiMgr.addResourceToDomain( rResourceTypes, rdAdminResources );

			Resource rPermissionTypes = m_sapiMgr.createResource( rtPermissionType, "*", "All Permission Types on the Security repository" );
			m_sapiMgr.addResourceToDomain( rPermissionTypes, rdAdminResources );

			Resource rObjectReferences = m_sapiMgr.createResource( rtObjectReference, "*", "All ObjectReference Types on the Security repository" );
			m_sapiMgr.addResourceToDomain( rObjectReferences, rdAdminResources );

			Resource rCalendarRules = m_sapiMgr.createResource( rtCalendarRule, "*", "All Calendar Rule Types on the Security repository" );
			m_sapiMgr.addResourceToDomain( rCalendarRules, rdAdminResources );

			Resource rApplicationRules = m_sapiMgr.createResource( rtApplicationRule, "*", "All Application Rule Types on the Security repository" );
			m_sapiMgr.addResourceToDomain( rApplicationRules, rdAdminResources );

			// OK now make an administrative user.

			SecurityLog.out.message(
				1L, 
				"com.sun.emp.security.admin.MakeAnAdministrator", "main",
				"SecSvc_251", sAdminUserName );
			// The principal receives the plain password typed at the console, while the key file
			// holds only its encrypted form.
			Principal pAdministrator = m_sapiMgr.createPrincipal( sAdminUserName, sAdminPassword, null, (new Integer(0)).toString(), (new Integer(0)).toString(), "N", "Security Administrator" );

			m_sapiMgr.resetPasswordExpirationDate( pAdministrator, null );

			// Now, give permissions to all resources
			String[] sPermissions = new String [ 4 ];
			sPermissions[ 0 ] = ptRead.getName();
			sPermissions[ 1 ] = ptWrite.getName();
			sPermissions[ 2 ] = ptExecute.getName();
			sPermissions[ 3 ] = ptManagement.getName();

			Permission pAllOps = new Permission( sPermissions );

			// The grant targets the whole domain rather than individual resources, pairing it with
			// all four permissions.
			GrantedPermissions gpTemp = new GrantedPermissions( rdAdminResources, pAllOps );

			m_sapiMgr.addPrincipalPermissions( pAdministrator, gpTemp, null, null );

		}
		catch( Exception e )
		{
			if ( SecurityLog.trc.isLogging )
			{
				SecurityLog.trc.exception(
					7L,
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					e );
			}
			SecurityLog.out.message( 
				4L, 
				"com.sun.emp.security.admin.MakeAnAdministrator", "main",
				"SecSvc_212", sAdminUserName, e.toString() );
			// m_sapiMgr is null only if the failure came before the SecurityAdministrator was
			// built; in that case no rollback is tried. Exceptions from the rollback are ignored,
			// so the run still exits with status 2 after reporting the original error.
			if ( null != m_sapiMgr )
			{
				try
				{
					m_sapiMgr.rollbackTransaction();
				}
				catch( Exception ee )
				{
				}
			}
			System.exit( 2 );
		}
		catch( Error err )
		{
			// An Error is printed directly to standard output with its stack trace, a rollback is
			// attempted as above, and the program exits with status 1.
			System.out.println( "(SecSvc_FATAL) Unexpected error " + err );
			err.printStackTrace();
			if ( null != m_sapiMgr )
			{
				try
				{
					m_sapiMgr.rollbackTransaction();
				}
				catch( Exception ee )
				{
				}
			}
			System.exit( 1 );
		}

		// This is reached only when the try block completed, because every catch above exits.
		// m_sapiMgr is therefore set and the transaction is open at this point.
		try
		{
			// A failed commit is reported and the program exits with status 2.
			m_sapiMgr.commitTransaction();
		}
		catch( Exception e )
		{
			if ( SecurityLog.trc.isLogging )
			{
				SecurityLog.trc.exception(
					7L,
					"com.sun.emp.security.admin.MakeAnAdministrator", "main",
					e );
			}
			SecurityLog.out.message( 
				4L, 
				"com.sun.emp.security.admin.MakeAnAdministrator", "main",
				"SecSvc_212", sAdminUserName, e.toString() );
			System.exit( 2 );
		}

		// On success, the message is logged with the administrator's name and the domain name, and
		// the program exits with status 0.
		SecurityLog.out.message(
			1L, 
			"com.sun.emp.security.admin.MakeAnAdministrator", "main",
			"SecSvc_214", sAdminUserName, sAdminResource );

		System.exit( 0 );
	}

}
