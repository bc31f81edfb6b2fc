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

//        Primative encapsulation of SecurityAdmin API
//
public final class SecAdmin {
    private static SecurityAdministrator sapiMan = null;
    private static SecurityObjectManager _som = null;
    private static String m_thisStr= "com.sun.emp.security.tools.SecAdmin"; 
    private static boolean dbAltered = false;


    // For Login Module 

    private static LoginContext m_lc = null;
    public static char[] m_password = null;


    // So these can be proploaded/modified/added or delete

    public static String m_loadFile = null;
    public static Properties m_props = null;
    private static boolean m_loadFileQuit = false; // set when a loaded file issues the quit command
    public static String m_username = null;


    // Prompt for any free text fields:
    private static String getLine() {
	String line = null;
	try {
	    InputStreamReader isr = new InputStreamReader ( System.in ) ;
	    BufferedReader stdin = new BufferedReader ( isr ) ;
	    // At end of input line is null and trim throws. The exception is logged and null is
	    // returned, so callers must accept null.
	    line = stdin.readLine();
	    line = line.trim();
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(4L,m_thisStr,"getLine",
				    "SecSvc_301", e.toString());
	}
	return line;
    }

    private static char get_yes_no_cancel_answer() {
	int answer = 'x';
	String line = null;
	try {
	    InputStreamReader isr = new InputStreamReader ( System.in ) ;
	    BufferedReader stdin = new BufferedReader ( isr ) ;
	    // A new reader on System.in is built each call. At end of input readLine returns null,
	    // trim throws, the exception is logged, and the answer stays 'x'.
	    line = stdin.readLine();
	    line = line.trim();
	    // Only a single y, n or c after trimming, in either case, is recognised. Words such as
	    // "yes" map to 'x', the same as no valid answer.
	    if ((0==line.compareTo("y")) || (0==line.compareTo("Y")) ){
		answer = 'y';
	    }
	    else if ((0==line.compareTo("n")) || (0==line.compareTo("N")) ){
		answer = 'n';
            // here we're cancelling with "c" or "C" 
	    } else if ((0==line.compareTo("c")) || (0==line.compareTo("C")) ){
		answer = 'c';
	    } else {
		answer = 'x';
	    }
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(4L,m_thisStr,"get_yes_no_cancel_answer",
				    "SecSvc_301", e.toString());
	}
	return (char) answer;
    }


    private static String getCommand( String line)
    {
	String command=null;
	StringTokenizer st = null;

	st = new StringTokenizer( line, ",");
	// Returns the text before the first comma, untrimmed. An empty line or one made only of commas
	// has no token, and nextToken then throws NoSuchElementException, so callers must screen such
	// lines first.
	command = st.nextToken();

	return command;
    }

