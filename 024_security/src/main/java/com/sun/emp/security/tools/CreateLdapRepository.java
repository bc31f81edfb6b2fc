/*
 * Builds the directory schema and the container entries that hold the RBAC security tables. main
 * reads the directory URL and root from SecurityConfiguration into m_url and m_root, prompts for
 * the manager name and the manager and admin passwords, and calls initializeSecurityRepository.
 * That method binds as the manager for schema changes and as the admin for entries. It then walks
 * Tables row by row, defining each attribute once and collecting MUST and MAY names until the
 * table name changes, when createLDAPTable defines the object class and rebuilds the table's ou
 * container. The static contexts, htOID and m_root must be set before createLDAPTable runs, and
 * setup failures print a message and end the JVM.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ListIterator;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Security utility to create LDAP repository for the RBAC Security database.
 */
public final class CreateLdapRepository {
	/**
	 * Maps each table name to its object class OID from TableOIDs; initializeSecurityRepository
	 * fills it before any createLDAPTable call, which reads it for NUMERICOID.
	 */
	private static Hashtable htOID = new Hashtable();

	/**
	 * Each row starts with a table name followed by one or more of that table's id column names,
	 * so rows differ in length.
	 */
	private static String[][] saaTableKeys =
	{
		{ "Users", "userid" },
		{ "Roles", "roleid" },
		{ "Groups", "groupid" },
		{ "PermissionTypes", "permissiontypeid" },
		{ "Calendars", "calendarid" },
		{ "Applications", "applicationid" },
		{ "ResourceTypes", "resourcetypeid" },
		{ "Resources", "resourcetypeid", "resourceid" },
		{ "ResourceDomains", "resourcedomainid" },
		{ "Members", "ownerid", "memberid", "memberid2", "membertype" },
		{ "Relationship", "parentid", "childid", "relationtype" },
		{ "ResourcePermissions", "ownerid", "ownertype", "resourcedomainid", "permissiontypeid"},
		{ "RequiredPermissions", "resourcetypeid", "resourceid" }
	};

	/**
	 * The object class OID of each table.
	 */

	private static String[][] TableOIDs =
	{
		{ "Users", "1.3.6.1.4.1.42.2.27.4.88.1" },
		{ "Groups", "1.3.6.1.4.1.42.2.27.4.88.2" },
		{ "Roles", "1.3.6.1.4.1.42.2.27.4.88.3" },
		{ "PermissionTypes", "1.3.6.1.4.1.42.2.27.4.88.4" },
		{ "Calendars", "1.3.6.1.4.1.42.2.27.4.88.5" },
		{ "Applications", "1.3.6.1.4.1.42.2.27.4.88.6" },
		{ "ResourceTypes", "1.3.6.1.4.1.42.2.27.4.88.7" },
		{ "Resources", "1.3.6.1.4.1.42.2.27.4.88.8" },
		{ "ResourceDomains", "1.3.6.1.4.1.42.2.27.4.88.9" },
		{ "Members", "1.3.6.1.4.1.42.2.27.4.88.10" },
		{ "Relationship", "1.3.6.1.4.1.42.2.27.4.88.11" },
		{ "ResourcePermissions", "1.3.6.1.4.1.42.2.27.4.88.12" },
		{ "RequiredPermissions", "1.3.6.1.4.1.42.2.27.4.88.13" }
	};

	/**
	 * The attributes of each table: table, attribute, MUST or MAY, attribute OID.
	 */

