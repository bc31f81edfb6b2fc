package com.sun.emp.security.tools;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import javax.security.auth.login.LoginContext;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.runtime.CalendarRule;
import com.sun.emp.security.runtime.PasswordFormatException;
import com.sun.emp.security.runtime.Permission;
import com.sun.emp.security.runtime.PermissionTypeNotFoundException;
import com.sun.emp.security.runtime.PrincipalAlreadyExistsException;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.Resource;
import com.sun.emp.security.runtime.ResourceNotFoundException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.ResourceTypeAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
import com.sun.emp.security.runtime.RoleAlreadyExistsException;
import java.util.Vector;
import com.sun.emp.security.runtime.ApplicationAlreadyExistsException;
import com.sun.emp.security.runtime.ApplicationNotFoundException;
import com.sun.emp.security.runtime.ApplicationRule;
import com.sun.emp.security.runtime.CalendarAlreadyExistsException;
import com.sun.emp.security.runtime.CalendarNotFoundException;
import com.sun.emp.security.runtime.PermissionType;
import com.sun.emp.security.runtime.PermissionTypeAlreadyExistsException;
import com.sun.emp.security.runtime.RecurRule;
import com.sun.emp.security.runtime.Recurrence;
import com.sun.emp.security.runtime.ResourceAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceDomainAlreadyExistsException;
import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.runtime.Policy;
import com.sun.emp.security.utilities.NestedException;
import java.io.InputStream;
import java.util.Iterator;
import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;

//        Primative encapsulation of SecurityAdmin API
//
public final class SecAdmin {
    /**
     * Administration facade that main creates from the logged-in principal. runSecAdmin and every
     * handler call it without a null check, so it must be assigned before runSecAdmin runs; while
     * it is null, runSecAdmin's first beginTransaction throws before the command loop starts.
     */
    private static SecurityAdministrator sapiMan = null;
    /**
     * Object-manager handle from SecurityObjectManager.getHandle(). Handlers turn command-line
     * names into repository objects through its get(kind, name) form, or through get("Resource",
     * typeObject, name) for resources, before passing the objects to sapiMan.
     */
    private static SecurityObjectManager _som = null;
    /**
     * Fully qualified class name, used as the source argument in most SecurityLog messages and
     * trace calls.
     */
    private static String m_thisStr= "com.sun.emp.security.tools.SecAdmin"; 
    /**
     * True once a repository change has succeeded in the current transaction. commit and rollback
     * clear it, readyToQuit asks before discarding it, and runSecAdmin rolls back at end of
     * console input when it is set.
     */
    private static boolean dbAltered = false;


    // For Login Module 

    private static LoginContext m_lc = null;
    /**
     * Password from the second command-line argument, kept as a char array; main sets it to null
     * together with m_username after each failed login attempt.
     */
    public static char[] m_password = null;


    // So these can be proploaded/modified/added or delete

    public static String m_loadFile = null;
    /**
     * Help texts that runSecAdmin loads from the secsvc_messages.properties class-path resource;
     * new_commandHelp looks up one entry by key, so help on a single command depends on
     * runSecAdmin having loaded this first.
     */
    public static Properties m_props = null;
    /**
     * runSecAdmin checks this flag after every dispatched console command, so a quit accepted
     * inside a file started with lf also ends the whole console session.
     */
    private static boolean m_loadFileQuit = false; // set when a loaded file issues the quit command
    /**
     * User name from the first command-line argument when main gets two or three arguments; it
     * stays null for any other count and is cleared after a failed login.
     */
    public static String m_username = null;
    // one reader for all console input, so that lines it has read ahead are not lost
    private static BufferedReader m_stdin = new BufferedReader ( new InputStreamReader ( System.in ) ) ;


    // Prompt for any free text fields:
    private static String getLine() {
	// Reads one console line and trims both ends. At end of input readLine gives null, the trim
	// throws, the exception is logged as fatal and null is returned; runSecAdmin takes that null
	// as the end of the session.
	String line = null;
	try {
	    line = m_stdin.readLine();
	    line = line.trim();
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(SecurityLog.TYPE_FATAL,m_thisStr,"getLine",
				    "SecSvc_301", e.toString());
	}
	return line;
    }

    private static char get_yes_no_cancel_answer() {
	int answer = 'x';
	String line = null;
	try {
	    // At end of input readLine returns null, trim throws, the exception is logged, and the
	    // answer stays 'x'.
	    line = m_stdin.readLine();
	    line = line.trim();
	    // The reply has already been trimmed, so " y " counts as yes, but the whole line must
	    // equal one letter, so "yes" or "Yes" falls through to 'x'.
	    if ((0==line.compareTo("y")) || (0==line.compareTo("Y")) ){
		answer = 'y';
	    }
	    else if ((0==line.compareTo("n")) || (0==line.compareTo("N")) ){
		answer = 'n';
            // here we're cancelling with "c" or "C" 
	    } else if ((0==line.compareTo("c")) || (0==line.compareTo("C")) ){
		answer = 'c';
	    } else {
		// Empty replies, words and any other text all become 'x'; every caller tests only for 'y'
		// (readyToQuit also for 'c'), so 'x' always acts as a refusal.
		answer = 'x';
	    }
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(SecurityLog.TYPE_FATAL,m_thisStr,"get_yes_no_cancel_answer",
				    "SecSvc_301", e.toString());
	}
	return (char) answer;
    }


    /**
     * Returns the command word that dispatchCommand matches. No trimming happens here, so "ls ,x"
     * yields "ls " and is reported as no such command; console lines arrive trimmed by getLine,
     * but lines read by loadFile do not.
     */
    private static String getCommand( String line)
    {
	String command=null;
	StringTokenizer st = null;

	st = new StringTokenizer( line, ",");
	// Returns the text before the first comma, untrimmed. An empty line or one made only of commas
	// has no token and gives an empty string, which dispatchCommand treats as no action.
	command = st.hasMoreTokens() ? st.nextToken() : "";

	return command;
    }

    /** formatDate and parseDate use the format yyyy-MM-dd
    **/
    private static String
	formatDate(java.util.Date d) {
	// A null date returns null, which the listings then print as the text null. Otherwise the date
	// is rendered in the default time zone with zero padding, so the ninth day of the third month
	// prints as YYYY-03-09.
	String dateString = null;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	if (null != d) {
	    dateString = sdf.format(d);
	}
	return dateString;
    }

    /**
     * Accepts only ten-character strings with '-' at indices 4 and 7 and returns null for any
     * other shape. The text then goes to SimpleDateFormat.parse with a ParsePosition, which
     * returns null instead of throwing when the digits do not parse.
     */
    private static java.util.Date
	parseDate(String dateString) {
	java.util.Date d = null;
	// Shape check first: a single-digit month such as "YYYY-3-09" has nine characters and is
	// refused here without any parsing.
	if (10 != dateString.length())
	    return null;
	// These index checks run only after the length test, so charAt never sees a string shorter
	// than ten characters.
	if (('-' != dateString.charAt(4)) || ('-' != dateString.charAt(7)) )
		return null;
	    

	// The pattern matches the shape check: four-digit year, two-digit month and two-digit day.
	// SimpleDateFormat is lenient by default, so a month field of 13 rolls forward into the first
	// month of the following year instead of being refused.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	if (null != dateString) {
	    d = sdf.parse(dateString, new ParsePosition(0));
	}
	return d;
    }

    /**
     * Logs the help text stored under the given key as an information message. If m_props has not
     * been loaded, the resulting null dereference is caught and logged as fatal instead.
     */
    private static void
	new_commandHelp(
			String helpMe
			)
    {
	String message=null;

	try
	{
	    // Properties.getProperty returns null for a missing key, so help on an unknown word logs a
	    // null text rather than an error.
	    message = m_props.getProperty(helpMe);
	    SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",message);
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(SecurityLog.TYPE_FATAL,m_thisStr,"new_commandHelp",
				    "SecSvc_301", e.toString());
	}
    }

    /**
     * With exactly two fields, such as "help,createRole", this shows only the help entry keyed by
     * the second field, through new_commandHelp. Any other field count prints the full command
     * summary as a fixed sequence of message keys passed to SecurityLog.out.message.
     */
    private static void
	printHelp (
		   String commandLine
	)
    {
	StringTokenizer st = new StringTokenizer( commandLine, ",");
	// A line with three or more fields, such as "help,a,b", falls through to the full summary
	// rather than producing an error.
	if (2 == st.countTokens())
	{
	    String helpMe;
	    // The first field is the help word itself and is discarded; the second is used as the
	    // property key.
	    st.nextToken();
	    helpMe = st.nextToken();
	    new_commandHelp(helpMe);
	    return;
	}
	// Each call logs one message key, and the order of these calls is the order of the output, so
	// a key added here appears at that point in the summary.
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_00Z");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_000");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_001");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_002");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_003");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_004");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_005");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_006");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_006b");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_007");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_008");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_009");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_010");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_012");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_013");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_014");
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_017");
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_018");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_019");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_020");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_021");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_022");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_023");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_026");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_027");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_028");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_029");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_030");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_031");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_032");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_033");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_034");
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_034a");
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_037");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_035");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_036");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_038");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_039");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_040");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_041");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_042");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_043");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_044");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
                                "SecCmd_045");
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
                                "SecCmd_046");
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
                                "SecCmd_047");
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
                                "SecCmd_049");
        SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
                                "SecCmd_050");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_051");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_052");
	SecurityLog.out.message(SecurityLog.TYPE_INFORMATION,"hello","printHelp",
				"SecCmd_053");
    }

    // commandLine will be in the format:  "loadFile,filename"
    private static void
	loadFile (
		   String commandLine
	)
    {
	// Two layers of try. The inner one reports open and read failures and closes the file in its
	// finally block; the outer one catches anything thrown on the usage path or outside the inner
	// block.
	try {
	    System.out.println ("\n[SecAdmin]: loadFile");
	    String fileName = null;
	    // The line must be exactly "loadFile,<name>"; a file name that contains a comma splits
	    // into extra tokens and is refused with the token count.
	    StringTokenizer st = new StringTokenizer( commandLine, ",");
	    if (2 != st.countTokens())
	    {
		System.out.println(
				   "[SecAdmin]:ERROR:To load a file, you must have the following:\n" +
				   "loadFile,<file_name>\n" +
				   "Number Of Tokens:"+st.countTokens());
		    return;
	    }
	    st.nextToken();
	    fileName = st.nextToken();
	    // The name is echoed exactly as tokenized, so spaces around it in the field are kept and
	    // passed to FileReader as part of the path.
	    System.out.println ("File Name:"+fileName);
	    // Declared outside the inner try so that the finally block can close the file even when
	    // reading stops part way.
	    FileReader fr = null;
	    try {
		fr = new FileReader(fileName);
		BufferedReader br = new BufferedReader (fr);
		String line = null;
		String command = null;
		// Loop flag: it is set to 1 at end of file or when a quit line is accepted; the following
		// continue jumps to the loop test, which then ends the loop.
		int eofReached = 0;
		while (0 == eofReached) {
		    boolean lineBad = false;
		    // get new line
		    line = br.readLine();
		    if (null == line)
		    {
			eofReached = 1;
			continue; // will skip to end of while and exit
		    }
		    else {
			// skip blank lines and commented lines
			if (line.trim().length()==0) {
			    continue;
			}
			// Only a '#' in the very first column marks a comment. An indented "  # note" line is
			// not blank, so it is not skipped and is dispatched as a command beginning with
			// spaces, which reports no such command.
			if (line.charAt(0) == '#') {
			    continue;
			}
			/* The quit command  */
			if (readyToQuit(line)) {
			    // Recorded so that runSecAdmin ends the whole session after this file, not just
			    // the reading of this file.
			    m_loadFileQuit	= true;
			    eofReached = 1;
			    continue;
			}
			/*  They're not ready to quit yet, so dispatch
			 *  this command with its arguments.
			 */
			command = getCommand(line);


			// Catch lines with [',] as it will skew load

			lineBad = lineHasBadChars(line) ;

			// If line has [',] then skip dispatch

			if ( false == lineBad ) 
			    dispatchCommand (command, line);
			else
			   System.out.println("Please do not use one of these characters in name or description:" + "[',]");

		    }
		}
	    }
	    catch (IOException e) {
		// Covers a missing or unreadable file and read errors part way through; commands already
		// dispatched before the error remain in the open transaction and are not undone.
		System.out.println(
				   "[SecAdmin]:ERROR:Problem opening File :"+fileName+" for reading"+e);
	    } 
	    catch (Exception e) {
		// Any other exception stops the rest of the file; it is printed and, when tracing is on,
		// traced with its stack.
		System.out.println(
				   "[SecAdmin]:ERROR:General exception in loadFile()!!!" + e);
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.tools.SecAdmin","loadFile",e);
	    }
	    finally {
		if (null != fr) {
		    // A failed close is ignored, since every command the file held has already been
		    // dispatched.
		    try { fr.close(); } catch (IOException e) { }
		}
	    }
	}
	catch (Exception e) {
	    System.out.println ("[SecAdmin]:ERROR: Exception thrown in loadFile:"+e);
	}
    }

    /**
     * Prints the global password defaults and limits, then repository counts and top-level names:
     * principals without a role, root roles, resource types, resources without a domain, root
     * domains and permission types. Each root role and root domain is loaded through _som only to
     * decide whether its line gets the " (+)" marker.
     */
    private static void	listSummary (
				 String commandLine
                        )
    {
	try {
	    System.out.println("\n\n[SecAdmin] listSummary");
	    System.out.println("===============================================================================");
                Date expiresDate;
		System.out.println("");
		System.out.println("Global Attributes:");
		// These defaults are static fields of SecurityAdministrator and Principal, so this part of
		// the summary needs no repository call and shows the values held in this process.
		expiresDate = SecurityAdministrator.defaultPasswordExpiresDate;
		String defaultPasswordMaxDaysAllowed = SecurityAdministrator.defaultPasswordMaxDaysAllowed;
		String defaultPasswordMinDaysRequired = SecurityAdministrator.defaultPasswordMinDaysRequired;
                String defaultSuspendState = SecurityAdministrator.defaultSuspendState;
		// The login-failure limit and password length bounds are static fields of Principal,
		// printed as plain ints.
		int loginFailuresLimit = Principal.loginFailuresLimit;
                int ppl = Principal.passwordMinLength;
                int ppm = Principal.passwordMaxLength;
                int pf = Principal.passwordFormat;
                String pfStr = null;
                // The password format code is mapped by value: 0 to MIXED_OK, 1 to ALPHA_ONLY, 2
                // to NUMERIC_ONLY. Any other value prints an error and leaves pfStr null, which
                // the format line then prints as null.
                if (0 == pf) 
                    pfStr = "MIXED_OK";
                else if ( 1 == pf)
                    pfStr = "ALPHA_ONLY";
                else if (2 == pf)
                    pfStr = "NUMERIC_ONLY";
                else
                    System.out.println("[SecAdmin]:ERROR:listSummary():Password format not recognized:"+pf);
		// A null default expiry date prints as the text null through formatDate.
		String expiresDateString = formatDate(expiresDate);
                System.out.println("    Default Password Expires Date:"+expiresDateString);
                System.out.println("    Default Password Max Days Allowed:"+defaultPasswordMaxDaysAllowed);
                System.out.println("    Default Password Min Days Required:"+defaultPasswordMinDaysRequired);
                System.out.println("    Default Suspend State:"+defaultSuspendState);
                System.out.println("    Login failures limit:"+loginFailuresLimit);
                System.out.println("    Password format:"+pfStr);
                System.out.println("    Password Minimum Length:"+ppl);
                System.out.println("    Password Maximum Length:"+ppm);

		System.out.println("\nNumber of Principals With No Role:");
		System.out.println("========================================");
		// Only the count is shown here; listPrincipalsWithNoRole prints the names. A null array
		// prints as 0.
		String[] principalNames
		    = sapiMan.getAllPrincipalNamesLackingAnyRole();
		if (null != principalNames) {
		    System.out.println("    "+principalNames.length);
		} else {
		    System.out.println("    0");
		}

		System.out.println("\nRoot Level Roles:");
		System.out.println("========================================");
		// Each name returned here is loaded as a Role below, so a long root list costs one object
		// fetch per name.
		String[] roleNames = sapiMan.getAllRootRoleNames();
		if (null != roleNames) {
		    for (int i=0; i < roleNames.length; i++) {
			// A name that _som cannot load throws here and ends the whole summary through the
			// catches at the end; sections already printed stay on screen.
			Role r = (Role)_som.get("Role", roleNames[i]);
			if (null != r.getChildren()) {
			    // A role with children prints as " (+)R1" and a leaf as "    R1"; both prefixes
			    // are four characters wide, so names stay aligned.
			    System.out.print(" (+)");
			} else {
			    System.out.print("    ");
			}
			System.out.println(roleNames[i]);
		    }
		}

		System.out.println("\nResources Types:");
		System.out.println("========================================");
		String[] resTypeNames = sapiMan.getAllResourceTypeNames();
		if (null != resTypeNames) {
		    for (int i=0; i < resTypeNames.length; i++) {
			System.out.println("    "+resTypeNames[i]);
		    }
		} else {
		    // Unlike the other sections, an empty resource type list is called out with its own
		    // line.
		    System.out.println("No resource types!!!");
		}

		System.out.println("\nNumber of Resources With No Domain:");
		System.out.println("========================================");
		// Rows here are resource entries; only the row count is shown, and
		// listResourcesWithNoDomain prints the rows themselves.
		String[][] resAndTypeNames
		    = sapiMan.getAllResourceNamesLackingAnyDomain();
		if (null != resAndTypeNames) {
		    System.out.println("    "+resAndTypeNames.length);
		} else {
		    System.out.println("    0");
		}

		System.out.println("\nRoot Level Resource Domains:");
		System.out.println("========================================");
		// Root domains get the same child test and " (+)" marker as root roles above.
		String[] domainNames = sapiMan.getAllRootResourceDomainNames();
		if (null != domainNames) {
		    for (int i=0; i < domainNames.length; i++) {
			ResourceDomain d
			    = (ResourceDomain) _som.get("ResourceDomain", domainNames[i]);
			if (null != d.getChildren()) {
			    System.out.print(" (+)");
			} else {
			    System.out.print("    ");
			}
			System.out.println(domainNames[i]);
		    }
		}

		System.out.println("\nPermission Types:");
		System.out.println("========================================");
		// Permission types print with no count or marker; a null array leaves the section empty
		// under its heading.
		String[] permTypeNames = sapiMan.getAllPermissionTypeNames();
		if (null != permTypeNames) {
		    for (int i=0; i < permTypeNames.length; i++) {
			System.out.println("    "+permTypeNames[i]);
		    }
		}
	}
	catch(SecurityRepositoryException e)
	{
	    // Repository failures are logged as errors and anything else as fatal, with a stack trace
	    // when tracing is on; either way the rest of the summary is skipped.
	    SecurityLog.out.message(SecurityLog.TYPE_ERROR,m_thisStr,"listSummary",
				    "SecSvc_300", e.toString());
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(SecurityLog.TYPE_FATAL,m_thisStr,"listSummary",
				    "SecSvc_301", e.toString());
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.tools.SecAdmin","listSummary",e);
	}
    }

    /**
     * Prints each name from getAllPrincipalNamesLackingAnyRole, one per line. Fields after the
     * command word are ignored, and a null result prints only the heading.
     */
    private static void	listPrincipalsWithNoRole (
				 String commandLine
                        )
    {
	try {
	    System.out.println("\n\n[SecAdmin] listPrincipalsWithNoRole");
		System.out.println("");
		System.out.println("Principals with no Role:");
		System.out.println("========================================");
		String[] principalNames
		    = sapiMan.getAllPrincipalNamesLackingAnyRole();
		if (null != principalNames) {
		    for (int i=0; i < principalNames.length; i++) {
			System.out.println("    "+principalNames[i]);
		    }
		}
	}
	catch(SecurityRepositoryException e)
	{
	    SecurityLog.out.message(SecurityLog.TYPE_ERROR,m_thisStr,"listPrincipalsWithNoRole",
				    "SecSvc_300", e.toString());
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(SecurityLog.TYPE_FATAL,m_thisStr,"listPrincipalsWithNoRole",
				    "SecSvc_301", e.toString());
	}
    }

    /**
     * Same layout as listPrincipalsWithNoRole, but the names come from
     * getAllUngroupedPrincipalNames; fields after the command word are ignored.
     */
    private static void	listUngroupedPrincipals (
				 String commandLine
                        )
    {
	try {
	    System.out.println("\n\n[SecAdmin] listUngroupedPrincipals");
		System.out.println("");
		System.out.println("Ungrouped Principals:");
		System.out.println("========================================");
		String[] principalNames = sapiMan.getAllUngroupedPrincipalNames();
		if (null != principalNames) {
		    for (int i=0; i < principalNames.length; i++) {
			System.out.println("    "+principalNames[i]);
		    }
		}
	}
	catch(SecurityRepositoryException e)
	{
	    SecurityLog.out.message(SecurityLog.TYPE_ERROR,m_thisStr,"listUngroupedPrincipals",
				    "SecSvc_300", e.toString());
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(SecurityLog.TYPE_FATAL,m_thisStr,"listUngroupedPrincipals",
				    "SecSvc_301", e.toString());
	}
    }

