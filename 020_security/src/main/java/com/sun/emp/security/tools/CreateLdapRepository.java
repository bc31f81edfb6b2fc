/*
 * Sets up a directory server to hold the security data. It reads connection and naming settings
 * from the security configuration, asks on the console for the directory manager's name and
 * password, and binds with simple authentication. It then creates a database backend, its mapping
 * tree entry, the root entry, a People unit, two user entries and three access-control values.
 * main must fill the static fields from its argument and the configuration before calling
 * initializeSecurityRepository, which reads several of them directly. Any connection or directory
 * failure ends the process with exit code -1.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

//=============================================================================
// class CreateLdapRepository
//
//	Create an Netscape LDAP security repository
//=============================================================================
public final class CreateLdapRepository
{
	/**
	 * Bound context made by initializeSecurityRepository; every later create and modify call goes
	 * through it, and it stays null until the bind succeeds.
	 */
	private static DirContext m_SUPERcontext = null;
	private static String m_sLdapRoot = null;
	/**
	 * main fills m_url through m_user from the security configuration, and m_suffix from the
	 * command argument, before initializeSecurityRepository runs; that method reads m_url, m_root,
	 * m_admin and m_user from here rather than from its parameters.
	 */
	private static String m_url = null;
	private static String m_root = null;
	private static String m_suffix = null;
	private static String m_schema = null;
	private static String m_admin = null;
	private static String m_user = null;

	//-------------------------------------------------------------------------
	// initializeSecurityRepository
	//-------------------------------------------------------------------------

	private static void initializeSecurityRepository(
		String dirMgr, String dirPwd, String root, String suffix, 
		String schema)
		throws RBACSecurityException
	{
		// Builds the repository in a fixed order: the backend named by suffix, the mapping tree
		// tying root to it, the root entry, ou=People, the two users, then the aci values on root.
		// Entries below root need root to exist, and the users need ou=People, so this order must
		// be kept.
		if ( SecurityLog.trc.isLogging )
			SecurityLog.trc.entry ( 5, "CreateLdapRepository",
				"initializeSecurityRepository" );

		// The bind DN is cn= followed by the typed name, so a name of Directory Manager binds as
		// cn=Directory Manager.
		final StringBuffer dnBufLDAP =
								new StringBuffer("cn=").append(dirMgr);
		final String dnLDAP = dnBufLDAP.toString();
		Hashtable environment = new Hashtable(11);
		environment.put(Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.jndi.ldap.LdapCtxFactory");
		environment.put(Context.PROVIDER_URL, m_url);
		environment.put(Context.SECURITY_PRINCIPAL, dnLDAP);
		environment.put(Context.SECURITY_CREDENTIALS, dirPwd);
		environment.put(Context.SECURITY_AUTHENTICATION, "simple");
		// Both failure branches exit the process, so past this block m_SUPERcontext always holds a
		// bound context.
		try
		{
			m_SUPERcontext = new InitialDirContext(environment);
		}
		catch (AuthenticationException authEx)
		{
			System.out.println("Directory manager name or password wrong.");
			System.exit(-1);
		}
		catch (NamingException namingEx)
		{
			System.out.println("Problems connecting with the directory.");
			System.exit(-1);
		}

		try
		{
			// creates a database suffix
			Attributes databaseAttribs = new BasicAttributes(false);
			Attribute objclass = new BasicAttribute("objectclass");
			objclass.add("extensibleObject");
			objclass.add("nsBackendInstance");
			databaseAttribs.put(objclass);

			// nsslapd-suffix ties the new backend to the root DN it will store.
			Attribute databaseAttribSuffix = new BasicAttribute("nsslapd-suffix");
			databaseAttribSuffix.add(root);
			databaseAttribs.put(databaseAttribSuffix);
			
			// With suffix secDb the DN becomes cn=secDb,cn=ldbm database,cn=plugins,cn=config, so
			// the command argument names the backend instance.
			StringBuffer databaseServerDN = new StringBuffer();
			databaseServerDN.append("cn=");
			databaseServerDN.append(suffix);
			databaseServerDN.append(",");
			databaseServerDN.append("cn=ldbm database");
			databaseServerDN.append(",");
			databaseServerDN.append("cn=plugins");
			databaseServerDN.append(",");
			databaseServerDN.append("cn=config");
			m_SUPERcontext.createSubcontext(databaseServerDN.toString(), 
				databaseAttribs);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Created this database suffix:" + suffix );
	
			// creates a root suffix
			Attributes databaseRootAttribs = new BasicAttributes(false);
			Attribute objclass2 = new BasicAttribute("objectclass");
			objclass2.add("top");
			objclass2.add("extensibleObject");
			objclass2.add("nsMappingTree");
			databaseRootAttribs.put(objclass2);
			// nsslapd-state set to backend, plus nsslapd-backend set to suffix, point requests for
			// root at the backend created above.
			Attribute databaseAttribState = 
				new BasicAttribute("nsslapd-state");
			databaseAttribState.add("backend");
			databaseRootAttribs.put(databaseAttribState);
			Attribute databaseAttribBackend = 
				new BasicAttribute("nsslapd-backend");
			databaseAttribBackend.add(suffix);
			databaseRootAttribs.put(databaseAttribBackend);
			
			// The root DN holds commas and equals signs, so it is quoted inside the cn value: root
			// dc=sec,dc=org gives cn="dc=sec,dc=org",cn=mapping tree,cn=config.
			StringBuffer databaseRootServerDN = new StringBuffer();
			databaseRootServerDN.append("cn=");
			databaseRootServerDN.append("\"");
			databaseRootServerDN.append(root);
			databaseRootServerDN.append("\"");
			databaseRootServerDN.append(",");
			databaseRootServerDN.append("cn=mapping tree");
			databaseRootServerDN.append(",");
			databaseRootServerDN.append("cn=config");
			m_SUPERcontext.createSubcontext(
				databaseRootServerDN.toString(), databaseRootAttribs);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Created this root suffix:" + root );

			// first, we create the root object to use with the directory
			Attributes att = new BasicAttributes(false);
			// The root entry carries only the top and domain object classes and is created after
			// the mapping tree that routes root to a backend.
			Attribute objclass1 = new BasicAttribute("objectclass");
			objclass1.add("top");
			objclass1.add("domain");
			att.put(objclass1);

			// we now create this root directory
			m_SUPERcontext.createSubcontext(root, att);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Created this root object:" + root );

			// Now adding an organization unit
			Attributes ouAtt = new BasicAttributes(false);
			Attribute objclass3 = new BasicAttribute("objectclass");
			objclass3.add("top");
			objclass3.add("organizationalUnit");
			ouAtt.put(objclass3);
			Attribute cn = new BasicAttribute("ou");
			cn.add("People");
			ouAtt.put(cn);

			// we now create this organization unit
			StringBuffer sbUO = new StringBuffer();
			sbUO.append("ou=People");
			sbUO.append(",");
			sbUO.append(root);
			m_SUPERcontext.createSubcontext(sbUO.toString(), ouAtt);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Created this people org unit:" + sbUO.toString() );

			// Give ldap admin rights
			StringBuffer sbAdmin = new StringBuffer();
			// With schema admin this instruction grants all rights on every attribute to
			// uid=admin, ou=Administrators, ou=TopologyManagement, o=NetscapeRoot.
			sbAdmin.append("(targetattr=\"*\")");
			sbAdmin.append(" ");
			sbAdmin.append("(version 3.0;acl \"LDAP Admin\";allow (all)");
			sbAdmin.append("(userdn = \"ldap:///uid=");
			sbAdmin.append(schema);
			sbAdmin.append(", ou=Administrators, ou=TopologyManagement,");
			sbAdmin.append(" o=NetscapeRoot\");)");
			att = new BasicAttributes(true);
			objclass1 = new BasicAttribute("aci");
			objclass1.add(sbAdmin.toString());
			att.put(objclass1);
			// ADD_ATTRIBUTE adds this value to root's aci attribute, so the three aci steps
			// accumulate rather than replace one another.
			m_SUPERcontext.modifyAttributes(root, DirContext.ADD_ATTRIBUTE,
				att);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Created LDAP admin's rights:" + schema );

			// Add security user manager
			Attributes att1 = new BasicAttributes(true);
			// objclass4 is reused for the normal user, so both users get the same four object
			// classes.
			Attribute objclass4 = new BasicAttribute("objectclass");
			objclass4.add("top");
			objclass4.add("person");
			objclass4.add("organizationalPerson");
			objclass4.add("inetOrgPerson");
			att1.put(objclass4);
			BasicAttribute cn1 = new BasicAttribute("cn");
			cn1.add("MSF Admin");
			att1.put(cn1);
			BasicAttribute givenName = new BasicAttribute("givenName");
			givenName.add("MSFAdmin");
			att1.put(givenName);
			BasicAttribute sn = new BasicAttribute("sn");
			sn.add("Admin");
			att1.put(sn);
			// cn here is the ou attribute built for the People unit, so the admin entry also
			// carries ou=People.
			att1.put(cn);
			BasicAttribute uid = new BasicAttribute("uid");
			uid.add(m_admin);
			att1.put(uid);
			BasicAttribute userPassword = new BasicAttribute("userPassword");
			// The initial password is the same value as the uid read from configuration.
			userPassword.add(m_admin);
			att1.put(userPassword);

			// creates admin user
			StringBuffer sbAdminDN = new StringBuffer();
			// The admin DN is uid=<m_admin>,ou=People,<root>; the manager aci below names the same
			// DN, so the two must stay in step.
			sbAdminDN.append("uid=");
			sbAdminDN.append(m_admin);
			sbAdminDN.append(",");
			sbAdminDN.append("ou=People");
			sbAdminDN.append(",");
			sbAdminDN.append(root);
			m_SUPERcontext.createSubcontext(sbAdminDN.toString(), att1);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Created MSF admin:" + m_admin );

			// Add security user normal user
			Attributes att2 = new BasicAttributes(true);
			// Shares objclass4 and, through cn, the ou=People attribute with the admin entry; only
			// cn, givenName, sn, uid and password differ.
			att2.put(objclass4);
			BasicAttribute cn2 = new BasicAttribute("cn");
			cn2.add("MSF User");
			att2.put(cn2);
			BasicAttribute givenName2 = new BasicAttribute("givenName");
			givenName2.add("MSFUser");
			att2.put(givenName2);
			BasicAttribute sn2 = new BasicAttribute("sn");
			sn2.add("User");
			att2.put(sn2);
			att2.put(cn);
			BasicAttribute uid2 = new BasicAttribute("uid");
			uid2.add(m_user);
			att2.put(uid2);
			BasicAttribute userPassword2 = new BasicAttribute("userPassword");
			userPassword2.add(m_user);
			att2.put(userPassword2);

			// creates normal user
			StringBuffer sbUserDN = new StringBuffer();
			sbUserDN.append("uid=");
			sbUserDN.append(m_user);
			sbUserDN.append(",");
			sbUserDN.append("ou=People");
			sbUserDN.append(",");
			sbUserDN.append(root);
			m_SUPERcontext.createSubcontext(sbUserDN.toString(), att2);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Created MSF user:" + m_user );

			// Give security manager rights
			StringBuffer sbManager = new StringBuffer();
			sbManager.append("(targetattr=\"*\")");
			sbManager.append(" ");
			sbManager.append("(version 3.0;acl \"MSF Admin\";allow (all)");
			sbManager.append("(userdn = \"ldap:///uid=");
			// The userdn is built from m_root while the entries were created under the root
			// parameter; main passes m_root as root, so both name the same entry.
			sbManager.append(m_admin);
			sbManager.append(",");
			sbManager.append(" ou=People,");
			sbManager.append(m_root);
			sbManager.append("\");)");
			att = new BasicAttributes(true);
			objclass1 = new BasicAttribute("aci");
			objclass1.add(sbManager.toString());
			att.put(objclass1);
			m_SUPERcontext.modifyAttributes(root, DirContext.ADD_ATTRIBUTE,
				att);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Added MSF admin's rights:" + m_admin );

			// Give security normal user rights
			StringBuffer sbNormalUser = new StringBuffer();
			// Grants the normal user the same all-rights instruction on root as the admin,
			// differing only in the acl name and uid.
			sbNormalUser.append("(targetattr=\"*\")");
			sbNormalUser.append(" ");
			sbNormalUser.append("(version 3.0;acl \"MSF User\";allow (all)");
			sbNormalUser.append("(userdn = \"ldap:///uid=");
			sbNormalUser.append(m_user);
			sbNormalUser.append(",");
			sbNormalUser.append(" ou=People,");
			sbNormalUser.append(m_root);
			sbNormalUser.append("\");)");
			att = new BasicAttributes(true);
			objclass1 = new BasicAttribute("aci");
			objclass1.add(sbNormalUser.toString());
			att.put(objclass1);
			m_SUPERcontext.modifyAttributes(root, DirContext.ADD_ATTRIBUTE,
				att);
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.text(2,
					"com.sun.emp.security.tools.CreateLdapRepository",
					"initializeSecurityRepository", 
					"Added MSF user's rights:" + m_user );
		}
		catch ( NamingException namEx )
		{
			// Any directory error in the sequence, including an entry that already exists, is
			// logged and ends the process; entries made by earlier steps stay, so a second run
			// meets them.
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.exception ( 7, "CreateLdapRepository",
					"initializeSecurityRepository", namEx );
			SecurityLog.out.message ( 3,
				"com.sun.emp.security.tools.CreateLdapRepository",
				"initializeSecurityRepository", "SecSvc_ERROR", 
				"CreateLdapRepository failed with this Directory error:"
				+ namEx);
			System.exit(-1);
		}

		// Reached only on success, since every failure path above exits.
		if ( SecurityLog.trc.isLogging )
			SecurityLog.trc.exit ( 6, "CreateLdapRepository",
				"initializeSecurityRepository" );
	}

	//-------------------------------------------------------------------------
	// getLine
	//-------------------------------------------------------------------------

	private static String getLine() 
	{
		// Reads one trimmed console line. At end of input readLine returns null, trim then throws,
		// the exception is printed and null is returned.
		String line = null;
		try 
		{
			// A new reader wraps System.in on each call; main calls this once, before the password
			// is read.
			InputStreamReader inputStreamReader = new InputStreamReader(System.in);
			BufferedReader stdin = new BufferedReader(inputStreamReader);

			line = stdin.readLine();
			line = line.trim();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return line;
	}

	//-------------------------------------------------------------------------
	// main
	//-------------------------------------------------------------------------

    public static void main(String[] args)
	{
		// Exactly one argument is accepted, the backend name passed on as suffix; any other count
		// prints usage and exits with -1.
		if (args.length != 1)
		{
			System.err.println( "USAGE:CreateLdapRepository <suffix name>" );
			System.exit(-1);
		}
		else
			m_suffix = new String(args[0]);

		try 
		{
			//-----------------------------------------------------------------
			// Load in the security configuration
			//-----------------------------------------------------------------

			SecurityConfiguration config = SecurityConfiguration.load();

			//-----------------------------------------------------------------
			// Get the info from the security configuration
			//-----------------------------------------------------------------

			m_url = config.getProperty(
				"com.sun.emp.security.adapterURL");
			// Values are stored as read, with no checks here, and flow into DNs and aci strings
			// later.
			m_root = config.getProperty(
				"com.sun.emp.security.adapterRoot");
			m_schema = config.getProperty(
				"com.sun.emp.security.adapterSchema");
			m_admin = config.getProperty(
				"com.sun.emp.security.adapterAdmin");
			m_user = config.getProperty(
				"com.sun.emp.security.adapterUser");

			//-----------------------------------------------------------------
			// Get the bind-user and password
			//-----------------------------------------------------------------

			System.out.print("Enter directory manager's name:");
			// dirMgr is null if the console reaches end of input, and the bind DN then becomes
			// cn=null.
			String dirMgr = getLine();
			System.out.print("Enter directory manager's password:");
			char[] passwd = null;
			try 
			{
				// A failure reading the password exits with code 2, apart from the -1 used
				// elsewhere.
				passwd = PasswordReader.readPassword();
			} 
			catch ( Exception e ) 
			{
				e.printStackTrace();
				System.exit(2);
			}
			// The password is copied into a String for the JNDI environment; clearing passwd below
			// drops only the array reference.
			String dirPwd = new String(passwd);

			//-----------------------------------------------------------------
			// Initilize security repository
			//-----------------------------------------------------------------

			passwd = null;
			// root and schema are passed from the fields just loaded. Directory errors inside end
			// the process, so the catch below sees only configuration and input errors, and the
			// process then exits with -1.
			initializeSecurityRepository(
				dirMgr, dirPwd, m_root, m_suffix, m_schema);
			// Reached only when initializeSecurityRepository returns, since its failure paths exit
			// the process.
			SecurityLog.out.message (1,
				"com.sun.emp.security.tools.CreateLdapRepository",
				"main", "SecSvc_INFO",
				"CreateLdapRepository completed successfully!" );
		}
		catch ( Exception e )
		{
			// The failure is written to the trace when it is on and always to the error output
			// before exiting.
			if ( SecurityLog.trc.isLogging )
				SecurityLog.trc.exception ( 7, "CreateLdapRepository",
					"main", e );
			SecurityLog.out.message ( 3,
				"com.sun.emp.security.tools.CreateLdapRepository",
				"main", "SecSvc_ERROR", 
				"CreateLdapRepository failed with this error:" + e);
			System.exit(-1);
		}
	}
}