	private static String[][] Tables =
	{
		{ "Users", "userid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.1" },
		{ "Users", "password", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.2" },
		{ "Users", "primarygroupid", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.3" },
		{ "Users", "primaryroleid", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.4" },
		{ "Users", "passwdexpdate", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.5" },
		{ "Users", "maxdaysrequired", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.6" },
		{ "Users", "mindaysallowed", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.7" },
		{ "Users", "suspendedflag", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.8" },
		{ "Users", "userinfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.9" },
		{ "Groups", "groupid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.10" }, 
		{ "Groups", "groupinfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.11" }, 
		{ "Roles", "roleid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.12" }, 
		{ "Roles", "roleinfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.13" }, 
		{ "PermissionTypes", "permissiontypeid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.14" }, 
		{ "PermissionTypes", "permissiontypeinfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.15" }, 
		{ "Calendars", "calendarid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.16" },
		{ "Calendars", "startdate", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.17" },
		{ "Calendars", "enddate", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.18" },
		{ "Calendars", "duration", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.19" },
		{ "Calendars", "periodicy", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.20" },
		{ "Calendars", "type", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.21" },
		{ "Calendars", "calendarinfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.22" },
		{ "Applications", "applicationid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.23" }, 
		{ "Applications", "applicationinfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.24" }, 
		{ "ResourceTypes", "resourcetypeid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.25" }, 
		{ "ResourceTypes", "resourcetypeinfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.26" }, 
		{ "Resources", "resourcetypeid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.27" }, 
		{ "Resources", "resourceid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.28" },
		{ "Resources", "resourceinfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.29" }, 
		{ "ResourceDomains", "resourcedomainid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.30" }, 
		{ "ResourceDomains", "resourcedomaininfo", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.31" },
		{ "Members", "ownerid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.32" }, 
		{ "Members", "memberid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.33" }, 
		{ "Members", "memberid2", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.34" },
		{ "Members", "membertype", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.35" }, 
		{ "Relationship", "parentid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.36" }, 
		{ "Relationship", "childid", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.37" }, 
		{ "Relationship", "relationtype", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.38" }, 
		{ "ResourcePermissions", "ownerid", "MUST", "NA" },
		{ "ResourcePermissions", "ownertype", "MUST", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.39" }, 
		{ "ResourcePermissions", "resourcedomainid", "MUST", "NA" }, 
		{ "ResourcePermissions", "permissiontypeid", "MUST", "NA" }, 
		{ "ResourcePermissions", "applicationid", "MAY", "NA" }, 
		{ "ResourcePermissions", "calendarid", "MAY", "NA" }, 
		{ "RequiredPermissions", "resourcetypeid", "MUST", "NA" },
		{ "RequiredPermissions", "resourceid", "MUST", "NA" }, 
		{ "RequiredPermissions", "permissiontypearray", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.40" },
		{ "RequiredPermissions", "combinator", "MAY", "1.3.6.1.4.1.42.2.27.4.2.3.1.88.41" }
	};

	/**
	 * Directory context for super user
	 */

	private static DirContext m_SUPERcontext = null;

	/**
	 * Directory context for admin user
	 */

	private static DirContext m_ADMINcontext = null;

	/**
	 * Directory context for creating tables
	 */

	private static DirContext m_CLASScontext = null;

	/**
	 * Directory context for creating attributes
	 */

	private static DirContext m_ATTRcontext = null;

	/**
	* LDAP root
	*/
	private static String m_sLdapRoot = null;

	/**
	* LDAP URL
	*/
	private static String m_url = null;

	/**
	* LDAP ROOT suffix
	*/
	private static String m_root = null;

	/**
	 * Deletes the entries under ou=<tableName>MSF,<root> so that the container itself can then be
	 * removed, since an LDAP delete of an entry that still has children fails. Any
	 * NamingException, from the search or from a delete partway through, ends the loop and is
	 * reported as a missing table.
	 */
	private static void cleanLeafs(String tableName, String root) {
		System.out.println("Cleaning table:" + tableName + "MSF");
		// Default SearchControls use one-level scope, so only direct children of the container are
		// found and deleted, not deeper descendants.
		SearchControls scs = new SearchControls();

		StringBuffer s = new StringBuffer("");
		// A presence filter: it matches every entry that has an nsuniqueid attribute.
		s.append("(" + "nsuniqueid=*)");

		// find all items to delete
		NamingEnumeration answer = null;
		try {
			answer = m_ADMINcontext.search("ou=" + tableName + "MSF,"
					+ root, s.toString(), scs);

			while (answer.hasMore()) {
				// Search result names are relative to the search base, so the full name for the
				// delete is rebuilt by appending the container and root; for example a leaf named
				// cn=a becomes cn=a,ou=UsersMSF,<root>.
				SearchResult sr = (SearchResult) answer.next();

				// get the dn relative to the table
				String leafdn = sr.getName();

				// delete the leaf entry
				m_ADMINcontext.destroySubcontext(leafdn + ",ou="
						+ tableName + "MSF," + root);
			}
		} catch (NamingException nex) {
			System.out.println("cleanLeafs: Table doesn't exist, no big deal");
		}
	}

	/**
	 * Defines the object class <table>MSF in the schema, with the class OID from htOID. Its MUST
	 * and MAY lists name attributes already created. It then empties, removes and recreates the
	 * table's ou container under m_root. An empty list is left out of the definition.
	 */
	private static void createLDAPTable(String sTableName, ArrayList must,
			ArrayList may) throws NamingException {

		String ldapTableName = sTableName + "MSF";
		Attributes taClass = new BasicAttributes(true);
		// htOID must already hold sTableName, which initializeSecurityRepository ensures by
		// filling it before the table loop.
		taClass.put("NUMERICOID", (String) htOID.get(sTableName));
		taClass.put("NAME", ldapTableName);
		taClass.put("DESC", ldapTableName + " table for MSF Security");
		taClass.put("SUP", "top");
		taClass.put("STRUCTURAL", "true");
		// BasicAttribute takes its first value in the constructor and the rest through add, so the
		// list must be non-empty here; for Users the MUST list is just useridMSF.
		if (!must.isEmpty()) {
			ListIterator li = must.listIterator();
			Attribute basicAttr = new BasicAttribute("MUST", (String) li
					.next());
			while (li.hasNext())
				basicAttr.add((String) li.next());
			taClass.put(basicAttr);
		}
		if (!may.isEmpty()) {
			ListIterator li = may.listIterator();
			Attribute basicAttr = new BasicAttribute("MAY", (String) li
					.next());
			while (li.hasNext())
				basicAttr.add((String) li.next());
			taClass.put(basicAttr);
		}

		// Removing any existing class definition first lets a re-run replace it instead of failing
		// because the name is already defined.
		try {
			m_CLASScontext.destroySubcontext(ldapTableName);
		} catch (NamingException nex) {
			System.out.println("createLDAPTable: Table doesn't exist, no big deal");
		}
		m_CLASScontext.createSubcontext(ldapTableName, taClass);

		// The table container is a plain organizational unit; its direct children are what
		// cleanLeafs removes.
		Attributes baseContextAttribs = new BasicAttributes(true);
		Attribute oc = new BasicAttribute("objectclass");
		oc.add("top");
		oc.add("organizationalUnit");
		baseContextAttribs.put(oc);

		try {
			// Children are removed first because the directory refuses to delete a non-leaf entry;
			// a failure in either step is printed and the container is still recreated below.
			cleanLeafs(sTableName, m_root);
			System.out.println("Destroying table:" + sTableName + "MSF");
			m_ADMINcontext.destroySubcontext("ou=" + ldapTableName + ","
					+ m_root);
		} catch (NamingException nex) {
			System.out.println("createLDAPTable: Table doesn't exist, no big deal");
		}
		System.out.println("Creating table: " + ldapTableName);
		// Unlike the deletes, a failure here is not caught and reaches
		// initializeSecurityRepository, which exits.
		m_ADMINcontext.createSubcontext("ou=" + ldapTableName + "," + m_root,
				baseContextAttribs);
	}


	/**
	 * Defines every attribute and table class in the schema and rebuilds each table container.
	 * root only forms the admin bind name; the containers are placed under m_root and the URL
	 * comes from m_url, so both statics must be set before the call. Connection and authentication
	 * failures, and any schema or directory error, end the JVM with status -1.
	 */
	public static void initializeSecurityRepository(String sSuperUser,
			String sSuperPwd, String sAdminUser, String sAdminPwd, String root)
			throws RBACSecurityException {
		Hashtable envSUPER = new Hashtable(11);
		envSUPER.put(Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory");
		envSUPER.put(Context.PROVIDER_URL, m_url);
		// The manager binds with the name cn=<sSuperUser> and no suffix, while the admin below
		// binds with a full entry name under ou=People,<root>.
		envSUPER.put(Context.SECURITY_PRINCIPAL, "cn=" + sSuperUser);
		envSUPER.put(Context.SECURITY_CREDENTIALS, sSuperPwd);
		envSUPER.put(Context.SECURITY_AUTHENTICATION, "simple");

		Hashtable envADMIN = new Hashtable(11);
		envADMIN.put(Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory");
		envADMIN.put(Context.PROVIDER_URL, m_url);
		envADMIN.put(Context.SECURITY_PRINCIPAL, "uid=" + sAdminUser
				+ ",ou=People," + root);
		envADMIN.put(Context.SECURITY_CREDENTIALS, sAdminPwd);
		envADMIN.put(Context.SECURITY_AUTHENTICATION, "simple");

		// htOID must be filled before the table loop, because createLDAPTable reads the class OID
		// from it.
		for (int i = 0; i < TableOIDs.length; i++) {
			htOID.put(TableOIDs[i][0], TableOIDs[i][1]);

		}

		// A wrong manager name or password, or any other connection problem, exits with -1 before
		// the admin bind is tried.
		try {
			// Create the initial context
			m_SUPERcontext = new InitialDirContext(envSUPER);
		} catch (AuthenticationException ex) {
			System.out
					.println("Directory manager name or password wrong.");
			System.exit(-1);
		} catch (NamingException ex) {
			System.out.println("Problems connecting with the directory.");
			System.exit(-1);
		}

		try {
			// Create the initial context
			m_ADMINcontext = new InitialDirContext(envADMIN);
		} catch (AuthenticationException ex) {
			System.out.println("Directory admin name or password wrong.");
			System.exit(-1);
		} catch (NamingException ex) {
			System.out.println("Problems connecting with the directory.");
			System.exit(-1);
		}

		// The manager context does the schema work: getSchema("") returns the schema tree, whose
		// ClassDefinition and AttributeDefinition branches hold object class and attribute
		// definitions addressed by name.
		try {
			// Get the schema contexts for object classes and attributes
			m_CLASScontext = (DirContext) m_SUPERcontext.getSchema("")
					.lookup("ClassDefinition");
			m_ATTRcontext = (DirContext) m_SUPERcontext.getSchema("")
					.lookup("AttributeDefinition");

			// Maps an attribute name to the first table that listed it; a later row with the same
			// name reuses that definition and its OID column is ignored. Every "NA" row names an
			// attribute defined earlier, for example ResourcePermissions' ownerid reuses the one
			// from Members, so any new "NA" row must do the same.
			Hashtable htAttributeOwners = new Hashtable();
			ArrayList must = new ArrayList();
			ArrayList may = new ArrayList();
			// Starting from the first row's table means row 0 does not trigger a flush of an empty
			// table.
			String sCurrentTable = Tables[0][0];

			int nTableCol = 0;
			int nAttrCol = 1;
			int nMUSTnMayCOL = 2;
			int nOIDcol = 3;
			Attributes tableAttrs = new BasicAttributes(true);

			// build all of the tables and their attributes
			for (int nRow = 0; nRow < Tables.length; nRow++) {
				String sTableName = Tables[nRow][nTableCol];
				String sAttributeName = Tables[nRow][nAttrCol];
				String sMUSTnMAY = Tables[nRow][nMUSTnMayCOL];
				String sOID = Tables[nRow][nOIDcol];
				String sLdapTableName = sTableName + "MSF";
				String sLdapAttributeName = sAttributeName + "MSF";

				// Rows of one table must be contiguous, since a table name that appeared again
				// later would be built a second time and replace the first build. For example at
				// row 9 the name changes from Users to Groups, so Users is created with MUST
				// useridMSF and eight MAY attributes.
				if (0 != sCurrentTable.compareTo(sTableName)) { // new table, create
					// last one
					// flush the old table and its props...
					createLDAPTable(sCurrentTable, must, may);
					// clear the old and
					must.clear();
					// createLDAPTable has already put the names into the class definition, so the
					// lists can be emptied and reused for the next table.
					may.clear();
					sCurrentTable = new String(sTableName);
				}

				// attributes are first come, first served...
				if (!htAttributeOwners.containsKey(sAttributeName)) {
					htAttributeOwners.put(sAttributeName, sTableName);

					// new attribute, define it and track the table's properties
					Attributes taName = new BasicAttributes(true);
					taName.put("NUMERICOID", sOID);
					taName.put("NAME", sLdapAttributeName);
					taName.put("DESC", sLdapAttributeName + " for "
							+ sLdapTableName);
					// Each attribute is single-valued, with IA5 string values compared
					// case-sensitively through caseExactIA5Match.
					taName.put("SYNTAX", "1.3.6.1.4.1.1466.115.121.1.26");
					taName.put("EQUALITY", "caseExactIA5Match");
					taName.put("SINGLE-VALUE", "true");

					// Deleting any old definition first lets a re-run redefine the attribute; on a
					// first run the delete fails and its failure is only printed.
					try {
						m_ATTRcontext.destroySubcontext(sLdapAttributeName);
					} catch (javax.naming.NamingException nex) {
						System.out.println(sLdapAttributeName
								+ " didn't exist, no problem...");
					}
					m_ATTRcontext
							.createSubcontext(sLdapAttributeName, taName);
					System.out.print("Creating attribute: "
							+ sLdapAttributeName);
				} else
					System.out.print("Adding attribute: "
							+ sLdapAttributeName);

				// Any value other than exactly "MUST" places the attribute in MAY.
				if (0 == sMUSTnMAY.compareTo("MUST")) {
					must.add(sLdapAttributeName);
					System.out.println("-MUST");
				} else {
					may.add(sLdapAttributeName);
					System.out.println("-MAY");
				}
				// The last row has no following table name to trigger a flush, so the final table
				// is created here; with the current rows that is RequiredPermissions, with MUST
				// resourcetypeidMSF and resourceidMSF and MAY permissiontypearrayMSF and
				// combinatorMSF.
				if (nRow == Tables.length - 1)
					createLDAPTable(sTableName, must, may);
			}
		} catch (NamingException e) {
			// Errors are printed and end the JVM with status -1. Tables and attributes created
			// before the failure stay in the schema.
			e.printStackTrace();
			System.exit(-1);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}

	}

/**
	 * Read the input line.
	 *
	 * @return Returns the input data as a String.
	 */
	private static String getLine() {
		String strInput = null;

		try {

			//InputStreamReader converts bytes into chars
			InputStreamReader reader = new InputStreamReader(System.in);

			BufferedReader in = new BufferedReader(reader);

			//Read a line from the text input
			strInput = in.readLine();
			// At end of input readLine returns null, so trim throws; the exception is caught and
			// printed and the method returns null.
			strInput = strInput.trim();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strInput;
	}

	/**
	 * Main interface to the Security Utilities
	 *
	 */

	public static void main(String[] args) {

		// System Parameters
		String sAdapterKeyFile = null;
		String sAdapterSchema = null;
		String sAdapterAdmin = null;
		String sAdapterUser = null;
		String sAdapterURL = null;
		String sAdapterRoot = null;

		// User Inputs
		String sSuperUid = null; // directory manager's uid
		String sSuperPwd = null; // directory manager's pwd
		String sAdminUid = null; // admin uid
		String sAdminPwd = null; // admin pwd

		// Constants
		String sAdminResources = "AdminResources";

		// Exactly one argument is taken as the admin uid; any other count leaves it null, and the
		// adapterAdmin property is used instead.
		if (args.length == 1) {
			sAdminUid = new String(args[0]);
		}

		try{
			SecurityConfiguration property = SecurityConfiguration.load();
			//Retrive parameters from the property file
			sAdapterKeyFile = property.getProperty("com.sun.emp.security.adapterKeyFile");
			sAdapterSchema = property.getProperty("com.sun.emp.security.adapterSchema");
			sAdapterAdmin = property.getProperty("com.sun.emp.security.adapterAdmin");
			sAdapterUser = property.getProperty("com.sun.emp.security.adapterUser");
			sAdapterURL = property.getProperty("com.sun.emp.security.adapterURL");
			sAdapterRoot = property.getProperty("com.sun.emp.security.adapterRoot");
			// initializeSecurityRepository reads these statics for the bind URL and the container
			// suffix, so they must be set before it runs.
			m_url = sAdapterURL;
			m_root = sAdapterRoot;
			
			//Get these inputs from the user
			System.out.print("Enter directory manager's name:");
			sSuperUid = getLine();

			System.out.print("Enter directory manager's password:");
			char[] pwd_managerChar = null;
			try{
				// A failure reading either password ends the JVM with status 2, distinct from the
				// -1 used for the other errors.
				pwd_managerChar = PasswordReader.readPassword();
			} catch(Exception e){
				e.printStackTrace();
				System.exit(2);
			}
			sSuperPwd = new String(pwd_managerChar);

			System.out.print("Enter admin password:");
			char[] pwd_adminChar = null;
			try{
				pwd_adminChar = PasswordReader.readPassword();
			} catch(Exception e){
				e.printStackTrace();
				System.exit(2);
			}
			sAdminPwd = new String(pwd_adminChar);

			// The admin uid passed on is the argument if given, else the adapterAdmin property.
			// The root comes from adapterRoot.
			CreateLdapRepository.initializeSecurityRepository(sSuperUid, sSuperPwd, sAdminUid != null ? sAdminUid : sAdapterAdmin, sAdminPwd, sAdapterRoot);
		} catch( Exception e){
			// Errors from loading the configuration or from the repository setup print a stack
			// trace and exit with -1.
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