// 
// listPrincipals
// 
    private static void listPrincipals(String s) {
        // Three modes chosen by the second field: none lists every principal name, one containing
        // '*' runs a pattern search, and a plain name prints that principal's details. Fields
        // after the second are ignored.
        try {
            StringTokenizer st = new StringTokenizer(s, ",");
            short index=0;

            // Skip the command token
            st.nextToken();

            boolean nameFilterEnabled=false;
            String nameFilter=null;

            if (true == st.hasMoreTokens()) {
                nameFilterEnabled = true;
                // Check for filter
                nameFilter = st.nextToken();
            }
            // DO WE WANT TO LIST ONLY ONE PRINCIPAL OR ALL?
            if (nameFilterEnabled == true) {
                Role rv = null;
               
                // handle wildcards
                if (0 <= nameFilter.indexOf("*")) {
                    // Need to search
                    // Convert wildcards
                    String lpattern = nameFilter.replace('*','%');
                    //
                    // Get list
                    //
                    String[] ret = sapiMan.findPrincipals(lpattern,index);
                    // Show results
                    System.out.println("[SecAdmin] Principals matching '" + nameFilter + "':");
                    // Every '*' has been replaced by '%' before the search, so "adm*" is sent as
                    // "adm%" while the heading still shows the filter as typed. A null result
                    // prints only the heading.
                    if (null != ret) {
                        for (int i=0; i<ret.length; i=(i+1)) {
                            System.out.println("    " + ret[i]);
                        }
                    }
                } else {
                    //
                    // NO WILDCARDS - SHOW DETAILS
                    //
                    System.out.println("[SecAdmin] listPrincipal for:" + nameFilter );
                    //
                    // Attempt to locate the principal
                    //
                    Principal principalObj= (Principal)_som.get("Principal",nameFilter);
                    // _som.get has resolved the exact name already; every detail is read from that
                    // object before any detail line is printed, so a failing getter leaves only
                    // the header line on screen.
                    Role primaryRole=principalObj.getPrimaryRole();
                    Role[] additionalRoles=principalObj.getRoles();
                    boolean suspended=principalObj.getSuspendedState();
                    String expDate=formatDate(principalObj.getPasswordExpirationDate());
                    int maxAge=principalObj.getMaxPasswordDuration();
                    int minAge=principalObj.getMinPasswordDuration();
                    String desc=principalObj.getDescription();
                    GrantedPermissions[] gps=principalObj.getGrantedPermissions();
                 
                    //  Show Details
                    System.out.println("    Principal Name:" + nameFilter );
                    // A principal with no primary role shows "Primary Role: NULL"; the roles and
                    // grants below follow the same pattern of a placeholder line when the value is
                    // null.
                    if (null != primaryRole) {
                        System.out.println("    Primary Role:" + primaryRole.getName());
                    } else {
                        System.out.println("    Primary Role: NULL" );
                    }
                    System.out.println("    Roles:");
                    if (null != additionalRoles) {
                        // Roles are numbered from 0 as role#0, role#1 and so on, in the order
                        // getRoles returns them.
                        for (int i=0;i<additionalRoles.length;i=(i+1)) {
                            System.out.println("        role#" + i + ":" + 
                                additionalRoles[i].getName());
                        }
                    } else {
                        System.out.println("       NO ROLES" );
                    }
                    System.out.println("    Suspended State:"+ suspended);
                    System.out.println("    Password Expiration Date:"+expDate);
                    System.out.println("    Maximum Password Duration:"+maxAge);
                    System.out.println("    Minimum Password Duration:"+minAge);
                    System.out.println("    Description:"+desc);

                    System.out.println("    Granted Permissions:");
                    // Each grant prints its number, its domain and its rights joined by ';'. For
                    // example, rights READ and WRITE print as "Permissions: READ;WRITE", with the
                    // newline written after the last right.
                    if (null != gps) {
                        for (int i=0; i < gps.length; i = (i+1)) {
                            System.out.println("        Granted perm #" + i);

                            // A grant with no domain skips the domain line but still prints its
                            // rights.
                            ResourceDomain tmpResourceDomainObj = gps[i].getResourceDomain();
                            if(tmpResourceDomainObj != null) {
                                String domainName=tmpResourceDomainObj.getName();
                                System.out.println("            Resource Domain Name: " + domainName);
                            }

                            // A grant whose Permission or rights array is null prints only its
                            // number.
                            com.sun.emp.security.runtime.Permission permObj = gps[i].getPermissions();
                            if (null != permObj) {
                                java.lang.String rights[]=permObj.getRights();
                                if (null != rights) {
                                    System.out.print("            Permissions: ");
                                    for (int z=0; z < rights.length; z = (z+1)) {
                                        System.out.print(rights[z]);
                                        if( z < rights.length-1 ) {
                                            System.out.print(";");
                                        } else {
                                            System.out.println("");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        System.out.println("        No Granted Permissions found");
                    }
                }
            } else {
                // List all principals
                System.out.println("");
                System.out.println("Principals:");
                System.out.println("========================================");

                // Without a filter, one repository call returns every principal name, printed one
                // per line.
                String[] principalNames= sapiMan.getAllPrincipalNames();
                if (null != principalNames) {
                    for (int i=0;i<principalNames.length;i=(i+1)) {
                        System.out.println("    " + principalNames[i]);
                    }
                } 
            }
        } catch(SecurityRepositoryException se) {
            // An unknown principal name in the detail mode ends up in one of these two log calls;
            // listRoles and listResourceDomains, by contrast, print a not-found line for their own
            // kind.
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listPrincipals", "SecSvc_300", se.toString());
        } catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listPrincipals", "SecSvc_301", e.toString());
        }
    }

// 
// listRole
// 
    private static void listRoles(String s) {
        // Kept outside the try so the RoleNotFoundException handler can name the role; it stays
        // null when no filter was given.
        String roleName=null;
        try {
            // Same three modes as listPrincipals: no second field lists all roles, a '*' in it
            // starts a search with '%' substituted, and a plain name prints that one role's
            // details.
            StringTokenizer st = new StringTokenizer(s, ",");
            short index=0;
            // Skip the command token
            st.nextToken();
            boolean nameFilterEnabled=false;
            String nameFilter=null;
            if (true == st.hasMoreTokens()) {
                nameFilterEnabled = true;
                nameFilter = st.nextToken();
                roleName=nameFilter;
            } 
            // If one Role, or list all roles
            if (nameFilterEnabled == true) {
                Role rv = null;
               
                // handle wildcards
                if (0 <= nameFilter.indexOf("*")) {
                    // Need to search
                    // Convert wildcards
                    String lpattern = nameFilter.replace('*','%');
                    // For example "lrol,*admin" searches for "%admin"; matches print one per line
                    // under the heading, and a null result prints the heading alone.
                    String[] ret = sapiMan.findRoles(lpattern,index);
                    // Show results
                    System.out.println("[SecAdmin] Roles matching '" + nameFilter + "':");
                    if (null != ret) {
                        for (int i=0; i<ret.length; i=(i+1)) {
                                System.out.println("    " + ret[i]);
                        }
                    }
                } else {
                    // No wildcards - show listRole details for SecAdmin
                    System.out.println("[SecAdmin] listRole for:" + nameFilter );
                    //
                    // Attempt to locate the role
                    //
                    Role roleObj= (Role)_som.get("Role",nameFilter);
                    // Gathers member principals, direct child roles, description, grants and
                    // parent before printing, each printed with a NULL or NO ... line when absent.
                    Principal[] principals=roleObj.getPrincipals();
                    Role[] childRoles=roleObj.getChildren();
                    String desc=roleObj.getDescription();
                    GrantedPermissions[] gps=roleObj.getGrantedPermissions();
                    com.sun.emp.security.runtime.Role parentRole=roleObj.getParent();

                    // dump the information for SecAdmin
                    System.out.println("    Role Name:" + nameFilter );
                    // The parent prints by name, or as NULL for a top-level role.
                    if (null != parentRole) {
                        System.out.println("    Parent Role:" + parentRole.getName());
                    } else {
                        System.out.println("    Parent Role: NULL" );
                    }
                    System.out.println("    Principals:");
                    if (null != principals) {
                        for (int j=0;j<principals.length;j=(j+1)) {
                            System.out.println("        principals#" + j + ":" + 
                                principals[j].getName());
                        }
                    } else {
                        System.out.println("       NO PRINCIPALS" );
                    }

                    System.out.println("    Sub-Roles:");
                    // Only direct sub-roles are listed here; printRoleTree shows every level
                    // beneath a role.
                    if (null != childRoles) {
                        for (int j=0;j<childRoles.length;j=(j+1)) {
                            System.out.println("        subRole#" + j + ":" + childRoles[j].getName());
                        }
                    } else {
                        System.out.println("       NO SUB-ROLES" );
                    }

                    System.out.println("    Description:"+desc);

                    System.out.println("    Granted Permissions:");
                    // Grants print in exactly the same layout as in listPrincipals: number, domain
                    // line when present, then the rights joined by ';'.
                    if (null != gps) {
                        for (int i=0; i < gps.length; i = (i+1)) {
                            System.out.println("        Granted perm #" + i);

                            ResourceDomain tmpResourceDomainObj = gps[i].getResourceDomain();
                            if(tmpResourceDomainObj != null) {
                                String domainName=tmpResourceDomainObj.getName();
                                System.out.println("            Resource Domain Name: " + domainName);
                            }

                            com.sun.emp.security.runtime.Permission permObj = gps[i].getPermissions();
                            if (null != permObj) {
                                java.lang.String rights[]=permObj.getRights();
                                if (null != rights) {
                                    System.out.print("            Permissions: ");
                                    for (int z=0; z < rights.length; z = (z+1)) {
                                        System.out.print(rights[z]);
                                        if( z < rights.length-1 ) {
                                            System.out.print(";");
                                        } else {
                                            System.out.println("");
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        System.out.println("        No Granted Permissions found");
                    }
                }
            } else {
                // List all
                System.out.println("\n\n[SecAdmin]: listRoles");
                System.out.println("========================================");
                System.out.println("");
                System.out.println("Roles:");
                // Full listing from getAllRoleNames, one name per line; a null result prints the
                // headings only.
                String[] roleNames= sapiMan.getAllRoleNames();
                if (null != roleNames) {
                    for (int i=0;i<roleNames.length;i=(i+1)) {
                        System.out.println("    " + roleNames[i]);
                    }
                } 
            }
        } catch (RoleNotFoundException rnfe) {
          // ERROR: Caught a no role exception
          System.out.println("[SecAdmin]:ERROR: Role was not found:" + roleName);

        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listRoles", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listRoles", 
                                        "SecSvc_301", e.toString());
        }
    }
 

// 
// listResourceDomain
// 
    private static void listResourceDomains(String s) {
        // Kept outside the try so the not-found handler can print the domain name; null when no
        // filter was given.
        String theDomain=null;
        try {
            // Same three modes as listRoles, applied to resource domains: list all, search on '*',
            // or details of one domain.
            StringTokenizer st = new StringTokenizer(s, ",");
            short index=0;
            // Skip the command token
            st.nextToken();
            boolean nameFilterEnabled=false;
            String nameFilter=null;
            if (true == st.hasMoreTokens()) {
                nameFilterEnabled = true;
                nameFilter = st.nextToken();
                theDomain=nameFilter;
            } 
            // If one ResourceDomain, or list all ResourceDomains
            if (nameFilterEnabled == true) {
                ResourceDomain rv = null;
                
                // handle wildcards
                if (0 <= nameFilter.indexOf("*")) {
                    // Need to search
                    // Convert wildcards
                    String lpattern = nameFilter.replace('*','%');
                    // For example "lrd,fin*" searches for "fin%"; the filter as typed is echoed in
                    // the heading.
                    String[] ret = sapiMan.findResourceDomains(lpattern,index);
                    // Show results
                    System.out.println("[SecAdmin] Resource Domains matching '" + nameFilter + "':");
                    if (null != ret) {
                        for (int i=0; i<ret.length; i=(i+1)) {
                            System.out.println("    " + ret[i]);
                        }
                    }
                } else {
                    //
                    // Attempt to locate the ResourceDomain
                    //
                    ResourceDomain rdObj= (ResourceDomain)_som.get("ResourceDomain",nameFilter);
                    // The printed labels present the principals and roles returned here as those
                    // holding granted permissions on this domain; resources are printed as
                    // type,name pairs.
                    Principal[] principals=rdObj.getPrincipals();
                    Role[] roles=rdObj.getRoles();
                    com.sun.emp.security.runtime.Resource[] resources=rdObj.getResources();
                    ResourceDomain[] subDomains=rdObj.getChildren();
                    String desc=rdObj.getDescription();
                    com.sun.emp.security.runtime.ResourceDomain parentDomain=rdObj.getParent();

                    // dump the information for SecAdmin
                    System.out.println("[SecAdmin] listResourceDomain for: " + nameFilter );
                    System.out.println("    Resource Domain Name:" + nameFilter );
                    // A parent prints by name; NULL marks a top-level domain.
                    if (null != parentDomain) {
                        System.out.println("    Parent Domain:" + parentDomain.getName());
                    } else {
                        System.out.println("    Parent Domain: NULL" );
                    }
                    System.out.println("    Resources:");
                    if (null != resources) {
                        for (int j=0;j<resources.length;j=(j+1)) {
                            // Each resource's type name and own name are joined by a comma, the
                            // same type,name order that the resource commands take.
                            System.out.println("        resource#" + j + ":" + resources[j].getType().getName() + "," + resources[j].getName());
                        }
                    } else {
                        System.out.println("       NO RESOURCES" );
                    }

                    System.out.println("    Principals w/ Granted Permissions:");
                    if (null != principals) {
                        for (int j=0;j<principals.length;j=(j+1)) {
                            System.out.println("        principal#" + j + ":" + principals[j].getName());
                        }
                    } else {
                        System.out.println("       NO Principals w/ Granted Permissions" );
                    }
                    System.out.println("    Roles w/ Granted Permissions:");
                    if (null != roles) {
                        for (int j=0;j<roles.length;j=(j+1)) {
                            System.out.println("        role#" + j + ":" + roles[j].getName());
                        }
                    } else {
                        System.out.println("       NO Roles w/ Granted Permissions" );
                    }

                    System.out.println("    Sub-Domains:");
                    // Only direct sub-domains appear; printDomainTree walks the whole subtree with
                    // indentation.
                    if (null != subDomains) {
                        for (int j=0;j<subDomains.length;j=(j+1)) {
                            System.out.println("        subDomain#" + j + ":" + subDomains[j].getName());
                        }
                    } else {
                        System.out.println("       NO SUB-DOMAINS" );
                    }
                    System.out.println("    Description:"+desc);

                }
            } else {
                // List all
                System.out.println("\n\n[SecAdmin]: listResourceDomains");
                System.out.println("========================================");
                System.out.println("");
                System.out.println("ResourceDomains:");
                // Full listing of every domain name from getAllResourceDomainNames.
                String[] resourceDomainNames= sapiMan.getAllResourceDomainNames();
                if (null != resourceDomainNames) {
                    for (int i=0;i<resourceDomainNames.length;i=(i+1)) {
                        System.out.println("    " + resourceDomainNames[i]);
                    }
                } 
            }
        } catch (ResourceDomainNotFoundException rnfe) {
          // ERROR: Caught a ResourceDomain DomainNotFound exception
          System.out.println("[SecAdmin]:ERROR: Resource Domain was not found:" + theDomain);

        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listResourceDomains", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listResourceDomains", 
                                        "SecSvc_301", e.toString());
        }
    }

// 
// listResource
// 
    private static void listResources(String s) {
        try {
            StringTokenizer st = new StringTokenizer(s, ",");

            // Accepts exactly one field (list everything) or three (type and name). Two fields,
            // such as "lres,Account", are refused, because the type and the name must be given
            // together.
            if (!(1 == st.countTokens() || 3 == st.countTokens()) ) {
                System.out.println("[SecAdmin]:ERROR:This command can be used in the following:\n"
                    + "listResoures\n" +
                    "listResoures,<searchTypeString>,<searchNameString>\n" +
                    "If wildcards are used, then a search will be performed.\n" +
                    "If no wildcards are used, then a detailed description will be given.\n"+
                    "Number Of Tokens:"+st.countTokens());
                return;
            }

            // Get the command token out
            st.nextToken();

            //
            // Find out if this is a list-all-resources command or a search
            //

            boolean nameFilterEnabled=false;
            // These tokens go together
            String nameTypeFilter=null;
            String nameFilter=null;

            // With three fields, both the type and the name tokens are read; the count check above
            // guarantees that both exist.
            if (true == st.hasMoreTokens()) {
                nameFilterEnabled = true;
               
                // These tokens go together
                nameTypeFilter = st.nextToken();
                nameFilter = st.nextToken();
            }

            if (nameFilterEnabled == true) {
                //
                // If here: List 0 or more resources
                //
                
                // handle wildcards
                com.sun.emp.security.runtime.ResourceType typeObj=null;
                com.sun.emp.security.runtime.Resource resourceObj=null;
                // A '*' in either field switches to a search with '*' turned into '%' in both. For
                // example "lres,Acc*,1*" searches type "Acc%" and name "1%"; a field without '*'
                // is sent unchanged.
                if (0 <= (nameTypeFilter.indexOf("*")) || 0 <= (nameFilter.indexOf("*"))) {
                    // Need to search
                    // Convert wildcards
                    String tpattern = nameTypeFilter.replace('*','%');
                    String rpattern = nameFilter.replace('*','%');

                    // Each returned row is printed as its first and second entries joined by a
                    // comma.
                    String[][] ret = sapiMan.findResources(tpattern,rpattern,(short)0);
                    
                    // Show results
                    System.out.println("[SecAdmin] Resources matching '" + nameTypeFilter + "' and '" +nameFilter+":");
                    if (null != ret) {
                        for (int i=0; i<ret.length; i=(i+1)) {
                                System.out.println("    " + ret[i][0] + "," + ret[i][1] );
                        }
                    }
                } else {
                    //
                    // If here: list a particular resource
                    //

                    // Get the resource thats of the correct type out of the database
                    typeObj= (com.sun.emp.security.runtime.ResourceType)_som.get("ResourceType",nameTypeFilter);
                    // Resources are looked up by type object plus name, so the type is resolved
                    // first; an unknown type throws before the resource lookup runs.
                    resourceObj=_som.get("Resource",typeObj,nameFilter);

                    // 
                    // Dump the resource information
                    //
                    if(null != resourceObj) {
                        // Get Runtime Values:
                        short combinator=resourceObj.getCombinator();
                        String desc=resourceObj.getDescription();
                        ResourceDomain resourceDomain=resourceObj.getResourceDomain();

                        // Display info
                        System.out.println("    Resource Type:" + nameTypeFilter );
                        // Display resource name
                        System.out.println("    Resource Name:" + nameFilter );
                        
                        if (null != resourceDomain) {
                            System.out.println("    Resource Domain:" + resourceDomain.getName());
                        } else {
                            System.out.println("    Resource Domain: NULL" );
                        }  
                        System.out.println("    Description:"+desc);
                        System.out.println("    Combinator short value:" + combinator);
                    } else {
                        // Reached only if the lookup returns null instead of throwing.
                        System.out.println("Resource was NULL!");
                    }
                }
            } else {
                // List all Resources
                System.out.println("\n\n[SecAdmin]: listResources");
                System.out.println("");
                System.out.println("Resources:");
                System.out.println("========================================");
                // getAllResourceNames returns a two-column table; each row prints as its two
                // entries joined by a comma.
                String resourceNames[][]= sapiMan.getAllResourceNames();
                if (null != resourceNames) {
                    for (int i=0;i<resourceNames.length;i=(i+1)) {
                        System.out.println("    " + resourceNames[i][0] + "," + resourceNames[i][1]);
                    }
                } 
            }
        } catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listResources", "SecSvc_300", se.toString());
        } catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listResources", "SecSvc_301", e.toString());
            if(SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC,"com.sun.emp.security.tools.SecAdmin","listResources",e);
            }
        }
    }
 
// 
// listResourcesWithNoDomain
// 
    private static void listResourcesWithNoDomain(String s) {
        // Prints the rows behind the count shown in listSummary, each as two entries joined by a
        // comma; fields after the command word are ignored.
        try {
            // List all Resources
            System.out.println("\n\n[SecAdmin] listResourcesWithNoDomain");
            System.out.println("");
            System.out.println("Resources with no Resource Domain:");
            System.out.println("========================================");
            String resourceNames[][]= sapiMan.getAllResourceNamesLackingAnyDomain();
            if (null != resourceNames) {
                for (int i=0;i<resourceNames.length;i=(i+1)) {
                    System.out.println("    " + resourceNames[i][0]+","+ resourceNames[i][1]);
                }
            } 
        } catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listResourcesWithNoDomain",
                                    "SecSvc_300", se.toString());
        } catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listResourcesWithNoDomain", 
                                    "SecSvc_301", e.toString());
        }
    }
 

// 
// listResourceTypes
// 
    private static void listResourceTypes(String s) {
        // Fields after the command word are ignored; a null name array prints the headings only.
        try {
            // List all ResourceTypes
            System.out.println("\n[SecAdmin]: listResourceTypes");
            System.out.println("");
            System.out.println("Resource Types:");
            System.out.println("========================================");
            String[] resTypeNames= sapiMan.getAllResourceTypeNames();
            if (null != resTypeNames) {
                for (int i=0;i<resTypeNames.length;i=(i+1)) {
                    System.out.println("    " + resTypeNames[i]);
                }
            } 
        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listResourceTypes", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listResourceTypes", 
                                        "SecSvc_301", e.toString());
        }
    }

// 
// listPermissionTypes
// 
    private static void listPermissionTypes(String s) {
        // Same layout as listResourceTypes, with names taken from getAllPermissionTypeNames.
        try {
            // List all PermissionTypes
            System.out.println("\n\n[SecAdmin]: listPermissionTypes");
            System.out.println("");
            System.out.println("Permission Types:");
            System.out.println("========================================");
            String[] connNames= sapiMan.getAllPermissionTypeNames();
            if (null != connNames) {
                for (int i=0;i<connNames.length;i=(i+1)) {
                    System.out.println("    " + connNames[i]);
                }
            } 
        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listPermissionTypes", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listPermissionTypes", 
                                        "SecSvc_301", e.toString());
        }
    }

