/*
 * Creates or replaces the MSF security object classes and their custom attributes in an LDAP
 * directory's schema through JNDI. main reads the directory URL from the security configuration
 * into m_url, prompts for the directory manager's name and password, and passes them to
 * initializeSecurityRepository. That method binds with simple authentication and walks the Tables
 * rows in order, defining each new custom attribute under the schema's AttributeDefinition context
 * as soon as it is seen. Meanwhile it collects attribute names into MUST and MAY lists, which
 * createLDAPTable turns into a class definition under ClassDefinition whenever the class name
 * changes and again after the last row. The static contexts and htOID are shared state, so htOID
 * must be filled and the schema contexts set before createLDAPTable runs.
 */
package com.sun.emp.security.tools;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.PasswordReader;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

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

public final class CreateMSFLdapSchema
{
	/**
	 * Maps each class name to its numeric OID; it is filled from TableOIDs at the start of
	 * initializeSecurityRepository and read by createLDAPTable.
	 */
	private static Hashtable htOID = new Hashtable ();
	/**
	 * Shared prefix of every custom OID; class OIDs continue with "2." and attribute OIDs with
	 * "1.".
	 */
	private static String ARC="1.3.6.1.4.1.42.2.27.13.";
	private static String[][] TableOIDs = {
		{"sunMSFuser",			ARC+"2.1"},
		{"sunMSFcalendar",		ARC+"2.2"},
		{"sunMSFresource",		ARC+"2.3"},
		{"sunMSFgrantedPermissions",		ARC+"2.4"}
		};
	
	// class, attribute, MUST/MAY, attribute OID (or "NA" for standard attributes), syntax (N, T or I)
	private static String[][] Tables = {
	{"sunMSFuser","uid","MUST","NA"},
	{"sunMSFuser","cn","MUST","NA"},
	{"sunMSFuser","sn","MUST","NA"},
	{"sunMSFuser","userPassword","MAY","NA"},
	{"sunMSFuser","passwordExpirationTime","MAY","NA"},
	{"sunMSFuser","passwordMaxAge","MAY","NA"},
	{"sunMSFuser","passwordMinAge","MAY","NA"},
	{"sunMSFuser","passwordLockout","MAY","NA"},
	{"sunMSFuser","passwordMustChange","MAY","NA"},
	{"sunMSFuser","description","MAY","NA"},
	{"sunMSFuser","sunMSFprimaryGroupId","MAY",ARC+"1.2","N"},
	{"sunMSFuser","sunMSFgroupId","MAY",ARC+"1.5","N"},
	{"sunMSFuser","sunMSFprimaryRoleId","MAY",ARC+"1.7","N"},
	{"sunMSFuser","sunMSFroleId","MAY",ARC+"1.10","N"},
	{"sunMSFuser","sunMSFlastpwChgDate","MAY",ARC+"1.17","T"},
	{"sunMSFcalendar","cn","MUST","NA"},
	{"sunMSFcalendar","description","MAY","NA"},
	{"sunMSFcalendar","sunMSFstartDate","MAY",ARC+"1.3","T"},
	{"sunMSFcalendar","sunMSFendDate","MAY",ARC+"1.6","T"},
	{"sunMSFcalendar","sunMSFduration","MAY",ARC+"1.18","I"},
	{"sunMSFcalendar","sunMSFtype","MAY",ARC+"1.12","N"},
	{"sunMSFcalendar","sunMSFperiodicy","MAY",ARC+"1.20","N"},
	{"sunMSFresource","cn","MUST","NA"},
	{"sunMSFresource","description","MAY","NA"},
	{"sunMSFresource","sunMSFresourceDomain","MAY",ARC+"1.1","N"},
	{"sunMSFresource","sunMSFpermissionTypeArray","MAY",ARC+"1.13","N"},
	{"sunMSFresource","sunMSFpermissionCombinator","MAY",ARC+"1.15","N"},
	{"sunMSFresource","sunMSFresourceTypeId","MUST",ARC+"1.19","N"},
	{"sunMSFgrantedPermissions","cn","MUST","NA"},
	{"sunMSFgrantedPermissions","sunMSFgrantedGroupId","MAY",ARC+"1.4","N"},
	{"sunMSFgrantedPermissions","sunMSFgrantedPrincipalId","MAY",ARC+"1.8","N"},
	{"sunMSFgrantedPermissions","sunMSFcalendarId","MAY",ARC+"1.9","N"},
	{"sunMSFgrantedPermissions","sunMSFgrantedRoleId","MAY",ARC+"1.11","N"},
	{"sunMSFgrantedPermissions","sunMSFpermissionType","MUST",ARC+"1.14","N"},
	{"sunMSFgrantedPermissions","sunMSFapplicationId","MAY",ARC+"1.16","N"},
	};
	/**
	 * Authenticated root connection opened by initializeSecurityRepository; both schema contexts
	 * below are looked up through it.
	 */
	private static DirContext m_SUPERcontext = null;
	private static DirContext m_ADMINcontext = null;
	/**
	 * Set from the schema tree's ClassDefinition and AttributeDefinition entries, and must be set
	 * before createLDAPTable or any attribute creation runs.
	 */
	private static DirContext m_CLASScontext = null;
	private static DirContext m_ATTRcontext = null;
	private static String m_sLdapRoot = null;
	private static String m_url = null;
	private static String m_root = null;


