/*
 * Sets up a security repository from the command line, run once. It first gets the password key,
 * then prompts for the schema, administrator and end-user passwords, and tests each one by
 * connecting to the database until it works. It then makes a new key, writes the end-user and
 * administrator passwords to the key file in encrypted form, and rebuilds the repository while
 * connected as the schema owner. In one transaction it creates permission types, resource types, a
 * resource domain of wildcard resources, and a bootstrap principal granted all four permissions on
 * that domain. The static fields carry the key and the connection settings from main into
 * getPasswordFromCmdLine, so main must set them before each prompt. Every way out ends in
 * System.exit with status 0, 1 or 2.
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
MakeAnAdministrator is a utility which can be used to create a new
security administrator.  It creates a new security key, grants
table access to the various database users, and creates
the top level (bootstrap) permissions.
The security administrator will be able to administer all resources
in the new resource domain, and has the ability to do everything.
**/
public final class MakeAnAdministrator
{
    /** Secure admin interface, used to build the repository. **/
	private static SecurityAdministrator    m_sapiMgr        = null;
	/** Key used to encrypt the passwords stored in the key file **/
	private static SecurityPasswordKey      m_secPassKey     = null;
    /**
     * Connection URL from the adapterURL property; main sets it before any prompt, and
     * getPasswordFromCmdLine passes it to each connection test.
     */
    private static String                   m_url            = null;
	/**
	 * Driver class from the adapterDriver property, passed with the URL to each connection test.
	 */
	private static String                   m_driverClass    = null;
    /**
     * Root passed to the connection test. main sets a fixed value before the schema prompt, then
     * "ou=People," plus the adapterRoot property before the administrator and end-user prompts, so
     * those two prompts test against the same root.
     */
    private static String                   m_root           = null;

