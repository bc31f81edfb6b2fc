package com.sun.emp.security.tools;

import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Command handlers of the security admin tool. Each takes a comma-separated line whose first token
 * is the command name, and prints its results to standard output. Every Exception is caught:
 * repository failures are logged with SecSvc_300 at level 3, anything else with SecSvc_301 at
 * level 4.
 */
public final class SecAdmin {

	/**
	 * Shared by all commands and must be set before any command runs. If it is null, the call
	 * throws NullPointerException, which the generic handler only logs.
	 */
	private static SecurityAdministrator sapiMan = null;
	/**
	 * Used to look up principals by name; the same setup rule applies as for sapiMan.
	 */
	private static SecurityObjectManager _som;
	private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
	/**
	 * Set by a command only once a change has reached the repository. Read-only and failing
	 * commands leave it unchanged.
	 */
	private static boolean dbAltered = false;
	/**
	 * When false, commands that change a principal echo their input line in brackets before
	 * acting.
	 */
	private static boolean bdialogue = true;

	
	/**
	 * Lists up to max_to_find ResourceType names matching search_string. Input form:
	 * "findResourceTypes,<search_string>,<max_to_find>".
	 */
	private static void findResourceTypes( String lineInput) {
		String[] names;

		try {
			System.out.println("\n[SecAdmin]: findResourceTypes");
			// Get tokens from input line
			StringTokenizer linetok = new StringTokenizer(lineInput, ",");
			if ( 3 > linetok.countTokens())  {
				System.out.println("[SecAdmin]:ERROR:To find ResourceTypes, you must have the following:\n" +
					"findResourceTypes," + "<search_string>" + "," + "<max_to_find>"+"\n" +
					"Number Of Tokens:" + linetok.countTokens());
				return;
			} 
			linetok.nextToken();
			String search_string = linetok.nextToken();
			String tok_str = linetok.nextToken();
			int max_to_find = 0;
			try {
				// The number is passed on unchanged; zero and negative values are not rejected
				// here.
				max_to_find = Integer.parseInt(tok_str);
			} catch (NumberFormatException e) {
				System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + tok_str);
				return;
			}

			names = sapiMan.findResourceTypes(search_string,max_to_find);
			System.out.println("ResourceType Names Found:");
			for (int i = 0; i < names.length;i++) {
				System.out.println("    " + names[i]);
			}	
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
				"findResourceTypes", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"findResourceTypes", "SecSvc_301", e.toString());
		} 
	}
	/**
	 * Same input rules as findResourceTypes, applied to role names.
	 */
	private static void findRoles( String lineInput) {
		String[] names;

		try {
			System.out.println("\n[SecAdmin]: findRoles");
			// Get tokens from input line
			StringTokenizer linetok = new StringTokenizer(lineInput, ",");
			if ( 3 > linetok.countTokens())  {
				System.out.println("[SecAdmin]:ERROR:To find Roles, you must have the following:\n" +
					"findRoles," + "<search_string>" + "," + "<max_to_find>"+"\n" +
					"Number Of Tokens:" + linetok.countTokens());
				return;
			} 
			linetok.nextToken();
			String search_string = linetok.nextToken();
			String tok_str = linetok.nextToken();
			int max_to_find = 0;
			try {
				max_to_find = Integer.parseInt(tok_str);
			} catch (NumberFormatException e) {
				System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + tok_str);
				return;
			}

			names = sapiMan.findRoles(search_string,max_to_find);
			System.out.println("Role Names Found:");
			for (int i = 0; i < names.length;i++) {
				System.out.println("    " + names[i]);
			}	
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
				"findRoles", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"findRoles", "SecSvc_301", e.toString());
		} 
	}

	/**
	 * Enables a principal. Input form: "enablePrincipal,<name>[,M|R]". A suspended principal is
	 * unsuspended, and any flag makes it change its password.
	 */
	private static void enablePrincipal( String lineInput) {
		String principalName;
		Principal principal;
		boolean mustChangePassword = false;

		try {

			System.out.println("\n[SecAdmin]: enablePrincipal");
			if (!bdialogue) {
				System.out.println("["+lineInput+"]");
			}
			// Get tokens from input line
			StringTokenizer linetok = new StringTokenizer(lineInput, ",", false);
			// Now try to enable principal
			if (2 != linetok.countTokens() && 3 != linetok.countTokens())  {
				System.out.println("[SecAdmin]:ERROR:To Enable a Principal, you must have the following:\n" +
					"enablePrincipal," + "<principalName>" + "[," + "<mustchangePW_flag>" + "]"+"\n" +
					"Number Of Tokens:" + linetok.countTokens());
				return;
			} 
			// Any third token sets mustChangePassword. Its value is checked below, and the value
			// decides the outcome only for a principal that is not suspended.
			if ( 3 == linetok.countTokens() ) {
				// a password flag was given
				mustChangePassword = true;
			}
			linetok.nextToken();	// skip cmd string
			principalName = linetok.nextToken();
			String mstChangeStr = "M";
			if (mustChangePassword) {
				mstChangeStr = linetok.nextToken();
				// The flag must match exactly and case-sensitively; only "M" or "R" is accepted.
				if ( ( 0 != mstChangeStr.compareTo("M")) && ( 0 != mstChangeStr.compareTo("R")) ){
					System.out.println("[SecAdmin]:ERROR:To Enable a Principal, you must have the following:\n" +
						"enablePrincipal," + "<principalName>" + "[," + "<mustchangePW_flag>" + "]"+"\n" +
						"Number Of Tokens:" + linetok.countTokens());
					return;
				}	
			}
			try {
				principal = (Principal) _som.get("Principal", principalName);
				if (principal.getSuspendedState()) {
					sapiMan.enablePrincipal(principal, mustChangePassword);
					if (mustChangePassword) { 
						System.out.println("[SecAdmin]:Principal:"+principalName+" successfully unsuspended; must change password");
					} else {
						System.out.println("[SecAdmin]:Principal:"+principalName+" successfully unsuspended");
					}
					// dbAltered is set only after the repository call returned without throwing,
					// so refused or failed commands leave it as it was.
					dbAltered = true;
				} else {
					// An already enabled principal is changed only when a flag is given: "M"
					// requires a password change and "R" clears that requirement. With no flag,
					// mstChangeStr keeps its "M" default but mustChangePassword is false, so this
					// branch is skipped and the principal is reported as already enabled.
					if ( (0 == mstChangeStr.compareTo("M")) && ( mustChangePassword ) ) {
						sapiMan.enablePrincipal(principal, mustChangePassword);
						System.out.println("[SecAdmin]:Principal:"+principalName+" enabled; must change password");
						dbAltered = true;
					} else if ( 0 == mstChangeStr.compareTo("R") ) {
						sapiMan.enablePrincipal(principal, false );
						System.out.println("[SecAdmin]:Principal:"+principalName+" enabled; password change not required");
						dbAltered = true;
					} else {
						System.out.println("[SecAdmin]:ERROR: "+"Principal:"+principalName+" already enabled");
					}
				}
			} catch ( PrincipalNotFoundException e ) {
				// Handled before the repository handler, so a missing principal gives a plain
				// console message instead of a log entry.
				System.out.println("[SecAdmin]:ERROR: "+"Principal not found:"+principalName);
				return;
			} catch (SecurityRepositoryException e) {
				SecurityLog.out.message(3L, m_thisStr,
					"enablePrincipal", "SecSvc_300", e.toString());
			}
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"enablePrincipal", "SecSvc_301", e.toString());
		} 
	}

	/**
	 * Suspends a principal that is not yet suspended. An already suspended one is reported and
	 * left alone.
	 */
	private static void suspendPrincipal( String lineInput) {
		String principalName;
		Principal principal;

		try {

			System.out.println("\n[SecAdmin]: suspendPrincipal");
			if (!bdialogue) {
				System.out.println("["+lineInput+"]");
			}
			// Get tokens from input line
			StringTokenizer linetok = new StringTokenizer(lineInput, ",");
			// Now try to suspend principal
			if (2 != linetok.countTokens()) {
				System.out.println("[SecAdmin]:ERROR:To Suspend a Principal, you must have the following:\n" +
					"suspendPrincipal," + "<principalName>" + "\n" +
					"Number Of Tokens:" + linetok.countTokens());
				return;
			} 
			linetok.nextToken();	// skip cmd string
			principalName = linetok.nextToken();
			try {
				principal = (Principal) _som.get("Principal", principalName);
				if (!(principal.getSuspendedState())) {
					sapiMan.suspendPrincipal(principal);
					System.out.println("[SecAdmin]:Success suspending principal:"+principalName);
					dbAltered = true;
				} else {
					System.out.println("[SecAdmin]:ERROR:"+" Principal:"+principalName+" already suspended");
				}
			} catch ( PrincipalNotFoundException e ) {
				System.out.println("[SecAdmin]:ERROR: "+"Principal not found:"+principalName);
				return;
			} catch (SecurityRepositoryException e) {
				SecurityLog.out.message(3L, m_thisStr,
					"suspendPrincipal", "SecSvc_300", e.toString());
			}
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"suspendPrincipal", "SecSvc_301", e.toString());
		} 
	}

	/**
	 * Sets a principal's password expiration date. Input form:
	 * "modifyExpDate,<name>[,YYYY-MM-DD]"; without a date, null is passed.
	 */
	private static void modifyExpDate( String lineInput) {
		String principalName;
		Date expDate = null;
		Principal principal;
		int argCnt = 2;
		try {
			System.out.println("\n[SecAdmin]: modifyExpDate");
			if (!bdialogue) {
				System.out.println("["+lineInput+"]");
			}
			// Get tokens from input line
			StringTokenizer linetok = new StringTokenizer(lineInput, ",");
			// Now try to modify principal
			argCnt = linetok.countTokens();
			if ((3 != argCnt) && (2 != argCnt)) {
				// Note the newDate argument is optional (null)
				System.out.println("\n[SecAdmin]:ERROR:To modify a Principal, you must have the following:\n" +
					"modifyExpDate," + "<principalName>" + ",[" + "<newDate>" + "]"+"\n" +
					"Number Of Tokens:" + linetok.countTokens());
				return;
			} 
			linetok.nextToken();	// skip cmd string
			principalName = linetok.nextToken();
			String dateString = null;
			// With only two tokens dateString stays null, so expDate stays null and null is passed
			// as the new expiration date. The success message then prints "null".
			if ( 3 == argCnt) {
				dateString = linetok.nextToken();
			}
			// convert string into date
			if (null != dateString) {
				expDate = parseDate(dateString);
				String testStr = formatDate(expDate);
				// Round-trip check: the parsed date, formatted back, must start with the text the
				// user typed. Input that parses but comes back as different text is rejected, so
				// the date stored is the one the user wrote.
				if ((null == expDate) || (!(testStr.startsWith(dateString)))) {
					System.out.println("[SecAdmin]:ERROR: Please use this date format:YYYY-MM-DD");
					return;
				}
			}
			try {
				principal = (Principal) _som.get("Principal", principalName);
				// set its expiration date
				sapiMan.resetPasswordExpirationDate(principal, expDate);
				dbAltered = true;
				System.out.println("[SecAdmin] New date successfully set for principal:"+principalName+" is:"+dateString);
			} catch (PrincipalNotFoundException e) {
				System.out.println("[SecAdmin]:ERROR:" + " Principal not found:" + principalName);
				return;
			}

		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
			    "modifyExpDate", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
			    "modifyExpDate", "SecSvc_301", e.toString());
			// Only this handler also writes the exception trace, and only when tracing is on.
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, "com.sun.emp.security.tools.SecAdmin", "modifyExpDate", e);
		} 
	}

	private static void getAllApplicationNames( String lineInput) {

		String[]	result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllApplicationNames");
			result = sapiMan.getAllApplicationNames();
			System.out.println("Application Names:");
			// A null result prints only the header, the same as an empty list.
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
				"getAllApplicationNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"getAllApplicationNames", "SecSvc_301", e.toString());
		}
	}

	private static void getAllCalendarNames( String lineInput) {

		String[]	result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllCalendarNames");
			result = sapiMan.getAllCalendarNames();
			System.out.println("Calendar Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
				"getAllCalendarNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"getAllCalendarNames", "SecSvc_301", e.toString());
		}
	}

	private static void getAllPermissionTypeNames( String lineInput) {

		String[]	result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllPermissionTypeNames");
			result = sapiMan.getAllPermissionTypeNames();
			System.out.println("PermissionType Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
				"getAllPermissionTypeNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"getAllPermissionTypeNames", "SecSvc_301", e.toString());
		}
	}
	private static void getAllPrincipalNames( String lineInput) {

		String[]	result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllPrincipalNames");
			result = sapiMan.getAllPrincipalNames();
			System.out.println("Principal Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
				"getAllPrincipalNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"getAllPrincipalNames", "SecSvc_301", e.toString());
		}
	}
	private static void getAllResourceNames( String lineInput) {

		String[][]	result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllResourceNames");
			result = sapiMan.getAllResourceNames(); // Get a list of all resource names
			System.out.println("Resource Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					// Each row holds at least two names, printed as a comma-separated pair.
					System.out.println("    " + result[i][0] + "," + result[i][1]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
				"getAllResourceNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"getAllResourceNames", "SecSvc_301", e.toString());
		}
	}
	private static void getAllResourceDomainNames( String lineInput) {

		String[] result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllResourceDomainNames");
			result = sapiMan.getAllResourceDomainNames();
			System.out.println("ResourceDomain Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
				"getAllResourceDomainNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"getAllResourceDomainNames", "SecSvc_301", e.toString());
		}
	}
	private static void getAllResourceTypeNames( String lineInput) {

		String[] result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllResourceTypeNames");
			result = sapiMan.getAllResourceTypeNames();
			System.out.println("ResourceType Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
			    "getAllResourceTypeNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
			    "getAllResourceTypeNames", "SecSvc_301", e.toString());
		} 
	}
	private static void getAllRoleNames( String lineInput) {

		String[] result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllRoleNames");
			result = sapiMan.getAllRoleNames();
			System.out.println("Role Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
			    "getAllRoleNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
			    "getAllRoleNames", "SecSvc_301", e.toString());
		} 
	}
	private static void getAllRolelessPrincipalNames( String lineInput) {

		String[] result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllRolelessPrincipalNames");
			// The roleless and root listings go through the adapter instead of calling the
			// administrator directly.
			result = sapiMan.adapter().getAllRolelessUserNames(); // Get a list of all roleless principal names
			System.out.println("Roleless Principal Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
			    "getAllRolelessPrincipalNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
			    "getAllRolelessPrincipalNames", "SecSvc_301", e.toString());
		} 
	}
	private static void getAllRootResourceDomainNames( String lineInput) {

		String[] result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllRootResourceDomainNames");
			result = sapiMan.adapter().getAllRootResourceDomainNames();
			System.out.println("Root Resource Domain Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
			    "getAllRootResourceDomainNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
			    "getAllRootResourceDomainNames", "SecSvc_301", e.toString());
		} 
	}
	private static void getAllRootRoleNames( String lineInput) {

		String[] result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllRootRoleNames");
			result = sapiMan.adapter().getAllRootRoleNames();
			System.out.println("RootRole Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
					System.out.println("    " + result[i]);
				}
			}
		} catch (SecurityRepositoryException e) {
			SecurityLog.out.message(3L, m_thisStr,
			    "getAllRootRoleNames", "SecSvc_300", e.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
			    "getAllRootRoleNames", "SecSvc_301", e.toString());
		} 
	}
}