// 
// listCalendarRules
// 
    private static void listCalendarRules(String s) {
        // Lists names from getAllCalendarNames, one per line; fields after the command word are
        // ignored.
        try {
            // List all calendar rules
            System.out.println("\n\n[SecAdmin]: listCalendarRules");
            System.out.println("");
            System.out.println("Calendar Rules:");
            System.out.println("========================================");
            String[] calRuleNames= sapiMan.getAllCalendarNames();
            if (null != calRuleNames) {
                for (int i=0;i<calRuleNames.length;i=(i+1)) {
                    System.out.println("    " + calRuleNames[i]);
                }
            } 
        } catch(SecurityRepositoryException se) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listCalendarRules", 
                                        "SecSvc_300", se.toString());
        } catch(Exception e) {
                SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listCalendarRules", 
                                        "SecSvc_301", e.toString());
        }
    }

    //----------------------------- PRIVATE METHODS ------------------------------//
    static private void listApplicationRules(String arg_str)
    {
        // Lists names from getAllApplicationNames; it prints the same data as
        // getAllApplicationNames under different headings.
        try
        {
            System.out.println("\n\n[SecAdmin]: listApplicationRules");
            System.out.println("");
            System.out.println("Application Rules:");
            System.out.println("========================================");
            String[] names = sapiMan.getAllApplicationNames();
            if(null != names)
            {
                for(int i=0;i<names.length;i++)
                {
                    System.out.println("    "+names[i]);
                }
            }
        }
        catch(SecurityRepositoryException se)
        {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "listApplicationRules", "SecSvc_300", se.toString());
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "listApplicationRules", "SecSvc_301", ex.toString());
        }
    } // listApplicationRules()

    /**
     * Returns true when the principal or domain string is null or empty or the permission array is
     * null, printing one error line per problem so that every problem is reported at once.
     * itemRestrictions and cal_rule_str are accepted but not examined.
     */
    static private boolean checkForAddPrincipalPermissionsErrors(String principalStr,String resourceDomainStr,String itemRestrictions,String cal_rule_str,String perms[])
    {
        boolean            error_flag=false;
        if(null == principalStr || 1 > principalStr.length() )
        {
            System.out.println("[SecAdmin]:ERROR:principalStr is NULL!");
            error_flag=true;
        }
        if(null == resourceDomainStr || 1 > resourceDomainStr.length() )
        {
            System.out.println("[SecAdmin]:ERROR:resourceDomainStr is NULL!");
            error_flag=true;
        }
        if(null == perms)
        {
            System.out.println("[SecAdmin]:ERROR:perms is NULL!");
            error_flag=true;
        }
        return(error_flag);
    } // checkForAddPrincipalPermissionsErrors()

    /**
     * Grants permissions on one resource domain to a principal. For example
     * "app,p1,dom1,READ,WRITE" becomes a Permission holding READ and WRITE, wrapped in a
     * GrantedPermissions for dom1 and passed to sapiMan with no calendar rule.
     */
    static private void addPrincipalPermissions(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: addPrincipalPermissions");
            // Delimiters come back as tokens so the parser can step over each comma explicitly;
            // the example line gives nine tokens: five words and four commas.
            StringTokenizer st = new StringTokenizer(arg_str, ",", true);
            int count = st.countTokens();
            String principal_str=null;
            String domain_str=null;
            Vector perm_vect=new Vector();
            String perm_strings[];
            // Fewer than four tokens cannot even hold the command, a comma, a principal and
            // another comma, so the line is refused with a usage message.
            if( 4 > count )
            {
                System.out.println("[SecAdmin]:ERROR:To add principal permissions, you must have the following:\naddPrincipalPermissions,<principalStr>,<domainStr>,<perm1>,...,<permN>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            /* Get Keyword - "addPrincipalPermissions"     */
            st.nextToken();
            /* Get Comma if it exists  - handle null        */
            st.nextToken();
            principal_str = st.nextToken();
            /* Get Comma if it exists  - handle null        */
            st.nextToken();
            domain_str    = st.nextToken();
            /* Ignore the Next Token it is useless ','   */
            st.nextToken();
            // Collects each remaining word and skips the comma after it; for the remainder
            // "READ,WRITE" this gives READ, then WRITE.
            while(st.hasMoreTokens())
            {
                perm_vect.addElement(st.nextToken());
                /* Ignore commas if they exist               */
                if(st.hasMoreTokens())
                {
                    st.nextToken();
                }
            }
            // Copies the Vector into the String array that the Permission constructor takes,
            // keeping the order typed.
            int perm_size   = perm_vect.size();
            perm_strings    = new String[perm_size];
            for(int i=0;i<perm_size;i++)
            {
                perm_strings[i]=(String)perm_vect.elementAt(i);
            }
            try
            {
                // The grant is made with no calendar rule and a null final argument.
                CalendarRule cal_rule  = null;
                // Principal and domain are both resolved before anything is written, so if either
                // one is missing nothing changes and dbAltered stays as it was.
                Principal principal  =  (Principal) _som.get("Principal",principal_str);
                ResourceDomain domain   =  (ResourceDomain) _som.get("ResourceDomain",domain_str);
                Permission perms      =  new Permission(perm_strings);
                GrantedPermissions  gp           =  new GrantedPermissions(domain,perms);
                sapiMan.addPrincipalPermissions(principal,gp,cal_rule,null);
                System.out.println("[SecAdmin]:Success adding principal perms for principal:"+principal_str+" for domain:"+domain_str );
                dbAltered=true;
            }
            catch(PrincipalNotFoundException pnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Principal not found:" + principal_str);
            }
            catch(ResourceDomainNotFoundException rdnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Resource Domain:" + domain_str + " not found!");
            }
            catch(PermissionTypeNotFoundException ptne)
            {
                // The exception's object type is printed as the permission name that was not
                // recognized.
                String bad_perm_str = ptne.getObjectType();
                System.out.println("[SecAdmin]:ERROR: Permission type not found:" + bad_perm_str);
            }
            catch(SecurityRepositoryException se)
            {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "addPrincipalPermissions", "SecSvc_300", se.toString());
            }
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "addPrincipalPermissions", "SecSvc_301", ex.toString());
        }
    } // addPrincipalPermissions()

    /**
     * Makes a principal a member of a role from "apr,<principal>,<role>". Exactly three fields are
     * required, and a membership that already exists is reported rather than changed.
     */
    static private void addPrincipalToRole(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: addPrincipalToRole");
            // Plain tokenizing drops empty fields, so "apr,,p1,r1" still counts three tokens and
            // works like "apr,p1,r1".
            StringTokenizer st = new StringTokenizer(arg_str, ",");
            int count = st.countTokens();
            if( 3 != count)
            {
                /* addPrincipalToRole,<principal_str>,<role_str>  */
                System.out.println("[SecAdmin]:ERROR:To add a principal to a role, you must have the following:\naddPrincipalToRole,<principalStr>,<roleStr>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            /* Get Keyword - "addPrincipalToRole"  */
            st.nextToken();
            String principal_str   = st.nextToken();
            String role_str        = st.nextToken();
            try
            {
                // Both lookups run before the add, so an unknown principal or role fails without a
                // partial change.
                Principal  principal     =  (Principal) _som.get("Principal",principal_str);
                Role role           =  (Role) _som.get("Role",role_str);
                sapiMan.addPrincipalToRole(principal, role);
                System.out.println("[SecAdmin]:Success adding principal "+principal_str+" to role "+ role_str );
                dbAltered=true;
            }
            catch(PrincipalNotFoundException pnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Principal not found:" + principal_str);
            }
            catch(RoleNotFoundException rnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Role not found:" + role_str);
            }
            catch(MembershipAlreadyExistsException me)
            {
                // An existing membership is reported as an error and dbAltered is not set.
                System.out.println("[SecAdmin]:ERROR: Principal:"+principal_str+" already belongs to role:" + role_str);
            }
            catch(SecurityRepositoryException se)
            {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "addPrincipalToRole", "SecSvc_300", se.toString());
            }
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "addPrincipalToRole", "SecSvc_301", ex.toString());
        }
    } // addPrincipalToRole()

    /**
     * Places a resource, named by type and name, into a domain; for example "ard,Account,123,dom1"
     * needs exactly four fields.
     */
    static private void addResourceToDomain(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: addResourceToDomain");
            StringTokenizer st = new StringTokenizer(arg_str, ",");
            int count = st.countTokens();
            if( 4 != count)
            {
            /* addResourceToDomain,<resource_type_str>,<resource_name_str>,<resourceDomain_str>  */
                System.out.println("[SecAdmin]:ERROR:To add a resource to domain, you must have the following:\naddResourceToDomain,<resourceTypeStr>,<resourceNameStr>,<domainStr>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            /* Get Keyword - "addResourceToDomain"  */
            st.nextToken();
            String resource_type_str   = st.nextToken();
            String resource_name_str   = st.nextToken();
            String resourceDomain_str  = st.nextToken();
            try
            {
                // Resource lookup needs the ResourceType object, so the type is fetched first;
                // each missing piece has its own message in the catches below.
                ResourceType resource_type  =  (ResourceType) _som.get("ResourceType",resource_type_str);
                Resource resource           =  _som.get("Resource",resource_type,resource_name_str);
                ResourceDomain domain       =  (ResourceDomain) _som.get("ResourceDomain",resourceDomain_str);
                sapiMan.addResourceToDomain(resource, domain);
                System.out.println("[SecAdmin]:Success adding resource "+resource_type_str+","+resource_name_str+" to domain "+ resourceDomain_str );
                dbAltered=true;
            }
            catch(ResourceNotFoundException rnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Resource not found:" + resource_type_str+","+resource_name_str);
            }
            catch(ResourceTypeNotFoundException rtnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Resource type not found:" + resource_type_str);
            }
            catch(ResourceDomainNotFoundException pnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Resource Domain:" + resourceDomain_str+ " not found");
            }
            catch(MembershipAlreadyExistsException me)
            {
                // A resource already in the domain is reported and nothing changes.
                System.out.println("[SecAdmin]:ERROR: Resource:"+resource_type_str+","+resource_name_str+" already belongs to domain:" + resourceDomain_str);
            }
            catch(SecurityRepositoryException se)
            {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "addResourceToDomain", "SecSvc_300", se.toString());
            }
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "addResourceToDomain", "SecSvc_301", ex.toString());
        }
    } // addResourceToDomain()

    /**
     * Role counterpart of addPrincipalPermissions, using the same comma-as-token parsing; the
     * grant is passed to sapiMan with two null trailing arguments.
     */
    static private void addRolePermissions(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: addRolePermissions");
            // For example "arp,r1,dom1,READ" gives seven tokens: four words and three commas.
            StringTokenizer st = new StringTokenizer(arg_str, ",", true);
            int count = st.countTokens();
            String role_str=null;
            String domain_str=null;
            Vector perm_vect=new Vector();
            String perm_strings[];
            // The minimum here is five tokens, against four for principals; "arp,r1" has three
            // tokens and gets the usage message.
            if( 5 > count )
            {
                System.out.println("[SecAdmin]:ERROR:To Create a Role Permission Type, you must have the following:\naddRolePermissions,<roleStr>,<domainStr>,<perm1>,...,<permN>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            /* Get Keyword - "addRolePermissions"     */
            st.nextToken();
            /* Get Comma if it exists  - handle null        */
            st.nextToken();
            role_str = st.nextToken();
            /* Get Comma if it exists  - handle null        */
            st.nextToken();
            domain_str    = st.nextToken();
            /* Ignore the Next Token it is useless ','   */
            st.nextToken();
            // Same word-then-comma collection as for principals; the rights keep the order they
            // were typed in.
            while(st.hasMoreTokens())
            {
                perm_vect.addElement(st.nextToken());
                /* Ignore commas if they exist               */
                if(st.hasMoreTokens())
                {
                    st.nextToken();
                }
            }
            int perm_size   = perm_vect.size();
            perm_strings    = new String[perm_size];
            for(int i=0;i<perm_size;i++)
            {
                perm_strings[i]=(String)perm_vect.elementAt(i);
            }
            try
            {
                // Role and domain are resolved first. An unrecognized right arrives as
                // PermissionTypeNotFoundException, whose getObjectType() is printed as the
                // rejected name.
                Role role     =  (Role) _som.get("Role",role_str);
                ResourceDomain domain   =  (ResourceDomain) _som.get("ResourceDomain",domain_str);
                Permission perms      =  new Permission(perm_strings);
                GrantedPermissions  gp           =  new GrantedPermissions(domain,perms);
                sapiMan.addRolePermissions(role,gp,null,null);
                System.out.println("[SecAdmin]:Success adding role:"+role_str+" permissions for resource domain:"+domain_str );
                dbAltered=true;
            }
            catch(RoleNotFoundException rnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Role:"+role_str+" not found");
            }
            catch(ResourceDomainNotFoundException rdnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Resource Domain:"+domain_str+" not found");
            }
            catch(PermissionTypeNotFoundException ptne)
            {
                String bad_perm_str = ptne.getObjectType();
                System.out.println("[SecAdmin]:ERROR: Permission type not found:" + bad_perm_str);
            }
            catch(SecurityRepositoryException se)
            {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "addRolePermissions", "SecSvc_300", se.toString());
            }
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "addRolePermissions", "SecSvc_301", ex.toString());
        }
    } // addRolePermissions()

    /**
     * Only the expiry string is checked: when present it must be ten characters with '-' at
     * indices 4 and 7, the shape parseDate needs. A null string is allowed and stands for the
     * default expiry. The other parameters are not examined.
     */
    static private boolean checkForPrincipalErrors(String principalName,
                                  String principalPasswd,
                                  String principalExpDateStr,
                                  String principalMaxDaystoLive_str,
                                  String principalMinDaysRequired_str,
                                  String suspended_str,
                                  String principal_info_str)
    {
        boolean error_flag=false;
        /* YYYY-MM-DD */
        if(null != principalExpDateStr && (10 != principalExpDateStr.length()  ||
                                           '-' != principalExpDateStr.charAt(4) ||
                                           '-' != principalExpDateStr.charAt(7)))
        {
            System.out.println("[SecAdmin]:ERROR:principalExpDate should be:YYYY-MM-DD!\n   NOTE: principalExpDate is allowed to be NULL");
            error_flag=true;
        }
        return(error_flag);
    } // checkForPrincipalErrors()

    /**
     * Creates a principal from "cpr,<name>,[password],[expiry],[max days],[min
     * days],[suspended],<info>". An empty optional field takes the SecurityAdministrator default.
     * Delimiters come back as tokens, so an empty field shows up as a comma where a value was
     * expected.
     */
    static private void createPrincipal(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: createPrincipal");
            // For "cpr,p1,,,,,,info" the tokens are cpr , p1 , , , , , , info: three words and
            // seven commas, ten in all, the fewest that a line with all eight fields produces.
            StringTokenizer st 											= new StringTokenizer(arg_str, ",", true);
            int count 																= st.countTokens();
            String principalName 										= null;
            String principalPasswd 										= null;
            // The defaults are loaded up front; each optional field below either replaces them or
            // keeps the default when its token is a comma.
            String principalMaxDaystoLive_str                           = SecurityAdministrator.defaultPasswordMaxDaysAllowed;
            String principalMinDaysRequired_str                         = SecurityAdministrator.defaultPasswordMinDaysRequired;
            java.util.Date principalExpDate 							= SecurityAdministrator.defaultPasswordExpiresDate;
            String principalExpDateStr									= null;
            String principalSuspendedFlag								= SecurityAdministrator.defaultSuspendState;
            String principalInfo 										= null;
            // A line of fewer than ten tokens other than exactly three gets the usage message and
            // nothing is created.
            if(3 != count && 10 > count)
            {
                System.out.println("\n[SecAdmin]:ERROR:To Create a Principal, you must have the following:\ncreatePrincipal,<principalName>,[<password>],[<passwd_exp_date>],[<max_days_required>],[<min_days_allowed>],[<suspended_flag>],<principal_info>\nNumber Of Tokens:"+st.countTokens());
            }
            else
            {
                /* Get Keyword - "createPrincipal"           */
                st.nextToken();
                /* Get Comma if it exists  - handle null        */
                st.nextToken();
                principalName              = st.nextToken();
                /* Get Comma if it exists  - handle null        */
                st.nextToken();
                /* Parse the password value - a comma here means no password */
                principalPasswd  = st.nextToken();
                // A comma where the password should be means the field was empty; that comma
                // already ends the field, so no token is skipped. A real value is followed by its
                // own comma, which the else branch consumes.
                if(0 == principalPasswd.compareTo(","))
                {
                    principalPasswd=null;
                }
                else
                {
                    /* Ignore Next token -> it is the comma!*/
                    st.nextToken();
                }
                /* Parse the expiration date value      */
                principalExpDateStr = st.nextToken();
                // Same empty-field rule for the expiry; null here later selects
                // defaultPasswordExpiresDate.
                if(0 == principalExpDateStr.compareTo(","))
                {
                    principalExpDateStr = null;
                }
                else
                {
                    st.nextToken();
                }
                // The day counts stay as strings and are passed to createPrincipal as text; an
                // empty field falls back to the matching default string.
                principalMaxDaystoLive_str  = st.nextToken();
                if(0 == principalMaxDaystoLive_str.compareTo(","))
                {
                    principalMaxDaystoLive_str = SecurityAdministrator.defaultPasswordMaxDaysAllowed;
                }
                else
                {
                    st.nextToken();
                }
                principalMinDaysRequired_str  = st.nextToken();
                if(0 == principalMinDaysRequired_str.compareTo(","))
                {
                    principalMinDaysRequired_str = SecurityAdministrator.defaultPasswordMinDaysRequired;
                }
                else
                {
                    st.nextToken();
                }
                // Suspended flag text, which falls back to defaultSuspendState when the field is
                // empty.
                principalSuspendedFlag  = st.nextToken();
                if(0 == principalSuspendedFlag.compareTo(","))
                {
                    principalSuspendedFlag = SecurityAdministrator.defaultSuspendState;
                }
                else
                {
                    st.nextToken();
                }
                // The next token is taken as the description; anything after it on the line is not
                // read.
                principalInfo  = st.nextToken();
                // checkForPrincipalErrors prints its own messages, so the empty branch just skips
                // the creation.
                if(true == checkForPrincipalErrors(principalName,
                                              principalPasswd,
                                              principalExpDateStr,
                                              principalMaxDaystoLive_str,
                                              principalMinDaysRequired_str,
                                              principalSuspendedFlag,
                                              principalInfo))
                {
                }
                else
                {
                    // ----------------- check the password if the password format is wrong
                    // ----------------- exit without trying to create the principal
                    if(true != Principal.isPasswordFormatAcceptable(principalPasswd))
                    {
                        // Principal.isPasswordFormatAcceptable, which also receives a null
                        // password, refused it; the method returns before any repository call.
                        System.out.println("[SecAdmin]:ERROR: Password format is not acceptable for principal:"+principalName);
                        return;
                    }
                    // A null expiry string selects defaultPasswordExpiresDate; otherwise parseDate
                    // converts the text whose shape was already checked.
                    if(null != principalExpDateStr)
                    {
                        principalExpDate = parseDate(principalExpDateStr);
                    }
                    else
                    {
                        principalExpDate = SecurityAdministrator.defaultPasswordExpiresDate;
                    }
                    try
                    {
                        // The day counts and suspended flag are passed as strings, and the expiry
                        // as a Date.
                        Principal principal = sapiMan.createPrincipal(principalName, principalPasswd, principalExpDate, principalMaxDaystoLive_str, principalMinDaysRequired_str, principalSuspendedFlag, principalInfo);
                        // Success is printed and dbAltered set only when createPrincipal returns
                        // an object.
                        if(null != principal)
                        {
                            System.out.println("[SecAdmin]:Success creating principal:"+principalName);
                            dbAltered=true;
                        }
                    }
                    catch(PasswordFormatException pfe)
                    {
                        // createPrincipal may throw PasswordFormatException itself, even after the
                        // local format check passed; it is reported here without a change.
                        System.out.println("[SecAdmin]:ERROR: Password format exception:"+pfe);
                    }
                    catch(PrincipalAlreadyExistsException pae)
                    {
                        System.out.println("[SecAdmin]:ERROR: Principal:"+principalName+" already exists (try a different name)");
                    }
                }
            }
        }
        catch(SecurityRepositoryException se)
        {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "createPrincipal", "SecSvc_300", se.toString());
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "createPrincipal", "SecSvc_301", ex.toString());
        }
    } // createPrincipal()

    /**
     * Returns true when the role name or the description is null or empty, printing one line for
     * each problem.
     */
    static private boolean checkForRoleErrors(String role_name_str,String role_info_str)
    {
        boolean            error_flag=false;
        if(null == role_name_str || 1 > role_name_str.length() )
        {
            System.out.println("[SecAdmin]:ERROR:roleName is NULL!");
            error_flag=true;
        }
        if(null == role_info_str || 1 > role_info_str.length() )
        {
            System.out.println("[SecAdmin]:ERROR:roleInfo is NULL!");
            error_flag=true;
        }
        return(error_flag);
    } // checkForRoleErrors()

    /**
     * Creates a role from "crol,<name>,<description>", calling sapiMan.createRole with null as its
     * first argument. Empty fields are dropped by the tokenizer, so "crol,,r1,info" counts three
     * tokens and creates role r1 with description info.
     */
    static private void createRole(String arg_str)
    {
        try
        {
            System.out.println("\nSecAdmin: createRole");
            StringTokenizer st = new StringTokenizer(arg_str, ",");
            int count = st.countTokens();
            String role_name_str      = null;
            String role_info_str      = null;
            if( 3 != count)
            {
                /* createRole,<roleName>,<role_info>  */
                System.out.println("[SecAdmin]:ERROR:To Create a Role, you must have the following:\ncreateRole,<roleName>,<role_info>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            /* Get Keyword                                */
            st.nextToken();
            role_name_str         = st.nextToken();
            role_info_str         = st.nextToken();
            // The empty branch means validation failed; checkForRoleErrors has already printed
            // why.
            if(true == checkForRoleErrors(role_name_str,role_info_str))
            {
            }
            else
            {
                try
                {
                    // The success line prints the name taken from the returned Role rather than
                    // the typed text.
                    Role role = sapiMan.createRole(null, role_name_str, role_info_str);
                    if(null != role)
                    {
                        System.out.println("[SecAdmin]:Success creating role:"+role.getName());
                        dbAltered=true;
                    }
                }
                catch(RoleAlreadyExistsException rae)
                {
                    // A duplicate name is reported and dbAltered is left unchanged.
                    System.out.println("[SecAdmin]:ERROR: Role:"+role_name_str+" already exists (try a different name)");
                }
            }
        }
        catch(SecurityRepositoryException se)
        {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "createRole", "SecSvc_300", se.toString());
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "createRole", "SecSvc_301", ex.toString());
        }
    } // createRole()

    /**
     * Returns true when the type name or its description is null or empty, printing one line for
     * each problem.
     */
    static private boolean checkForResourceTypeErrors(String resourceType,String resourceTypeInfo)
    {
        boolean            error_flag=false;
        if(null == resourceType || 1 > resourceType.length() )
        {
            System.out.println("[SecAdmin]:ERROR:resourceType is NULL!");
            error_flag=true;
        }
        if(null == resourceTypeInfo || 1 > resourceTypeInfo.length() )
        {
            System.out.println("[SecAdmin]:ERROR:resourceTypeInfo is NULL!");
            error_flag=true;
        }
        return(error_flag);
    } // checkForResourceTypeErrors()

    /**
     * Creates a resource type from "crt,<type>,<description>"; exactly three non-empty fields are
     * required.
     */
    static private void createResourceType(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: createResourceType");
            StringTokenizer st = new StringTokenizer(arg_str, ",");
            int count = st.countTokens();
            String resourceType_str   = null;
            String resourceTypeInfo_str = null;
            if( 3 != count)
            {
                /* createResourceType,<resourceType_String>,<resource_type_info_string>  */
                System.out.println("[SecAdmin]:ERROR:To Create a ResourceType, you must have the following:\ncreateResourceType,<resourceType>,<resourceType_info>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            /* Get Keyword - "createResourceType"        */
            st.nextToken();
            resourceType_str   = st.nextToken();
            resourceTypeInfo_str = st.nextToken();
            if(true == checkForResourceTypeErrors(resourceType_str,resourceTypeInfo_str))
            {
            }
            else
            {
                try
                {
                    // The printed name comes from the returned ResourceType; a null return prints
                    // nothing and leaves dbAltered unchanged.
                    ResourceType resource_type = sapiMan.createResourceType(resourceType_str, resourceTypeInfo_str );
                    if(null != resource_type)
                    {
                        System.out.println("[SecAdmin]:Success creating resource type:"+resource_type.getName());
                        dbAltered=true;
                    }
                }
                catch(ResourceTypeAlreadyExistsException rtae)
                {
                    System.out.println("[SecAdmin]:ERROR: ResourceType already exists (try a different name)");
                }
            }
        }
        catch(SecurityRepositoryException se)
        {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "createResourceType", "SecSvc_300", se.toString());
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "createResourceType", "SecSvc_301", ex.toString());
        }
    } // createResourceType()

    /**
     * Returns true when the type, name or description is null or empty, printing one line per
     * problem so that all are shown together.
     */
    static private boolean checkForResourceErrors(String resourceType,String resourceName,String resourceInfo)
    {
        boolean            error_flag=false;
        if(null == resourceType || 1 > resourceType.length() )
        {
            System.out.println("[SecAdmin]:ERROR:resourceType is NULL!");
            error_flag=true;
        }
        if(null == resourceName || 1 > resourceName.length() )
        {
            System.out.println("[SecAdmin]:ERROR:resourceName is NULL!");
            error_flag=true;
        }
        if(null == resourceInfo || 1 > resourceInfo.length() )
        {
            System.out.println("[SecAdmin]:ERROR:resourceInfo is NULL!");
            error_flag=true;
        }
        return(error_flag);
    } // checkForResourceErrors()

    /**
     * Creates a new Resource
     * @param token the comma separated command line
     */
    private static void createResource(String token) {
        try {
            System.out.println("\n[SecAdmin]: createResource");
            StringTokenizer st = new StringTokenizer(token, ",");
            // There should be four tokens:[createResource], <resourceType>, <resourceName> & <resource info>
            // ex: createResource,EventGroup(type),CalDates_Grp_a(name),Cal Dates Desc
            if (4 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "a Resource, you must have the following:"
                        + "\ncreateResource,<resourceType>,<resourceName>," +
                        "<resource_info>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            st.nextToken(); 					 // toss createResource

            String rt = st.nextToken();          // resource Type
            String rn = st.nextToken();          // res name
            String ri = st.nextToken();          // resource info -desc & maybe more
            // Validation failures have printed their own messages; the method returns without a
            // repository call.
            if (checkForResourceErrors(rt, rn, ri))
                return;

            try {
                // The type must already exist; createResource receives the type object, not its
                // name, and an unknown type is reported by the catch below.
                ResourceType resType = (ResourceType)
                        _som.get("ResourceType", rt);
                Resource r = sapiMan.createResource(resType, rn, ri);
                if (null != r) {
                    System.out.println(
                            "[SecAdmin]:Success creating resource:" +
                                    rt + "," + rn);
                    dbAltered = true;
                    r = null;
                }
            } catch (ResourceAlreadyExistsException r) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource:" + rt + "," + rn +
                                " already exists (try a different name)");
            } catch (ResourceTypeNotFoundException r) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource type not found:" + rt);
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                    "createResource", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "createResource", "SecSvc_301", e.toString());
        }
    }

    /**
     * Checks Resource Domain data for Null errors
     * @param d Domain Name
     * @param di Domain Info
     * @return boolean error
     */
    private static boolean
    checkForResourceDomainErrors(String d, String di) {
        // Both fields are checked independently, so both messages can appear for one line.
        boolean ret = false;
        if (null == d || 1 > d.length()) {
            System.out.println("[SecAdmin]:ERROR:resourceDomain is NULL!");
            ret = true;
        }
        if (null == di || 1 > di.length()) {
            System.out.println(
                    "[SecAdmin]:ERROR:resourceDomainInfo is NULL!");
            ret = true;
        }
        return ret;
    }

    /**
     * Creates a new Resource Domain
     * @param token the comma separated command line
     */
    private static void createResourceDomain(String token) {
        try {
            System.out.println("\n[SecAdmin]: createResourceDomain");
            StringTokenizer st = new StringTokenizer(token, ",");
            // There should be three tokens: [createResourceDomain], <resource domain name>, <resource domain info>
            // ex: createResourceDomain,myDomain,domain info
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "a ResourceDomain, you must have the following:"
                        + "\ncreateResourceDomain,<resourceDomain>," +
                        "<resourceDomain_info>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 					// toss createResourceDomain
            String d = st.nextToken();
            String di = st.nextToken();
            if (checkForResourceDomainErrors(d, di))
                return;

            try {
                // The domain is created with null as the first argument; setResourceDomainParent
                // is the command that changes a domain's parent afterwards.
                ResourceDomain rd = sapiMan.createResourceDomain(
                        null, d, di);
                if (null != rd) {
                    System.out.println(
                            "[SecAdmin]:Success creating resource domain:" +
                                    rd.getName());
                    dbAltered = true;
                    rd = null;
                } // if !null rd
            } catch (ResourceDomainAlreadyExistsException pf) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource Domain:" +
                                d + " already exists (try a different name)");
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                    "createResourceDomain", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "createResourceDomain", "SecSvc_301", e.toString());
        }
    }

    /**
     * Checks Permission Type for errors
     * @param pt permission type name
     * @param pti permission type info
     * @return boolean error
     */
    private static boolean
    checkForPermissionTypeErrors(String pt, String pti) {
        // Both fields are checked independently, so both messages can appear for one line.
        boolean ret = false;
        if (null == pt || 1 > pt.length()) {
            System.out.println("[SecAdmin]:ERROR:permissionType is NULL!");
            ret = true;
        }
        if (null == pti || 1 > pti.length()) {
            System.out.println(
                    "[SecAdmin]:ERROR:permissionTypeInfo is NULL!");
            ret = true;
        }
        return ret;
    }

    /**
     * Creates a new Permission Type
     * @param token the comma separated command line
     */
    private static void createPermissionType(String token) {
        try {
            System.out.println("\n[SecAdmin]: createPermissionType");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be three tokens:[createPermissionType], <permission type name>, <permission type info>
            // ex: createPermissionType,Admin,The Admin permission type grants privileges to administrate
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "a Permission Type, you must have the following:"
                        + "\ncreatePermissionType,<permission_type>," +
                        "<permission_info>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss createPermissionType
            String pt = st.nextToken();
            String pti = st.nextToken();
            if (checkForPermissionTypeErrors(pt, pti))
                return;

            try {
                // An existing name raises PermissionTypeAlreadyExistsException, which is reported
                // below without touching dbAltered.
                PermissionType pType =
                        sapiMan.createPermissionType(pt, pti);
                if (null != pType) {
                    System.out.println(
                            "[SecAdmin]:Success creating permission type:" +
                                    pType.getName());
                    dbAltered = true;
                    pType = null;
                }
            } catch (PermissionTypeAlreadyExistsException pt_Exists) {
                System.out.println(
                        "[SecAdmin]:ERROR: Permission type:" + pt +
                                " already exists (try a different name)");
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                    "createPermissionType", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "createPermissionType", "SecSvc_301", e.toString());
        }
    }

    /**
     * Checks Calendar Rule for errors
     * @param pt rule name
     * @param pti rule description
     * @return boolean error
     */
    private static boolean
    checkForCalendarRuleErrors(String pt, String pti) {
        // Returns true when the rule name or its description is null or empty, printing one line
        // per problem.
        boolean ret = false;
        if (null == pt || 1 > pt.length()) {
            System.out.println("[SecAdmin]:ERROR:rule is NULL!");
            ret = true;
        }
        if (null == pti || 1 > pti.length()) {
            System.out.println("[SecAdmin]:ERROR:description is NULL!");
            ret = true;
        }
        return ret;
    }

    /**
     * Creates a new Calendar Rule
     * @param token the comma separated command line
     */
    private static void createCalendarRule(String token) {
        try {
            System.out.println("\n[SecAdmin]: createCalendarRule");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be three tokens:[createCalendarRule], <Rule Name>, <Description of the Rule>
            // ex: createCalendarRule,Fridays,These are the dates of the Friday events
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "a Calendar Rule, you must have the following:"
                        + "\ncreateCalendarRule,<rule>," +
                        "<description>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss createCalendarRule
            String pt = st.nextToken();
            String pti = st.nextToken();
            if (checkForPermissionTypeErrors(pt, pti))
                return;

            try {
                // The rule is created with a fixed Recurrence built from two current timestamps, 0
                // and a RecurRule(0); only the name and the description come from the command
                // line.
                RecurRule rr = new RecurRule(0);
                Recurrence recur =
                        new Recurrence(new Date(), new Date(),
                                0, rr);
                // The printed name is taken from the returned CalendarRule; a duplicate name is
                // reported by the catch below.
                CalendarRule cRule = sapiMan.createCalendarRule(pt, recur,
                        pti);
                if (null != cRule) {
                    System.out.println("[SecAdmin]:Success creating:" +
                            cRule.getName());
                    dbAltered = true;
                    cRule = null;
                }
            } catch (CalendarAlreadyExistsException pt_Exists) {
                System.out.println(
                        "[SecAdmin]:ERROR: Calendar:" + pt +
                                " already exists (try a different name)");
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                    "createCalendarRule", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "createCalendarRule", "SecSvc_301", e.toString());
        }
    }

    /**
     * Checks Application Rule for errors
     * @param pt application name
     * @param pti application description
     * @return boolean error
     */
    private static boolean
    checkForApplicationErrors(String pt, String pti) {
        // Returns true when the application name or description is null or empty, printing one
        // line per problem.
        boolean ret = false;
        if (null == pt || 1 > pt.length()) {
            System.out.println("[SecAdmin]:ERROR:app is NULL!");
            ret = true;
        }
        if (null == pti || 1 > pti.length()) {
            System.out.println("[SecAdmin]:ERROR:description is NULL!");
            ret = true;
        }
        return ret;
    }

    /**
     * Creates a new Application Rule
     * @param token the comma separated command line
     */
    private static void createApplication(String token) {
        try {
            System.out.println("\n[SecAdmin]: createApplication");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be three tokens:[createApplication], <Application Name>, <Description of the Application>
            // ex: createApplication,MyApp,This is my All-Time Great Application
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "an Application, you must have the following:"
                        + "\ncreateApplication,<app>," +
                        "<description>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss createApplication
            String a = st.nextToken();
            String d = st.nextToken();
            if (checkForApplicationErrors(a, d))
                return;

            try {
                // An application rule needs only a name and a description; a duplicate name is
                // reported with the name appended.
                ApplicationRule aRule = sapiMan
                        .createApplicationRule(a, d);
                if (null != aRule) {
                    System.out.println("[SecAdmin]:Success creating:" +
                            aRule.getName());
                    dbAltered = true;
                    aRule = null;
                }
            } catch (ApplicationAlreadyExistsException pt_Exists) {
                System.out.println(
                        "[SecAdmin]:ERROR: Application already exists!" + a);
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                    "createApplication", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "createApplication", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Application Rule that the user specified
     * @param token the comma separated command line
     */
    private static void deleteApplicationRule(String token) {
        try {
            System.out.println("\n[SecAdmin]: deleteApplicationRule");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deleteApplicationRule], <Appliation Rule Name>
            // Ex:   deleteApplicationRule,AcctRule
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete an " +
                        "Application Rule, you must have the following:"
                        + "\ndeleteApplicationRule,<appRule>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deleteApplicationRule
            String a = st.nextToken();

            try {
                // The rule is looked up by name through _som and the object is handed to the
                // delete call; no confirmation is asked.
                ApplicationRule appRule = (ApplicationRule)
                        _som.get("ApplicationRule", a);
                sapiMan.deleteApplicationRule(appRule);
                System.out.println(
                        "[SecAdmin]:Success deleting application rule");
                dbAltered = true;
            } catch (ApplicationNotFoundException pt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Application not found:" + a);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                        "deleteApplicationRule", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "deleteApplicationRule", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Calendar Rule that the user specified
     * @param token the comma separated command line
     */
    private static void deleteCalendarRule(String token) {
        try {
            System.out.println("\n[SecAdmin]: deleteCalendarRule");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deleteCalendarRule], <Calendar Rule Name>
            // Ex:   deleteCalendarRule,Fridays
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete an " +
                        "Calendar Rule, you must have the following:"
                        + "\ndeleteCalendarRule,<calendarRule>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deleteCalendarRule
            String cr = st.nextToken();

            try {
                // Looks the calendar rule up by name and deletes it without a prompt; an unknown
                // name is printed as not found.
                CalendarRule cRule = (CalendarRule)
                        _som.get("CalendarRule", cr);
                sapiMan.deleteCalendarRule(cRule);
                System.out.println(
                        "[SecAdmin]:Success deleting calendar rule");
                dbAltered = true;
            } catch (CalendarNotFoundException pt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Calendar Rule not found:" + cr);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                        "deleteCalendarRule", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "deleteCalendarRule", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Permission Type that the user specified
     * @param token the comma separated command line
     */
    private static void deletePermissionType(String token) {
        try {
            System.out.println("\n[SecAdmin]: deletePermissionType");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deletePermissionType], <Permission Type Name>
            // ex: deletePermissionType,Admin
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete " +
                        "an Permission Type, you must have the following:"
                        + "\ndeletePermissionType,<permissionType>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deletePermissionType
            String ptn = st.nextToken();        // permission type name

            try {
                // The permission type is fetched through _som and deleted by object; the not-found
                // case is printed, other repository errors are logged.
                PermissionType pt = (PermissionType)
                        _som.get("PermissionType", ptn);
                sapiMan.deletePermissionType(pt);
                System.out.println(
                        "[SecAdmin]:Success deleting Permission Type:" + ptn);
                dbAltered = true;
            } catch (PermissionTypeNotFoundException pt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Permission type not found:" + ptn);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                        "deletePermissionType", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "deletePermissionType", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Principal that the user specified
     * @param token the comma separated command line
     */
    private static void deletePrincipal(String token) {
        try {
            System.out.println("\n[SecAdmin]: deletePrincipal");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deletePrincipal], <Principal Name>  --> <principalName>
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete " +
                        "an Principal, you must have the following:"
                        + "\ndeletePrincipal,<principalName>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deletePrincipal
            String pn = st.nextToken();        // principal name

            try {
                // The principal object is passed to deletePrincipal without any confirmation,
                // whether or not it holds roles or grants.
                Principal principal = (Principal)
                        _som.get("Principal", pn);
                sapiMan.deletePrincipal(principal);
                System.out.println(
                        "[SecAdmin]:Success deleting principal:" + pn);
                dbAltered = true;
            } catch (PrincipalNotFoundException pt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Principal not found:" + pn);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                        "deletePrincipal", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "deletePrincipal", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Resource that the user specified
     * @param token the comma separated command line
     */
    private static void deleteResource(String token) {
        try {
            System.out.println("\n[SecAdmin]: deleteResource");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 3 tokens:[deleteResource], <Resource Type Name>, <Resource Name>
            // ex: deleteResource,Account,123456789
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete " +
                        "an Resource, you must have the following:"
                        + "\ndeleteResource,<resourceType>," +
                        "<resourceName>;"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deleteResource
            String rt = st.nextToken();       // resource type
            String rn = st.nextToken();       // resource name

            try {
                // The type is resolved first, then the resource under it, so an unknown type is
                // reported as such before any resource lookup.
                ResourceType rt_ResType = (ResourceType)
                        _som.get("ResourceType", rt);
                Resource r_RemoveMe =
                        _som.get("Resource", rt_ResType, rn);
                sapiMan.deleteResource(r_RemoveMe);
                System.out.println(
                        "[SecAdmin]:Success deleting resource:" +
                                rt + "," + rn);
                dbAltered = true;
            } catch (ResourceNotFoundException rt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource not found:" +
                                rt + "," + rn);
            } catch (ResourceTypeNotFoundException r_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource type not found:" + rt);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                        "deleteResource", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "deleteResource", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the resource domain that the user specified
     * @param token the comma separated command line
     */
    private static void deleteResourceDomain(String token) {
        // Declared before the try so that the not-found handler can print the name.
        String rdn = null;                               // domain name  (to print out when caught)
        try {
            System.out.println("\n[SecAdmin]: deleteResourceDomain");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deleteResourceDomain], <Resource Domain Name>
            // ex: deleteResourceDomain,myDomain   (the user is asked to confirm if the domain has children)
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete " +
                        "an Resource Domain, you must have the following:"
                        + "\ndeleteResourceDomain,<domainName>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            st.nextToken(); 							         // toss deleteResourceDomain
            rdn = st.nextToken();         // domain name
            // The lookup runs before the child check, so an unknown domain is reported without a
            // prompt.
            ResourceDomain rd = (ResourceDomain)
                    _som.get("ResourceDomain", rdn);
            // A domain with children is deleted only after a 'y' answer; any other reply,
            // including "yes", keeps it.
            if (null != rd.getChildren()) {
                System.out.print("[SecAdmin]:This domain has children! " +
                        "Delete anyway? [y|n]");
                // The answer is read from the console even when the command came from a file, so a
                // loaded file waits here for the user.
                char ans = get_yes_no_cancel_answer();
                if ('y' != ans) {
                    System.out.println("[SecAdmin]:Domain NOT deleted!");
                    return;
                }
            }
            sapiMan.deleteResourceDomain(rd);
            System.out.println("[SecAdmin]:Success deleting resource " +
                    "domain:" + rdn);
            dbAltered = true;
        } catch (ResourceDomainNotFoundException rdt_NotF) {
            System.out.println("[SecAdmin]:ERROR: Resource Domain:" +
                    rdn + " not found!");
        } catch (SecurityRepositoryException srt) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                    "deleteResourceDomain", "SecSvc_300", srt.toString());
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "deleteResourceDomain", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the resource type that the user specified
     * @param token the comma separated command line
     */
    private static void deleteResourceType(String token) {
        try {
            System.out.println("\n[SecAdmin]: deleteResourceType");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deleteResourceType], <Resource Type Name>
            // ex: deleteResourceType,myResourceType
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete a " +
                        "resource type, you must have the following:"
                        + "\ndeleteResourceType,<resourceType>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deleteResourceType
            String rt = st.nextToken();     // resource type name

            try {
                // The type is deleted without a prompt, unlike domains and roles with children.
                ResourceType res = (ResourceType)
                        _som.get("ResourceType", rt);
                sapiMan.deleteResourceType(res);
                System.out.println("[SecAdmin]:Success deleting resource " +
                        "type:" + rt);
                dbAltered = true;
            } catch (ResourceTypeNotFoundException rt_NotF) {
                System.out.println("[SecAdmin]:ERROR: Resource type not " +
                        "found:" + rt);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                        "deleteResourceType", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                    "deleteResourceType", "SecSvc_301", e.toString());
        }
    }

  /************************************************************************
   *    deleteRole method                                                 *
   *                                                                      *
   ************************************************************************/
    private static void deleteRole(String options) {
    // Kept outside the try so that the not-found handler can name the role.
    String    sRoleName=null;
        try {
            System.out.println("\n[SecAdmin]: deleteRole");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 != st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To delete a role, you must have the following:\ndeleteRole,<roleName>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                sRoleName = st.nextToken();

                Role role = (Role) _som.get("Role", sRoleName);
                // Same child check as for domains: a role with sub-roles is deleted only after a
                // 'y' typed on the console.
                if (null != role.getChildren()) {
                    System.out.print("[SecAdmin]:This role: (" + role.getName() + ") has children! Delete anyway? [y|n]");
                    if ('y' != get_yes_no_cancel_answer()) {
                        System.out.println("[SecAdmin]:Role NOT deleted!");
                        return;
                    }
                }
                sapiMan.deleteRole(role);
                System.out.println("[SecAdmin]:Success deleting role:" + sRoleName);
                dbAltered = true;
            }
        }
        catch (RoleNotFoundException e) {
            System.out.println("[SecAdmin]:ERROR: Role:" + sRoleName + " not found");
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "deleteRole", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "deleteRole", "SecSvc_301", e.toString());
        }
    } // deleteRole

  /************************************************************************
   *    findApplications method                                           *
   *                                                                      *
   ************************************************************************/
    private static void findApplications(String options) {
        // Needs "fa,<pattern>,<max>". The pattern is passed exactly as typed, without the '*' to
        // '%' substitution used by the list commands, and the maximum must parse as an int.
        try {
            System.out.println("\n[SecAdmin]: findApplications");

            StringTokenizer st = new StringTokenizer(options, ",");
            // Three or more fields are accepted; any field after the third is ignored.
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Applications, you must have the following:\nfindApplications,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        // A non-numeric maximum, for example "fa,x%,ten", prints the max_to_find
                        // error and no search runs.
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findApplications(sSearch, max_to_find);
    
                System.out.println("Application Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "findApplications", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "findApplications", "SecSvc_301", e.toString());
        }
    } // findApplications

  /************************************************************************
   *    findCalendars method                                              *
   *                                                                      *
   ************************************************************************/
    private static void findCalendars(String options) {
        // Same shape as findApplications, searching calendar names with the pattern as typed and
        // an int maximum.
        try {
            System.out.println("\n[SecAdmin]: findCalendars");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Calendars, you must have the following:\nfindCalendars,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                // The pattern and the parsed maximum are passed unchanged; results print one name
                // per line.
                names = sapiMan.findCalendars(sSearch, max_to_find);
    
                System.out.println("Calendar Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "findCalendars", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "findCalendars", "SecSvc_301", e.toString());
        }
    } // findCalendars

  /************************************************************************
   *    findPermissionTypes method                                        *
   *                                                                      *
   ************************************************************************/
    private static void findPermissionTypes(String options) {
        // Same shape as findApplications, searching permission type names.
        try {
            System.out.println("\n[SecAdmin]: findPermissionTypes");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find PermissionTypes, you must have the following:\nfindPermissionTypes,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findPermissionTypes(sSearch, max_to_find);
    
                System.out.println("PermissionType Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "findPermissionTypes", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "findPermissionTypes", "SecSvc_301", e.toString());
        }
    } // findPermissionTypes

  /************************************************************************
   *    findPrincipals method                                             *
   *                                                                      *
   ************************************************************************/
    private static void findPrincipals(String options) {
        // Same shape as findApplications. listPrincipals with a '*' filter reaches the same
        // findPrincipals call, but converts '*' to '%' and passes 0 as the second argument.
        try {
            System.out.println("\n[SecAdmin]: findPrincipals");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Principals, you must have the following:\nfindPrincipals,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findPrincipals(sSearch, max_to_find);
    
                System.out.println("Principal Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "findPrincipals", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "findPrincipals", "SecSvc_301", e.toString());
        }
    } // findPrincipals

  /************************************************************************
   *    findResources method                                              *
   *                                                                      *
   ************************************************************************/
    private static void findResources(String options) {
        // Type and name patterns are required and the maximum is optional, defaulting to 0; the
        // search goes to sapiMan's adapter directly instead of a sapiMan method.
        try {
            System.out.println("\n[SecAdmin]: findResources");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Resources, you must have the following:\nfindResources,<search_string_type>,<search_string_name>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearchType = st.nextToken();
                String sSearchName = st.nextToken();
                String sMax = null;
                int max_to_find = 0;
                String [][] results;
                
                // the maximum to find is optional
                if (st.hasMoreTokens()) {
                    // An optional fourth field sets the maximum: "frs,Acc%,%" searches with 0, and
                    // "frs,Acc%,%,-5" with 5 after the sign is removed below.
                    sMax = st.nextToken();
                    try {
                        max_to_find = Integer.parseInt(sMax);
                    }
                    catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                }
                // A negative maximum becomes positive, so -5 turns into 5; Math.abs leaves
                // Integer.MIN_VALUE negative.
                max_to_find = Math.abs(max_to_find);

                results = sapiMan.adapter().findResources(sSearchType, sSearchName, max_to_find);
    
                System.out.println("Resource Names Found:");
                // A null result is checked here; each row prints as its two entries joined by a
                // comma.
                if (null != results) {
                    for (int i=0; i<results.length; i++) {
                        System.out.println("    " + results[i][0]+","+results[i][1]);
                    }
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "findResources", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "findResources", "SecSvc_301", e.toString());
        }
    } // findResources

  /************************************************************************
   *    findResourceDomains method                                        *
   *                                                                      *
   ************************************************************************/
    private static void findResourceDomains(String options) {
        // Same shape as findApplications, searching resource domain names.
        try {
            System.out.println("\n[SecAdmin]: findResourceDomains");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find ResourceDomains, you must have the following:\nfindResourceDomains,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findResourceDomains(sSearch, max_to_find);
    
                System.out.println("ResourceDomain Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "findResourceDomains", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "findResourceDomains", "SecSvc_301", e.toString());
        }
    } // findResourceDomains

  /************************************************************************
   *    findResourceTypes method                                          *
   *                                                                      *
   ************************************************************************/
    private static void findResourceTypes(String options) {
        // Same shape as findApplications, searching resource type names.
        try {
            System.out.println("\n[SecAdmin]: findResourceTypes");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find ResourceTypes, you must have the following:\nfindResourceTypes,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findResourceTypes(sSearch, max_to_find);
    
                System.out.println("ResourceType Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "findResourceTypes", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "findResourceTypes", "SecSvc_301", e.toString());
        }
    } // findResourceTypes

  /************************************************************************
   *    findRoles method                                                  *
   *                                                                      *
   ************************************************************************/
    private static void findRoles(String options) {
        // Same shape as findApplications, searching role names; compare listRoles with a '*'
        // filter.
        try {
            System.out.println("\n[SecAdmin]: findRoles");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Roles, you must have the following:\nfindRoles,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findRoles(sSearch, max_to_find);
    
                System.out.println("Role Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "findRoles", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "findRoles", "SecSvc_301", e.toString());
        }
    } // findRoles

  /************************************************************************
   *    enablePrincipal method                                            *
   *                                                                      *
   ************************************************************************/
    private static void enablePrincipal(String options) {
        // Un-suspends a principal named by "epr,<principal>". A principal that is not suspended is
        // reported as already enabled and nothing is written.
        try {
            System.out.println("\n[SecAdmin]: enablePrincipal");

            // Passing false for returnDelims behaves like the two-argument constructor used
            // elsewhere.
            StringTokenizer st = new StringTokenizer(options, ",", false);
            if (2 != st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To Enable a Principal, you must have the following:\nenablePrincipal,<principalName>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sPrincipal = st.nextToken();

                try {
                    Principal principal = (Principal) _som.get("Principal", sPrincipal);
                    // The state is read first, so an enabled principal causes no write and
                    // dbAltered stays unchanged.
                    if (principal.getSuspendedState()) {
                        sapiMan.enablePrincipal(principal);
                        System.out.println("[SecAdmin]:Principal:" + sPrincipal + " successfully un-suspended");
                        dbAltered = true;
                    }
                    else {
                        System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " already enabled");
                    }
                }
                catch (PrincipalNotFoundException e) {
                    System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " not found!");
                }
                catch (SecurityRepositoryException e) {
                    SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "enablePrincipal", "SecSvc_300", e.toString());
                }
            }
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "enablePrincipal", "SecSvc_301", e.toString());
        }
    } // enablePrincipal

  /************************************************************************
   *    suspendPrincipal method                                           *
   *                                                                      *
   ************************************************************************/
    private static void suspendPrincipal(String options) {
        // Suspends a principal named by "susp,<principal>"; one that is already suspended is
        // reported and left as it is.
        try {
            System.out.println("\n[SecAdmin]: suspendPrincipal");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 != st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To Suspend a Principal, you must have the following:\nsuspendPrincipal,<principalName>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sPrincipal = st.nextToken();

                try {
                    Principal principal = (Principal) _som.get("Principal", sPrincipal);
                    // The state is read before the write, so repeating the command reports
                    // "already suspended" instead of writing again.
                    if (!principal.getSuspendedState()) {
                        sapiMan.suspendPrincipal(principal);
                        System.out.println("[SecAdmin]:Success suspending principal:" + sPrincipal);
                        dbAltered = true;
                    }
                    else {
                        System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " already suspended");
                    }
                }
                catch (PrincipalNotFoundException e) {
                    System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " not found!");
                }
                catch (SecurityRepositoryException e) {
                    SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "suspendPrincipal", "SecSvc_300", e.toString());
                }
            }
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "suspendPrincipal", "SecSvc_301", e.toString());
        }
    } // suspendPrincipal

  /************************************************************************
   *    modifyExpDate method                                              *
   *                                                                      *
   ************************************************************************/
    private static void modifyExpDate(String options) {
        // Sets a principal's password expiry from "med,<principal>,YYYY-MM-DD". The date is
        // validated with parseDate before the principal is looked up.
        try {
            System.out.println("\n[SecAdmin]: modifyExpDate");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (3 != st.countTokens() ) {
                System.out.println("\n[SecAdmin]:ERROR:To modify a Principal, you must have the following:\nmodifyExpDate,<principalName>,<newDate>\n    modifyExpDate,gertrude,2010-12-31\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sPrincipal = st.nextToken();
                String sNewDate = st.nextToken();
                Date aDate=null;
                if (null != sNewDate) {
                    aDate = parseDate(sNewDate);
                }
                // A wrong shape or unparseable digits give null and print the format hint; nothing
                // is looked up or changed.
                if (null == aDate) {
                    System.out.println("[SecAdmin]:ERROR: Please use this date format:YYYY-MM-DD");
                    return;
                }

                try {
                    // The date has been checked already, so a bad date is reported even for an
                    // unknown principal, and a good date reaches the lookup.
                    Principal principal = (Principal) _som.get("Principal", sPrincipal);
                    sapiMan.resetPasswordExpirationDate(principal, aDate);
                    dbAltered = true;
                    System.out.println("[SecAdmin] New date successfully set for principal:" + sPrincipal + " is:" + sNewDate);
                }
                catch (PrincipalNotFoundException e) {
                    System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " not found!");
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "modifyExpDate", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "modifyExpDate", "SecSvc_301", e.toString());
            if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, "com.sun.emp.security.tools.SecAdmin", "modifyExpDate", e);
        }
    } // modifyExpDate



  /************************************************************************
   *    getAllApplicationNames method                                     *
   *                                                                      *
   ************************************************************************/
    private static void getAllApplicationNames(String options) {
        // Prints every application name from sapiMan; the argument is ignored and a null result
        // prints only the heading.
        try {
            System.out.println("\n[SecAdmin]: getAllApplicationNames");

            String[] names;
            names = sapiMan.getAllApplicationNames();

            System.out.println("Application Names:");
            if (null != names) {
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "getAllApplicationNames", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "getAllApplicationNames", "SecSvc_301", e.toString());
        }
    } // getAllApplicationNames

  /************************************************************************
   *    getAllCalendarNames method                                        *
   *                                                                      *
   ************************************************************************/
    private static void getAllCalendarNames(String options) {
        // Prints every calendar name; the argument is ignored and a null result prints only the
        // heading.
        try {
            System.out.println("\n[SecAdmin]: getAllCalendarNames");

            String[] names;
            names = sapiMan.getAllCalendarNames();

            System.out.println("Calendar Names:");
            if (null != names) {
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "getAllCalendarNames", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "getAllCalendarNames", "SecSvc_301", e.toString());
        }
    } // getAllCalendarNames

  /////////////////////////////////////////////////////////////////////////
  //    Permission Functions


  private static void getAllPermissionTypeNames( String cmdStr ) {
        
    // Prints every permission type name; the argument is ignored and the empty branch leaves only
    // the heading when the result is null.
    try{
        java.lang.System.out.println("\n[SecAdmin]: getAllPermissionTypeNames");
        java.lang.String[] permTypes = sapiMan.getAllPermissionTypeNames();

        java.lang.System.out.println("PermissionType Names:");
        if ( null == permTypes )
        {

        }
        else
        {
            for( int index = 0; index < permTypes.length; index++ )
            {
                java.lang.System.out.println("    "+permTypes[index]);
            }
        }

    } catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
        com.sun.emp.security.utilities.SecurityLog.out.message(
            SecurityLog.TYPE_ERROR,
            m_thisStr, "getAllPermissionTypeNames", "SecSvc_300", ex.toString() );
    }
    catch( java.lang.Exception msgs ){
        com.sun.emp.security.utilities.SecurityLog.out.message(
            SecurityLog.TYPE_FATAL,
            m_thisStr, "getAllPermissionTypeNames", "SecSvc_301", msgs.toString() );
    }
  }

  //////////////////////////////////////////////////////////////////////////
    //  Principal Functions




  private static void getAllPrincipalNames( String cmdStr ) {
    
        // Prints every principal name; same output as listPrincipals without a filter, under
        // different headings.
        try{
            java.lang.System.out.println("\n[SecAdmin]: getAllPrincipalNames");
            java.lang.String[] princName = sapiMan.getAllPrincipalNames();

            java.lang.System.out.println("Principal Names:");
            if ( null == princName )
            {

            }
            else
            {
                for( int index = 0; index < princName.length; index++ )
                {
                    java.lang.System.out.println("    "+princName[index]);
                }
            }
 
        }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
            SecurityLog.TYPE_ERROR,
            m_thisStr, "getAllPrincipalNames", "SecSvc_300", ex.toString() );
        }
        catch( java.lang.Exception msgs ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
                SecurityLog.TYPE_FATAL,
                m_thisStr, "getAllPrincipalNames", "SecSvc_301", msgs.toString() );
        }
    }

  //////////////////////////////////////////////////////////////////////////
    //  Resource Functions




  private static void getAllResourceNames( String cmdStr ) {
        
            // Prints every resource as the two entries of its row joined by a comma; the argument
            // is ignored.
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllResourceNames");
                java.lang.String[][] resNames = sapiMan.getAllResourceNames();

                java.lang.System.out.println("Resource Names:");
                if ( null == resNames )
                {

                }
                else
                {
                    for( int index = 0; index < resNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+resNames[index][0]+","+resNames[index][1]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_ERROR,
                    m_thisStr, "getAllResourceNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getAllResourceNames", "SecSvc_301", msgs.toString() );
            }
    }

  //////////////////////////////////////////////////////////////////////////
//  ResourceDomain Functions




  private static void getAllResourceDomainNames( String cmdStr ) {
    
        // Prints every resource domain name; the argument is ignored.
        try{
            java.lang.System.out.println("\n[SecAdmin]: getAllResourceDomainNames");
            java.lang.String[] resDomNames = sapiMan.getAllResourceDomainNames();

            java.lang.System.out.println("ResourceDomain Names:");
            if ( null == resDomNames )
            {

            }
            else
            {
                for( int index = 0; index < resDomNames.length; index++ )
                {
                    java.lang.System.out.println("    "+resDomNames[index]);
                }
            }
    
        }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
                SecurityLog.TYPE_ERROR,
                m_thisStr, "getAllResourceDomainNames", "SecSvc_300", ex.toString() );
        }
        catch( java.lang.Exception msgs ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
                SecurityLog.TYPE_FATAL,
                m_thisStr, "getAllResourceDomainNames", "SecSvc_301", msgs.toString() );
        }
    }

  //////////////////////////////////////////////////////////////////////////
    //  ResourceType Functions




  private static void getAllResourceTypeNames( String cmdStr ) {
        
            // Prints every resource type name; the argument is ignored.
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllResourceTypeNames");
                java.lang.String[] resTypeNames = sapiMan.getAllResourceTypeNames();

                java.lang.System.out.println("ResourceType Names:");
                if ( null == resTypeNames )
                {

                }
                else
                {
                    for( int index = 0; index < resTypeNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+resTypeNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_ERROR,
                    m_thisStr, "getAllResourceTypeNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getAllResourceTypeNames", "SecSvc_301", msgs.toString() );
            }
    }

  //////////////////////////////////////////////////////////////////////////
    //  Role Functions



  private static void getAllRoleNames( String cmdStr ) {
        
            // Prints every role name; the argument is ignored.
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllRoleNames");
                java.lang.String[] roleNames = sapiMan.getAllRoleNames();

                java.lang.System.out.println("Role Names:");
                if ( null == roleNames )
                {

                }
                else
                {
                    for( int index = 0; index < roleNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+roleNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_ERROR,
                    m_thisStr, "getAllRoleNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getAllRoleNames", "SecSvc_301", msgs.toString() );
            }
    }


  /**
   * Asks sapiMan's adapter directly through getAllRolelessUserNames and prints each name; the
   * argument is ignored.
   */
  private static void getAllRolelessPrincipalNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllRolelessPrincipalNames");
                java.lang.String[] rolelessPrincNames = sapiMan.adapter().getAllRolelessUserNames();

                java.lang.System.out.println("Roleless Principal Names:");
                if ( null == rolelessPrincNames )
                {

                }
                else
                {
                    for( int index = 0; index < rolelessPrincNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+rolelessPrincNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_ERROR,
                    m_thisStr, "getAllRolelessPrincipalNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getAllRolelessPrincipalNames", "SecSvc_301", msgs.toString() );
            }
    }


  /**
   * Top-level domain names straight from the adapter; printDomainTree without a start domain walks
   * the same list.
   */
  private static void getAllRootResourceDomainNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllRootResourceDomainNames");
                java.lang.String[] rootResDomNames = sapiMan.adapter().getAllRootResourceDomainNames();

                java.lang.System.out.println("Root Resource Domain Names:");
                if ( null == rootResDomNames )
                {

                }
                else
                {
                    for( int index = 0; index < rootResDomNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+rootResDomNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_ERROR,
                    m_thisStr, "getAllRootResourceDomainNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getAllRootResourceDomainNames", "SecSvc_301", msgs.toString() );
            }
    }



  /**
   * Top-level role names from the adapter, the list printRoleTree walks when no start role is
   * given.
   */
  private static void getAllRootRoleNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getAllRootRoleNames");
                java.lang.String[] rootRoleNames = sapiMan.adapter().getAllRootRoleNames();

                java.lang.System.out.println("RootRole Names:");
                if ( null == rootRoleNames )
                {

                }
                else
                {
                    for( int index = 0; index < rootRoleNames.length; index++ )
                    {
                        java.lang.System.out.println("    "+rootRoleNames[index]);
                    }
                }

            }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_ERROR,
                    m_thisStr, "getAllRootRoleNames", "SecSvc_300", ex.toString() );
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getAllRootRoleNames", "SecSvc_301", msgs.toString() );
            }
    }



  /**
   * Prints the resources placed directly in one domain, for "gdrs,<domain>". The domain is fetched
   * through _som first, so an unknown name fails there before the adapter is queried with the
   * plain name.
   */
  private static void getDomainsResourceNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getDomainsResourceNames");

                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To get Domains Resource Names, you must have the following:\ngetDomainsResourceNames;domainName;\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String domName = dataTokens.nextToken();

                try{
                    ResourceDomain resDomMan = (ResourceDomain)_som.get("ResourceDomain", domName);

                    // Each row prints as its first and second entries joined by a comma; the
                    // heading is printed even for a null result.
                    java.lang.String[][] rootResNames = sapiMan.adapter().getResourceDomainsResources(domName);

                    java.lang.System.out.println("Resource names for domain:"+domName);
                    if ( null == rootResNames )
                    {

                    }
                    else
                    {
                        for( int index = 0; index < rootResNames.length; index++ )
                        {
                            java.lang.System.out.println("    "+rootResNames[index][0]+","+rootResNames[index][1]);
                        }
                    }
    
                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        SecurityLog.TYPE_ERROR,
                        m_thisStr, "getDomainsResourceNames", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getDomainsResourceNames", "SecSvc_301", msgs.toString() );
            }
    }


  /**
   * Prints the primary role name from the adapter for "gppr,<principal>". The principal is fetched
   * through _som first, so an unknown name fails before the adapter query.
   */
  private static void getPrincipalPrimaryRoleName( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getPrincipalPrimaryRoleName");

                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To getPrincipalPrimaryRoleName, you must have the following:\ngetPrincipalPrimaryRoleName;principalName;\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String userName = dataTokens.nextToken();

                try{
                    Principal user = (Principal)_som.get("Principal", userName);

                    java.lang.String primaryRoleName = sapiMan.adapter().getPrimaryRoleName(userName);

                    java.lang.System.out.println("Primary role for principal:"+userName+" is role:"+primaryRoleName);

                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        SecurityLog.TYPE_ERROR,
                        m_thisStr, "getPrincipalPrimaryRoleName", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getPrincipalPrimaryRoleName", "SecSvc_301", msgs.toString() );
            }
    }



  /**
   * Lists a role's member principals through sapiMan.getRolePrincipalNames, which takes the Role
   * object fetched by name.
   */
  private static void getRolePrincipalNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getRolePrincipalNames");

                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To getRolePrincipalNames, you must have the following:\ngetRolePrincipalNames;roleName;\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String roleName = dataTokens.nextToken();

                try{
                    Role role = (Role)_som.get("Role", roleName);

                    java.lang.String[] princNames = sapiMan.getRolePrincipalNames(role);

                    java.lang.System.out.println("Principal names for role:"+roleName);
                    if ( null == princNames )
                    {

                    }
                    else
                    {
                        for( int index = 0; index < princNames.length; index++ )
                        {
                            java.lang.System.out.println("    "+princNames[index]);
                        }
                    }
    
                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        SecurityLog.TYPE_ERROR,
                        m_thisStr, "getRolePrincipalNames", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getRolePrincipalNames", "SecSvc_301", msgs.toString() );
            }
    }



  /**
   * Lists the direct child domains of one domain, using the same call that recurseDomainTree uses
   * to descend.
   */
  private static void getSubResourceDomainNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getSubResourceDomainNames");

                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To getSubResourceDomainNames, you must have the following:\ngetSubResourceDomainNames;domainName;\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String domName = dataTokens.nextToken();

                try{
                    ResourceDomain resDomMan = (ResourceDomain)_som.get("ResourceDomain", domName);

                    java.lang.String[] rootResNames = sapiMan.getSubResourceDomainNames(resDomMan);

                    java.lang.System.out.println("Sub Resource Domain Names for:"+domName);
                    if ( null == rootResNames )
                    {

                    }
                    else
                    {
                        for( int index = 0; index < rootResNames.length; index++ )
                        {
                            java.lang.System.out.println("    "+rootResNames[index]);
                        }
                    }
    
                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        SecurityLog.TYPE_ERROR,
                        m_thisStr, "getSubResourceDomainNames", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getSubResourceDomainNames", "SecSvc_301", msgs.toString() );
            }
    }



  /**
   * Lists the direct sub-roles of one role, using the same call that recurseRoleTree uses to
   * descend.
   */
  private static void getSubRoleNames( String cmdStr ) {
        
            try{
                java.lang.System.out.println("\n[SecAdmin]: getSubRoleNames");

                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 2 != dataTokens.countTokens() )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To getSubRoleNames, you must have the following:\ngetSubRoleNames,<roleName>\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
                // Move on to the first data token
                String roleName = dataTokens.nextToken();

                try{
                    Role roleMan = (Role)_som.get("Role", roleName);

                    java.lang.String[] rootResNames = sapiMan.getSubRoleNames(roleMan);

                    java.lang.System.out.println("Sub Role Names for:"+roleName);
                    if ( null == rootResNames )
                    {

                    }
                    else
                    {
                        for( int index = 0; index < rootResNames.length; index++ )
                        {
                            java.lang.System.out.println("    "+rootResNames[index]);
                        }
                    }
    
                }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                    com.sun.emp.security.utilities.SecurityLog.out.message(
                        SecurityLog.TYPE_ERROR,
                        m_thisStr, "getSubRoleNames", "SecSvc_300", ex.toString() );
                }
            }
            catch( java.lang.Exception msgs ){
                com.sun.emp.security.utilities.SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr, "getSubRoleNames", "SecSvc_301", msgs.toString() );
            }
    }

  //////////////////////////////////////////////////////////////////////////
    //  Role and Domain Tree Functions


    // Role Functions


  private static void recurseRoleTree(int level, Role roleMan) {
          
        // Prints one role per line as indent, name, "-->" and "|principal" for each member, then
        // recurses into each sub-role with four more spaces. For example root R with member p1 and
        // child C holding p2 prints "R-->|p1" and then "    C-->|p2".
        try{
              // Do whitespace to indicate tree level
              for( int index = 0; index < level; index++ )
              {
                  java.lang.System.out.print(" ");
              }
              // Print role name
              java.lang.System.out.print(roleMan.getName());
              java.lang.System.out.print("-->");
    
              // Get users of this roleMan
              java.lang.String[] userPtr = sapiMan.getRolePrincipalNames( roleMan );
              if ( null == userPtr )
              {
                  // No principals for this roleMan
              }
              else
              {
                  for( int index = 0; index < userPtr.length; index++ )
                  {
                      // Print name
                      java.lang.System.out.print("|"+userPtr[index]);
                  }
              }
    
              // End the roleMan output line
              java.lang.System.out.println("");
    
              // Get all of the names of sub roles
              java.lang.String[] subRoles = sapiMan.getSubRoleNames( roleMan );
              if ( null == subRoles )
              {
                  // No sub roles
              }
              else
              {
                  for( int index = 0; index < subRoles.length; index++ )
                  {
                      // Increase level indent
                      int newLevel = (level + 4);
                      // get sub roleMan maneger
                      Role subRole = (Role)_som.get("Role", subRoles[index]);
                      // Recurse into the sub role
                      recurseRoleTree(newLevel,subRole);
                      subRole = null;
                  }
              }
    
        }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
               // Errors are caught per call, so a failing sub-role loses only its own branch and
               // its siblings still print.
               com.sun.emp.security.utilities.SecurityLog.out.message(
                SecurityLog.TYPE_ERROR,
                m_thisStr, "recurseRoleTree", "SecSvc_300", ex.toString() );
        }
        catch( java.lang.Exception msgs ){
               com.sun.emp.security.utilities.SecurityLog.out.message(
                SecurityLog.TYPE_FATAL,
                m_thisStr, "recurseRoleTree", "SecSvc_301", msgs.toString() );
        }


    }

    /**
     * "prt,<role>" prints the tree under that role; "prt" alone prints every root role's tree in
     * turn, each starting at indent 0.
     */
    private static void printRoleTree( String cmdStr ){
        
        try{
             java.lang.System.out.println("\n[SecAdmin]: printRoleTree");
            
    
             java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
             // Get the number of arguments off the command line
             if ( 1 > dataTokens.countTokens()  )
             {
                 java.lang.System.out.println("[SecAdmin]:ERROR:To printRoleTree, you must have the following:\nprintRoleTree[,roleName];\nNumber Of Tokens:"+dataTokens.countTokens());
                 return;
             }
             // get rid of token 1
             dataTokens.nextToken();
    
             Role roleMan = null;
             // Determine if this is root roleMan or sibling tree
             if ( dataTokens.hasMoreTokens() )
             {
                 String startRole = dataTokens.nextToken();
                 // An unknown start role throws from _som.get and is logged by the catches below;
                 // nothing is printed for it.
                 roleMan = (Role)_som.get("Role", startRole);
                 recurseRoleTree( 0, roleMan);
             }
             else
             {
                // Get all of the root roleMan names
                java.lang.String[] roleNames = sapiMan.adapter().getAllRootRoleNames();
    
                if ( null == roleNames )
                {
                }
                else
                {
                    for( int index = 0; index < roleNames.length; index++ )
                    {
                        // Each root starts at indent 0, so separate trees are told apart only by
                        // their unindented first lines.
                        roleMan = (Role)_som.get("Role", roleNames[index]);
                        // Print the tree of this root role
                        recurseRoleTree( 0, roleMan);
                    }
                }
             }

        }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
            SecurityLog.TYPE_ERROR,
            m_thisStr, "printRoleTree", "SecSvc_300", ex.toString() );
        }
        catch( java.lang.Exception msgs ){
            com.sun.emp.security.utilities.SecurityLog.out.message(
            SecurityLog.TYPE_FATAL,
                m_thisStr, "printRoleTree", "SecSvc_301", msgs.toString() );
        }
    }

    // Domain Functions


    private static void recurseDomainTree( int level, ResourceDomain resDomMan ){
          
               // Domain counterpart of recurseRoleTree: each line is the indent, the domain name,
               // "-->" and "|type,name" for each resource directly in it, and child domains follow
               // with four more spaces of indent.
               try{
                     // Do whitespace to indicate tree level
                     for( int index = 0; index < level; index++ )
                     {
                         java.lang.System.out.print(" ");
                     }
                     // Print domain name
                     String domName = resDomMan.getName();
                     java.lang.System.out.print(domName);
                     java.lang.System.out.print("-->");
           
                     // Get resources of this domain
                     java.lang.String[][] resNames = sapiMan.adapter().getResourceDomainsResources( domName );
                     if ( null == resNames )
                     {
                         // No resources
                     }
                     else
                     {
                         for( int index = 0; index < resNames.length; index++ )
                         {
                             // Print name
                             java.lang.System.out.print("|"+resNames[index][0]+","+resNames[index][1]);
                         }
                     }
           
                     // End the domain output line
                     java.lang.System.out.println("");
           
                     // Get all of the names of sub domains
                     java.lang.String[] subDomains = sapiMan.getSubResourceDomainNames( resDomMan );
                     if ( null == subDomains )
                     {
                         // No sub domains
                     }
                     else
                     {
                         for( int index = 0; index < subDomains.length; index++ )
                         {
                             // Increase level indent
                             int newLevel = (level + 4);
                             // get sub domain maneger
                             ResourceDomain subDom = (ResourceDomain)_som.get("ResourceDomain", subDomains[index]);
                             // Recurse into the sub domain
                             recurseDomainTree(newLevel,subDom);
                             subDom = null;
                         }
                     }
           
               }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
                   // As in the role tree, an error ends only this domain's branch; sibling domains
                   // at the caller's level still print.
                   com.sun.emp.security.utilities.SecurityLog.out.message(
                       SecurityLog.TYPE_ERROR,
                       m_thisStr, "recurseDomainTree", "SecSvc_300", ex.toString() );
               }
               catch( java.lang.Exception msgs ){
                   com.sun.emp.security.utilities.SecurityLog.out.message(
                       SecurityLog.TYPE_FATAL,
                       m_thisStr, "recurseDomainTree", "SecSvc_301", msgs.toString() );
               }


          }
    
    /**
     * "pdt,<domain>" prints the subtree under that domain; "pdt" alone prints every root domain's
     * tree from indent 0.
     */
    private static void printDomainTree( String cmdStr ){
             
           try{
                java.lang.System.out.println("\n[SecAdmin]: printDomainTree");
               
       
                java.util.StringTokenizer dataTokens = new java.util.StringTokenizer(cmdStr,",");
                // Get the number of arguments off the command line
                if ( 1 > dataTokens.countTokens()  )
                {
                    java.lang.System.out.println("[SecAdmin]:ERROR:To printDomainTree, you must have the following:\nprintDomainTree[,<resourceDomainName>];\nNumber Of Tokens:"+dataTokens.countTokens());
                    return;
                }
                // get rid of token 1
                dataTokens.nextToken();
       
                ResourceDomain resDomMan = null;
                // Determine if this is root domain or sibling tree
                if ( dataTokens.hasMoreTokens() )
                {
                    String startRole = dataTokens.nextToken();
                    // An unknown start domain throws from _som.get and is logged by the catches
                    // below.
                    resDomMan = (ResourceDomain)_som.get("ResourceDomain", startRole);
                    recurseDomainTree( 0, resDomMan);
                }
                else
                {
                   // Get all of the root domain names
                   java.lang.String[] roleNames = sapiMan.adapter().getAllRootResourceDomainNames();
       
                   if ( null == roleNames )
                   {
                   }
                   else
                   {
                       for( int index = 0; index < roleNames.length; index++ )
                       {
                           // Each root domain is loaded as an object because recurseDomainTree
                           // needs it for the sub-domain query.
                           resDomMan = (ResourceDomain)_som.get("ResourceDomain", roleNames[index]);
                           // Print the tree of this root domain
                           recurseDomainTree( 0, resDomMan);
                       }
                   }
                }

           }catch ( com.sun.emp.security.SecurityRepositoryException  ex ){
               com.sun.emp.security.utilities.SecurityLog.out.message(
               SecurityLog.TYPE_ERROR,
               m_thisStr, "printDomainTree", "SecSvc_300", ex.toString() );
           }
           catch( java.lang.Exception msgs ){
               com.sun.emp.security.utilities.SecurityLog.out.message(
               SecurityLog.TYPE_FATAL,
               m_thisStr, "printDomainTree", "SecSvc_301", msgs.toString() );
           }
       }

    /*************************************************************************
        Remove Principal From Role
    *************************************************************************/
    static private void removePrincipalFromRole(String cmdString) {
        // Both names are kept outside the try so each not-found handler can say which one was
        // missing.
        String principalName = null;
        String roleName = null;

        try {
            System.out.println("\n[SecAdmin]: removePrincipalFromRole");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            if (3 != tokens) {
                System.out.println("[SecAdmin]:ERROR:To Remove Principal From Role, you must have the following:\nremovePrincipalFromRole,<principalName>,<roleName>\nNumber Of Tokens:" + toker.countTokens());
                return;
            }

            // extract token #1, not used since it's the action
            toker.nextToken();

            // extract token #2, principal name
            principalName = toker.nextToken();

            // extract token #3, role name
            roleName = toker.nextToken();

            // use command-based som trx to remove principal from role
            Principal principal = (Principal)_som.get("Principal",principalName);
            // The role is looked up after the principal, so when both are unknown only the
            // principal error is reported.
            Role role           = (Role)_som.get("Role",roleName);
            sapiMan.removePrincipalfromRole(principal,role);
            System.out.println("[SecAdmin] Principal:"+principalName+" successfully removed from role:"+roleName);
            dbAltered = true;
        }

        catch(PrincipalNotFoundException pe) {
            System.out.println("[SecAdmin]:ERROR: Principal:"+principalName+" not found!");
        }

        catch(RoleNotFoundException re) {
            System.out.println("[SecAdmin]:ERROR: Role:"+roleName+" not found!");
        }

        catch(MembershipNotFoundException me) {
            // A principal that is not a member of the role is reported here and nothing changes.
            System.out.println("[SecAdmin]:ERROR: Principal:"+principalName+" not found in role:"+roleName);
        }

        catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "removePrincipalFromRole", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "removePrincipalFromRole", "SecSvc_301", e.toString());
        }
    }

    /*************************************************************************
        Remove Principal Permissions
    *************************************************************************/
    static private void removePrincipalPermissions(String cmdString) {
        // Both names are kept outside the try so the not-found handlers can print them.
        String principalName = null;
        String domainName = null;

        try {
            System.out.println("\n[SecAdmin]: removePrincipalPermissions");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            if (3 != tokens) {
                System.out.println("[SecAdmin]:ERROR:To removePrincipalPermissions, you must have the following:\nremovePrincipalPermissions,<principal_name>,<domain_name>\nNumber Of Tokens:" + toker.countTokens());
                return;
            }

            // extract token #1, not used since it's the command
            toker.nextToken();

            // extract token #2, principal name
            principalName = toker.nextToken();

            // extract token #3, domain name
            domainName = toker.nextToken();

            // use command-based som trx to remove permissions from the principal
            Principal principal = 
            (Principal)_som.get("Principal", principalName);
            // The domain is resolved after the principal, so an unknown principal is reported
            // first even if the domain is also unknown.
            ResourceDomain domain = 
            (ResourceDomain)_som.get("ResourceDomain", domainName);
            // The grant passed for removal holds the single right READ for the named domain; the
            // command line supplies no rights of its own.
            String perms[] = { "READ" };
            // create permission to remove
            Permission perm = new Permission(perms);

            // create grantedpermissions 
            GrantedPermissions gp = new GrantedPermissions(domain,perm);
            // remove granted permissions from principal
            sapiMan.removePrincipalPermissions(principal, gp);

            System.out.println("\n[SecAdmin] Success removing permissions for principal:"+principalName+" from domain:"+domainName);
            dbAltered = true;
        }

        catch(PrincipalNotFoundException pe) {
            System.out.println("[SecAdmin]:ERROR: Principal:"+principalName+" not found!");
        }

        catch(ResourceDomainNotFoundException rdne) {
            System.out.println("[SecAdmin]:ERROR: Resource Domain:"+domainName+" not found!");
        }

        catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "removePrincipalPermissions", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "removePrincipalPermissions", "SecSvc_301", e.toString());

        }
    }

    /*************************************************************************
        Remove Resource from Domain
    *************************************************************************/
    static private void removeResourceFromDomain(String cmdString) {
        // Type, name and domain are kept outside the try so the handlers can print all three.
        String resourceType = null;
        String resourceName = null;
        String domainName = null;

        try {
            System.out.println("\n[SecAdmin]: removeResourceFromDomain");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            if (4 != tokens) {
                System.out.println("[SecAdmin]:ERROR:To removeResourceFromDomain, you must have the following:\nremoveResourceFromDomain,<resource_type>,<resource_name>,<domain_name>\nNumber Of Tokens:" + toker.countTokens());
                return;
            }

            // extract token #1, not used since it's the command
            toker.nextToken();

            // extract token #2, Resource Type
            resourceType = toker.nextToken();

            // extract token #3, Resource Name
            resourceName = toker.nextToken();

            // extract token #4, domain name
            domainName = toker.nextToken();

            // use command-based som trx to look up the resource and domain
            ResourceType type = (ResourceType)_som.get("ResourceType", resourceType);
            // The lookups run in order type, resource, domain, and the first missing one decides
            // which message is shown.
            Resource r = _som.get("Resource", type, resourceName);
            ResourceDomain domain = (ResourceDomain)_som.get("ResourceDomain", domainName);

            // remove resource from domain
            sapiMan.removeResourceFromDomain(r, domain);

            System.out.println("\n[SecAdmin] Success removing resource:"+resourceType+","+resourceName+" from domain:"+domainName);
            dbAltered = true;
        }

        catch(ResourceNotFoundException rf) {
            System.out.println("[SecAdmin]:ERROR: Resource not found:"+resourceType+","+resourceName);
        }

        catch(ResourceTypeNotFoundException rt) {
            System.out.println("[SecAdmin]:ERROR: Resource type not found:"+resourceType);
        }

        catch(ResourceDomainNotFoundException rdne) {
            System.out.println("[SecAdmin]:ERROR: Resource Domain:"+domainName+" not found!");
        }

        catch(MembershipNotFoundException me) {
            System.out.println("[SecAdmin]:ERROR: Resource:"+resourceType+","+resourceName+" not found in domain:"+domainName);
        }

        catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "removeResourceFromDomain", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "removeResourceFromDomain", "SecSvc_301", e.toString());
        }
    }

    /*************************************************************************
        Remove Role Permissions
    *************************************************************************/
    static private void removeRolePermissions(String cmdString) {
        // Both names are kept outside the try so the not-found handlers can print them.
        String roleName = null;
        String domainName = null;

        try {
            System.out.println("\n[SecAdmin]: removeRolePermissions");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            if (3 != tokens) {
                System.out.println("[SecAdmin]:ERROR:To removeRolePermissions, you must have the following:\nremoveRolePermissions,<role_name>,<domain_name>\nNumber Of Tokens:" + toker.countTokens());
                return;
            }

            // extract token #1, not used since it's the command
            toker.nextToken();

            // extract token #2, role name
            roleName = toker.nextToken();

            // extract token #3, domain name
            domainName = toker.nextToken();

            // use command-based som trx to remove permissions for roles
            Role role = (Role)_som.get("Role", roleName);
            ResourceDomain domain = (ResourceDomain)_som.get("ResourceDomain", domainName);
            // As for principals, the grant passed for removal holds only READ for the named
            // domain.
            String perms[] = { "READ" };
            // create permission to remove
            Permission perm = new Permission(perms);

            // create grantedpermissions 
            GrantedPermissions gp = new GrantedPermissions(domain,perm);
            // remove granted permissions from role
            sapiMan.removeRolePermissions(role, gp); 
            System.out.println("\n[SecAdmin] Success removing permissions for role:"+roleName+" from domain:"+domainName);
            dbAltered = true;
        }

        catch(RoleNotFoundException re){
            System.out.println("[SecAdmin]:ERROR: Role:"+roleName+" not found");
        }

        catch(ResourceDomainNotFoundException rdne) {
            System.out.println("[SecAdmin]:ERROR: Resource Domain:"+domainName+" not found");
        }

        catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "removeRolePermissions", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "removeRolePermissions", "SecSvc_301", e.toString());
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, m_thisStr, "removeRolePermissions", e);
            }
        }
    }

    /*************************************************************************
        Reset Password
    *************************************************************************/
    static private void resetPassword(String cmdString) {
        String principalName = null;

        try {
            System.out.println("\n[SecAdmin]: resetPassword");

            // variable to hold the new password token
            String pwd;

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            // Two fields, "rpw,p1", reset the password to null; three fields supply the new
            // password.
            if ((3 != tokens) && (2 != tokens)) {
                System.out.println("[SecAdmin]:ERROR:"+"To resetPassword, you must have the following:\n"+"resetPassword,<principal_name>[,<new_password>]"+"\n"+"Number Of Tokens:" + toker.countTokens());
                return;
            }

            // extract token #1, not used since it's the command
            toker.nextToken();
            
            // extract token #2, principal name
            principalName = toker.nextToken();
        
            // extract token #3, new password
            pwd = null;
            if (3 == tokens) {
                pwd = toker.nextToken();
            }

            // use command-based som trx to reset the principal's password
            Principal principal = (Principal)_som.get("Principal",principalName);

            // do a password sanity check before calling SAPI
            if ( !Principal.isPasswordFormatAcceptable(pwd) ) {
                // The format check runs after the principal lookup, so an unknown principal is
                // reported first; a refused password returns before any change.
                System.out.println("[SecAdmin]:ERROR: Password format is not acceptable for principal:"+principalName);
                return;
            }

            // reset the password
            sapiMan.resetPassword(principal,pwd);

            // The success line says whether a null password or a new one was written.
            if (null == pwd) {
                System.out.println("[SecAdmin]"+
                                   " Principal:"+principalName+
                                   " successfully updated with NULL password.");
            }

            else {
                System.out.println("[SecAdmin]"+
                                   " Principal:"+principalName+
                                   " successfully updated with new password.");
            }

            dbAltered = true;
        }
        catch(PrincipalNotFoundException pn) {
            System.out.println("[SecAdmin]:ERROR: principal not found:"+principalName);
        }

        catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "resetPassword", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "resetPassword", "SecSvc_301", e.toString());
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, m_thisStr, "resetPassword", e);
            }
        }
    }

    /*************************************************************************
        Reset Password Duration
    *************************************************************************/
    static private void resetPasswordDuration(String cmdString) {
        // Kept outside the try so the not-found handler can print the name.
        String principalName = null;

        try {
            System.out.println("\n[SecAdmin]: resetPasswordDuration");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            if (4 != tokens) {
                System.out.println("[SecAdmin]:ERROR:To reset Password Duration, you must have the following:\nresetPasswordDuration,<principal_name>,<max_days_valid>,<min_days_in_force>\nNumber Of Tokens:" + toker.countTokens());
                return;
            }

            // extract token #1, not used since it's the command
            toker.nextToken();
            
            // extract token #2, principal name
            principalName = toker.nextToken();
        
            // extract token #3, max days valid
            String sMaxDaysValid = toker.nextToken();

            // extract token #4, min days in force
            String sMinDaysInForce = toker.nextToken();

            // convert max days valid and min days in force to ints
            int maxDaysValid = 0;
            int minDaysInForce = 0;
            // Both numbers are parsed before the principal is fetched; for example "rpd,p1,90,x"
            // prints the both-must-be-numbers error and changes nothing.
            try {
                maxDaysValid = Integer.parseInt(sMaxDaysValid);
                minDaysInForce = Integer.parseInt(sMinDaysInForce);
            }
            catch(NumberFormatException nfe) {
                System.out.println("[SecAdmin]:ERROR:max_days_valid, min_days_in_force must both be numbers, not these:"+sMaxDaysValid+";"+sMinDaysInForce);
                return;
            }

            // use command-based som trx to find the principal
            Principal principal = (Principal)_som.get("Principal",principalName);

            // reset the password duration
            sapiMan.resetPasswordDuration(principal,
                                             maxDaysValid,
                                             minDaysInForce);

            System.out.println("[SecAdmin] Principal:"+principalName+" successfully updated with new values.");
            dbAltered = true;
        }
        catch(PrincipalNotFoundException pn) {
            System.out.println("[SecAdmin]:ERROR: Principal not found:"+principalName);
        }

        catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "resetPasswordDuration", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "resetPasswordDuration", "SecSvc_301", e.toString());
        }
    }

    /*************************************************************************
        Set Primary Role 
    *************************************************************************/
    static private void setPrimaryRole(String cmdString) {
        // Both names are kept outside the try for the messages; roleName stays null when only the
        // principal is given.
        String principalName = null;
        String roleName = null;

        // catches unexpected RTE
        try {
            System.out.println("\n[SecAdmin]: setPrimaryRole");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int toks = toker.countTokens();
            // Two fields, "spr,p1", pass a null role to setPrimaryRole; three fields name the role
            // to use.
            if ((2 != toks) &&  (3 != toks)){
                System.out.println("[SecAdmin]:ERROR:"+
                    "To set Primary Role, you must have the following:\n"+
                    "setPrimaryRole,<principalName>,<roleName>\n"+
                    "Number Of Tokens:" + 
                    toker.countTokens());
                return;
            }

            // extract token #1, not used since it's the command
            toker.nextToken();

            // extract token #2, principal name
            principalName = toker.nextToken();
        
            // extract token #3, role name
            if (3 == toks) {
                roleName = toker.nextToken();
            }

            // use command-based som trx to set primary role 
            try {
                // find the principal
                Principal principal = (Principal)
                    _som.get("Principal",principalName);

                // find the role
                Role role = null;
                if (null != roleName) {
                    role = (Role)_som.get("Role",roleName);
                }

                // if there is already a primary role, warn the administrator
                Role tempRole = principal.getPrimaryRole();
                // Replacing an existing primary role needs a 'y' typed on the console; any other
                // answer leaves the principal as it was.
                if (null != tempRole) {
                    System.out.println("[SecAdmin]:WARNING:Primary role already set for "+principalName+" ;role was:"+tempRole.getName());
                    System.out.print("[SecAdmin]:Are you sure you want to set? [y|n]");
                    char ch = get_yes_no_cancel_answer();

                    if ('y' != ch) {
                        System.out.println("\n[SecAdmin]:Did not set primary role for:"+principalName);
                        return;
                    }
                }

                // set the primary role for the principal
                sapiMan.setPrimaryRole(principal, role);

                // When no role was given the message prints the role name as null.
                System.out.println("[SecAdmin]: Role:"+roleName+" now set to primary role for principal:"+principalName);
                dbAltered = true;
            }
            catch(PrincipalNotFoundException pn) {
                System.out.println("[SecAdmin]:ERROR: Principal not found:"+principalName);
            }

            catch(RoleNotFoundException rn) {
                System.out.println("[SecAdmin]:ERROR: Role not found:"+roleName);
            }

            catch(SecurityRepositoryException se) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "setPrimaryRole", "SecSvc_300", se.toString());
            }
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "setPrimaryRole", "SecSvc_301", e.toString());
        }
    }

    /*************************************************************************
        Set Resource Domain Parent
    *************************************************************************/
    static private void setResourceDomainParent(String cmdString) {
        // Both names are kept outside the try for the messages; parentName stays null when only
        // the child is given.
        String resourceDomainName = null;
        String parentName = null;

        // catches unexpected RTE
        try {
            System.out.println("\n[SecAdmin]: setResourceDomainParent");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            // Two fields mean setting the parent to null and are confirmed first; three fields
            // name the new parent.
            if ((3 != tokens) && (2 != tokens)) {
                System.out.println("[SecAdmin]:ERROR:"+
                    "To set ResourceDomain Parent, you must have the following:\n"+
                    "setResourceDomainParent,<resourceDomainName>,<parentName>\n"+
                    "Number Of Tokens:" +
                    tokens);
                return;
            }

            // extract token #1, not used since it's the command
            toker.nextToken();

            // extract token #2, resource domain name
            resourceDomainName = toker.nextToken();
        
            // extract token #3, parent name
            // if the client didn't specify this... (NULL)
            char ch = ' ';
            // ch keeps the answer to the null-parent prompt, so the existing-parent prompt below
            // is skipped once the user has typed 'y' here.
            if (3 == tokens) {
                parentName = toker.nextToken();
            }

            // get a yes or no to the NULL question
            else {
                System.out.print("[SecAdmin] WARNING:You are about to"+" set the parent to NULL!\n"+"[SecAdmin] Do you really want to"+" do this?\n"+"[SecAdmin] Enter 'y' to set the"+" parent to NULL.\n"+"[SecAdmin] Your answer:");

                ch = get_yes_no_cancel_answer();

                // if N or anything else other than y
                if (ch != 'y') {
                    System.out.println("\n[SecAdmin]Returning to commandline...\n");
                    return;
                }
                
                else {
                    System.out.println("[SecAdmin]Setting parent to NULL.");
                }
            }
             
            // find the resource domain (child)
            ResourceDomain parent  = null;
            ResourceDomain child   = null;

            // try to get the child domain (first parameter)
            try {
                // The child is resolved on its own so its not-found message differs from the
                // parent's.
                child = (ResourceDomain)
                    _som.get("ResourceDomain",resourceDomainName);
            }
            catch(ResourceDomainNotFoundException rdne) {
                System.out.println("[SecAdmin]:ERROR: Resource Domain:"+
                                   resourceDomainName+" not found!");

                return;
            }

            // a parent name was given, so it must name an existing domain
            if (null != parentName) {
                // try to find the parent domain (second parameter)
                try {
                    // Only looked up when a parent was named; otherwise parent stays null and is
                    // passed on as is.
                    parent  = (ResourceDomain)
                              _som.get("ResourceDomain",parentName);
                }

                catch(ResourceDomainNotFoundException rdne) {
                    System.out.println("[SecAdmin]:ERROR: Parent Resource"+
                                       " Domain:"+parentName+" not found!");
                    return;
                }
            }

            // use command-based som trx to set resource domain parent
            try {
                // if there is already a parent
                // and we're not clearing it out, warn the administrator
                ResourceDomain curParent = child.getParent();
                // Only a domain that already has a parent triggers a confirmation; a domain
                // without one is linked without asking.
                if (null != curParent) {
                    // if we haven't already asked
                    if (ch != 'y') {
                        System.out.print("[SecAdmin] WARNING:This resource"+" domain already has a parent:"+
                            curParent.getName()+"\n"+
                            "[SecAdmin] Do you really want "+"to do this?\n"+"[SecAdmin] Enter 'y' to set the "+
                            "new parent.\n"+"[SecAdmin] Your answer:");

                        // get a yes or no to whether they really want to or not
                        ch = get_yes_no_cancel_answer();
                        
                        // if they say no...
                        if (ch != 'y') {
                            System.out.println("\n[SecAdmin]Returning to commandline...\n");
                            return;
                        }
                    }
                }

                // set the parent for this domain (clear it out if parent is null)
                sapiMan.setResourceDomainParent(child, parent);

                // With a null parent the message prints the parent name as null.
                System.out.println("[SecAdmin]: Resource Domain:"+
                                   parentName+ " successfully set as"+
                                   " parent of:"+resourceDomainName);

                dbAltered = true;
            }

            catch(CircularRelationException ce) {
                System.out.println("[SecAdmin]:ERROR: Setting domain:"+
                                   parentName+" as parent to:"+
                                   resourceDomainName+
                                   " would cause a circular relationship");
            }
            
            catch(RelationshipAlreadyExistsException re) {
                System.out.println("[SecAdmin]:ERROR: Resource domain:"+
                                   parentName+" already parent to child"+
                                   " domain:"+resourceDomainName);
            }

            catch(SecurityRepositoryException se) {
                SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr, "setResourceDomainParent", "SecSvc_300", se.toString());
            }
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr, "setResourceDomainParent", "SecSvc_301", e.toString());
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, m_thisStr, "setResourceDomainParent", e);
            }
        }
    }

    /*************************************************************************
        Set Resource Required Permissions
    *************************************************************************/
    static private void setResourceRequiredPermissions(String cmdString) {
        // catches unexpected RTE
        try {
            // Sets the permissions a resource requires from
            // "srrp,<type>,<name>,<combinator>,<perm1>,...". The rights from the fifth field on
            // become one Permission, and the call passes (short) 0.
            System.out.println("\n[SecAdmin]: setResourceRequiredPermissions");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            // we must have 5 or more tokens
            if ( 5 > tokens) {
                // At least five fields, so that at least one right follows the combinator field;
                // "srrp,Account,123,0,READ,WRITE" yields the rights READ and WRITE.
                System.out.println("[SecAdmin]:ERROR:"+
                    "To set Resource Required Permissions, you must have the following:\n"+
                    "setResourceRequiredPermissions,<resourceTypeName>,"+
                    "<resourceName>,<combinator>,<perm1>,...,<permN>\n"+
                    "Number Of Tokens:" + 
                    tokens);
                return;
            }

            // extract token #1, not used since it's the command
            toker.nextToken();

            // extract token #2, resource type name
            String resourceTypeName = toker.nextToken();
        
            // extract token #3, resource name
            String resourceName = toker.nextToken();

            // extract token #4, combinator 
            // just consume the token - it won't be used
            toker.nextToken();
        
            // extract token #5...N, permissions
            Vector pVect = new Vector();

            // Each field after the fourth becomes one right, in the order typed.
            while(toker.hasMoreTokens()) {
                pVect.addElement(toker.nextToken());
            }

            // build String[] for permissions
            int pVectSize = pVect.size();
            String permArray[] = new String[pVectSize];
            for(int i=0;i<pVectSize;i++) {
                permArray[i] = (String)pVect.elementAt(i);
            }

            // use command-based som trx to set required permissions
            ResourceType type = (ResourceType)
                                _som.get("ResourceType",resourceTypeName);
            // Type first, then the resource under that type; an unknown one throws out to the
            // catches below, which log it instead of printing a not-found line.
            Resource res =
                            _som.get("Resource",type,resourceName);
            // create the permissions object
            Permission requiredPerms = new Permission(permArray);

            // set the permissions
            sapiMan.setResourceRequiredPermissions(res, requiredPerms, (short) 0);

            // The success line does not name the resource; dbAltered is set only after
            // setResourceRequiredPermissions returned.
            System.out.println("\n[SecAdmin]: setResourceRequiredPermissions SUCCESS!");
            dbAltered = true;
        }

        catch(SecurityRepositoryException se) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR, m_thisStr,
                "setResourceRequiredPermissions", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(SecurityLog.TYPE_FATAL, m_thisStr,
                "setResourceRequiredPermissions", "SecSvc_301", e.toString());
        }
    }

    /**
     * Sets or clears a role's parent. "srp,<role>,<parent>" links to the named parent;
     * "srp,<role>" clears the parent after a 'y' confirmation; a role that already has a parent
     * needs a confirmation before a new one replaces it.
     */
    private static void setRoleParent(String stringParameter) {
        // Used both in the console messages and as the method name in log calls.
        String thisMethod = "setRoleParent";
        try {
            System.out.println("\n[SecAdmin]: " + thisMethod);
            Role roleToSet = null;
            Role newParentRole = null;
            StringTokenizer stringTokenizer =
                new StringTokenizer(stringParameter, ",");

            int numberOfTokens = stringTokenizer.countTokens();
            // Any other field count falls to the usage message in the final else.
            if ((3 == numberOfTokens) || (2 == numberOfTokens)) {
                String ignoreStr = stringTokenizer.nextToken();
                String roleStr = stringTokenizer.nextToken();
                String descStr;
                // Shared by both prompts, so confirming a null parent also counts as confirming
                // the replacement of an existing one.
                char answer = ' ';
                if (3 == numberOfTokens) {
                    descStr = stringTokenizer.nextToken();
                } else { // set new parent to null if only the role is given
                    descStr = null;
                    System.out.print(
                        "[SecAdmin] WARNING:You are about to set the parent to NULL!\n"
                            + "[SecAdmin] Do you really want to do this?\n"
                            + "[SecAdmin] Enter 'y' to set the parent to NULL.\n"
                            + "[SecAdmin] Your answer:");
                    answer = get_yes_no_cancel_answer();
                    if (answer != 'y') {
                        System.out.println("\n[SecAdmin]" + "Returning to commandline..." + "\n");
                        // return to the command loop
                        return;
                    } else
                        System.out.println("[SecAdmin]Setting parent to NULL.");
                }
                Object ccc = null;
                try {
                    // Each lookup has its own catch, so the message names the missing role and the
                    // method returns before any change.
                    ccc = _som.get("Role", roleStr);
                    roleToSet = (Role) ccc;

                } catch (RoleNotFoundException rnfe) {
                    System.out.println("[SecAdmin]:ERROR: Role not found:" + roleStr);
                    return;
                }
                if (null != descStr) {
                    try {
                        Object newRole = _som.get("Role", descStr);
                        newParentRole = (Role) newRole;
                    } catch (RoleNotFoundException fpnf) {
                        System.out.println("[SecAdmin]:ERROR: role not found:" + descStr);
                        return;
                    }
                }
                try {
                    Role roleParent = roleToSet.getParent();
                    // ask before replacing an existing parent, unless already confirmed
                    if (null != roleParent) {
                        if (answer != 'y') {
                            System.out.print(
                                "[SecAdmin] WARNING:"
                                    + "This role already has a parent:"
                                    + roleParent.getName()
                                    + "\n"
                                    + "[SecAdmin] Do you really want to do this?\n"
                                    + "[SecAdmin] Enter 'y' to set the new parent.\n"
                                    + "[SecAdmin] Your answer:");
                            answer = get_yes_no_cancel_answer();
                            if (answer != 'y') {
                                System.out.println("\n[SecAdmin]" + "Returning to commandline..." + "\n");
                                // return to the command loop
                                return;
                            }
                        }
                    }
                    sapiMan.setRoleParent(roleToSet, newParentRole);
                    // descStr holds the parent's name; when the parent was cleared it prints as
                    // null.
                    System.out.println("[SecAdmin]: Role:" + descStr +
                        " successfully set as parent to:" + roleStr);
                    dbAltered = true;

                } catch (RelationshipAlreadyExistsException raee) {
                    System.out.println("[SecAdmin]:ERROR: Role:" + descStr
                            + " already parent to child role:" + roleStr);
                } catch (CircularRelationException cre) {
                    System.out.println("[SecAdmin]:ERROR: Setting role:" + descStr
                            + " as parent to:" + roleStr
                            + " would cause a circular relationship");
                } catch (SecurityRepositoryException sre) {
                    SecurityLog.out.message(
                            3,
                            m_thisStr,
                            thisMethod,
                            "SecSvc_300",
                            sre.toString());
                }

            } else {
                System.out.println("[SecAdmin]:ERROR:To " + thisMethod +
                    ", you must have the following:\n" +
                    thisMethod +
                    ",<roleName>" +
                    "[,<parentName>]" +
                    "\nNumber Of Tokens:" + numberOfTokens);
            }
        } catch (Exception e) {
            SecurityLog.out.message(
                    4,
                    m_thisStr,
                    thisMethod,
                    "SecSvc_301",
                    e.toString());
        }
    }

    /**
     * Commits the open transaction and then begins a new one, so later commands still run inside a
     * transaction. dbAltered is cleared only when both calls succeed. The argument is ignored,
     * which lets readyToQuit call commit("").
     */
    private static void commit(String stringParameter) {
        String thisMethod = "commit";
        try {
            System.out.println("\n[SecAdmin]: " + thisMethod);
            sapiMan.commitTransaction();
            System.out.println("\n[SecAdmin]: " + thisMethod + " SUCCESS!");
            // Opening the next transaction right away restores the state runSecAdmin sets up
            // before its loop, with one transaction open for the following commands.
            sapiMan.beginTransaction();
            dbAltered = false;

        } catch (SecurityRepositoryException sx) {

            SecurityLog.out.message(
                    3,
                    "SecAdmin",
                    thisMethod,
                    "SecSvc_300",
                    sx.toString());
        } catch (Exception x) {
            SecurityLog.out.message(
                    4,
                    m_thisStr,
                    thisMethod,
                    "SecSvc_301",
                    x.toString());
        }
    }

    /**
     * Discards the open transaction's changes and begins a new one. As with commit, a failure
     * leaves dbAltered set, so a later quit still warns about uncommitted changes.
     */
    private static void rollback(String stringParameter) {
        String thisMethod = "rollback";
        try {
            System.out.println("\n[SecAdmin]: " + thisMethod);
            sapiMan.rollbackTransaction();
            System.out.println("\n[SecAdmin]: " + thisMethod + " SUCCESS!");
            sapiMan.beginTransaction();
            dbAltered = false;

        } catch (SecurityRepositoryException ex) {
            SecurityLog.out.message(
                    3,
                    "SecAdmin",
                    thisMethod,
                    "SecSvc_300",
                    ex.toString());
        } catch (Exception e) {
            SecurityLog.out.message(
                    4,
                    "SecAdmin",
                    thisMethod,
                    "SecSvc_301",
                    e.toString());
        }
    }

    /**
     * Routes a command word to its handler by exact, case-sensitive match against a full name or
     * its alias, and passes the whole line, not just the arguments, so each handler splits it
     * again and skips the first field. "lrol,admin*" and "listRoles,admin*" both reach listRoles.
     * Quit words arrive here only after readyToQuit chose to stay, and do nothing.
     */
    private static void dispatchCommand(String stringStr, String stringParameter) {
        if ((null != stringStr) && (null != stringParameter)) {
            if ((0 == stringStr.compareTo("help"))
                || (0 == stringStr.compareTo("?"))) {
                // help shows either the whole summary or one command's entry, depending on whether
                // a second field is present.
                printHelp(stringParameter);

            } else if ((0 == stringStr.compareTo("loadFile"))
                || (0 == stringStr.compareTo("lf"))) {
                loadFile(stringParameter);

            } else if ((0 == stringStr.compareTo("listSummary"))
                || (0 == stringStr.compareTo("ls"))) {
                listSummary(stringParameter);

            } else if ((0 == stringStr.compareTo("listUngroupedPrincipals"))
                || (0 == stringStr.compareTo("lupr"))) {
                listUngroupedPrincipals(stringParameter);

            } else if ((0 == stringStr.compareTo("listPrincipalsWithNoRole"))
                || (0 == stringStr.compareTo("lpwnr"))) {
                listPrincipalsWithNoRole(stringParameter);

            } else if ((0 == stringStr.compareTo("listPrincipals"))
                || (0 == stringStr.compareTo("lpr"))) {
                listPrincipals(stringParameter);

            } else if ((0 == stringStr.compareTo("listRoles"))
                || (0 == stringStr.compareTo("lrol"))) {
                listRoles(stringParameter);

            } else if ((0 == stringStr.compareTo("listResourceDomains"))
                || (0 == stringStr.compareTo("lrd"))) {
                listResourceDomains(stringParameter);

            } else if ((0 == stringStr.compareTo("listResources"))
                || (0 == stringStr.compareTo("lres"))) {
                listResources(stringParameter);

            } else if ((0 == stringStr.compareTo("listResourcesWithNoDomain"))
                || (0 == stringStr.compareTo("lrwnd"))) {
                listResourcesWithNoDomain(stringParameter);

            } else if ((0 == stringStr.compareTo("listResourceTypes"))
                || (0 == stringStr.compareTo("lrt"))) {
                listResourceTypes(stringParameter);

            } else if ((0 == stringStr.compareTo("listPermissionTypes"))
                || (0 == stringStr.compareTo("lpt"))) {
                listPermissionTypes(stringParameter);

            } else if ((0 == stringStr.compareTo("listCalendarRules"))
                || (0 == stringStr.compareTo("lcr"))) {
                listCalendarRules(stringParameter);
            } else if ((0 == stringStr.compareTo("listApplicationRules"))
                || (0 == stringStr.compareTo("lar"))) {
                listApplicationRules(stringParameter);

            } else if ((0 == stringStr.compareTo("addPrincipalPermissions"))
                || (0 == stringStr.compareTo("app"))) {
                // From here the add, create, delete, enable, suspend, modify, remove, reset and
                // set handlers change the repository and set dbAltered; the list, find, get and
                // print handlers only read.
                addPrincipalPermissions(stringParameter);

            } else if ((0 == stringStr.compareTo("addPrincipalToRole"))
                || (0 == stringStr.compareTo("apr"))) {
                addPrincipalToRole(stringParameter);

            } else if ((0 == stringStr.compareTo("addRolePermissions"))
                || (0 == stringStr.compareTo("arp"))) {
                addRolePermissions(stringParameter);

            } else if ((0 == stringStr.compareTo("addResourceToDomain"))
                || (0 == stringStr.compareTo("ard"))) {
                addResourceToDomain(stringParameter);

            } else if ((0 == stringStr.compareTo("createPrincipal"))
                || (0 == stringStr.compareTo("cpr"))) {
                createPrincipal(stringParameter);

            } else if ((0 == stringStr.compareTo("createRole"))
                || (0 == stringStr.compareTo("crol"))) {
                createRole(stringParameter);

            } else if ((0 == stringStr.compareTo("createResourceType"))
                || (0 == stringStr.compareTo("crt"))) {
                createResourceType(stringParameter);

            } else if ((0 == stringStr.compareTo("createResource"))
                || (0 == stringStr.compareTo("crs"))) {
                createResource(stringParameter);

            } else if ((0 == stringStr.compareTo("createResourceDomain"))
                || (0 == stringStr.compareTo("crd"))) {
                createResourceDomain(stringParameter);

            } else if ((0 == stringStr.compareTo("createPermissionType"))
                || (0 == stringStr.compareTo("cpt"))) {
                createPermissionType(stringParameter);

            } else if ((0 == stringStr.compareTo("createCalendarRule"))
                || (0 == stringStr.compareTo("ccr"))) {
                createCalendarRule(stringParameter);

            } else if ((0 == stringStr.compareTo("createApplication"))
                || (0 == stringStr.compareTo("ca"))) {
                createApplication(stringParameter);

            } else if ((0 == stringStr.compareTo("deleteApplicationRule"))
                || (0 == stringStr.compareTo("dar"))) {
                deleteApplicationRule(stringParameter);

            } else if ((0 == stringStr.compareTo("deleteCalendarRule"))
                || (0 == stringStr.compareTo("dcr"))) {
                deleteCalendarRule(stringParameter);

            } else if ((0 == stringStr.compareTo("deletePermissionType"))
                || (0 == stringStr.compareTo("dpt"))) {
                deletePermissionType(stringParameter);

            } else if ((0 == stringStr.compareTo("deletePrincipal"))
                || (0 == stringStr.compareTo("dpr"))) {
                deletePrincipal(stringParameter);

            } else if ((0 == stringStr.compareTo("deleteResource"))
                || (0 == stringStr.compareTo("drs"))) {
                deleteResource(stringParameter);

            } else if ((0 == stringStr.compareTo("deleteResourceDomain"))
                || (0 == stringStr.compareTo("drd"))) {
                deleteResourceDomain(stringParameter);

            } else if ((0 == stringStr.compareTo("deleteResourceType"))
                || (0 == stringStr.compareTo("drst"))) {
                deleteResourceType(stringParameter);

            } else if ((0 == stringStr.compareTo("deleteRole"))
                || (0 == stringStr.compareTo("drol"))) {
                deleteRole(stringParameter);

            } else if ((0 == stringStr.compareTo("findApplications"))
                || (0 == stringStr.compareTo("fa"))) {
                findApplications(stringParameter);

            } else if ((0 == stringStr.compareTo("findCalendars"))
                || (0 == stringStr.compareTo("fc"))) {
                findCalendars(stringParameter);

            } else if ((0 == stringStr.compareTo("findPermissionTypes"))
                || (0 == stringStr.compareTo("fpt"))) {
                findPermissionTypes(stringParameter);

            } else if ((0 == stringStr.compareTo("findPrincipals"))
                || (0 == stringStr.compareTo("fpr"))) {
                findPrincipals(stringParameter);

            } else if ((0 == stringStr.compareTo("findResources"))
                || (0 == stringStr.compareTo("frs"))) {
                findResources(stringParameter);

            } else if ((0 == stringStr.compareTo("findResourceDomains"))
                || (0 == stringStr.compareTo("frd"))) {
                findResourceDomains(stringParameter);

            } else if ((0 == stringStr.compareTo("findResourceTypes"))
                || (0 == stringStr.compareTo("frt"))) {
                findResourceTypes(stringParameter);

            } else if ((0 == stringStr.compareTo("findRoles"))
                || (0 == stringStr.compareTo("frol"))) {
                findRoles(stringParameter);

            } else if ((0 == stringStr.compareTo("enablePrincipal"))
                || (0 == stringStr.compareTo("epr"))) {
                enablePrincipal(stringParameter);

            } else if ((0 == stringStr.compareTo("suspendPrincipal")) 
                || (0 == stringStr.compareTo("susp"))) {
                suspendPrincipal(stringParameter);

            } else if ((0 == stringStr.compareTo("modifyDescription"))
                || (0 == stringStr.compareTo("md"))) {
                // recognized, but performs no action

            } else if ((0 == stringStr.compareTo("modifyExpDate"))
                || (0 == stringStr.compareTo("med"))) {
                modifyExpDate(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllApplicationNames"))
                || (0 == stringStr.compareTo("ga"))) {
                getAllApplicationNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllCalendarNames"))
                || (0 == stringStr.compareTo("gc"))) {
                getAllCalendarNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllPermissionTypeNames"))
                || (0 == stringStr.compareTo("gpt"))) {
                getAllPermissionTypeNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllPrincipalNames"))
                || (0 == stringStr.compareTo("gpr"))) {
                getAllPrincipalNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllResourceNames"))
                || (0 == stringStr.compareTo("grs"))) {
                getAllResourceNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllResourceDomainNames"))
                || (0 == stringStr.compareTo("grd"))) {
                getAllResourceDomainNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllResourceTypeNames"))
                || (0 == stringStr.compareTo("grt"))) {
                getAllResourceTypeNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllRoleNames"))
                || (0 == stringStr.compareTo("grol"))) {
                getAllRoleNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllRolelessPrincipalNames"))
                || (0 == stringStr.compareTo("grlpr"))) {
                getAllRolelessPrincipalNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllRootResourceDomainNames"))
                || (0 == stringStr.compareTo("grrd"))) {
                getAllRootResourceDomainNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getAllRootRoleNames"))
                || (0 == stringStr.compareTo("grrol"))) {
                getAllRootRoleNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getDomainsResourceNames"))
                || (0 == stringStr.compareTo("gdrs"))) {
                getDomainsResourceNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getPrincipalPrimaryRoleName"))
                || (0 == stringStr.compareTo("gppr"))) {
                getPrincipalPrimaryRoleName(stringParameter);

            } else if ((0 == stringStr.compareTo("getRolePrincipalNames"))
                || (0 == stringStr.compareTo("grpr"))) {
                getRolePrincipalNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getSubResourceDomainNames"))
                || (0 == stringStr.compareTo("gsrd"))) {
                getSubResourceDomainNames(stringParameter);

            } else if ((0 == stringStr.compareTo("getSubRoleNames"))
                || (0 == stringStr.compareTo("gsrol"))) {
                getSubRoleNames(stringParameter);

            } else if ((0 == stringStr.compareTo("printRoleTree"))
                || (0 == stringStr.compareTo("prt"))) {
                printRoleTree(stringParameter);

            } else if ((0 == stringStr.compareTo("printDomainTree"))
                || (0 == stringStr.compareTo("pdt"))) {
                printDomainTree(stringParameter);

            } else if ((0 == stringStr.compareTo("removePrincipalPermissions"))
                || (0 == stringStr.compareTo("rpp"))) {
                removePrincipalPermissions(stringParameter);

            } else if ((0 == stringStr.compareTo("removeResourceFromDomain"))
                || (0 == stringStr.compareTo("rrfd"))) {
                removeResourceFromDomain(stringParameter);

            } else if ((0 == stringStr.compareTo("removeRolePermissions"))
                || (0 == stringStr.compareTo("rrp"))) {
                removeRolePermissions(stringParameter);

            } else if ((0 == stringStr.compareTo("resetPassword"))
                || (0 == stringStr.compareTo("rpw"))) {
                resetPassword(stringParameter);

            } else if ((0 == stringStr.compareTo("resetPasswordDuration"))
                || (0 == stringStr.compareTo("rpd"))) {
                resetPasswordDuration(stringParameter);

            } else if ((0 == stringStr.compareTo("setPrimaryRole"))
                || (0 == stringStr.compareTo("spr"))) {
                setPrimaryRole(stringParameter);

            } else if ((0 == stringStr.compareTo("setResourceDomainParent"))
                || (0 == stringStr.compareTo("srdp"))) {
                setResourceDomainParent(stringParameter);

            } else if ((0 == stringStr.compareTo("setResourceRequiredPermissions"))
                || (0 == stringStr.compareTo("srrp"))) {
                setResourceRequiredPermissions(stringParameter);

            } else if ((0 == stringStr.compareTo("setRoleParent"))
                || (0 == stringStr.compareTo("srp"))) {
                setRoleParent(stringParameter);

            } else if ((0 == stringStr.compareTo("commit"))
                || (0 == stringStr.compareTo("com"))) {
                // commit and rollback are ordinary commands here as well as the choices
                // readyToQuit offers when leaving.
                commit(stringParameter);

            } else if ((0 == stringStr.compareTo("rollback"))
                || (0 == stringStr.compareTo("roll"))) {
                rollback(stringParameter);

            } else if ((0 == stringStr.compareTo("quit"))
                || (0 == stringStr.compareTo("q"))
                || (0 == stringStr.compareTo("QUIT"))
                || (0 == stringStr.compareTo("Q"))
                || (0 == stringStr.compareTo(""))) {
                // quitting and empty input need no action here

            } else {

                // Any other word, including a differently cased name such as "Quit" or "LS", lands
                // here.
                System.out.println("[SecAdmin]: ERROR - no such command:" + stringStr);
            }
        } else {
            System.out.println("[SecAdmin]:ERROR:dispatchCommand():" +
                "Problems with input parameters");
        }

    }

    /**
     * Returns true only when the line contains a single quote. runSecAdmin and loadFile then
     * refuse the whole line before dispatch, so "crol,r1,it's new" is rejected.
     */
    private static boolean lineHasBadChars(String stringParameter) {
        boolean bHasBadChar = false;
        int index1 = stringParameter.indexOf("'");
        if ((0 <= index1)) {
            // a single quote counts as a bad character
            bHasBadChar = true;
        }
        return bHasBadChar;
    }

    /**
     * Decides whether a line ends the session. Only the exact words quit, q, QUIT or Q count. With
     * uncommitted changes the console answer picks: y rolls back and leaves, c commits and leaves,
     * anything else stays. Returns true only when leaving.
     */
    private static boolean readyToQuit(String command) {
        boolean retVal = false;

        // The whole line is compared, so "quit," or "Quit" is not a quit and goes on to dispatch
        // instead.
        if (0 == command.compareTo("quit")
            || (0 == command.compareTo("q"))
            || (0 == command.compareTo("QUIT"))
            || (0 == command.compareTo("Q"))) {

            // Leaving with pending changes needs an explicit choice between discarding and
            // committing them.
            if (dbAltered) {
                System.out.print(
                    "[SecAdmin]WARNING:You have uncommitted changes! "
                        + "Do you really want to quit?\n"
                        + "[SecAdmin]Enter 'y' to exit WITHOUT committing,\n"
                        + "[SecAdmin]Enter 'n' to return to command line,\n"
                        + "[SecAdmin]Enter 'c' to commit and exit\n"
                        + "[SecAdmin]Your answer:");
                char answer = get_yes_no_cancel_answer();

                if (answer == 'y') {
                    System.out.println("[SecAdmin]Rolling back changes.");
                    // rollback and commit each begin a new, empty transaction, which runSecAdmin's
                    // final commit then closes.
                    rollback("");
                    retVal = true;
                } else if (answer == 'c') {
                    System.out.println("[SecAdmin]Committing changes.");
                    commit("");
                    retVal = true;
                } else {
                    System.out.println(
                        "\n[SecAdmin]Returning to commandline...");
                    retVal = false;
                } // if (answer == 'y')
            } else {
                // No pending changes, so the session ends without a prompt.
                retVal = true;
            } // if (dbAltered)
        } // if input matches quit

        return retVal;
    }


    /**
     * Runs the command session: loads the help properties, registers a shutdown hook, opens a
     * transaction, reads and dispatches lines until a quit is accepted or console input ends, then
     * commits. Needs sapiMan and _som set beforehand, as main does.
     */
    public static void runSecAdmin() {
        boolean done = false;


        // loading properties file
        Class cls = SecAdmin.class;
        // The properties are read as a class-path resource; when it is missing the session does
        // not start at all.
        InputStream is =
            cls.getResourceAsStream(
                "/com/sun/emp/security/utilities/secsvc_messages.properties");
        if (null == is) {
            System.out.println("[SecAdmin]:ERROR:props_file is null");
            return;
        }
        m_props = new Properties();
        try {
            m_props.load(is);
            is.close();
        } catch (IOException e) {
            System.out.println(("IOException:" + e));
            return;
        } // try..catch


        // The hook stays registered from here until after the final commit succeeds, so every
        // System.exit below, including those for failed transactions, runs it.
        SecAdminShutdown shutdownThread = new SecAdminShutdown(sapiMan);
        Runtime.getRuntime().addShutdownHook(shutdownThread);

        try {
            // If no transaction can be opened, the failure is logged and the process exits with
            // status 1.
            sapiMan.beginTransaction();
        } catch (com.sun.emp.security.SecurityRepositoryException e) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR,
                m_thisStr,
                "SecSvc_300",
                e.toString());
            System.exit(1);

        } catch (com.sun.emp.security.RBACSecurityException r) {
            SecurityLog.out.message(SecurityLog.TYPE_ERROR,
                m_thisStr,
                "SecSvc_301",
                r.toString());
            System.exit(1);
        }

        while (!done) {
            String line = null;

            // The prompt is printed only when input comes from the console.
            if (null == m_loadFile)
                System.out.print("\nSecAdmin:");
            if (null == m_loadFile) {
                line = getLine();
                // end of input ends the session without committing pending changes
                if (null == line) {
                    if (dbAltered)
                        rollback("");
                    done = true;
                }
            }
            // user has specified input command file --> assign
            // "quit" to quit in memory flag
            else {
                // The file named on the command line runs through loadFile and is then followed by
                // a quit line, so a non-interactive run ends after the file unless the quit prompt
                // keeps the session open.
                loadFile("loadFile," + m_loadFile);
                // later passes read the console, so the file is run only once
                m_loadFile = null;
                line = "quit";
            } // if (null...

            // Blank lines loop straight back to the prompt without any message.
            if ((null != line) && (0 != line.compareTo(""))) {
                // A quit accepted by readyToQuit ends the loop; any rollback or commit it chose
                // has already run.
                if (readyToQuit(line))
                    done = true;
                else {
                    if (SecAdmin.lineHasBadChars(line))
                        System.out.println(
                            "Please do not use one of these characters in "
                                + "name or description:[',]");
                    else {
                        String command = getCommand(line);
                        dispatchCommand(command, line);
                        // Set when a file started with lf accepted a quit, which ends this session
                        // too.
                        if (m_loadFileQuit)
                            done = true;
                    }
                }
            } // end of line input processing -- off to next line
        } // end of while loop

        try {
            // Final commit after any way of leaving the loop. After a rollback or commit chosen at
            // quit, or the rollback at end of input, it closes the fresh, empty transaction those
            // began.
            sapiMan.commitTransaction();
        } catch (SecurityRepositoryException s) {
            SecurityLog.out.message(
                SecurityLog.TYPE_ERROR,
                "",
                "SecSvc_300",
                s.toString());
            System.exit(1);
        } catch (RBACSecurityException r) {
            SecurityLog.out.message(
                SecurityLog.TYPE_ERROR,
                "",
                "SecSvc_301",
                r.toString());
            System.exit(1);
        }


        // Reached only after a successful final commit, so the hook does not run on this normal
        // exit.
        Runtime.getRuntime().removeShutdownHook(shutdownThread);
        System.out.println(
            "\n\n[SecAdmin]*** Thanks for using SecAdmin, Good-bye! ***\n\n");


    } // runSecAdmin()





    /**
     * Entry point: reads optional credentials and a command file from the arguments, logs in,
     * builds the administration objects, installs the policy and runs a SecAdminAction under the
     * logged-in Subject. Unexpected failures are logged as fatal, and failures in that logging end
     * the process with status 1.
     */
    public static void main(String[] args) {
        final java.lang.String methodName = "main";

        try {

            // Two arguments give user and password, three add a command file; one argument or more
            // than three leaves all three fields null.
            if (args.length > 0) {
                if (2 == args.length) {
                    m_username = new String(args[0]);
                    m_password = (args[1]).toCharArray();
                } else if (3 == args.length) {
                    m_username = new String(args[0]);
                    m_password = (args[1]).toCharArray();
                    m_loadFile = new String(args[2]);
                } else if (args.length == 0) {
                    System.out.println(
                        "Syntax: SecAdminTester " + "[m_username m_password]");
                    return;
                }
            }


            // login protocol using Callbacks
            Subject subject = new Subject();
            // The name "SecAdmin" selects the login configuration entry that LoginContext uses,
            // and SecAdminCallbackHandler answers the login modules' callbacks.
            m_lc =
                new LoginContext(
                    "SecAdmin",
                    subject,
                    new SecAdminCallbackHandler());

            int numTries = 0;
            int maxTries = 3;
            boolean loggedIn = false;
            // Up to three attempts. An expired account or credential ends main at once, and any
            // other exception apart from FailedLoginException is rethrown to the outer handler.
            while ((loggedIn == false) && (numTries < maxTries)) {
                try {
                    m_lc.login();
                    loggedIn = true;
                } catch (AccountExpiredException aee) {
                    System.out.println("Your account has expired");
                    return;
                } catch (CredentialExpiredException cee) {
                    System.out.println("Your credential has expired");
                    return;
                } catch (FailedLoginException fle) {
                    System.out.println("Login Failed");
                    System.out.println("Problem:" + fle.toString());
                    m_username = null;
                    m_password = null;

                    // delay for 3 seconds
                    try {
                        // Three-second pause after each failed attempt; an interrupted sleep is
                        // ignored.
                        Thread.currentThread().sleep(3000);
                    } catch (Exception e) {
                    }
                    ;
                    numTries++;
                } catch (Exception e) {
                    throw (e);
                } // try..catch
            } // while
            // After three failures numTries equals maxTries; success on any try leaves it smaller,
            // for example success on the third try leaves it at 2.
            if (maxTries == numTries) {
                System.out.println(
                    "You only get "
                        + maxTries
                        + " tries-- Sorry! "
                        + "Exiting...");
                return;
            }
            Principal myPrincipal = null;
            // Only principals of the repository Principal class are taken from the Subject; if
            // there is none, it.next() throws and the outer catch logs it as fatal.
            Iterator it =
                m_lc
                    .getSubject()
                    .getPrincipals(
                    com
                        .sun
                        .emp
                        .security
                        .runtime
                        .Principal
                        .class)
                    .iterator();
            // the first principal of the logged-in subject is used
            myPrincipal = (Principal) it.next();

            // The administrator is bound to the logged-in principal, while the object-manager
            // handle comes from the shared getHandle() call.
            sapiMan = new SecurityAdministrator(myPrincipal);
            _som = SecurityObjectManager.getHandle();

            // set policy
            try {
                // Installs the repository Policy as the process-wide java.security policy; if that
                // fails the error is logged and the process exits with status 1.
                Policy myPolicy = new Policy();
                java.security.Policy.setPolicy(myPolicy);
            } catch (Exception e) {

                if (SecurityLog.trc.isLogging) {
                    NestedException ne =
                        new NestedException(
                            "Failed attempting to set Policy " + e);

                    SecurityLog.trc.exception(
                        SecurityLog.TYPE_ERROR_EXC,
                        m_thisStr,
                        methodName,
                        ne);
                }; // if (SecurityLog.trc.isLogging)

                SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr,
                    methodName,
                    "SecSvc_225",
                    e.toString());
                System.exit(1);
                ;
            } // try

            SecAdminAction myAction = new SecAdminAction();

            // Subject.doAs runs the action with the authenticated Subject as the current
            // access-control identity.
            Subject.doAs(m_lc.getSubject(), myAction);

        } catch (Exception myError) {

            // The failure is traced when tracing is on and logged as fatal; a further failure
            // while logging goes to standard error and exits with status 1.
            try {
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(
                        SecurityLog.TYPE_ERROR_EXC,
                        m_thisStr,
                        methodName,
                        myError);

                // localize message and then log
                SecurityLog.out.message(
                    SecurityLog.TYPE_FATAL,
                    m_thisStr,
                    methodName,
                    "SecSvc_225",
                    myError.toString());

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(
                        SecurityLog.TYPE_EXIT,
                        m_thisStr,
                        methodName);

            } catch (Exception e) {
                System.err.println(
                    "(SecSvc_FATAL) Unexpected exceptions " + myError + ", "
                        + e);
                System.exit(1);
            } catch (Error e) {
                System.err.println(
                    "(SecSvc_FATAL) Unexpected exceptions " + myError + ", "
                        + e);
                System.exit(1);
            } // try ... catch
        } catch (Error myErr) {
            // Errors thrown anywhere in main are printed and end the process with status 1.
            System.out.println("(SecSvc_FATAL) Unexpected error " + myErr);
            System.exit(1);
        } // try

    } // main
}