    /**
     * Prompts for the password of one account (schema, administrator
     * or end user).  Tests the password by connecting 
     * to the database; loops until can get in.
	 * Since this is performed one time, just let fatal errors 
	 * stop execution.
	 * @param accountType What type of password it is.
	 * @param userString Name of the user.
	 * @return The password.
    **/
	private static String getPasswordFromCmdLine(
		String accountType
		,String userString
	)
	{
		// Holds the most recent entry; it is returned only once a connection test succeeds,
		// because the loop has no other normal exit.
		String      password = null;
	
		// Logged once per account, before the loop; the message inside the loop repeats on every
		// attempt.
		SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
								"com.sun.emp.security.admin.MakeAnAdministrator",
								"getPasswordFromCmdLine", 		"SecSvc_250",
								accountType, 					userString);
		boolean passwordOK = false;
		// Repeats until a connection with the entered password succeeds; every other way out is
		// System.exit.
		while (!passwordOK)
		{
			SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
									"com.sun.emp.security.admin.MakeAnAdministrator",
									"getPasswordFromCmdLine", 	"SecSvc_253",
									accountType);
			char[] readChars = null;
			try
			{
				// Any failure to read the password is fatal and exits with status 2, so there is
				// no retry for input errors.
				readChars = PasswordReader.readPassword();
			}
			catch (Exception e)
			{
				if (SecurityLog.trc.isLogging)
					SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, 
									"com.sun.emp.security.admin.MakeAnAdministrator",
									"getPasswordFromCmdLine", e);
				SecurityLog.out.message(SecurityLog.TYPE_FATAL, 
									"com.sun.emp.security.admin.MakeAnAdministrator",
									"getPasswordFromCmdLine", 	"SecSvc_216");
				System.exit(2);
			}
			// A null read skips all checks and loops back to prompt again with no message.
			if (null != readChars)
			{
				// m_secPassKey must already be set here, which is why main gets the key before it
				// calls this method.
				password = new String(readChars);
				char badPasswordChar = 
						m_secPassKey.checkPasswordForBogusChars(password);
				// The returned character '0' means no disallowed character was found; any other
				// value is reported to the user and the loop prompts again.
				if ('0' != badPasswordChar)
				{
					if (SecurityLog.trc.isLogging)
						SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC, 
								"com.sun.emp.security.admin.MakeAnAdministrator",
								"getPasswordFromCmdLine",
								"One of the passwords had this unallowed character:"
								+ badPasswordChar);
					SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
								"com.sun.emp.security.admin.MakeAnAdministrator",
								"getPasswordFromCmdLine",	"SecSvc_264",
								"" + badPasswordChar);
				}
				else
				{
					// Entering quit in any letter case, for example "QUIT", ends the program with
					// status 0. The check runs only after the character check has passed.
					if (0 == password.toLowerCase().compareTo("quit"))
						System.exit(0);
					try
					{
						int dbType = 0;
						// Only the absence of an exception counts as success; nothing is returned
						// from this call into the flow.
						SecurityDBAdapter.isConnectionValid(
								userString, password, m_url, m_driverClass, m_root);
						passwordOK = true;
					}
					catch (UsernamePasswordLogonException upe)
					{
						// Wrong credentials are not fatal: the message is logged and the loop asks
						// again.
						SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
									"com.sun.emp.security.admin.MakeAnAdministrator",
									"getPasswordFromCmdLine",	"SecSvc_258");
					}
					catch (RepositoryInitException rie)
					{
						// A repository init failure is printed and traced, then the loop asks
						// again rather than exiting.
						rie.printStackTrace();
						if (SecurityLog.trc.isLogging)
							SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, 
									"com.sun.emp.security.admin.MakeAnAdministrator",
									"getPasswordFromCmdLine", rie);
					}
					catch (Exception e)
					{
						// Any other exception from the connection test ends the program with
						// status 1.
						if (SecurityLog.trc.isLogging)
							SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, 
							"com.sun.emp.security.admin.MakeAnAdministrator",
							"getPasswordFromCmdLine", e);
						SecurityLog.out.message(SecurityLog.TYPE_FATAL, 
									"com.sun.emp.security.admin.MakeAnAdministrator",
									"getPasswordFromCmdLine",	"SecSvc_216",e+"");
						System.exit(1);
					}
				}
			}
		}
		return password;
	}

    /**
     * Creates the security repository and its bootstrap administrator.
     * 
     * @param args optional resource domain name (used when args.length==1)
     */
    public static void main(String args[])
    {
        String                  schemaPassword      = null;
		String					adminPassword  		= null;
		String					userPassword  		= null;
		String					bootstrapAdmin 		= null;
		String					resourceDomain 		= null;
        
        // Only exactly one argument replaces the default domain name; zero arguments, or two or
        // more, keep "AdminResources".
        resourceDomain = "AdminResources";
        if ( args.length==1 )
        	resourceDomain = new String(args[0]);

		try
        {
			SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
										"com.sun.emp.security.admin.MakeAnAdministrator",
										"main",	"SecSvc_262");

            // Every setting below comes from this configuration, including the key file path and
            // the three account names used for the prompts.
            SecurityConfiguration  properties                 = SecurityConfiguration.load();

            String                  keyFile             = null;
			String					schemaName 			= null;
			String					dbUser				= null;

			keyFile             = properties.getProperty("com.sun.emp.security.adapterKeyFile");
			schemaName 			= properties.getProperty("com.sun.emp.security.adapterSchema");
			bootstrapAdmin 		= properties.getProperty("com.sun.emp.security.adapterAdmin");
			dbUser 		    = properties.getProperty("com.sun.emp.security.adapterUser");
            m_url                = properties.getProperty("com.sun.emp.security.adapterURL");
			m_driverClass           = properties.getProperty("com.sun.emp.security.adapterDriver");
            properties.getProperty("com.sun.emp.security.adapterType");

        	// 
        	// Get the password key before prompting for any passwords
        	//
            m_secPassKey = null;
            // The key must exist before any prompt, since getPasswordFromCmdLine uses it to check
            // each entered password.
            try
            {
	            m_secPassKey = SecurityPasswordKey.getInstance();
            }
            catch(Exception e)
            {
                if ( SecurityLog.trc.isLogging )
					SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.MakeAnAdministrator","main","Problem in SecurityPasswordKey constructor:" + e);
				SecurityLog.out.message(SecurityLog.TYPE_ERROR,"com.sun.emp.security.admin.MakeAnAdministrator","main","SecSvc_218","Problem in SecurityPasswordKey constructor:" + e);
				System.exit(1);
            }
			// Root for testing the schema account; it is replaced before the next two prompts.
			m_root = new String("ou=Administrators,ou=TopologyManagement,o=NetscapeRoot");
			schemaPassword	= getPasswordFromCmdLine(
					"SCHEMA"
					,schemaName);
			// From here on the root is "ou=People," plus the configured adapterRoot, and the
			// administrator and end-user tests share it.
			m_root = new String("ou=People," + 
					properties.getProperty("com.sun.emp.security.adapterRoot"));
			// The prompts run in a fixed order (schema, then administrator, then end user), and
			// all three must succeed before anything is written.
			adminPassword	= getPasswordFromCmdLine(
				"ADMIN"
				,bootstrapAdmin);
			userPassword 	= getPasswordFromCmdLine(
					"END USER"
					,dbUser);
			
			//
			//  Maybe the key file actually exists, so ask the user if that is OK
			//	
			boolean keyFileExists = m_secPassKey.keyFileExists(keyFile);
			// If a key file already exists, the user must confirm before the key is regenerated
			// and the file rewritten.
			if (keyFileExists)
			{
				SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
									"com.sun.emp.security.admin.MakeAnAdministrator",
									"main",		"SecSvc_213");

				BufferedReader reader = new BufferedReader(
					new InputStreamReader(System.in));
				// The answer is read straight from standard input, after the password prompts have
				// finished.
				String yesNo = reader.readLine();
				yesNo = yesNo.toLowerCase();
				// Only "yes", in any letter case, continues; "y" or any other answer exits with
				// status 0 before the key or repository is touched.
				if ( !(yesNo.equals("yes")) )
				{
					SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
										"com.sun.emp.security.admin.MakeAnAdministrator",
										"main",		"SecSvc_211");

					System.exit(0);
				}
			}
			//
			//  Generate the new key
			//	
			SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
								"com.sun.emp.security.admin.MakeAnAdministrator",
								"main",		"SecSvc_263");

			try
			{
				// The new key is made only after the overwrite check, so declining leaves the
				// existing key as it was.
				m_secPassKey.generateNewSecurityKey();
			}
			catch( Exception e )
			{
				if ( SecurityLog.trc.isLogging )
					SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.MakeAnAdministrator","main",
						"Problems generating new security key:" + e);
				SecurityLog.out.message(SecurityLog.TYPE_ERROR,"com.sun.emp.security.admin.MakeAnAdministrator","main","SecSvc_218",
					"Problem generating new security key:" + e);
				System.exit(1);
			}
			//
			//  Store passwords to file encrypted
			//
			String encryptedDBPassword = null;
			String encryptedKeyedPassword = null;
			try
			{
				// Only the end-user and administrator passwords are encrypted for the file; the
				// schema password is used just for the connection below and is not stored.
				encryptedDBPassword = m_secPassKey.getEncryptedString(userPassword);
				encryptedKeyedPassword = m_secPassKey.getEncryptedString(adminPassword);
			}																	
			catch( Exception e )
			{
				if ( SecurityLog.trc.isLogging )
					SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.MakeAnAdministrator","main",
						"Problems generating new security key:" + e);
				SecurityLog.out.message(SecurityLog.TYPE_ERROR,"com.sun.emp.security.admin.MakeAnAdministrator","main","SecSvc_218",
					"Problem generating new security key:" + e);
				System.exit(1);
			}
			try 
			{
				// Writes the key together with both encrypted values to the configured key file.
				// Any failure exits with status 1 before the repository is changed.
				m_secPassKey.writeKeyAndEncryptedPasswordsToFile(encryptedDBPassword, encryptedKeyedPassword, keyFile );
			}
			catch(FileNotFoundException fnfe)
			{
				// FileNotFoundException is caught before IOException because it is a subclass; in
				// the reverse order this clause could not be reached.
				if ( SecurityLog.trc.isLogging )
					SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.MakeAnAdministrator","main","SecSvc_217",
						keyFile + ":" + fnfe);
				SecurityLog.out.message(SecurityLog.TYPE_ERROR,"com.sun.emp.security.admin.MakeAnAdministrator","main","SecSvc_217",
					keyFile + ":" + fnfe);
				System.exit(1);
			}
			catch(IOException ioe)
			{
				if ( SecurityLog.trc.isLogging )
					SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.MakeAnAdministrator","main","SecSvc_217",
						keyFile + ":" + ioe);
				SecurityLog.out.message(SecurityLog.TYPE_ERROR,"com.sun.emp.security.admin.MakeAnAdministrator","main","SecSvc_217",
					keyFile + ":" + ioe);
				System.exit(1);
			}
			catch(Exception e)
			{
				if ( SecurityLog.trc.isLogging )
					SecurityLog.trc.text(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.MakeAnAdministrator","main",
						"Problems writing to key file:" + e);
				SecurityLog.out.message(SecurityLog.TYPE_ERROR,"com.sun.emp.security.admin.MakeAnAdministrator","main","SecSvc_218",
					"Problem writing to key file:" + e);
				System.exit(1);
			}
			//
			//  If everything OK up to now, rebuild the repository
			//
			m_sapiMgr = null;

            // Connect as the schema owner
			m_sapiMgr = new SecurityAdministrator(schemaName, schemaPassword);
			
			SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
				"com.sun.emp.security.admin.MakeAnAdministrator",
				"main",		"SecSvc_259");
			
            // The existing repository is dropped before it is initialized again. These three
            // adapter calls run before beginTransaction, so the rollback in the catch below is
            // issued after them.
            m_sapiMgr.adapter().dropSecurityRepository();			
			
			SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
				"com.sun.emp.security.admin.MakeAnAdministrator",
				"main",		"SecSvc_260");
			
            // Recreates the repository after the drop above; the following calls depend on this
            // order.
            m_sapiMgr.adapter().initializeSecurityRepository();
						
			SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, 
				"com.sun.emp.security.admin.MakeAnAdministrator",
				"main",		"SecSvc_261");

            // Table access is granted once the repository exists again and before any records are
            // created.
            m_sapiMgr.adapter().grantTableAccess();
            
            // Make a new standard set of permission types and resource types
            m_sapiMgr.beginTransaction();
            // This call and all the creations below run inside the transaction begun just above.
            // Nothing is committed until the try block finishes, and an exception leads to a
            // rollback.
            PermissionType readPermission = m_sapiMgr.createPermissionType("READ", "Standard READ permission");
            PermissionType writePermission = m_sapiMgr.createPermissionType("WRITE", "Standard WRITE permission");
            PermissionType executePermission = m_sapiMgr.createPermissionType("EXECUTE", "Standard EXECUTE permission");
            PermissionType managePermission = m_sapiMgr.createPermissionType("MANAGE", "Standard MANAGE permission");
            // The AdministrationFramework type is created without keeping a reference, so no
            // resource of it is added to the domain.
            m_sapiMgr.createResourceType("AdministrationFramework", "Standard AdministrationFramework resource type");
            
            // The ten types kept in variables here each get one resource below. The CICS types
            // that follow are only created.
            ResourceType principalRT = m_sapiMgr.createResourceType("Principal", "Standard Principal Administration resource type");
            ResourceType groupRT = m_sapiMgr.createResourceType("Group", "Standard Group Administration resource type");
            ResourceType roleRT = m_sapiMgr.createResourceType("Role", "Standard Role Administration resource type");
            ResourceType resourceDomainRT = m_sapiMgr.createResourceType("ResourceDomain", "Standard ResourceDomain Administration resource type");
            ResourceType resourceRT = m_sapiMgr.createResourceType("Resource", "Standard Resource Administration resource type");
            ResourceType resourceTypeRT = m_sapiMgr.createResourceType("ResourceType", "Standard Resource Type Administration resource type");
            ResourceType permissionTypeRT = m_sapiMgr.createResourceType("PermissionType", "Standard Permission Type Administration resource type");
            ResourceType objectReferenceRT = m_sapiMgr.createResourceType("ObjectReference", "Standard ObjectReference Administration resource type");
            ResourceType calendarRT = m_sapiMgr.createResourceType("CalendarRule", "Standard Calendar Rule Administration resource type");
            ResourceType applicationRT = m_sapiMgr.createResourceType("ApplicationRule", "Standard Application Rule Administration resource type");
		
			// Generate Prototype CICS Resource Types
    		m_sapiMgr.createResourceType("KIX_FILE"				,"Standard CICS File resource type");
    		m_sapiMgr.createResourceType("KIX_START_TRANS"		,"Standard CICS Started Tx resource type");
    		m_sapiMgr.createResourceType("KIX_ATTACH_TRANS"		,"Standard CICS Attached TX resource type");
    		m_sapiMgr.createResourceType("KIX_PROGRAM"			,"Standard CICS Program resource type");
    		m_sapiMgr.createResourceType("KIX_TERMINAL"			,"Standard CICS Terminal resource type");
    		m_sapiMgr.createResourceType("KIX_TDQUEUE"			,"Standard CICS Transient Data Queue resource type");
    		m_sapiMgr.createResourceType("KIX_TSQUEUE"			,"Standard CICS Temporary Storage Queue resource type");
    		m_sapiMgr.createResourceType("KIX_JOURNAL"			,"Standard CICS Journal resource type");
    		m_sapiMgr.createResourceType("KIX_COMMAND"			,"Standard CICS System Command resource type");
    		m_sapiMgr.createResourceType("KIX_REGION"			,"Standard CICS Region resource type");
            
            // Make the resource domain and add all of the resources to the domain
            ResourceDomain rtDomain = m_sapiMgr.createResourceDomain(null, resourceDomain, "Resources for this Administrator");
            // Each block below creates one resource named "*" of one of the ten kept types and
            // adds it to the new domain, giving ten resources in all.
            String resDesc = "All Principals on the Security repository";
            Resource principalResource = m_sapiMgr.createResource(principalRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(principalResource, rtDomain);
            
            resDesc = "All Groups on the Security repository";
            Resource groupResource = m_sapiMgr.createResource(groupRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(groupResource, rtDomain);

            resDesc = "All Roles on the Security repository";
            Resource roleResource = m_sapiMgr.createResource(roleRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(roleResource, rtDomain);

            resDesc = "All Resource Domains on the Security repository";
            Resource resourceDomainResource = m_sapiMgr.createResource(resourceDomainRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(resourceDomainResource, rtDomain);

            resDesc = "All Resources on the Security repository";
            Resource resourceResource = m_sapiMgr.createResource(resourceRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(resourceResource, rtDomain);

            resDesc = "All Resource Types on the Security repository";
            Resource resourceTypeResource = m_sapiMgr.createResource(resourceTypeRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(resourceTypeResource, rtDomain);

            resDesc = "All Permission Types on the Security repository";
            Resource permissionTypeResource = m_sapiMgr.createResource(permissionTypeRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(permissionTypeResource, rtDomain);

            resDesc = "All ObjectReference Types on the Security repository";
            Resource objectReferenceResource = m_sapiMgr.createResource(objectReferenceRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(objectReferenceResource, rtDomain);

            resDesc = "All Calendar Rule Types on the Security repository";
            Resource calendarResource = m_sapiMgr.createResource(calendarRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(calendarResource, rtDomain);

            resDesc = "All Application Rule Types on the Security repository";
            Resource applicationResource = m_sapiMgr.createResource(applicationRT, "*", resDesc);
            m_sapiMgr.addResourceToDomain(applicationResource, rtDomain);
            
            SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, "com.sun.emp.security.admin.MakeAnAdministrator",
                                    "main", "SecSvc_251", bootstrapAdmin);
            // The principal is made with the administrator name and the password tested earlier.
            // The two "0" arguments are built by string concatenation.
            Principal adminPrincipal = m_sapiMgr.createPrincipal(bootstrapAdmin, adminPassword, null, 0+"", 0+"", "N", "Security Administrator");
			// Called straight after creation, with null as the second argument, for the new
			// administrator.
			m_sapiMgr.resetPasswordExpirationDate(adminPrincipal, null);
            // The names are read from the created types, so they match the stored values READ,
            // WRITE, EXECUTE and MANAGE.
            String[] permissions = { readPermission.getName(), writePermission.getName(), executePermission.getName(), managePermission.getName() };
            Permission permission = new Permission(permissions);
            // All four permissions are granted on the whole domain, so they apply to every
            // resource added to it above.
            GrantedPermissions grantedPermissions = new GrantedPermissions(rtDomain, permission);
            // This is the last step inside the transaction. Its success leads to the commit after
            // the try block.
            m_sapiMgr.addPrincipalPermissions(adminPrincipal, grantedPermissions, null, null);
        }
        catch (Exception e)
        {
			// Any exception from loading the configuration through granting permissions ends here
			// with status 2. Calls that exit inside the try block never reach this handler.
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.MakeAnAdministrator",
					"main",e);
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.admin.MakeAnAdministrator",
            						"main", "SecSvc_212", bootstrapAdmin, e.toString());

            // The manager is null if the failure happened before the schema-owner connection was
            // made, and then there is no transaction to roll back.
            if (null != m_sapiMgr)
            {
                try
                {
                    // Rollback failures are ignored so that the program still exits with status 2.
                    m_sapiMgr.rollbackTransaction();
                }
                catch (Exception e2)
                {
                }
            }

            System.exit(2);
        }
		catch ( Error e )
		{
			// An Error is printed to standard output with a stack trace, then handled like an
			// exception but with exit status 1.
			System.out.println("(SecSvc_FATAL) Unexpected error " + e);
			e.printStackTrace();

			if (null != m_sapiMgr)
			{
				try
				{
					m_sapiMgr.rollbackTransaction();
				}
				catch (Exception e2)
				{
				}
			}

			System.exit(1);
		}

        try
        {
            // The commit is reached only when the try block completed, because both catch blocks
            // exit. If the commit fails, the program exits with status 2 and no rollback is tried.
            m_sapiMgr.commitTransaction();
        }
        catch (Exception e)
        {
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.admin.MakeAnAdministrator",
					"main",e);
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, "com.sun.emp.security.admin.MakeAnAdministrator",
            						"main", "SecSvc_212", bootstrapAdmin, e.toString());
            System.exit(2);
        }

        // Success is reported with both the administrator name and the resource domain, then the
        // program exits with status 0.
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION, "com.sun.emp.security.admin.MakeAnAdministrator",
                                "main", "SecSvc_214", bootstrapAdmin, resourceDomain);

        System.exit(0);
    }
}