	/**
	 * Deletes each entry directly under ou=sTable,sRoot that has an nsuniqueid value, since a
	 * default SearchControls searches one level. Each result's relative name is joined to the
	 * search base to form the full name to destroy, and any NamingException, even one from a
	 * delete part way through, ends the loop with the same message.
	 */
	private static void cleanLeafs(String sTable, String sRoot)  {
		System.out.println("Cleaning table:"+sTable);

		SearchControls ctls = new SearchControls();
		StringBuffer sbSearch = new StringBuffer ("");
		sbSearch.append("(nsuniqueid=*)");
		try {
			NamingEnumeration answer = m_ADMINcontext.search("ou="+sTable+","+sRoot, sbSearch.toString(), ctls);
			while (answer.hasMore()) {
				SearchResult sr = (SearchResult)answer.next();
				String sName = sr.getName();
				m_ADMINcontext.destroySubcontext(sName+",ou="+sTable+","+sRoot);
			}
		}
		catch (NamingException ex) {
			System.out.println("cleanLeafs: Table doesn't exist, no big deal");  
		}
	}


	/**
	 * Builds a class definition from the OID in htOID, the name, a description and a superclass,
	 * then adds the MUST and MAY lists as multi-valued attributes whose first element seeds the
	 * attribute and whose remaining elements are appended. An empty list leaves out that attribute
	 * entirely. Errors from createSubcontext propagate to initializeSecurityRepository.
	 */
	private static void createLDAPTable(String sTable, ArrayList mustList, ArrayList mayList) throws NamingException {
		String sClassName = sTable;
		Attributes objClasses = new BasicAttributes(false);

		objClasses.put("NUMERICOID",(String)htOID.get(sTable));    		
		objClasses.put("NAME",sClassName);
		objClasses.put("DESC",sClassName + " table for MSF Security");  	

		// sunMSFuser extends inetOrgPerson, sunMSFcalendar and sunMSFresource extend
		// groupOfUniqueNames, and any other class, here sunMSFgrantedPermissions, extends top.
		if ( sTable.equals("sunMSFuser") ) {
                  objClasses.put("SUP","inetOrgPerson");
                }
		else if ( sTable.equals("sunMSFcalendar") ) {
                  objClasses.put("SUP","groupOfUniqueNames");
                }
		else if ( sTable.equals("sunMSFresource") ) {
                  objClasses.put("SUP","groupOfUniqueNames");
                }
		else {
                  objClasses.put("SUP","top");
                }

		objClasses.put("STRUCTURAL","true");

		if (!mustList.isEmpty() ) {
				ListIterator li = mustList.listIterator();

			Attribute attMUST = new BasicAttribute("MUST",(String)li.next());

			for ( ; li.hasNext() ; ) {
				attMUST.add((String)li.next());
			}			

			objClasses.put(attMUST);
		}

		if (!mayList.isEmpty() ) {
				ListIterator li = mayList.listIterator();
			Attribute attMAY = new BasicAttribute("MAY",(String)li.next());

			for ( ; li.hasNext() ; ) {
				attMAY.add((String)li.next());
			}			
			objClasses.put(attMAY);
		}

    // The old definition is removed first so that rerunning the tool replaces the class rather
    // than colliding with it; a failed removal is taken to mean the class did not exist yet.
    try {
        m_CLASScontext.destroySubcontext(sClassName);
    }
    catch (NamingException ex) {
        System.out.println("createLDAPTable: Table doesn't exist, no big deal");
    }


		m_CLASScontext.createSubcontext(sClassName,objClasses);
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(
	 		2L,
	 		"com.sun.emp.security.tools.CreateMSFLdapSchema", 
	 		"createLDAPTable", 
	 		"Created this security schema class:"+sClassName);
		}
	}

	/**
	 * Connects as the directory manager, then creates every attribute and class described by
	 * Tables.
	 */
	public static void initializeSecurityRepository(String sAdminName, String sPassword) 
			throws RBACSecurityException {

		// The bind name is "cn=" followed by the entered name with no suffix, so an entered
		// "Directory Manager" binds as "cn=Directory Manager".
		String sUser= "cn="+sAdminName; 
		Hashtable env = new Hashtable(11); 
		env.put(Context.PROVIDER_URL, m_url);
		env.put(Context.SECURITY_PRINCIPAL, sUser); 
		env.put(Context.SECURITY_CREDENTIALS, sPassword);
		env.put(Context.SECURITY_AUTHENTICATION, "simple");

		// htOID has to be filled here, before the loop below first calls createLDAPTable.
		for (int i=0; i<TableOIDs.length; i++){
			htOID.put(TableOIDs[i][0],TableOIDs[i][1]);
		}

		try {
			m_SUPERcontext = new InitialDirContext(env);
		}
		catch (AuthenticationException ex) {
			System.out.println("Directory manager name or password wrong.");
			System.exit(-1);
		}
		catch (NamingException ex) {
			System.out.println("Problems connecting with the directory["+ex.toString()+"]");
			System.exit(-1);
		}

		try {
			m_CLASScontext = (DirContext)m_SUPERcontext.getSchema("").lookup("ClassDefinition");
			m_ATTRcontext = (DirContext)m_SUPERcontext.getSchema("").lookup("AttributeDefinition");
			Hashtable attrHash = new Hashtable ();

			ArrayList mustList = new ArrayList();
			ArrayList mayList = new ArrayList();

			// sCur holds the class whose lists are being gathered; seeding it from the first row
			// keeps that row from flushing an empty class.
			String sCur = Tables[0][0];
			int nTable=0;
			int nAttr=1;
			int nReq=2;
			int nOID=3;
			int nSynt=4;
			BasicAttributes mustLeft=new BasicAttributes(false);

			// Rows of one class must be contiguous, because a class name that reappeared later
			// would be created a second time and replace the first definition.
			for (int i=0;i<Tables.length;i++ ) {
				String sThisTable = Tables[i][nTable];
				String sThisAttr = Tables[i][nAttr];
				String sThisReq = Tables[i][nReq];
				String sOID = Tables[i][nOID];

				// scan for class changes
				if ( 0 != sCur.compareTo(sThisTable) ) {
					// create LDAP classes from prev. computed must/may lists
					createLDAPTable (sCur,mustList,mayList);

					// clear must/may lists
					mustList.clear();
					mayList.clear();

					// For example, at row 15 the name changes from sunMSFuser to sunMSFcalendar,
					// so sunMSFuser has just been created with MUST uid, cn, sn and twelve MAY
					// attributes, and the calendar lists start empty.
					sCur = new String(sThisTable);
				}

				// try adding the schema for this attribute
				if ( !attrHash.containsKey(sThisAttr) && 0 != sOID.compareTo("NA")) {
					// attrHash makes an attribute shared by several classes get defined once, at
					// its first row, and rows marked NA are standard attributes that are only
					// listed, never defined.
					attrHash.put(sThisAttr,sThisTable);

					// Only custom rows carry the fifth syntax column; NA rows have four entries,
					// which the NA test above keeps from being read here.
					String sThisSyn = Tables[i][nSynt];

					Attributes objAttr = new BasicAttributes(false);
					objAttr.put("NUMERICOID",sOID);    		
					objAttr.put("NAME",sThisAttr);
					objAttr.put("DESC",sThisAttr+ " for "+sThisTable);  	

					if ( sThisSyn.compareTo("N")==0 ) {
						objAttr.put("SYNTAX","1.3.6.1.4.1.1466.115.121.1.26");
						objAttr.put("EQUALITY","caseExactMatch");
						objAttr.put("SUBSTR","caseExactSubstringsMatch");
					}
					else if ( sThisSyn.compareTo("T")==0 ) {
						objAttr.put("SYNTAX","1.3.6.1.4.1.1466.115.121.1.24");
						objAttr.put("EQUALITY","generalizedTimeMatch");
						objAttr.put("ORDERING","generalizedTimeOrderingMatch");
					}
					else if ( sThisSyn.compareTo("I")==0 ) {
						objAttr.put("SYNTAX","1.3.6.1.4.1.1466.115.121.1.27");
						objAttr.put("EQUALITY","integerMatch");
					}
					// Every custom attribute is defined as single-valued.
					objAttr.put("SINGLE-VALUE","true");

          // As with classes, an existing attribute definition is dropped so the new one replaces
          // it.
          try {
              m_ATTRcontext.destroySubcontext(sThisAttr);
          }
          catch (NamingException e) {
              System.out.println(sThisAttr+" didn't exist, no problem...");
          }

					m_ATTRcontext.createSubcontext(sThisAttr,objAttr);
					if (SecurityLog.trc.isLogging) {
						SecurityLog.trc.text(
					 	2L,
					 	"com.sun.emp.security.tools.CreateMSFLdapSchema", 
					 	"initializeSecurityRepository", 
					 	"Created this security schema attribute:"+sThisAttr);
					}
				}

				// decide whether this attribute is must/or may for its class
				if ( 0 == sThisReq.compareTo("MUST") ) {
					// Standard attributes such as cn are still listed here even though they are
					// not defined by this tool.
					mustList.add(sThisAttr);
				}
				else {
					mayList.add(sThisAttr);
				}

				// create the last class once the final row is reached
				if ( i == (Tables.length-1) ) {

					// create LDAP classes from prev. computed must/may lists
					createLDAPTable (sThisTable,mustList,mayList);
				}
			}
		}
		catch (NamingException ex) {
			// Any schema error stops the remaining rows, is reported and ends the JVM.
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L, "CreateMSFLdapSchema", "initializeSecurityRepository", ex );
			}
			System.out.println("Problems creating the schema["+ex.toString()+"]");
			System.exit(-1);
		}
	}


	/**
	 * Opens a fresh reader on System.in, reads one line and trims it; on any exception the stack
	 * trace is printed and null is returned.
	 */
	private static String getLine() {
		String sLine = null;

		try {
			InputStreamReader isr = new InputStreamReader(System.in);
			BufferedReader in = new BufferedReader(isr);
			sLine = in.readLine();
			sLine = sLine.trim();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return (sLine);
	}	


	/**
	 * Prompts for the manager's credentials, builds the schema, and reports success or failure.
	 */
	public static void main(String[] args) 
	{
		String sKeyFile = null;
		String sAdminName = null;

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(
				5L,
				"CreateMSFLdapSchema", 
				"main");
		}

		try {
			// Of the properties read here, only m_url is used by the schema build; the manager's
			// name comes from the console prompt.
			SecurityConfiguration sc = SecurityConfiguration.load();
			sKeyFile = sc.getProperty("com.sun.emp.security.adapterKeyFile");
			sAdminName = sc.getProperty("com.sun.emp.security.adapterAdmin");
			sAdminName = sc.getProperty("com.sun.emp.security.adapterUser");
			m_url = sc.getProperty("com.sun.emp.security.adapterURL");

			System.out.print("Enter directory manager's name:");
			String sMgr=getLine();
			System.out.print("Enter directory manager's password:");
			char password[] = null;
			try {
				// A failure to read the password exits with status 2, distinct from the -1 used
				// for other failures.
				password = PasswordReader.readPassword();
			}
			catch (Exception e) {
				e.printStackTrace();
				System.exit(2);
			}    

			// initializeSecurityRepository exits the JVM itself on connection or schema errors, so
			// returning here means every class and attribute was created.
			initializeSecurityRepository(sMgr,new String(password));

			SecurityLog.out.message(
			1L, 
			"com.sun.emp.security.tools.CreateMSFLdapSchema", 
			"main", 
			"SecSvc_INFO",
			"CreateMSFLdapSchema completed successfully!");
		}
		catch (Exception ex) {
			// Any other exception, including RBACSecurityException, is traced and printed, and the
			// JVM exits with -1.
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(
					7L, 
					"CreateMSFLdapSchema", 
					"main", 
					ex);
			}
			System.out.println("CreateMSFLdapSchema failed["+ex.toString()+"]");
			System.exit(-1);
		}

		// The exit trace is reached only when no failure ended the JVM.
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(
				6L,
				"CreateMSFLdapSchema", 
				"main");
		}
	}
}