    /** formatDate and parseDate use the format yyyy-MM-dd
    **/
    private static String
	formatDate(java.util.Date d) {
	String dateString = null;
	// The pattern gives exactly ten characters: a four-digit year, '-' at index 4, a two-digit
	// month, '-' at index 7, and a two-digit day. This is the shape parseDate insists on. A null
	// date gives null.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	if (null != d) {
	    dateString = sdf.format(d);
	}
	return dateString;
    }

    private static java.util.Date
	parseDate(String dateString) {
	java.util.Date d = null;
	// The length and dash checks come first because parse with a ParsePosition stops at the first
	// character it cannot use and returns null only when nothing parses, so without them input
	// like "2024-1-5x" could still yield a date. A null argument fails here, before the null test
	// below.
	if (10 != dateString.length())
	    return null;
	if (('-' != dateString.charAt(4)) || ('-' != dateString.charAt(7)) )
		return null;
	    

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	if (null != dateString) {
	    // SimpleDateFormat is lenient by default, so a shape-valid string with month 13 or day 32
	    // rolls into the following month or year instead of giving null.
	    d = sdf.parse(dateString, new ParsePosition(0));
	}
	return d;
    }

    private static void
	new_commandHelp(
			String helpMe
			)
    {
	String message=null;

	try
	{
	    // The key is looked up as given, with no trimming. A missing m_props ends up in the catch
	    // below and is only logged.
	    message = (String) m_props.getProperty(helpMe);
	    SecurityLog.out.message(1L,"hello","printHelp",message);
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(4L,m_thisStr,"new_commandHelp",
				    "SecSvc_301", e.toString());
	}
    }

    private static void
	printHelp (
		   String commandLine
	)
    {
	StringTokenizer st = new StringTokenizer( commandLine, ",");
	// "help,<key>" shows the single entry for that key. Any other token count, such as a bare
	// "help" or "help,a,b", prints the full list below in this order.
	if (2 == st.countTokens())
	{
	    String helpMe;
	    st.nextToken();
	    helpMe = st.nextToken();
	    new_commandHelp(helpMe);
	    return;
	}
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_00Z");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_000");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_001");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_002");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_003");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_004");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_005");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_006");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_006b");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_007");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_008");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_009");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_010");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_012");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_013");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_014");
        SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_017");
        SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_018");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_019");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_020");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_021");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_022");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_023");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_026");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_027");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_028");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_029");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_030");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_031");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_032");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_033");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_034");
        SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_034a");
        SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_037");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_035");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_036");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_037");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_039");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_040");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_041");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_042");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_043");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_044");
	SecurityLog.out.message(1L,"hello","printHelp",
                                "SecCmd_045");
        SecurityLog.out.message(1L,"hello","printHelp",
                                "SecCmd_046");
        SecurityLog.out.message(1L,"hello","printHelp",
                                "SecCmd_047");
        SecurityLog.out.message(1L,"hello","printHelp",
                                "SecCmd_049");
        SecurityLog.out.message(1L,"hello","printHelp",
                                "SecCmd_050");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_051");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_052");
	SecurityLog.out.message(1L,"hello","printHelp",
				"SecCmd_053");
    }

    // commandLine will be in the format:  "loadFile,filename"
    private static void
	loadFile (
		   String commandLine
	)
    {
	try {
	    System.out.println ("\n[SecAdmin]: loadFile");
	    String fileName = null;
	    StringTokenizer st = new StringTokenizer( commandLine, ",");
	    // Commas split the argument, so exactly two tokens are required. A file name containing a
	    // comma cannot be loaded. Extra fields after the name are rejected, not ignored.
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
	    System.out.println ("File Name:"+fileName);
	    try {
		FileReader fr = new FileReader(fileName);
		BufferedReader br = new BufferedReader (fr);
		String line = null;
		String command = null;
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
			// Only a '#' in the first column marks a comment. An indented '#' line is treated as a
			// command.
			if (line.charAt(0) == '#') {
			    continue;
			}
			/* The quit command  */
			if (readyToQuit(line)) {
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
		System.out.println(
				   "[SecAdmin]:ERROR:Problem opening File :"+fileName+" for reading"+e);
	    } 
	    catch (Exception e) {
		System.out.println(
				   "[SecAdmin]:ERROR:General exception in loadFile()!!!" + e);
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exception(7L,"com.sun.emp.security.tools.SecAdmin","loadFile",e);
	    }
	}
	catch (Exception e) {
	    System.out.println ("[SecAdmin]:ERROR: Exception thrown in loadFile:"+e);
	}
    }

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
		expiresDate = SecurityAdministrator.defaultPasswordExpiresDate;
		String defaultPasswordMaxDaysAllowed = SecurityAdministrator.defaultPasswordMaxDaysAllowed;
		String defaultPasswordMinDaysRequired = SecurityAdministrator.defaultPasswordMinDaysRequired;
                String defaultSuspendState = SecurityAdministrator.defaultSuspendState;
		int loginFailuresLimit = Principal.loginFailuresLimit;
                int ppl = Principal.passwordMinLength;
                int ppm = Principal.passwordMaxLength;
                int pf = Principal.passwordFormat;
                String pfStr = null;
                // Codes 0, 1 and 2 are the only formats named here. Any other code is reported,
                // and the line below then prints "null" for the format.
                if (0 == pf) 
                    pfStr = "MIXED_OK";
                else if ( 1 == pf)
                    pfStr = "ALPHA_ONLY";
                else if (2 == pf)
                    pfStr = "NUMERIC_ONLY";
                else
                    System.out.println("[SecAdmin]:ERROR:listSummary():Password format not recognized:"+pf);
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
		String[] principalNames
		    = sapiMan.getAllPrincipalNamesLackingAnyRole();
		// A null array from the administrator means none, so it is shown as a count of 0.
		if (null != principalNames) {
		    System.out.println("    "+principalNames.length);
		} else {
		    System.out.println("    0");
		}

		System.out.println("\nRoot Level Roles:");
		System.out.println("========================================");
		String[] roleNames = sapiMan.getAllRootRoleNames();
		if (null != roleNames) {
		    for (int i=0; i < roleNames.length; i++) {
			Role r = (Role)_som.get("Role", roleNames[i]);
			// A mark of " (+)" flags a role that has children. The four spaces otherwise keep the
			// names in the same column. The role is fetched by name, and a missing one ends in the
			// general catch, which stops the rest of the summary.
			if (null != r.getChildren()) {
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
		    System.out.println("No resource types!!!");
		}

		System.out.println("\nNumber of Resources With No Domain:");
		System.out.println("========================================");
		String[][] resAndTypeNames
		    = sapiMan.getAllResourceNamesLackingAnyDomain();
		if (null != resAndTypeNames) {
		    System.out.println("    "+resAndTypeNames.length);
		} else {
		    System.out.println("    0");
		}

		System.out.println("\nRoot Level Resource Domains:");
		System.out.println("========================================");
		String[] domainNames = sapiMan.getAllRootResourceDomainNames();
		if (null != domainNames) {
		    for (int i=0; i < domainNames.length; i++) {
			ResourceDomain d
			    = (ResourceDomain) _som.get("ResourceDomain", domainNames[i]);
			// The same marking and column alignment as for roles, applied to resource domains.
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
		String[] permTypeNames = sapiMan.getAllPermissionTypeNames();
		if (null != permTypeNames) {
		    for (int i=0; i < permTypeNames.length; i++) {
			System.out.println("    "+permTypeNames[i]);
		    }
		}
	}
	catch(SecurityRepositoryException e)
	{
	    SecurityLog.out.message(3L,m_thisStr,"listSummary",
				    "SecSvc_300", e.toString());
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(4L,m_thisStr,"listSummary",
				    "SecSvc_301", e.toString());
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(7L,"com.sun.emp.security.tools.SecAdmin","listSummary",e);
	}
    }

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
		// A null array prints the heading with no names, the same as an empty one.
		if (null != principalNames) {
		    for (int i=0; i < principalNames.length; i++) {
			System.out.println("    "+principalNames[i]);
		    }
		}
	}
	catch(SecurityRepositoryException e)
	{
	    SecurityLog.out.message(3L,m_thisStr,"listPrincipalsWithNoRole",
				    "SecSvc_300", e.toString());
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(4L,m_thisStr,"listPrincipalsWithNoRole",
				    "SecSvc_301", e.toString());
	}
    }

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
	    SecurityLog.out.message(3L,m_thisStr,"listUngroupedPrincipals",
				    "SecSvc_300", e.toString());
	}
	catch (Exception e)
	{
	    SecurityLog.out.message(4L,m_thisStr,"listUngroupedPrincipals",
				    "SecSvc_301", e.toString());
	}
    }


}
