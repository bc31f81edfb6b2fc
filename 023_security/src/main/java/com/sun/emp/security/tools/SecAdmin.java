/*
 * Runs an interactive console, or a script file, that administers a role-based security repository
 * of principals, roles, resource domains, resources, resource types, permission types, calendar
 * rules and application rules. main logs the user in through JAAS with up to three tries, builds
 * the SecurityAdministrator for the logged-in principal and the SecurityObjectManager handle,
 * installs the Policy and continues under the logged-in subject. runSecAdmin needs those two
 * handles set; it loads the help texts, opens a transaction and reads comma-separated lines, and
 * dispatchCommand picks a handler by the first token. Each handler parses its own line, resolves
 * names to objects through the object manager and calls the administrator. All state is static:
 * the shared console reader, the dialogue flag that loadFile clears, and the dbAltered flag that
 * mutating commands set and commit or rollback clear, which quitting consults before the final
 * commit.
 */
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
import com.sun.emp.security.runtime.Permission;
import com.sun.emp.security.runtime.Resource;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.RoleNotFoundException;
import java.util.Calendar;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.runtime.CalendarRule;
import com.sun.emp.security.runtime.PasswordFormatException;
import com.sun.emp.security.runtime.PermissionTypeNotFoundException;
import com.sun.emp.security.runtime.PrincipalAlreadyExistsException;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.ResourceNotFoundException;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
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
import com.sun.emp.security.runtime.ResourceTypeAlreadyExistsException;
import com.sun.emp.security.runtime.RoleAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import java.util.Vector;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.runtime.Policy;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityConfiguration;
import java.io.InputStream;
import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;

/**
 * Declared final and holding only static members, so every handler reads and writes one shared
 * session state; nothing here belongs to an instance.
 */
public final class SecAdmin {

    /**
     * Administrator through which every query and change goes. main assigns it once from the
     * logged-in principal, so it stays null until login succeeds, and every handler as well as
     * runSecAdmin depends on main having run first.
     */
    private static SecurityAdministrator sapiMan = null;
    /**
     * Resolves the names typed on a command line into repository objects such as Principal, Role,
     * ResourceDomain and ResourceType, which the handlers then pass to sapiMan. main assigns it
     * from SecurityObjectManager.getHandle() right after sapiMan.
     */
    private static SecurityObjectManager _som;
    /**
     * Class name given as the source of most SecurityLog calls in this class.
     */
    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
    /**
     * Set true by each command that changes the repository without an exception, and set false
     * only by commit and rollback. readyToQuit and the end-of-input path in runSecAdmin read it to
     * decide whether uncommitted work must be confirmed or rolled back.
     */
    private static boolean dbAltered = false;

    /**
     * Login context built in main; its subject supplies the Principal that sapiMan acts for and
     * the subject the rest of the program runs as.
     */
    private static LoginContext m_lc = null;
    /**
     * Password from the second command-line argument, kept as a char array; main sets it back to
     * null after every failed login attempt.
     */
    public static char[] m_password = null;
    /**
     * Script path from the third command-line argument. When it is set, runSecAdmin runs that
     * script once in place of the first console prompt and then treats the session as asked to
     * quit.
     */
    public static String m_loadFile = null;
    /**
     * Help texts keyed by command name, loaded by runSecAdmin from the messages resource on the
     * classpath; new_commandHelp looks commands up here, so per-command help only works once
     * runSecAdmin has loaded it.
     */
    public static Properties m_props = null;
    /**
     * Set by loadFile when a script line asks to quit and readyToQuit agrees. runSecAdmin checks
     * it after each dispatch and ends the whole session, not just the script; nothing in this
     * class sets it back to false.
     */
    private static boolean m_loadFileQuit = false;    
    /**
     * User name from the first command-line argument; main sets it back to null after every failed
     * login attempt.
     */
    public static String m_username = null;
    /**
     * True for console input and false while loadFile runs. When false, the mutating handlers echo
     * their whole input line in brackets, and the confirmation questions in setPrimaryRole,
     * setResourceDomainParent and setRoleParent are skipped so a script never stops to wait for
     * the keyboard.
     */
    private static boolean bdialogue = true;    
    
    /**
     * Reader shared by every console read, so that input already read ahead is kept.
     */
    private static BufferedReader m_stdin = null;

    /**
     * Every member is static, so an instance carries no state and the constructor has nothing to
     * set up.
     */
    public SecAdmin() {


    }

    
    /**
     * Reads one line from the shared console reader and trims it. It returns null at end of input,
     * after printing a notice, and also when the read throws, after logging the exception;
     * runSecAdmin takes any null as the end of the session, so both cases end the loop.
     */
    private static String getLine(){

        String return_me = null;
        InputStreamReader in;        
        BufferedReader bufin;        
        try {
            // Created on first use here or in get_yes_no_cancel_answer, whichever reads the
            // console first, and wrapped around System.in only once.
            if (null == m_stdin) {
                m_stdin = new BufferedReader(new InputStreamReader(System.in));
            }
            bufin = m_stdin;
            return_me = bufin.readLine();

            if(return_me != null){
                // Trimming means leading and trailing blanks never reach readyToQuit or dispatch,
                // so a typed ' quit ' still matches the quit words exactly; script lines read by
                // loadFile are not trimmed this way.
                return_me = return_me.trim();
            }else{
                System.out.println("No input detected");
            }
            
        }catch(Exception x){
            SecurityLog.out.message(4L, 
                m_thisStr, "getLine", "SecSvc_301", 
                x.toString());
        }//end catch

        return return_me;

    }//end getLine()

    //returns 'y', 'n' or 'c'
    //if no input is read or it is not recognized, 'x' is returned
    private static char get_yes_no_cancel_answer(){

        String return_me = null;
        char ans_char = 'x';
        InputStreamReader in;        
        BufferedReader bufin;        
        try {
            if (null == m_stdin) {
                m_stdin = new BufferedReader(new InputStreamReader(System.in));
            }
            bufin = m_stdin;
            // Reads the same console even during a script run, because readyToQuit can call this
            // from loadFile when uncommitted transactional work exists, so a script can stop and
            // wait here for an answer.
            return_me = bufin.readLine();

            if(return_me != null){
                return_me = return_me.trim();
            }else{
                // End of input returns 'x', which every caller treats as not yes, so the action
                // waiting on the answer is cancelled rather than confirmed.
                return ans_char;
            }
            
            // Only the single letters match, in either case; an answer typed out in full such as
            // 'yes' or 'no' gives 'x'.
            if( (0 == return_me.compareTo("y")) || (0 == return_me.compareTo("Y")) ){ 
                ans_char = 'y';
            }else if( (0 == return_me.compareTo("n")) || (0 == return_me.compareTo("N")) ){
                ans_char = 'n';                
            }else if( (0 == return_me.compareTo("c")) || (0 == return_me.compareTo("C")) ){
                ans_char = 'c';
            }
        }catch(Exception x){
            // On a read failure the answer stays 'x', the same as unrecognised input, so the
            // caller again cancels.
            SecurityLog.out.message(4L, 
                m_thisStr, "get_yes_no_cancel_answer", "SecSvc_301", 
                x.toString());
        }

        return ans_char;

    }//end get_yes_no_cancel_answer()

    /**
     * Returns the command name from a raw line. Blanks around commas are kept by the tokenizer, so
     * 'listRoles ,r1' yields 'listRoles ' with a trailing blank, which matches nothing in
     * dispatchCommand and is reported as no such command.
     */
    private static String getCommand(String line){
        String retval = null;
        StringTokenizer  st = null;
        
        st = new StringTokenizer(line, ",");
        // The command name is the first comma-separated token. A line made only of commas has no
        // token and gives an empty string, which dispatchCommand treats as no action.
        retval = st.hasMoreTokens() ? st.nextToken() : "";
        return retval;
    	}//end getCommand()

    /**
     * Renders a date as yyyy-MM-dd, the same pattern parseDate accepts, or returns null for a null
     * date; callers that concatenate the result print the word null in that case.
     */
    private static String formatDate(Date date){

        String date_as_string = null;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");        
        
        if(null != date){
            date_as_string = dateFormatter.format(date);
        }

        return date_as_string;

    }//end formatDate()
    
    /**
     * Accepts only the exact shape yyyy-MM-dd, ten characters with dashes at indexes 4 and 7, and
     * returns null for anything else. A string of the right shape can still parse to another day
     * because SimpleDateFormat is lenient by default, so callers format the result back and
     * compare it with their input.
     */
    private static Date parseDate(String dateStr){

        Date date = null; 
        SimpleDateFormat dateFormatter = null;
        // The length test runs first so that the two charAt calls below cannot reach past the end;
        // a nine-character date with a one-digit month is refused here.
        if(10 != dateStr.length()){
            return null;
        }
        if( ('-' != dateStr.charAt(4)) || ('-' != dateStr.charAt(7)) ){
            return null;
        }

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");        

        if(null != dateStr){
            // parse with a ParsePosition returns null instead of throwing when the text does not
            // match the pattern, so a failed parse also ends as a null return.
            date = dateFormatter.parse(dateStr, new ParsePosition(0));
        }
        
        return date;
        
    }//end parseDate()

    

    /**
     * Looks the command name up in m_props and hands the text to SecurityLog at level 1.
     * getProperty gives null for a name not in the properties, and that null is what is passed on;
     * any exception, including m_props not yet loaded, is logged instead of thrown.
     */
    private static void new_commandHelp(String cmd_name){

        try {

            String help_str = m_props.getProperty(cmd_name);            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", help_str);

        }catch(Exception e){
            SecurityLog.out.message(4L, 
                m_thisStr, "new_commandHelp", "SecSvc_301", 
                e.toString());
        }

    }//end new_commandHelp()

    /**
     * With exactly one argument, as in 'help,createRole', prints that command's text; any other
     * count, including a bare 'help' or '?', passes each summary key below to SecurityLog in turn.
     */
    private static void printHelp(String commandLine){

        StringTokenizer st = new StringTokenizer(commandLine, ",");
        // Counting uses the comma tokenizer, so 'help,createRole,x' has three tokens and falls
        // through to the full list instead of giving an error.
        if(2 == st.countTokens()){
            st.nextToken();
            new_commandHelp(st.nextToken());            
        }else{
           
            // The lines come out in the order of these calls, which is not the numeric order of
            // the keys, so a new entry goes where it should appear in the list rather than where
            // its key number falls.
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_00Z");
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_000");
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_001");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_002");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_003");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_004");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_005");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_006");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_006b");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_007");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_008");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_009");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_010");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_011");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_012");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_013");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_014");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_017");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_018");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_019");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_020");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_021");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_022");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_023");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_026");            
    	    SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_027");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_028");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_029");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_030");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_031");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_032");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_033");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_034");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_034a");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_037");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_035");            
    	    SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_036");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_038");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_039");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_040");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_041");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_042");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_043");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_044");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_045");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_046");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_047");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_049");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_050");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_051");            
        	SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_052");            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", "SecCmd_053");            
        }//end last else
    }//end printHelp()

    /**
     * Runs every line of a script file through the same checks and dispatch as the console, with
     * bdialogue cleared. Blank lines and lines whose first character is '#' or '*' are skipped, a
     * line with an apostrophe is refused on its own without stopping the run, a quit line ends the
     * run, and an error opening or reading the file ends it with a message.
     */
    private static void loadFile(String commandLine){
        try{            
            StringTokenizer st = null;
            
            FileReader fr = null;
            BufferedReader br = null;
            
            String line = null;           
            String file_name = null;
            
            String command = null;            

            System.out.println("\n[SecAdmin]: loadFile");
            st = new StringTokenizer(commandLine, ",");
            // Needs exactly 'loadFile,<name>'; a path containing a comma splits into more tokens
            // and is refused with the usage text.
            if(2 != st.countTokens()){
                System.out.println("[SecAdmin]:ERROR:To load a file, you must have the following:\nloadFile,<file_name>\nNumber Of Tokens:" + st.countTokens());                
                return;
            }
            st.nextToken();
            file_name = st.nextToken();
            System.out.println("File Name:" + file_name);                
            
            try{
                // A relative file name is resolved against the process working directory, as
                // FileReader does.
                fr = new FileReader(file_name);
                br = new BufferedReader(fr);
                boolean isDone = false;
                // Cleared for the whole file run and set back when the run ends, however it ends.
                bdialogue = false;
                int line_num = 0;
            
                while(! isDone){

                    line_num = 0;
                    // Lines are not trimmed, so '#' or '*' must be the very first character to
                    // mark a comment, and only an exact 'quit', 'q', 'QUIT' or 'Q' with no blanks
                    // counts as quitting.
                    line = br.readLine();
                    if(null == line){
                        isDone = true;
                        bdialogue = true;
                        continue;
                    }
                    //lets allow users to comment out methods in files
                    if(line.trim().length() == 0){
                        continue;
                    }else if(line.charAt(0) == '#'){
                        continue;
                    }else if(line.charAt(0) == '*'){
                        continue;
                    }
                    //When we are in load file, we always quit when we are asked to quit
                    if(readyToQuit(line)){
                        // The flag outlives this call: runSecAdmin ends the whole session once the
                        // dispatch of the loadFile line has returned.
                        m_loadFileQuit = true;
                        isDone = true;
                        continue;
                    }                   
                    // If readyToQuit refused, for example because the console answer to the
                    // uncommitted-changes question was not y or c, the quit line reaches dispatch
                    // here, where the quit words do nothing, and the script carries on with its
                    // next line.
                    command = getCommand(line);                    

                    // An apostrophe anywhere in the line refuses just this line; the run goes on
                    // with the next one.
                    if(! lineHasBadChars(line) ){
                        // A loadFile line inside a script calls this method again with its own
                        // reader, and the outer script resumes when the inner one ends.
                        dispatchCommand(command, line);                       
                    }
                    else{
                    System.out.println("Please do not use one of these characters in name or description:[',]");
                    }
                }//end while
                      
            }catch(IOException io){
                 // Covers both the open and any later read failure. Lines already dispatched keep
                 // their effect, since nothing here rolls back; they stay in the open transaction.
                 System.out.println("[SecAdmin]:ERROR:Problem opening File :" + file_name + " for reading" + io);
                 return;
            }catch(Exception e){
	            System.out.println("[SecAdmin]:ERROR:General exception in loadFile()!!!" + e);
	            if(SecurityLog.trc.isLogging){
	                SecurityLog.trc.exception(7L, 
	                    "com.sun.emp.security.tools.SecAdmin", "loadFile", e);
            	}//end if
	            return;
            }finally{
                bdialogue = true;
                // Only the BufferedReader is closed; closing it also closes the FileReader it
                // wraps.
                if(null != br){
                    try{
                        br.close();
                    }catch(IOException ce){
                    }
                }
            }
            
        }catch(Exception ex){
            System.out.println("[SecAdmin]:ERROR: Exception thrown in loadFile:" + ex);
        }
}//end loadFile

    /**
     * Prints a one-screen overview: the global defaults, the number of principals with no role,
     * the root roles, the resource types, the number of resources with no domain, the root
     * resource domains and the permission types. A repository error at any point stops the rest of
     * the report and is logged.
     */
    private static void listSummary(String commandLine){
        try{
            System.out.println("\n\n[SecAdmin] listSummary");
            System.out.println("===============================================================================");
            System.out.println("");

            int loginFailuresLimit = 0;
            int passwordMinLength = 0;
            int passwordMaxLength = 0;
            int passwordFormat = 0;
            String passwordFormatString = null;
            Date expiresDate = null;
            String expiresDateString = null;
            String[] principalNameArray = null;
            String[] permissionTypeNameArray = null;
            String[] rootRoleNameArray = null;
            String[] rootResourceDomainNameArray = null;
            String[] resourceTypeNameArray = null;
            
            System.out.println("Global Attributes:");
            // The account and password defaults are static fields of SecurityAdministrator, read
            // here through the instance; createPrincipal reads the same fields through the class
            // and uses them for empty fields.
            expiresDate = sapiMan.defaultAccountExpiresDate;
            String maxDaysAllowed = sapiMan.defaultPasswordMaxDaysAllowed;
            String minDaysRequired = sapiMan.defaultPasswordMinDaysRequired;
            String suspendState = sapiMan.defaultSuspendState;
            
            // The password rules are static on Principal and shared by every principal; no command
            // in this class changes them, they are only shown.
            loginFailuresLimit = Principal.loginFailuresLimit;
            passwordMinLength = Principal.passwordMinLength;
            passwordMaxLength = Principal.passwordMaxLength;
            passwordFormat = Principal.passwordFormat;
           

            // Maps the stored format code to its name: 0 is MIXED_OK, 1 is ALPHA_ONLY and 2 is
            // NUMERIC_ONLY. Any other code is reported, and the format line below then prints
            // 'null'.
            if(0 == passwordFormat){
                passwordFormatString = "MIXED_OK";
            }else if(1 == passwordFormat){
	            passwordFormatString = "ALPHA_ONLY";
            }else if(2 == passwordFormat){
	            passwordFormatString = "NUMERIC_ONLY";
            }else{
                System.out.println("[SecAdmin]:ERROR:listSummary():Password format not recognized:" + passwordFormat);               
            }//end else
            
            // A missing default expiry date prints as 'null', because formatDate returns null for
            // a null date.
            expiresDateString = formatDate(expiresDate);
            
            System.out.println("    Default Account Expires Date:" + expiresDateString);   
            System.out.println("    Default Password Max Days Allowed:" + maxDaysAllowed);
            System.out.println("    Default Password Min Days Required:" + minDaysRequired);
            System.out.println("    Default Suspend State:" + suspendState);
            System.out.println("    Login failures limit:" + loginFailuresLimit);
            System.out.println("    Password format:" + passwordFormatString);
            System.out.println("    Password Minimum Length:" + passwordMinLength);
            System.out.println("    Password Maximum Length:" + passwordMaxLength);
            
            System.out.println("\nNumber of Principals With No Role:");
            System.out.println("========================================");
            principalNameArray = sapiMan.getAllPrincipalNamesLackingAnyRole();
            // A null array from the administrator prints as a count of 0, so the heading is never
            // left without a value.
            if(null != principalNameArray){
                System.out.println("    " + principalNameArray.length);
            }else{
	            System.out.println("    0");
            }//end else

            System.out.println("\nRoot Level Roles:");
            System.out.println("========================================");
            rootRoleNameArray = sapiMan.getAllRootRoleNames();
            if(null != rootRoleNameArray){
                for(int i = 0; i < rootRoleNameArray.length; i++){
                    // Each root name is fetched again as a Role only to test getChildren(); any
                    // non-null result, even an empty array, prints ' (+)'. The marker and the four
                    // blanks are the same width, so the names line up either way.
                    if(null != ( ( (Role)_som.get("Role", rootRoleNameArray[i]) ).getChildren()) ){
                        System.out.print(" (+)");
                    }else{
		                System.out.print("    ");
                    }//end else

                    System.out.println(rootRoleNameArray[i]);
                }//end for
            }//end if

            System.out.println("\nResources Types:");
            System.out.println("========================================");
            resourceTypeNameArray = sapiMan.getAllResourceTypeNames();
            
            if(null != resourceTypeNameArray){
                for(int i = 0; i < resourceTypeNameArray.length; i++){
                    System.out.println("    " + resourceTypeNameArray[i]);                        
                }//end for
            }else{	            
	            System.out.println("No resource types!!!");
            }//end else
           
           
            System.out.println("\nNumber of Resources With No Domain:");
            System.out.println("========================================");
            // Each row stands for one resource; only the number of rows is shown here, while
            // listResourcesWithNoDomain prints the rows themselves.
            String resources[][] = sapiMan.getAllResourceNamesLackingAnyDomain();
            if(null != resources){
	          System.out.println("    " + resources.length); 
            }
            else{
	            System.out.println("    0");
				}
            System.out.println("\nRoot Level Resource Domains:");
            System.out.println("========================================");
            rootResourceDomainNameArray = sapiMan.getAllRootResourceDomainNames(); 
            if(null != rootResourceDomainNameArray){
                for(int i = 0; i < rootResourceDomainNameArray.length; i++){
                // The same child test and marker as for the root roles, applied to each root
                // resource domain.
                if(null != ( ( (ResourceDomain)_som.get("ResourceDomain", rootResourceDomainNameArray[i]) ).getChildren()) ){
                        System.out.print(" (+)");
                    }else{
		                System.out.print("    ");
                    }//end else

                    System.out.println(rootResourceDomainNameArray[i]);
                }//end for
            }//end if

            System.out.println("\nPermission Types:");
            System.out.println("========================================");
            permissionTypeNameArray = sapiMan.getAllPermissionTypeNames();
            if(null != permissionTypeNameArray){
                for(int i = 0; i < permissionTypeNameArray.length; i++){
                    System.out.println("    " + permissionTypeNameArray[i]);                        
                }//end for

            }//end if
            
        }catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, 
                m_thisStr, "listSummary", "SecSvc_300", 
                e.toString());
        }catch (Exception tx){
            // Any other failure, such as a name the object manager cannot resolve, ends the report
            // at that point and is also traced when tracing is on.
            SecurityLog.out.message(4L, 
                m_thisStr, "listSummary", "SecSvc_301", 
                tx.toString());
            if(SecurityLog.trc.isLogging){
                SecurityLog.trc.exception(7L, 
                    "com.sun.emp.security.tools.SecAdmin", "listSummary", tx);                
            }//end if
        }
    }//end listSummary()

    /**
     * Prints each name returned by getAllPrincipalNamesLackingAnyRole on its own line; any
     * arguments after the command are ignored, and a null array prints only the heading.
     */
    private static void listPrincipalsWithNoRole(String commandLine){

        try{

            System.out.println("\n\n[SecAdmin] listPrincipalsWithNoRole");
            System.out.println("");
            String[] principal_name_array = null;
            
            System.out.println("Principals with no Role:");
            System.out.println("========================================");
            principal_name_array = sapiMan.getAllPrincipalNamesLackingAnyRole();
            if(null != principal_name_array){
                for(int i = 0; i < principal_name_array.length; i++){
                    System.out.println("    " + principal_name_array[i]);                        
                }//end for
            }//end if
            
        }catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, 
                m_thisStr, "listPrincipalsWithNoRole", "SecSvc_300", 
                e.toString());
        }catch (Exception tx){
            SecurityLog.out.message(4L, 
                m_thisStr, "listPrincipalsWithNoRole", "SecSvc_301", 
                tx.toString());
        }
    }//end listPrincipalsWithNoRole()

    /**
     * Prints each name returned by getAllUngroupedPrincipalNames; this is a different
     * administrator query from the one behind listPrincipalsWithNoRole, and extra arguments are
     * ignored.
     */
    private static void listUngroupedPrincipals(String commandLine){

        try{

            System.out.println("\n\n[SecAdmin] listUngroupedPrincipals");
            System.out.println("");
            String[] principal_name_array = null;
            
            System.out.println("Ungrouped Principals:");
            System.out.println("========================================");
            principal_name_array = sapiMan.getAllUngroupedPrincipalNames();
            if(null != principal_name_array){
                for(int i = 0; i < principal_name_array.length; i++){
                    System.out.println("    " + principal_name_array[i]);                        
                }//end for
            }//end if
            
        }catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, 
                m_thisStr, "listUngroupedPrincipals", "SecSvc_300", 
                e.toString());
        }catch (Exception tx){
            SecurityLog.out.message(4L, 
                m_thisStr, "listUngroupedPrincipals", "SecSvc_301", 
                tx.toString());
        }
   
    }//end listUngroupedPrincipals()

	/**
	 * Has three modes chosen by the first argument: none lists every principal name, an argument
	 * containing '*' runs a search, and any other argument is an exact name whose details are
	 * printed. Arguments after the first are ignored.
	 */
	private static void listPrincipals(String parsedInput)
	{
		try {
			StringTokenizer st = new StringTokenizer(parsedInput,",");
	
			//Skip the command token.
			st.nextToken();
	
			//Check for a principalSearchString
			boolean tokenCount = false;
			String principalSearchString = null;
			if (st.hasMoreTokens()) {
				tokenCount = true;
				principalSearchString = st.nextToken();
			}
	
			if (tokenCount) {
				// Each '*' is replaced by '%' before the search, so 'adm*' is sent as 'adm%'; the
				// second argument passed to findPrincipals is always 0 here.
				if (0 <= principalSearchString.indexOf("*")) {
					//This is a search via wildcard.
					String principalSearchOracle = null;
					principalSearchOracle =
						principalSearchString.replace('*','%');
					String[] prinNames = null; //for search
					int offset = 0;
					prinNames = 
						sapiMan.findPrincipals(principalSearchOracle,offset);
	
					System.out.println("[SecAdmin] Principals matching '"
						+ principalSearchString + "':");
					if(null != prinNames) {	
						for (int i=0; i < prinNames.length; i++) 	{	
							System.out.println("    " +prinNames[i]);
						}
					}
				} else {
					//Doing a detailed search.
					System.out.println("[SecAdmin] listPrincipal for:"
						+ principalSearchString);
					// An exact name that does not resolve fails here and is handled by the catch
					// clauses at the end; by then only the heading line above has been printed.
					Principal principal = (Principal) _som.get("Principal", principalSearchString);
	
					//Collect the values to be printed, with defaults as appropriate.
					Role primaryRole = principal.getPrimaryRole();
	
	 				Role[] roles = principal.getRoles();
	
					boolean suspendedState = principal.getSuspendedState();
	
					boolean mustChangePWState = principal.getMustChangePWState();
	
					Date aX = principal.getAccountExpirationDate();
					String acctExpDateString = formatDate(aX);
	
					Date pX = principal.getPrinLastPWChgDate();
					String principalLastPWChgDateString = formatDate(pX);
	
					int maxPasswordDuration = principal.getMaxPasswordDuration();
	
					int minPasswordDuration = principal.getMinPasswordDuration();

					// One Calendar instance serves both projections; setTime before each add
					// resets it, so the minimum projection is not shifted by the maximum one.
					Calendar thingie = Calendar.getInstance();

					String maxPWExpDate = null;

					// The projected expiry is the last password change plus the maximum duration
					// in days. For example, a maximum of 90 gives the change date plus 90 days,
					// printed yyyy-MM-dd; a maximum of 0 or no recorded change prints 'none'.
					if (
						(maxPasswordDuration == 0) ||
						(pX == null)
						) {
						maxPWExpDate = "none";
					} else {
						//Obtain the maxPW date from pX and the
						//maxPasswordDuration.
						thingie.setTime(pX);
						thingie.add(Calendar.DATE, maxPasswordDuration);
						maxPWExpDate = formatDate(thingie.getTime());
					}

					String minPWExpDate = null;

					// The earliest next change is the last change plus the minimum duration in
					// days; a minimum of 0 or no recorded change prints 'anytime'.
					if (
						(minPasswordDuration == 0) ||
						(pX == null)
						) {
						minPWExpDate = "anytime";
					} else {
						//Obtain the minPW date from pX and the
						//minPasswordDuration.
						thingie.setTime(pX);
						thingie.add(Calendar.DATE, minPasswordDuration);
						minPWExpDate = formatDate(thingie.getTime());
					}

					String description = principal.getDescription();
	
					GrantedPermissions[] GrantedPerms = null;
					GrantedPerms = principal.getGrantedPermissions();
	
					System.out.println("    Principal Name:"
						+ principalSearchString);
					if (null != primaryRole) {
						System.out.println("    Primary Role:"
							+ primaryRole.getName());
					} else {
						System.out.println("    Primary Role: NULL");
					}
					System.out.println("    Roles:");
					if (null == roles) {
						System.out.println("       NO ROLES");
					} else {
						for (int index=0; index < roles.length; index++) {
						System.out.println("        role#" + index + ":" +
							roles[index].getName());
						}
					}
	
					String suspendedString = null;
	
					// Suspension takes precedence: a principal that is suspended and must also
					// change its password prints just 'true', and the must-change note shows only
					// for a principal that is not suspended.
					if (mustChangePWState) {
						suspendedString = "false (must change password)";
					} else {
						suspendedString = "false";
					}
	
					if (suspendedState) {
						suspendedString = "true";
					}
	
					System.out.println("    Suspended State           : "
						+ suspendedString);
	
					System.out.println("    Account Expiration Date   : "
						+ acctExpDateString);
	
					System.out.println("    Last Password Change Date : "
						+ principalLastPWChgDateString);
	
					System.out.println("     Maximum Password Duration: "
						+ maxPasswordDuration);
	
					System.out.println("     (projected PW expiration): "
						+ maxPWExpDate);
	
					System.out.println("     Minimum Password Duration: "
						+ minPasswordDuration);
	
					System.out.println("     (earliest PW change date): "
						+ minPWExpDate);
	
					System.out.println("    Description: " + description);
	
					System.out.println("    Granted Permissions:");
					if (null != GrantedPerms) {
						for (int index=0; index < GrantedPerms.length; index++) {
							System.out.println("        Granted perm #" + index);
	
							ResourceDomain rd = GrantedPerms[index].getResourceDomain();
							if (null != rd) {
								String resDomainName = rd.getName();
								System.out.println("            Resource Domain Name: "
									+ resDomainName);
							}
	
							Permission perm = GrantedPerms[index].getPermissions();
							if (null != perm) {
								// The rights print on one line joined by ';', for example
								// 'modify;delete', and the newline is written after the last one;
								// an empty rights array prints the label with no newline, so the
								// next output continues on that line.
								String pString[] = perm.getRights();
	
								if (null != pString) {
									//Format should be: "modify;delete"
									System.out.print("            Permissions: ");
									for (int prmCnt = 0; prmCnt < pString.length; prmCnt++) {
										System.out.print(pString[prmCnt]);
										if (prmCnt < (pString.length - 1)) {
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

				//This is a listing of all principals.
				System.out.println("");
				System.out.println("Principals:");
				System.out.println("========================================");
	
				String[] prinNames = null; //for search
				prinNames = sapiMan.getAllPrincipalNames();
				if(null != prinNames) {
					for (int i=0; i < prinNames.length; i++) {
						System.out.println("    " +prinNames[i]);
					}
				}
			}
		} catch (SecurityRepositoryException sre) {
			// A repository error is logged at level 3 with SecSvc_300; anything else is logged at
			// level 4 with SecSvc_301.
			SecurityLog.out.message(3L, m_thisStr, "listPrincipals",
			"SecSvc_300", sre.toString());
		} catch (Exception e) 	{
			SecurityLog.out.message(4L, m_thisStr,
				"listPrincipals", "SecSvc_301", e.toString());
		}
	}

	/**
	 * Same three modes as listPrincipals for roles: no argument lists every role name, a '*'
	 * argument searches with each '*' turned into '%', and an exact name prints the parent,
	 * principals, sub-roles, description and granted permissions.
	 */
	private static void listRoles(String parsedInput)
	{
		// Declared outside the try so the not-found clause at the end can print the name that
		// failed.
		String principalSearchString = null;
		try {
			StringTokenizer st = new StringTokenizer(parsedInput,",");
	
			//Skip the command token.
			st.nextToken();
	
			//Check for a role search string
			boolean tokenCount = false;
			if (st.hasMoreTokens()) {
				tokenCount = true;
				principalSearchString = st.nextToken();
			}
	
			if (tokenCount) {
				if (0 <= principalSearchString.indexOf("*")) {
					//This is a search via wildcard.
					String principalSearchOracle = null;
					principalSearchOracle =
						principalSearchString.replace('*','%');
					String[] prinNames = null; //for search
					int offset = 0;
					prinNames = sapiMan.findRoles(principalSearchOracle,offset);
	
					System.out.println("[SecAdmin] Roles matching '"
						+ principalSearchString + "':");
					if(null != prinNames) {
						for (int i=0; i < prinNames.length; i++) 	{
							System.out.println("    " +prinNames[i]);
						}
					}
				} else {
					//Doing a detailed search.
					System.out.println("[SecAdmin] listRole for:"
						+ principalSearchString);
					// A name with no role behind it is reported by the RoleNotFoundException
					// clause below with the name typed, instead of the generic log message.
					Role role = (Role) _som.get("Role", principalSearchString);
	
					Principal[] principals = role.getPrincipals();
					Role[] subRoles = role.getChildren();
					String description = role.getDescription();
					GrantedPermissions[] GrantedPerms = role.getGrantedPermissions();
	
					// A null parent means a root role and prints as 'NULL'.
					Role parentRole = role.getParent();
	
					System.out.println("    Role Name:" + principalSearchString);
					if (null != parentRole) {
						System.out.println("    Parent Role:"
							+ parentRole.getName());
					} else {
						System.out.println("    Parent Role: NULL");
					}
					System.out.println("    Principals:");
					if (null == principals) {
						System.out.println("       NO PRINCIPALS");
					} else {
						for (int index=0; index < principals.length; index++) {
						System.out.println("        principals#" + index + ":" +
							principals[index].getName());
						}
					}
	
					System.out.println("    Sub-Roles:");
	
					if (null == subRoles) {
						System.out.println("       NO SUB-ROLES");
					} else {
						for (int index=0; index < subRoles.length; index++) {
						System.out.println("        subRole#" + index + ":" +
							subRoles[index].getName());
						}
					}
	
					System.out.println("    Description:" +
						description);
	
					System.out.println("    Granted Permissions:");
					if (null != GrantedPerms) {
						for (int index=0; index < GrantedPerms.length; index++) {
							System.out.println("        Granted perm #" + index);
	
							ResourceDomain rd = GrantedPerms[index].getResourceDomain();
							if (null != rd) {
								String resDomainName = rd.getName();
								System.out.println("            Resource Domain Name: "
									+ resDomainName);
							}
	
							Permission perm = GrantedPerms[index].getPermissions();
							if (null != perm) {
								// Same ';'-joined format for the rights as in listPrincipals, with
								// the same behaviour for an empty array.
								String pString[] = perm.getRights();
	
								if (null != pString) {
									//Format should be: "modify;delete"
									System.out.print("            Permissions: ");
									for (int prmCnt = 0; prmCnt < pString.length; prmCnt++) {
										System.out.print(pString[prmCnt]);
										if (prmCnt < (pString.length - 1)) {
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
				//This is a RoleListing
				System.out.println("\n\n[SecAdmin]: listRoles");
	
				System.out.println("========================================");
				System.out.println("");
				System.out.println("Roles:");
				String[] roleNames = null; //for search
				roleNames = sapiMan.getAllRoleNames();
				if(null != roleNames) {
					for (int i=0; i < roleNames.length; i++) {
						System.out.println("    " +roleNames[i]);
					}
				}
			}
		} catch (RoleNotFoundException rnfe) {
			System.out.println("[SecAdmin]:ERROR: Role not found:" +
				principalSearchString);
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listRoles", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listRoles", "SecSvc_301", e.toString());
		}
	}

	/**
	 * Same three modes for resource domains. The detail view prints the parent, the resources as
	 * type,name pairs, the principals and roles the domain returns under the granted-permission
	 * headings, the sub-domains and the description.
	 */
	private static void listResourceDomains(String parsedInput)
	{
		String principalSearchString = null;
		try {
			StringTokenizer st = new StringTokenizer(parsedInput,",");
	
			//Skip the command token.
			st.nextToken();
	
			//Check for a resource domain search string
			boolean tokenCount = false;
			if (st.hasMoreTokens()) {
				tokenCount = true;
				principalSearchString = st.nextToken();
			}
	
			if (tokenCount) {
				if (0 <= principalSearchString.indexOf("*")) {
					//This is a search via wildcard.
					String principalSearchOracle = null;
					principalSearchOracle =
						principalSearchString.replace('*','%');
					String[] prinNames = null; //for search
					int offset = 0;
					prinNames =
						sapiMan.findResourceDomains(
							principalSearchOracle,offset);
					System.out.println("[SecAdmin] Resource Domains matching '"
						+ principalSearchString + "':");
					if(null != prinNames) {	
						for (int i=0; i < prinNames.length; i++) 	{
							System.out.println("    " + prinNames[i]);
						}
					}
				} else {
					//Doing a detailed search.
					ResourceDomain rd =
						(ResourceDomain) _som.get("ResourceDomain", principalSearchString);
	
					// Every value is fetched before the first line of the detail is printed, so a
					// failure in any getter prints nothing for the domain.
					Principal[] principals = rd.getPrincipals();
					Role[] roles = rd.getRoles();
					Resource[] resources = rd.getResources();
					ResourceDomain[] subDomains = rd.getChildren();
					String description = rd.getDescription();
	
					ResourceDomain parentDomain = rd.getParent();
	
					System.out.println("[SecAdmin] listResourceDomain for: " +
						principalSearchString);
					System.out.println("    Resource Domain Name:" +
						principalSearchString);
					if (null != parentDomain) {
						System.out.println("    Parent Domain:"
							+ parentDomain.getName());
					} else {
						System.out.println("    Parent Domain: NULL");
					}
					System.out.println("    Resources:");
					if (null == resources) {
						System.out.println("       NO RESOURCES");
					} else {
						// Each resource prints as its type's name and its own name joined by a
						// comma, the same pair that createResource and deleteResource take as
						// arguments.
						for (int index=0; index < resources.length; index++) {
							System.out.println("        resource#" + index + ":" +
								resources[index].getType().getName() + "," +
								resources[index].getName());
						}
					}
	
					System.out.println("    Principals w/ Granted Permissions:");
					if (null == principals) {
						System.out.println("       NO Principals w/ Granted Permissions");
					} else {
						for (int index=0; index < principals.length; index++) {
							System.out.println("        principal#" + index + ":" +
								principals[index].getName());
						}
					}
	
					System.out.println("    Roles w/ Granted Permissions:");
					if (null == roles) {
						System.out.println("       NO Roles w/ Granted Permissions");
					} else {
						for (int index=0; index < roles.length; index++) {
							System.out.println("        role#" + index + ":" +
								roles[index].getName());
						}
					}
	
					System.out.println("    Sub-Domains:");
					if (null == subDomains) {
						System.out.println("       NO SUB-DOMAINS");
					} else {
						for (int index=0; index < subDomains.length; index++) {
							System.out.println("        subDomain#" + index + ":" +
								subDomains[index].getName());
						}
					}
	
					System.out.println("    Description:" +
						description);
	
				}
			} else {
				//This is a ResourceDomain Listing
				System.out.println("\n\n[SecAdmin]: listResourceDomains");
	
				System.out.println("========================================");
				System.out.println("");
				System.out.println("ResourceDomains:");
				String[] resDomNames = null; //for search
				resDomNames = sapiMan.getAllResourceDomainNames();
				if(null != resDomNames) {
					for (int i=0; i < resDomNames.length; i++) {
						System.out.println("    " + resDomNames[i]);
					}
				}
			}
		} catch (ResourceDomainNotFoundException rdnfe) {
			System.out.println("[SecAdmin]:ERROR: Resource Domain not found:" +
				principalSearchString);
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listResourceDomains", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listResourceDomains", "SecSvc_301", e.toString());
		}
	}

	/**
	 * Accepts no argument, or exactly a type and a name. If either of the pair contains '*', both
	 * are sent to a search; otherwise the exact resource is looked up and its domain, description
	 * and combinator are printed.
	 */
	private static void listResources(String parsedInput)
	{
		try {
			StringTokenizer st = new StringTokenizer(parsedInput,",");
	
			// Only 1 or 3 tokens pass, so a lone type such as 'lrs,file' has two tokens and is
			// refused with the usage text.
			if ((1 == st.countTokens()) || (3 == st.countTokens())) {
			} else {
				//Only 1 or 3 tokens are accepted.
				System.out.println("[SecAdmin]:ERROR:This command can be used " +
					"in the following:\nlistResoures\nlistResoures," +
					"<searchTypeString>," +
					"<searchNameString>\n" +
					"If wildcards are used, then a search will be performed.\n" +
					"If no wildcards are used, then a detailed description will " +
					"be given.\n" +
					"Number Of Tokens:" + st.countTokens());
				return;
			}
	
			//Skip the command token.
			st.nextToken();
	
			//Check for a resource type and name
			boolean tokenCount = false;
			String resTypeString = null;
			String resNameString = null;
			if (st.hasMoreTokens()) {
				tokenCount = true;
				resTypeString = st.nextToken();
				resNameString = st.nextToken();
			}
	
			if (tokenCount) {
				String[][] allResources = null;

				int resTypeStarIndex = resTypeString.indexOf("*");

				int resNameStarIndex = resNameString.indexOf("*");

				// A '*' in either part turns the pair into a search, and each '*' becomes '%'; the
				// part without one is sent as typed, so '*,report' is sent as '%' and 'report'.
				// The third argument to findResources is always 0.
				if ((0 <= resTypeStarIndex) ||
					(0 <= resNameStarIndex)
					)
				{
					//This is a search via wildcard.
					String resTypeSearch = resTypeString.replace('*','%');
					String resNameSearch = resNameString.replace('*','%');

					allResources =
						sapiMan.findResources(
							resTypeSearch,resNameSearch,0);
	
					System.out.println("[SecAdmin] Resources matching '"
						+ resTypeString + "' and '"
						+ resNameString + ":");
					if(null != allResources) {	
						for (int i=0; i < allResources.length; i++) 	{
							System.out.println(
								"    " + allResources[i][0]
								+ "," + allResources[i][1]);
						}
					}
				} else {
					//We're doing a literal search.
					ResourceType resType =
						(ResourceType) _som.get("ResourceType", resTypeString);

					// A resource is resolved by its type object and its name together, so the type
					// must resolve first; an unknown type fails on the line above.
					Resource resource = _som.get("Resource", resType, resNameString);


					// A null resource prints a notice instead of the detail lines.
					if (null != resource) {
						short combinator = resource.getCombinator();
						String description = resource.getDescription();
						ResourceDomain theDom =
							resource.getResourceDomain();
	
						System.out.println("    Resource Type:" + resTypeString);
						System.out.println("    Resource Name:" + resNameString);
						if (null != theDom) {
							System.out.println("    Resource Domain:" + theDom.getName());
						} else {
							System.out.println("    Resource Domain: NULL");
						}
						System.out.println("    Description:" +
							description);
	
						// The combinator is printed only as its raw short value.
						System.out.println("    Combinator short value:" + combinator);
					} else {
						System.out.println("Resource was NULL!");
					}
				}

			} else {
				//This is a ResourceListing
				System.out.println("\n\n[SecAdmin]: listResources");
				System.out.println("");
				System.out.println("Resources:");
				System.out.println("========================================");
				// Without arguments every resource prints as the first and second cells of its row
				// joined by a comma.
				String[][] allResourceNames = sapiMan.getAllResourceNames();
				if(null != allResourceNames) {
					for (int i=0; i < allResourceNames.length; i++) {
						System.out.println("    " +
							allResourceNames[i][0] + ","
							+ allResourceNames[i][1]);
					}
				}
			}
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listResources", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listResources", "SecSvc_301", e.toString());
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L,
					"com.sun.emp.security.tools.SecAdmin", "listResources", e);
			}
		}
	}

	/**
	 * Prints each row from getAllResourceNamesLackingAnyDomain as its first and second cells
	 * joined by a comma; listSummary shows only the number of these rows.
	 */
	private static void listResourcesWithNoDomain(String parsedInput)
	{
		try {
			System.out.println("\n\n[SecAdmin] listResourcesWithNoDomain");
			System.out.println("");
			System.out.println("Resources with no Resource Domain:");
			System.out.println("========================================");

			String[][] allResourceNamesLackingAnyDomain =
				sapiMan.getAllResourceNamesLackingAnyDomain();

			if(null != allResourceNamesLackingAnyDomain) {
				for (int i=0; i < allResourceNamesLackingAnyDomain.length; i++) {
					System.out.println("    " +
						allResourceNamesLackingAnyDomain[i][0] + ","
						+ allResourceNamesLackingAnyDomain[i][1]);
				}
			}
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listResourcesWithNoDomain", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listResourcesWithNoDomain", "SecSvc_301", e.toString());
		}
	}

	/**
	 * Prints every resource type name; arguments after the command are ignored, and a null array
	 * prints only the heading.
	 */
	private static void listResourceTypes(String parsedInput)
	{
		try {
			System.out.println("\n[SecAdmin]: listResourceTypes");
			System.out.println("");
			System.out.println("Resource Types:");
			System.out.println("========================================");

			String[] resTypeNames = null; //for search
			resTypeNames = sapiMan.getAllResourceTypeNames();
			if(null != resTypeNames) {
				for (int i=0; i < resTypeNames.length; i++) {
					System.out.println("    " + resTypeNames[i] );
				}
			}
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listResourceTypes", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listResourceTypes", "SecSvc_301", e.toString());
		}
	}

    /**
     * listPermissionTypes( String command_arg_str ) --- lists all of the permission types
     **/
    private static void listPermissionTypes( String command_arg_str )
    {
        try
        {
            System.out.println("\n\n[SecAdmin]: listPermissionTypes");
            System.out.println("");
            System.out.println("Permission Types:");
            System.out.println("========================================");
    
            // The same names that the getAllPermissionTypeNames command prints, under a different
            // heading; a null array prints only the heading.
            String[] permissionTypes = sapiMan.getAllPermissionTypeNames();
            if ( null != permissionTypes )
            {
                for ( int i = 0; i < permissionTypes.length; i++ )
                {
                    System.out.println("    "+permissionTypes[i]);
                }
            }
        } 
        catch ( SecurityRepositoryException sre )
        {
            SecurityLog.out.message( 3L, m_thisStr,
                "listPermissionTypes", "SecSvc_300", sre.toString());
        }
        catch ( Exception e )
        {
            SecurityLog.out.message( 4L, m_thisStr,
                "listPermissionTypes", "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * listCalendarRules( String command_arg_str ) --- lists all of the calendar rules.
     **/
    private static void listCalendarRules( String command_arg_str )
    {
        try
        {
            System.out.println("\n\n[SecAdmin]: listCalendarRules");
            System.out.println("");
            System.out.println("Calendar Rules:");
            System.out.println("========================================");
    
            // Calendar rules are listed by the names getAllCalendarNames returns, the same list
            // the getAllCalendarNames command prints under another heading.
            String[] catalogs = sapiMan.getAllCalendarNames();
            if ( null != catalogs )
            {
                for ( int i = 0; i < catalogs.length; i++ )
                {
                    System.out.println("    "+catalogs[i]);
                }
            }
        } 
        catch ( SecurityRepositoryException sre )
        {
            SecurityLog.out.message( 3L, m_thisStr,
                "listCalendarRules", "SecSvc_300", sre.toString());
        }
        catch ( Exception e )
        {
            SecurityLog.out.message( 4L, m_thisStr,
                "listCalendarRules", "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * listApplicationRules( String command_arg_str ) --- lists all of the Application rules.
     **/
    private static void listApplicationRules( String command_arg_str )
    {
        try
        {
            System.out.println("\n\n[SecAdmin]: listApplicationRules");
            System.out.println("");
            System.out.println("Application Rules:");
            System.out.println("========================================");
    
            // The same names that the getAllApplicationNames command prints, under the heading
            // used for application rules.
            String[] repositories = sapiMan.getAllApplicationNames();
            if ( null != repositories )
            {
                for ( int i = 0; i < repositories.length; i++ )
                {
                    System.out.println("    "+repositories[i]);
                }
            }
        } 
        catch ( SecurityRepositoryException sre )
        {
            SecurityLog.out.message( 3L, m_thisStr,
                "listApplicationRules", "SecSvc_300", sre.toString());
        }
        catch ( Exception e )
        {
            SecurityLog.out.message( 4L, m_thisStr,
                "listApplicationRules", "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * checkForAddPrincipalPermissionsErrors( ... ) --- check for add principal permission errors
     **/
    private static boolean checkForAddPrincipalPermissionsErrors( String principalStr,
                                                              String resourceDomainStr,
                                                              String rule,
                                                              String calendarStr,
                                                              String[] perms )
    {
        // Reports every problem found before returning, not just the first, and returns true if
        // there was any. Only the principal name, the domain name and the permission array are
        // tested; a null or empty name counts as missing.
        boolean errorFound = false;
            
        if ( ( null == principalStr ) || ( 1 > principalStr.length()) )
        {
            System.out.println("[SecAdmin]:ERROR:principalStr is NULL!");
            errorFound = true;
        }
        if ( ( null == resourceDomainStr ) || ( 1 > resourceDomainStr.length()) )
        {
            System.out.println("[SecAdmin]:ERROR:resourceDomainStr is NULL!");
            errorFound = true;
        }
        if ( null == perms )
        {
            System.out.println("[SecAdmin]:ERROR:perms is NULL!");
            errorFound = true;
        }
        return(errorFound);
    }

    /**
     * addPrincipalPermissions( String command_arg_str ) --- grants permissions on a resource domain to a principal
     **/
    private static void addPrincipalPermissions( String command_arg_str )
    {
        // Parses 'addPrincipalPermissions,<principal>,<domain>,<perm1>,...,<permN>', resolves the
        // principal and the domain, and asks the administrator to grant the listed permission
        // names on that domain to the principal.
        try
        {
            System.out.println("\n[SecAdmin]: addPrincipalPermissions");

            // In script mode the whole command line is echoed in brackets, so the output that
            // follows can be matched to the script line that produced it.
            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
    
            // Commas come back as tokens too, so values and commas alternate. For
            // 'app,u1,dom,READ,WRITE' the tokens are app , u1 , dom , READ , WRITE, nine in all,
            // and the six calls below step over the command, u1 and dom together with their
            // commas.
            java.util.StringTokenizer tokens = new java.util.StringTokenizer(command_arg_str,",",true);
            if ( 4 > tokens.countTokens() )
            {
                System.out.println("[SecAdmin]:ERROR:To add principal permissions, you must " +
                         "have the following:\naddPrincipalPermissions,<principalStr>,<domainStr>,"+
                         "<perm1>,...,<permN>"+"\nNumber Of Tokens:"+tokens.countTokens());
                return;
            }
            tokens.nextToken();
            tokens.nextToken(); 
            String principalStr = tokens.nextToken();
            tokens.nextToken(); 
            String resourceDomainStr = tokens.nextToken();
            tokens.nextToken();

            java.util.Vector perms = new java.util.Vector();
            // Takes a permission name, then drops the comma after it if one follows; a trailing
            // comma at the end of the line is dropped the same way, so 'READ,WRITE,' gives just
            // READ and WRITE.
            while ( tokens.hasMoreTokens() )
            {
                perms.addElement(tokens.nextToken());
                if ( tokens.hasMoreTokens() )
                {
                    tokens.nextToken(); // skip the comma token
                }
            }
            int num_perms = perms.size();
            String[] perm_strs = new String[num_perms];
            for ( int i = 0; i < num_perms; i++ )
            {
                perm_strs[i] = (String)perms.elementAt(i);
            }
    
            try 
            {
                // No calendar rule is attached: rule stays null and both trailing arguments of the
                // administrator call below are null.
                CalendarRule rule = null;
                String ruleStr = null;

                Principal cp = (Principal)
                _som.get("Principal", principalStr);
                ResourceDomain rd = (ResourceDomain)
                _som.get("ResourceDomain", resourceDomainStr);
                // All permission names go into one Permission object, which is tied to the one
                // resource domain by the GrantedPermissions built next.
                Permission perm_all = new Permission(perm_strs);
                GrantedPermissions perm = new GrantedPermissions(rd, perm_all);
    
                sapiMan.addPrincipalPermissions(cp, perm, rule, null);
    
                System.out.println("[SecAdmin]:Success adding principal perms for principal:"+principalStr+" for domain:"+resourceDomainStr);
    
                // The flag is set only after the administrator call returns, so a thrown exception
                // leaves dbAltered as it was.
                dbAltered = true;
            } 
            catch ( PrincipalNotFoundException pnf )
            {
                System.out.println("[SecAdmin]:ERROR: Principal not found:"+principalStr);
            } 
            catch ( ResourceDomainNotFoundException rdnf )
            {
                System.out.println("[SecAdmin]:ERROR: Resource Domain not found:"+resourceDomainStr);
            } 
            catch ( PermissionTypeNotFoundException ptnfe )
            {
                // The value getObjectType returns on this exception is what is printed as the
                // missing permission name.
                String permStr = ptnfe.getObjectType();
                System.out.println("[SecAdmin]:ERROR: Permission type not found:"+permStr);
            }
            catch ( SecurityRepositoryException sre )
            {
                SecurityLog.out.message( 3L, m_thisStr,
                    "addPrincipalPermissions", "SecSvc_300", sre.toString());
            }
        }
        catch ( Exception e )
        {
            SecurityLog.out.message( 4L, m_thisStr,
                "addPrincipalPermissions", "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * addPrincipalToRole( String command_arg_str ) --- adds a principal to a role
     **/
    private static void addPrincipalToRole( String command_arg_str )
    {
        // Adds a principal to a role from exactly three tokens; an unknown principal, an unknown
        // role and an existing membership are each reported with the names typed.
        try
        {
            System.out.println("\n[SecAdmin]: addPrincipalToRole");

            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
    
            java.util.StringTokenizer tokens = new java.util.StringTokenizer(command_arg_str,",");
            if ( 3 != tokens.countTokens() )
            {
                System.out.println("[SecAdmin]:ERROR:To add a principal to a role, you must " +
                         "have the following:\naddPrincipalToRole,<principalStr>,<roleStr>"+
                         "\nNumber Of Tokens:"+tokens.countTokens());
                return;
            }
            tokens.nextToken();
            String principalStr = tokens.nextToken(); 
            String roleStr = tokens.nextToken(); 
            try 
            {
                Principal cp = (Principal)
                _som.get("Principal", principalStr);
                Role r = (Role)
                _som.get("Role", roleStr);
                // Both names resolve before this call, principal first, so an unknown principal is
                // reported even when the role is unknown too.
                sapiMan.addPrincipalToRole(cp, r);
                System.out.println("[SecAdmin]:Success adding principal "+principalStr+" to role "+roleStr);
                dbAltered = true;
            } 
            catch ( PrincipalNotFoundException pnf )
            {
                System.out.println("[SecAdmin]:ERROR: Principal not found:"+principalStr);
            } 
            catch ( RoleNotFoundException rnfe )
            {
                System.out.println("[SecAdmin]:ERROR: Role not found:"+roleStr);
            }
            catch ( MembershipAlreadyExistsException mse )
            {
                System.out.println("[SecAdmin]:ERROR: Principal:"+principalStr+" already belongs to role:"+roleStr);
            } 
            catch ( SecurityRepositoryException sre )
            {
                SecurityLog.out.message( 3L, m_thisStr,
                    "addPrincipalToRole", "SecSvc_300", sre.toString());
            }
        }
        catch ( Exception e )
        {
            SecurityLog.out.message( 4L, m_thisStr,
                "addPrincipalToRole", "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * addResourceToDomain( String command_arg_str ) --- adds a resource to a resource domain
     **/
    private static void addResourceToDomain( String command_arg_str )
    {
        // Adds a resource to a resource domain. The type, the resource within that type and the
        // domain are resolved in that order, so the first name that fails is the one reported; an
        // existing membership is reported with the owning domain taken from the exception.
        try
        {
            System.out.println("\n[SecAdmin]: addResourceToDomain");

            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
    
            java.util.StringTokenizer tokens = new java.util.StringTokenizer(command_arg_str,",");
            if ( 4 != tokens.countTokens() )
            {
                System.out.println("[SecAdmin]:ERROR:To add a resource to domain, you must " +
                         "have the following:\naddResourceToDomain,<resourceTypeStr>,"+
                         "<resourceNameStr>,<domainStr>"+"\nNumber Of Tokens:"+tokens.countTokens());
                return;
            }
            tokens.nextToken();
            String typeStr = tokens.nextToken(); 
            String resourceStr = tokens.nextToken(); 
            String domainStr = tokens.nextToken(); 
            try 
            {
                // The resource type must resolve first, because the resource is looked up by type
                // object and name together.
                ResourceType rt = (ResourceType)
                _som.get("ResourceType", typeStr);
                Resource r = (Resource)    
                _som.get("Resource", rt, resourceStr);
                ResourceDomain rd = (ResourceDomain)
                _som.get("ResourceDomain", domainStr);
                sapiMan.addResourceToDomain(r, rd);
                System.out.println("[SecAdmin]:Success adding resource "+typeStr+","+resourceStr+" to domain "+domainStr);
                dbAltered = true;
            } 
            catch ( ResourceNotFoundException rnfe )
            {
                System.out.println("[SecAdmin]:ERROR: Resource not found:"+typeStr+","+resourceStr);
            } 
            catch ( ResourceTypeNotFoundException rtnfe )
            {
                System.out.println("[SecAdmin]:ERROR: Resource type not found:"+typeStr);
            } 
            catch ( ResourceDomainNotFoundException rdnfe )
            {
                System.out.println("[SecAdmin]:ERROR: Resource Domain not found:"+domainStr);
            }
            catch ( MembershipAlreadyExistsException mse )
            {
                System.out.println("[SecAdmin]:ERROR: Resource:"+typeStr+","+resourceStr+" already belongs to domain:"+mse.getOwner());
            } 
            catch ( SecurityRepositoryException sre )
            {
                SecurityLog.out.message( 3L, m_thisStr,
                    "addResourceToDomain", "SecSvc_300", sre.toString());
            }
        }
        catch ( Exception e )
        {
            SecurityLog.out.message( 4L, m_thisStr,
                "addResourceToDomain", "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * addRolePermissions( String command_arg_str ) --- grants permissions on a resource domain to a role
     **/
    private static void addRolePermissions( String command_arg_str )
    {
        // Grants permissions to a role with the same alternating value and comma parsing as
        // addPrincipalPermissions; at least five tokens must be present to pass the count check,
        // the command, role and domain with their commas making five.
        try
        {
            System.out.println("\n[SecAdmin]: addRolePermissions");

            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
    
            // As in addPrincipalPermissions, commas are returned as tokens, and for
            // 'arp,r1,dom,READ' the six calls below step over arp, r1 and dom with their commas
            // before READ is collected.
            java.util.StringTokenizer tokens = new java.util.StringTokenizer(command_arg_str,",",true);
            if ( 5 > tokens.countTokens() )
            {
                System.out.println("[SecAdmin]:ERROR:To Create a Role Permission Type, you must " +
                         "have the following:\naddRolePermissions,<roleStr>,<domainStr>,"+
                         "<perm1>,...,<permN>"+"\nNumber Of Tokens:"+tokens.countTokens());
                return;
            }
            tokens.nextToken();
            tokens.nextToken(); 
            String roleStr = tokens.nextToken();
            tokens.nextToken(); 
            String resourceDomainStr = tokens.nextToken();
            tokens.nextToken();
            java.util.Vector perms = new java.util.Vector();
            while ( tokens.hasMoreTokens() )
            {
                perms.addElement(tokens.nextToken());
                if ( tokens.hasMoreTokens() )
                {
                    tokens.nextToken(); // skip the comma token
                }
            }
            int num_perms = perms.size();
            String[] perm_strs = new String[num_perms];
            for ( int i = 0; i < num_perms; i++ )
            {
                perm_strs[i] = (String)perms.elementAt(i);
            }
    
            try 
            {
                Role r = (Role)
                _som.get("Role", roleStr);
                ResourceDomain rd = (ResourceDomain)
                _som.get("ResourceDomain", resourceDomainStr);
                Permission perm_all = new Permission(perm_strs);
                GrantedPermissions perm = new GrantedPermissions(rd, perm_all);
                // Both trailing arguments of the administrator call are null, as in
                // addPrincipalPermissions.
                sapiMan.addRolePermissions(r, perm, null, null);
                System.out.println("[SecAdmin]:Success adding role:"+roleStr+" permissions for resource domain:"+resourceDomainStr);
                dbAltered = true;
            } 
            catch ( RoleNotFoundException rnf )
            {
                System.out.println("[SecAdmin]:ERROR: Role not found:"+roleStr);
            } 
            catch ( ResourceDomainNotFoundException rdnf )
            {
                System.out.println("[SecAdmin]:ERROR: Resource Domain not found:"+resourceDomainStr);
            } 
            catch ( PermissionTypeNotFoundException ptnfe )
            {
                String permStr = ptnfe.getObjectType();
                System.out.println("[SecAdmin]:ERROR: Permission type not found:"+permStr);
            }
            catch ( SecurityRepositoryException sre )
            {
                SecurityLog.out.message( 3L, m_thisStr,
                    "addRolePermissions", "SecSvc_300", sre.toString());
            }
        }
        catch ( Exception e )
        {
            SecurityLog.out.message( 4L, m_thisStr,
                "addRolePermissions", "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * checkForPrincipalErrors( ... ) --- check for principal errors
     **/
    private static boolean checkForPrincipalErrors( String principalName, 
                                                    String password, 
                                                    String accountExpDate, 
                                                    String maxDays, 
                                                    String minDays, 
                                                    String suspendState, 
                                                    String com )
    {
        // Collects every problem before returning: a '*' in the principal name, an expiry date
        // that does not survive a parse-and-format round trip, and day counts that are not
        // integers. The password, suspend state and description are not examined here;
        // createPrincipal checks the password itself after this.
        boolean errorFound = false;
    
        if ( 0 <= principalName.indexOf("*") )
        {
            System.out.println("[SecAdmin]:ERROR:principalName cannot contain '*' char");
            errorFound = true;
        } 
        java.text.SimpleDateFormat sdf = null;
        if ( null != accountExpDate )
        {
            java.util.Date dt = parseDate(accountExpDate);
            String dstr = formatDate(dt);
            // The round trip catches dates that the lenient parser rolls over: a 30th of February
            // parses to a day in March, formats back to different text and fails the startsWith
            // test. A null expiry skips this check, since an empty field is allowed.
            if ( ( null == dt ) || ( false == dstr.startsWith(accountExpDate)) )
            {
                System.out.println("[SecAdmin]:ERROR:account_exp_date should be:YYYY-MM-DD\n   NOTE: account_exp_date is allowed to be NULL");
                errorFound = true;
            }
        }
        try 
        {
            // Integer.parseInt also rejects null and empty text, so a missing default substituted
            // for an empty field is reported here as not numeric.
            int max = Integer.parseInt(maxDays);
        } 
        catch ( NumberFormatException nfe )
        {
            System.out.println("[SecAdmin]:ERROR: max_days_required must be numeric");
            errorFound = true;
        }
        try 
        {
            int min = Integer.parseInt(minDays);
        } 
        catch ( NumberFormatException nfe )
        {
            System.out.println("[SecAdmin]:ERROR: min_days_allowed must be numeric");
            errorFound = true;
        }
        return(errorFound);
    }

    /**
     * createPrincipal( String command_arg_str ) --- creates a new principal
     **/
    private static void createPrincipal( String command_arg_str )
    {
        // Parses
        // 'createPrincipal,<name>,[password],[expiry],[maxDays],[minDays],[suspend],<info>'. Empty
        // optional fields fall back to null or to the defaults on SecurityAdministrator; the
        // fields are validated, then the password, and only then is the administrator asked to
        // create the principal.
        try
        {
            System.out.println("\n[SecAdmin]: createPrincipal");

            if ( false == bdialogue )
            {
                // The echo masks a non-empty password: 'cpr,user1,secret,...' prints as
                // 'cpr,user1,****,...'. An empty password field has nothing to mask, since the
                // pattern needs at least one character there, and the line is echoed unchanged.
                System.out.println("["+command_arg_str.replaceFirst("^([^,]*,[^,]*,)[^,]+", "$1****")+"]");
            }
            // Commas are returned as tokens so that an empty field can be told apart from a filled
            // one: two commas in a row mean the field between them was left out.
            java.util.StringTokenizer tokens = new java.util.StringTokenizer(command_arg_str,",",true);
            // With every optional field empty, 'cpr,user1,,,,,,info' gives ten tokens: cpr, a
            // comma, user1, six commas and info, which is the fewest the test below lets through.
            if ( 3 != tokens.countTokens())
            {
                if ( 10 > tokens.countTokens())
                {
                    System.out.println("\n[SecAdmin]:ERROR:To Create a Principal, you must " +
                             "have the following:\ncreatePrincipal,<principalName>,[<password>],[<account_exp_date>],"+
                             "[<max_days_required>],[<min_days_allowed>],[<suspended_flag>],"+
                             "<principal_info>\nNumber Of Tokens:"+tokens.countTokens());
                    return;
                }
            }
    
            Date defaultAccountExpiresDate = SecurityAdministrator.defaultAccountExpiresDate;
            String defaultPasswordMaxDaysAllowed = SecurityAdministrator.defaultPasswordMaxDaysAllowed;
            String defaultPasswordMinDaysRequired = SecurityAdministrator.defaultPasswordMinDaysRequired;
            String defaultSuspendState = SecurityAdministrator.defaultSuspendState;
            
            tokens.nextToken();
            tokens.nextToken();
            String principalName = tokens.nextToken();
            tokens.nextToken();
            String password = tokens.nextToken();
            // A field token that is itself a comma means the field was empty, and that comma also
            // serves as the separator, so no further token is skipped; a filled field is followed
            // by its own comma token, which the else branch skips.
            if ( 0 == password.compareTo(",") )
            {
                // An empty password is passed on as null; whether null is acceptable is decided by
                // isPasswordFormatAcceptable below.
                password = null;
            }
            else
            {
                tokens.nextToken(); 
            }
            String accountExpDate = tokens.nextToken();
            if ( 0 == accountExpDate.compareTo(",") )
            {
                accountExpDate = null;
            } 
            else
            {
                tokens.nextToken(); 
            }
            String maxDays = tokens.nextToken();
            if ( 0 == maxDays.compareTo(",") )
            {
                // Empty day counts take the administrator's default strings, which
                // checkForPrincipalErrors then requires to be numeric.
                maxDays = defaultPasswordMaxDaysAllowed;
            } 
            else
            {
                tokens.nextToken(); 
            }
            String minDays = tokens.nextToken();
            if ( 0 == minDays.compareTo(",") )
            {
                minDays = defaultPasswordMinDaysRequired;
            } 
            else
            {
                tokens.nextToken(); 
            }
            String suspendedFlag = tokens.nextToken();
            String suspendState = null;
            if ( 0 == suspendedFlag.compareTo(",") )
            {
                suspendState = defaultSuspendState;
            } 
            else
            {
                // Compared case-insensitively: m keeps 'M', t or y becomes 'T', f becomes 'F'
                // quietly, and any other text becomes 'F' with a warning.
                if ( 0 == suspendedFlag.toUpperCase().compareTo("M") )
                {
                    suspendState = "M";
                }
                else if ( (0 == suspendedFlag.toUpperCase().compareTo("T") )
                || ( 0 == suspendedFlag.toUpperCase().compareTo("Y") ) )
                {
                    suspendState = "T";
                }
                else
                {
                    if ( 0 != suspendedFlag.toUpperCase().compareTo("F") )
                    {
                        System.out.println("[SecAdmin]:WARNING: Invalid suspend state '"+
                        suspendedFlag.toUpperCase()+"' -- 'F' assumed");
                    }
                    suspendState = "F";
                }
                // Skips the comma after a filled suspend flag; the last field, info, has no comma
                // after it.
                tokens.nextToken();
            }
            // Only one token is taken for info, so text after a further comma in the description
            // is dropped.
            String com = tokens.nextToken();
    
            if ( checkForPrincipalErrors( principalName,
                                          password,
                                          accountExpDate,
                                          maxDays,
                                          minDays,
                                          suspendState,
                                          com) )
            {
                return;
            }
    
            // A password starting with '{' is refused outright, before the general format check
            // below.
            if ( ( null != password ) && ( true == password.startsWith("{") ) )
            {
                System.out.println("[SecAdmin]:ERROR: Password format is not acceptable for principal:"+principalName);
                return;
            }
            if ( false == Principal.isPasswordFormatAcceptable(password) )
            {
                System.out.println("[SecAdmin]:ERROR: Password format is not acceptable for principal:"+principalName);
                return;
            }
    
            java.util.Date dt = null;
            if ( null != accountExpDate )
            {
                dt = parseDate(accountExpDate);
            }
            else
            {
                // With no expiry field, the default account expiry date from SecurityAdministrator
                // is passed in its place.
                dt = defaultAccountExpiresDate;
            }
    
            try
            {
                Principal cp = null;
                // Success is reported only when a non-null principal comes back; a null return
                // prints nothing and leaves dbAltered unchanged.
                if ( null != (cp = sapiMan.createPrincipal(principalName, 
                                                                   password, 
                                                                   dt, 
                                                                   maxDays, 
                                                                   minDays, 
                                                                   suspendState, 
                                                                   com) 
                            ) )
                {
                    System.out.println("[SecAdmin]:Success creating principal:"+principalName);
                    dbAltered = true;
                    cp = null;
                }
            }
            catch ( PasswordFormatException pfe )
            {
                System.out.println("[SecAdmin]:ERROR: Password format exception:"+pfe);
            } 
            catch ( PrincipalAlreadyExistsException pae )
            {
                System.out.println("[SecAdmin]:ERROR: Principal:"+principalName+" already exists (try a different name)");
            } 
        }
        catch ( SecurityRepositoryException sre )
        {
            SecurityLog.out.message( 3L, m_thisStr,
                "createPrincipal", "SecSvc_300", sre.toString());
        }
        catch ( Exception e )
        {
            SecurityLog.out.message( 4L, m_thisStr,
                "createPrincipal", "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * Reports a '*' in the role name, a missing name and a missing description, each on its own
     * line, and returns true if any of them was found.
     */
    private static boolean checkForRoleErrors(final String roleName, final String roleInfo) {

        boolean bErrorPresent = false;

        if (0 <= roleName.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:roleName cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == roleName || 1 > roleName.length()) {
           System.out.println("[SecAdmin]:ERROR:roleName is NULL!");
           bErrorPresent = true;
        }

        if (null == roleInfo || 1 > roleInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:roleInfo is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;
    }

    /**
     * Creates a role from 'createRole,<name>,<info>'; the administrator's createRole is passed
     * null as its first argument, followed by the name and the description, and the role object it
     * returns is only used for its name.
     */
    private static void createRole(final String inputLine) {

        try {
            System.out.println("\n[SecAdmin]: createRole");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            // Exactly three tokens are needed, so a description containing a comma makes four and
            // is refused; empty fields vanish in this tokenizer, so 'crol,,info' counts two
            // tokens.
            if (3 != st.countTokens()) {
               System.out.println(
                    "[SecAdmin]:ERROR:To Create a Role, you must have the following:\n"
                    + "createRole,<roleName>,<role_info>" + "\nNumber Of Tokens:"+ st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String roleName = st.nextToken();
            String roleInfo = st.nextToken();

            if (checkForRoleErrors(roleName, roleInfo)) {
                return;
            }

             try {
                // Success is reported only when a non-null role comes back; a name already in use
                // is reported by the clause below.
                Role aRole = sapiMan.createRole(null, roleName, roleInfo);
                if (null != aRole) {
                    System.out.println("[SecAdmin]:" + "Success creating role:" + aRole.getName());
                    aRole = null;
                    dbAltered = true;
                }
            } catch (RoleAlreadyExistsException roleExistsException) {
                System.out.println("[SecAdmin]:ERROR: Role:" + roleName + " already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createRole", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createRole", "SecSvc_301", e.toString());
        }

    }

    /**
     * Reports a '*' in the resource type name, a missing name and a missing description, and
     * returns true if any of them was found.
     */
    private static boolean checkForResourceTypeErrors(final String resourceType, final String resourceTypeInfo) {

        boolean bErrorPresent = false;

        if (0 <= resourceType.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:resourceType cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == resourceType || 1 > resourceType.length()) {
           System.out.println("[SecAdmin]:ERROR:resourceType is NULL!");
           bErrorPresent = true;
        }

        if (null == resourceTypeInfo || 1 > resourceTypeInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:resourceTypeInfo is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;

    }

    /**
     * Creates a resource type from 'createResourceType,<name>,<info>' with the same exact
     * three-token rule as createRole.
     */
    private static void createResourceType(final String inputLine) {

        try {
            System.out.println("\n[SecAdmin]: createResourceType");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
               System.out.println(
                    "[SecAdmin]:ERROR:To Create a ResourceType, you must have the following:\n"
                    + "createResourceType,<resourceType>,<resourceType_info>" + "\nNumber Of Tokens:"+ st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String resourceTypeName = st.nextToken();
            String resourceTypeInfo = st.nextToken();

            if (checkForResourceTypeErrors(resourceTypeName, resourceTypeInfo)) {
                return;
            }

             try {
                // Success and dbAltered follow only a non-null result; an existing type is
                // reported without its name.
                ResourceType aResourceType = sapiMan.createResourceType(resourceTypeName, resourceTypeInfo);
                if (null != aResourceType) {
                    System.out.println("[SecAdmin]:Success creating resource type:" + aResourceType.getName());
                    aResourceType = null;
                    dbAltered = true;
                }
            } catch (ResourceTypeAlreadyExistsException resourceRuleExistsException) {
                System.out.println("[SecAdmin]:ERROR: ResourceType already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createResourceType", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createResourceType", "SecSvc_301", e.toString());
        }

    }

    /**
     * Checks the type and name for presence, the type for '*' and the description for presence. A
     * '*' is allowed in the resource name once and only as its last character: 'rpt*' passes,
     * while 'r*pt' and 'r**' fail with the same message.
     */
    private static boolean checkForResourceErrors(final String resourceTypeName,
                                                    final String resourceName, final String resourceInfo) {

        boolean bErrorPresent = false;

        if (0 <= resourceTypeName.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:resourceType cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == resourceTypeName || 1 > resourceTypeName.length()) {
           System.out.println("[SecAdmin]:ERROR:resourceType is NULL!");
           bErrorPresent = true;
        }

        if (null == resourceName || 1 > resourceName.length()) {
           System.out.println("[SecAdmin]:ERROR:resourceName is NULL!");
           bErrorPresent = true;
        }

       if (null == resourceInfo || 1 > resourceInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:resourceInfo is NULL!");
            bErrorPresent = true;
        }

        // check for proper use of wild-card
        int pos = resourceName.indexOf("*"); // only one occurrence allowed and at end
        // pos is the first '*'; a second one after it, or a first one short of the end, is an
        // error. For 'ab*' pos is 2 and pos + 1 equals the length 3, so the name passes.
        if (0 <= pos) {
            if (0 <= resourceName.indexOf("*", pos + 1)) { // more than one
                bErrorPresent = true;
                System.out.println("[SecAdmin]:ERROR:resourceName improperly wild-carded!");
            } else {
                if (pos + 1 != resourceName.length()) { // not at end
                    bErrorPresent = true;
                    System.out.println("[SecAdmin]:ERROR:resourceName improperly wild-carded!");
                }
            }
        }
        return bErrorPresent;
    }

    /**
     * Creates a resource from 'createResource,<type>,<name>,<info>'; the type object is resolved
     * first, so an unknown type is reported before the administrator is called.
     */
    private static void createResource(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: createResource");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (4 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To Create a Resource, you must have the following:\n"
                                + "createResource,<resourceType>,<resourceName>,<resource_info>"
                                + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String resourceTypeName = st.nextToken();
            String resourceName = st.nextToken();
            String resourceInfo = st.nextToken();

            if (checkForResourceErrors(resourceTypeName, resourceName, resourceInfo)) {
                return;
            }

            try {

                // A missing type is reported by the ResourceTypeNotFoundException clause below
                // with the name typed.
                ResourceType rt = (ResourceType) _som.get("ResourceType", resourceTypeName);

                // Success is reported only when the administrator returns a non-null resource.
                if (null != sapiMan.createResource(rt, resourceName, resourceInfo)) {
                    System.out.println("[SecAdmin]:Success creating resource:" + resourceTypeName + "," + resourceName);
                    dbAltered = true;
                }
            } catch (ResourceAlreadyExistsException resourceExistsException) {
                System.out.println("[SecAdmin]:ERROR: Resource:" + resourceTypeName + "," + resourceName + " already exists (try a different name)");
            } catch (ResourceTypeNotFoundException resourceTypeNotFoundException) {
                System.out.println("[SecAdmin]:ERROR: Resource type not found:" + resourceTypeName );
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createResource", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createResource", "SecSvc_301", e.toString());
        }

    }

    /**
     * Reports a '*' in the domain name, a missing name and a missing description, and returns true
     * if any of them was found.
     */
    private static boolean checkForResourceDomainErrors(final String resourceDomain, final String resourceDomainInfo) {

        boolean bErrorPresent = false;

        if (0 <= resourceDomain.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:resourceDomain cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == resourceDomain || 1 > resourceDomain.length()) {
           System.out.println("[SecAdmin]:ERROR:resourceDomain is NULL!");
           bErrorPresent = true;
        }

        if (null == resourceDomainInfo || 1 > resourceDomainInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:resourceDomainInfo is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;

    }

    /**
     * Creates a resource domain from 'createResourceDomain,<name>,<info>' with the exact
     * three-token rule; null is passed as the first argument to the administrator, as in
     * createRole.
     */
    private static void createResourceDomain(final String inputLine) {

        try {
            System.out.println("\n[SecAdmin]: createResourceDomain");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
               System.out.println(
                    "[SecAdmin]:ERROR:To Create a ResourceDomain, you must have the following:\n"
                    + "createResourceDomain,<resourceDomain>,<resourceDomain_info>" + "\nNumber Of Tokens:"+ st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String resourceDomainName = st.nextToken();
            String resourceDomainInfo = st.nextToken();

            if (checkForResourceDomainErrors(resourceDomainName, resourceDomainInfo)) {
                return;
            }

             try {
                // Success and dbAltered follow only a non-null domain; an existing name is
                // reported by the clause below.
                ResourceDomain aResourceDomain = sapiMan.createResourceDomain(null, resourceDomainName, resourceDomainInfo);
                if (null != aResourceDomain) {
                    System.out.println("[SecAdmin]:Success creating resource domain:" + aResourceDomain.getName());
                    aResourceDomain = null;
                    dbAltered = true;
                }
            } catch (ResourceDomainAlreadyExistsException resourceDomainExistsException) {
                System.out.println("[SecAdmin]:ERROR: Resource Domain:" + resourceDomainName + " already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createResourceDomain", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createResourceDomain", "SecSvc_301", e.toString());
        }

    }

    /**
     * Reports a '*' in the permission type name, a missing name and a missing description, and
     * returns true if any of them was found.
     */
    private static boolean checkForPermissionTypeErrors(final String permissionType, final String permissionTypeInfo) {

        boolean bErrorPresent = false;

        if (0 <= permissionType.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:permissionType cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == permissionType || 1 > permissionType.length()) {
           System.out.println("[SecAdmin]:ERROR:permissionType is NULL!");
           bErrorPresent = true;
        }

        if (null == permissionTypeInfo || 1 > permissionTypeInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:permissionTypeInfo is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;

    }

    /**
     * Creates a permission type from 'createPermissionType,<name>,<info>'; addPrincipalPermissions
     * and addRolePermissions report a permission name that was never created this way as not
     * found.
     */
    private static void createPermissionType(final String inputLine) {

        try {
            System.out.println("\n[SecAdmin]: createPermissionType");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
               System.out.println(
                    "[SecAdmin]:ERROR:To Create a Permission Type, you must have the following:\n"
                    + "createPermissionType,<permission_type>,<permission_info>" + "\nNumber Of Tokens:"+ st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String permissionTypeName = st.nextToken();
            String permissionTypeInfo = st.nextToken();

            if (checkForPermissionTypeErrors(permissionTypeName, permissionTypeInfo)) {
                return;
            }

             try {
                PermissionType aPermissionType = sapiMan.createPermissionType(permissionTypeName, permissionTypeInfo);
                if (null != aPermissionType) {
                    System.out.println("[SecAdmin]:Success creating permission type:" + aPermissionType.getName());
                    aPermissionType = null;
                    dbAltered = true;
                }
            } catch (PermissionTypeAlreadyExistsException permissionRuleExistsException) {
                System.out.println("[SecAdmin]:ERROR: Permission type:" + permissionTypeName + " already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createPermissionType", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createPermissionType", "SecSvc_301", e.toString());
        }

    }

    /**
     * Only presence is checked: unlike the other create checks, a '*' is allowed in a calendar
     * rule name.
     */
    private static boolean checkForCalendarRuleErrors(final String calendarRule, final String calendarInfo) {

        boolean bErrorPresent = false;

        if (null == calendarRule || 1 > calendarRule.length()) {
           System.out.println("[SecAdmin]:ERROR:rule is NULL!");
           bErrorPresent = true;
        }

        if (null == calendarInfo || 1 > calendarInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:description is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;
    }

    /**
     * Creates a calendar rule from a name and a description only; no recurrence data is read from
     * the line.
     */
    private static void createCalendarRule(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: createCalendarRule");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To Create a Calendar Rule, you must have the following:\n"
                                + "createCalendarRule,<rule>,<description>" + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String ruleName = st.nextToken();
            String description = st.nextToken();

            if (checkForCalendarRuleErrors(ruleName, description)) {
                return;
            }

            try {
                // The Recurrence is built from a RecurRule(0), two Date objects taken at the
                // moment the command runs, and 0.
                RecurRule recurrenceRule = new RecurRule(0);
                Recurrence recurrence = new Recurrence(new Date(), new Date(), 0, recurrenceRule);
                CalendarRule cr = sapiMan.createCalendarRule(ruleName, recurrence, description);
                if (null != cr) {
                    System.out.println("[SecAdmin]:Success creating:" + cr.getName());
                    cr = null;
                    dbAltered = true;
                }
            } catch (CalendarAlreadyExistsException calExistsException) {
                System.out.println("[SecAdmin]:ERROR: Calendar:" + ruleName + " already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "createCalendarRule", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "createCalendarRule", "SecSvc_301", e.toString());
        }

    }

    /**
     * Only presence is checked for the application name and description; a '*' is allowed.
     */
    private static boolean checkForApplicationErrors(final String application, final String appDescription) {

        boolean bErrorPresent = false;

        if (null == application || 1 > application.length()) {
           System.out.println("[SecAdmin]:ERROR:app is NULL!");
           bErrorPresent = true;
        }

        if (null == appDescription || 1 > appDescription.length()) {
            System.out.println("[SecAdmin]:ERROR:description is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;
    }

    /**
     * Creates an application rule from 'createApplication,<app>,<description>' with the exact
     * three-token rule.
     */
    private static void createApplication(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: createApplication");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To Create an Application, you must have the following:\n"
                                + "createApplication,<app>,<description>" + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String application = st.nextToken();
            String applicationDescription = st.nextToken();

            if (checkForApplicationErrors(application, applicationDescription)) {
                return;
            }

            try {
                // Success and dbAltered follow only a non-null rule; an existing name is reported
                // by the clause below with the name appended.
                ApplicationRule applicationRule = sapiMan.createApplicationRule(application, applicationDescription);
                if (null != applicationRule) {
                    System.out.println("[SecAdmin]:Success creating:" + applicationRule.getName());
                    applicationRule = null;
                    dbAltered = true;
                }
            } catch (ApplicationAlreadyExistsException appExistsException) {
                System.out.println("[SecAdmin]:ERROR: Application already exists!" + application);
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createApplication", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createApplication", "SecSvc_301", e.toString());
        }

    }


    /**
     * Deletes an application rule named by the single argument. The repository clause sits in the
     * inner try, so it is logged under this method's name, and the outer catch takes everything
     * else.
     */
    private static void deleteApplicationRule(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: deleteApplicationRule");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (2 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To delete an Application Rule, you must have the following:\n"
                                + "deleteApplicationRule,<appRule>" + "\nNumber Of Tokens:"
                                + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String appRuleName = st.nextToken();

            try {
                // The name is resolved to an ApplicationRule first, so an unknown name is reported
                // by the not-found clause below.
                ApplicationRule applicationRule = (ApplicationRule) _som.get("ApplicationRule", appRuleName);
                sapiMan.deleteApplicationRule(applicationRule);
                System.out.println("[SecAdmin]:Success deleting application rule");
                dbAltered = true;
            } catch (ApplicationNotFoundException appRuleNotFoundEx) {
                System.out.println("[SecAdmin]:ERROR: Application not found:" + appRuleName);
            } catch (SecurityRepositoryException se) {
                 SecurityLog.out.message(3L, m_thisStr, "deleteApplicationRule", "SecSvc_300", se.toString());
            }


        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "deleteApplicationRule", "SecSvc_301", e.toString());
        }

    }

    /**
     * Deletes a calendar rule named by the single argument, with the same structure as
     * deleteApplicationRule.
     */
    private static void deleteCalendarRule(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: deleteCalendarRule");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (2 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To delete an Calendar Rule, you must have the following:\n"
                                + "deleteCalendarRule,<calendarRule>" + "\nNumber Of Tokens:"
                                + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String calendarRuleName = st.nextToken();

            try {

                // The name is resolved to a CalendarRule first, so an unknown name is reported by
                // the not-found clause with the name typed.
                CalendarRule rt = (CalendarRule) _som.get("CalendarRule", calendarRuleName);

                sapiMan.deleteCalendarRule(rt);
                System.out.println("[SecAdmin]:Success deleting calendar rule");
                dbAltered = true;
            } catch (CalendarNotFoundException calRuleNotFoundEx) {
                System.out.println("[SecAdmin]:ERROR: Calendar Rule not found:" + calendarRuleName);
            } catch (SecurityRepositoryException se) {
                 SecurityLog.out.message(3L, m_thisStr, "deleteCalendarRule", "SecSvc_300", se.toString());
            }


        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "deleteCalendarRule", "SecSvc_301", e.toString());
        }

    }

    /**
     * Deletes a permission type from exactly two tokens; the name is resolved to a PermissionType
     * first, so an unknown name is reported by name.
     */
    private static void deletePermissionType(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: deletePermissionType");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete an Permission Type, you must have the following:\ndeletePermissionType,<permissionType>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String permissionTypeName = st.nextToken();
 
            // Look up the permission type
            try
            {
               // Lookup and delete share one try, so a failure in either leaves dbAltered
               // unchanged.
               PermissionType pt = (PermissionType)_som.get("PermissionType", permissionTypeName);
               sapiMan.deletePermissionType(pt);
               System.out.println("[SecAdmin]:Success deleting Permission Type:"+permissionTypeName);
               dbAltered = true;
            }
            catch (PermissionTypeNotFoundException ptnfe)
            {
               System.out.println("[SecAdmin]:ERROR: Permission type not found:"+permissionTypeName);
            }
            catch (SecurityRepositoryException sace)
            {
               SecurityLog.out.message(3L, m_thisStr, "deletePermissionType", "SecSvc_300", sace.toString());
            }
        }
        catch (Exception e)
        {
            SecurityLog.out.message(4L, m_thisStr, "deletePermissionType", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes a principal from exactly two tokens; the name is resolved to a Principal first, so
     * an unknown name is reported by name.
     */
    private static void deletePrincipal(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: deletePrincipal");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete an Principal, you must have the following:\ndeletePrincipal,<principalName>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String principalName = st.nextToken();
 
            // Look up the principal
            try
            {
               // Lookup and delete share one try; dbAltered is set only after the delete returns.
               Principal pt = (Principal)_som.get("Principal", principalName);
               sapiMan.deletePrincipal(pt);
               System.out.println("[SecAdmin]:Success deleting principal:"+principalName);
               dbAltered = true;
            }
            catch (PrincipalNotFoundException ptnfe)
            {
               System.out.println("[SecAdmin]:ERROR: Principal not found:"+principalName);
            }
            catch (SecurityRepositoryException sace)
            {
               SecurityLog.out.message(3L, m_thisStr, "deletePrincipal", "SecSvc_300", sace.toString());
            }
        }
        catch (Exception e)
        {
            SecurityLog.out.message(4L, m_thisStr, "deletePrincipal", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes a resource from 'deleteResource,<type>,<name>'; the type resolves first, so a
     * missing type and a missing resource of a known type print different messages.
     */
    private static void deleteResource(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: deleteResource");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete an Resource, you must have the following:\ndeleteResource,<resourceType>,<resourceName>;\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String resourceTypeName = st.nextToken();
            String resourceName = st.nextToken();
            // Look up the resource type and the resource
            try
            {
                // The resource is looked up by type object and name together, as in the other
                // resource commands.
                ResourceType rt = (ResourceType)_som.get("ResourceType", resourceTypeName);
                Resource r = _som.get("Resource", rt, resourceName);
               sapiMan.deleteResource(r);
               System.out.println("[SecAdmin]:Success deleting resource:"+resourceTypeName+","+resourceName);
               dbAltered = true;
            }
            catch (ResourceNotFoundException ptnfe)
            {
               System.out.println("[SecAdmin]:ERROR: Resource not found:"+resourceTypeName+","+resourceName);
            }
            catch (ResourceTypeNotFoundException ptnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Resource type not found:"+resourceTypeName);
            }
            catch (SecurityRepositoryException sace)
            {
               SecurityLog.out.message(3L, m_thisStr, "deleteResource", "SecSvc_300", sace.toString());
            }
        }
        catch (Exception e)
        {
            SecurityLog.out.message(4L, m_thisStr, "deleteResource", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes a resource domain from exactly two tokens, but refuses one that has sub-domains;
     * domainName is declared outside the try so the not-found clause can print it.
     */
    private static void deleteResourceDomain(String tokens)
    {
        String domainName = null;
        try
        {
            System.out.println("\n[SecAdmin]: deleteResourceDomain");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete an Resource Domain, you must have the following:\ndeleteResourceDomain,<domainName>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            domainName = st.nextToken();

            // Lookup, child test and delete share one try, so an unknown domain is reported by the
            // not-found clause with domainName already set.
            ResourceDomain rt = (ResourceDomain)_som.get("ResourceDomain", domainName);
            // Check to make sure no children are present
            if (null != rt.getChildren())
            {
                // Any non-null result from getChildren, even an empty array, refuses the delete.
                System.out.println("[SecAdmin]:ERROR: Domain not deleted because children present");
                return;
            }
            sapiMan.deleteResourceDomain(rt);
            System.out.println("[SecAdmin]:Success deleting resource domain:"+domainName);
            dbAltered = true;
        }
        catch (ResourceDomainNotFoundException e)
        {
            System.out.println("[SecAdmin]:ERROR: Resource Domain not found:"+domainName);
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "deleteResourceDomain", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "deleteResourceDomain", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes a resource type from exactly two tokens; the name is resolved to a ResourceType
     * first, so an unknown name is reported by name.
     */
    private static void deleteResourceType(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: deleteResourceType");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete a resource type, you must have the following:\ndeleteResourceType,<resourceType>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String resourceTypeName = st.nextToken();
 
            // Look up the resource type
            try
            {
               ResourceType rt = (ResourceType)_som.get("ResourceType", resourceTypeName);
               sapiMan.deleteResourceType(rt);
               System.out.println("[SecAdmin]:Success deleting resource type:"+resourceTypeName);
               dbAltered = true;
            }
            catch (ResourceTypeNotFoundException rtnfe)
            {
               System.out.println("[SecAdmin]:ERROR: Resource type not found:"+resourceTypeName);
            }
            catch (SecurityRepositoryException sace)
            {
               SecurityLog.out.message(3L, m_thisStr, "deleteResourceType", "SecSvc_300", sace.toString());
            }
        }
        catch (Exception e)
        {
            SecurityLog.out.message(4L, m_thisStr, "deleteResourceType", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes a role from exactly two tokens, with the same sub-role test as deleteResourceDomain;
     * roleName is declared outside the try for the not-found clause.
     */
    private static void deleteRole(String tokens)
    {
        String roleName = null;
        try
        {
            System.out.println("\n[SecAdmin]: deleteRole");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete a role, you must have the following:\ndeleteRole,<roleName>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            roleName = st.nextToken();

            // A role with any non-null child list, even an empty one, is not deleted.
            Role rt = (Role)_som.get("Role", roleName);
            // Check to make sure no children are present
            if (null != rt.getChildren())
            {
                System.out.println("[SecAdmin]:ERROR: Role not deleted because children present");
                return;
            }
            sapiMan.deleteRole(rt);
            System.out.println("[SecAdmin]:Success deleting role:"+roleName);
            dbAltered = true;
        }
        catch (RoleNotFoundException e)
        {
            System.out.println("[SecAdmin]:ERROR: Role not found:"+roleName);
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "deleteRole", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "deleteRole", "SecSvc_301", e.toString());
        }
    }

    /**
     * Needs a pattern and a maximum; the pattern reaches the administrator as typed, with no '*'
     * conversion, and tokens after the maximum are ignored.
     */
    private static void findApplications(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findApplications");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find Applications, you must have the following:\nfindApplications,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                // A non-number stops the command before any search; a negative number parses and
                // is passed on unchanged.
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            // The returned array is printed without a null test, so the loop needs a non-null
            // result; a failure here goes to the catch clauses.
            String[] sa = sapiMan.findApplications(namePattern, maxToReturn);
            System.out.println("Application Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findApplications", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findApplications", "SecSvc_301", e.toString());
        }
    }

    /**
     * Searches calendar names with a pattern passed as typed and a numeric maximum, following the
     * same steps as findApplications.
     */
    private static void findCalendars(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findCalendars");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find Calendars, you must have the following:\nfindCalendars,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            String[] sa = sapiMan.findCalendars(namePattern, maxToReturn);
            System.out.println("Calendar Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findCalendars", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findCalendars", "SecSvc_301", e.toString());
        }
    }

    /**
     * Searches permission type names with a pattern passed as typed and a numeric maximum,
     * following the same steps as findApplications.
     */
    private static void findPermissionTypes(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findPermissionTypes");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find PermissionTypes, you must have the following:\nfindPermissionTypes,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            String[] sa = sapiMan.findPermissionTypes(namePattern, maxToReturn);
            System.out.println("PermissionType Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findPermissionTypes", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findPermissionTypes", "SecSvc_301", e.toString());
        }
    }

    /**
     * Searches principal names with the pattern passed as typed, unlike listPrincipals, which
     * converts '*' to '%' and passes 0.
     */
    private static void findPrincipals(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findPrincipals");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find Principals, you must have the following:\nfindPrincipals,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            String[] sa = sapiMan.findPrincipals(namePattern, maxToReturn);
            System.out.println("Principal Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findPrincipals", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findPrincipals", "SecSvc_301", e.toString());
        }
    }

    /**
     * Searches resources by a type pattern and a name pattern. Unlike the other find commands the
     * maximum is optional and defaults to 0, and the query goes straight to the adapter rather
     * than to the administrator's own findResources.
     */
    private static void findResources(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findResources");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find Resources, you must have the following:\nfindResources,<search_string_type>,<search_string_name>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String typePattern = st.nextToken();
            String namePattern = st.nextToken();
            String sOptionalMaxToReturn = null;
            int maxToReturn = 0;
            // A fourth token, when present, must be a number; anything after it is ignored.
            if (st.hasMoreTokens())
            {
                sOptionalMaxToReturn = st.nextToken();
                try
                {
                    maxToReturn = Integer.parseInt(sOptionalMaxToReturn);
                }
                catch (NumberFormatException e)
                {
                    System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+sOptionalMaxToReturn);
                    return;
                }
            }
            // A negative maximum is used as its absolute value
            maxToReturn = Math.abs(maxToReturn);
            // Both patterns reach the adapter as typed; each row found prints as its first two
            // cells joined by a comma, and a null result prints only the heading.
            String[][] sa = sapiMan.adapter().findResources(typePattern, namePattern, maxToReturn);
            System.out.println("Resource Names Found:");
            if (null != sa)
            {
                for (int i=0; i<sa.length; i++)
                {
                    System.out.println("    "+sa[i][0]+","+sa[i][1]);
                }
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findResources", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findResources", "SecSvc_301", e.toString());
        }
    }

    /**
     * Searches resource domain names with the pattern passed as typed and a numeric maximum,
     * following the same steps as findApplications.
     */
    private static void findResourceDomains(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findResourceDomains");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find ResourceDomains, you must have the following:\nfindResourceDomains,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            String[] sa = sapiMan.findResourceDomains(namePattern, maxToReturn);
            System.out.println("ResourceDomain Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findResourceDomains", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findResourceDomains", "SecSvc_301", e.toString());
        }
    }

	/**
	 * Searches resource type names with the pattern passed as typed and a numeric maximum; tokens
	 * after the maximum are ignored.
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
	 * Searches role names with the pattern passed as typed and a numeric maximum, unlike
	 * listRoles, which converts '*' to '%' and passes 0.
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
	 * Takes a principal name and an optional flag that must be exactly 'M' or 'R' in upper case.
	 * Whether a principal is already suspended decides which of the branches below runs and what
	 * is printed.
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
			// Any third token sets mustChangePassword before its value is checked; with only two
			// tokens it stays false and mstChangeStr keeps its default 'M'.
			if ( 3 == linetok.countTokens() ) {
				// a password flag was given
				mustChangePassword = true;
			}
			linetok.nextToken();	// skip cmd string
			principalName = linetok.nextToken();
			String mstChangeStr = "M";
			if (mustChangePassword) {
				mstChangeStr = linetok.nextToken();
				// A flag other than 'M' or 'R', lower case included, stops the command with the
				// usage text before any lookup.
				if ( ( 0 != mstChangeStr.compareTo("M")) && ( 0 != mstChangeStr.compareTo("R")) ){
					System.out.println("[SecAdmin]:ERROR:To Enable a Principal, you must have the following:\n" +
						"enablePrincipal," + "<principalName>" + "[," + "<mustchangePW_flag>" + "]"+"\n" +
						"Number Of Tokens:" + linetok.countTokens());
					return;
				}	
			}
			try {
				principal = (Principal) _som.get("Principal", principalName);
				// A suspended principal is re-enabled with the mustChangePassword value set from
				// the token count above.
				if (principal.getSuspendedState()) {
					sapiMan.enablePrincipal(principal, mustChangePassword);
					if (mustChangePassword) { 
						System.out.println("[SecAdmin]:Principal:"+principalName+" successfully unsuspended; must change password");
					} else {
						System.out.println("[SecAdmin]:Principal:"+principalName+" successfully unsuspended");
					}
					dbAltered = true;
				} else {
					// For a principal that is not suspended: a given 'M' re-enables with a forced
					// password change, 'R' re-enables without one, and with no flag, where
					// mstChangeStr is still 'M' but mustChangePassword is false, nothing changes
					// and 'already enabled' is printed.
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
	 * Suspends a principal named by the single argument; the suspended state is read first, so a
	 * repeat prints an error without calling the administrator.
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
				// Only a principal that is not suspended yet reaches the administrator call, and
				// only that path sets dbAltered.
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
	 * Takes a principal and an optional yyyy-MM-dd date and passes it to
	 * resetPasswordExpirationDate; with no date, null is passed. The date is checked by the same
	 * parse-and-format round trip that createPrincipal uses.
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
			// Two tokens mean no date is given, three carry the date; any other count prints the
			// usage text.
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
			if ( 3 == argCnt) {
				dateString = linetok.nextToken();
			}
			// convert string into date
			if (null != dateString) {
				// An impossible day such as the 30th of February rolls over when parsed, no longer
				// matches the typed text, and is refused before any lookup.
				expDate = parseDate(dateString);
				String testStr = formatDate(expDate);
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
				// The value printed is the date as typed, or 'null' when none was given.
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
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.exception(7L, "com.sun.emp.security.tools.SecAdmin", "modifyExpDate", e);
		} 
	}

	/**
	 * Prints every application name; arguments after the command are ignored, and a null array
	 * prints only the heading.
	 */
	private static void getAllApplicationNames( String lineInput) {

		String[]	result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllApplicationNames");
			result = sapiMan.getAllApplicationNames();
			System.out.println("Application Names:");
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

	/**
	 * Prints every calendar name; arguments after the command are ignored, and a null array prints
	 * only the heading.
	 */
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

	/**
	 * Prints every permission type name; arguments after the command are ignored, and a null array
	 * prints only the heading.
	 */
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
	/**
	 * Prints every principal name, the same list as listPrincipals with no argument, under a
	 * different heading.
	 */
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
	/**
	 * Prints each resource as its first and second cells joined by a comma; arguments after the
	 * command are ignored.
	 */
	private static void getAllResourceNames( String lineInput) {

		String[][]	result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllResourceNames");
			result = sapiMan.getAllResourceNames(); // Get a list of all resource names
			System.out.println("Resource Names:");
			if ( null != result ) {
				for (int i = 0; i < result.length; i++) {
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
	/**
	 * Prints every resource domain name; arguments after the command are ignored.
	 */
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
	/**
	 * Prints every resource type name, the same list as listResourceTypes, under a different
	 * heading.
	 */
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
	/**
	 * Prints every role name, the same list as listRoles with no argument, under a different
	 * heading.
	 */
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
	/**
	 * The names come from the adapter's getAllRolelessUserNames, not from the administrator query
	 * behind listPrincipalsWithNoRole.
	 */
	private static void getAllRolelessPrincipalNames( String lineInput) {

		String[] result = null;
		try {
			System.out.println("\n[SecAdmin]: getAllRolelessPrincipalNames");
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
	/**
	 * Root domain names come straight from the adapter; printDomainTree uses the same query to
	 * find its starting points.
	 */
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
	/**
	 * Root role names come straight from the adapter; printRoleTree uses the same query to find
	 * its starting points.
	 */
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

    /**
     * prints all the names of the resources for a resource domain
     */
    private static void getDomainsResourceNames(String sInput) {
        // Prints the resources of one domain; exactly two tokens are needed.
        try {
            System.out.println("\n[SecAdmin]: getDomainsResourceNames");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To get Domains Resource Names, you must have the following:\n" +
                                   "getDomainsResourceNames;domainName;\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            String domainName = st.nextToken();
            try {
                ResourceDomain rd = (ResourceDomain) _som.get("ResourceDomain", domainName);
                // The adapter is queried with the domain name string, and each row prints as its
                // first and second cells joined by a comma.
                String[][] ss = sapiMan.adapter().getResourceDomainsResources(domainName);

                // print the results
                System.out.println("Resource names for domain:" + domainName);
                if (null != ss) {
                    for (int i = 0; i < ss.length; i++) {
                        System.out.println("    " + ss[i][0] + "," + ss[i][1]);
                    }
                }
            } catch (SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "getDomainsResourceNames", "SecSvc_300", se.toString());
            }
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "getDomainsResourceNames", "SecSvc_301", aE.toString());
        }
    }

    /**
     * prints the primary role name for a principal
     */
    private static void getPrincipalPrimaryRoleName(String sInput) {
        // Prints the primary role name of one principal; exactly two tokens are needed.
        try {
            System.out.println("\n[SecAdmin]: getPrincipalPrimaryRoleName");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To getPrincipalPrimaryRoleName, you must have the following:\n" +
                                   "getPrincipalPrimaryRoleName;principalName;\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            String principalName = st.nextToken();
            try {
                Principal p = (Principal) _som.get("Principal", principalName);
                // The name is read from the adapter by principal name and printed as returned, so
                // a null result prints as 'null'.
                String s = sapiMan.adapter().getPrimaryRoleName(principalName);

                // print the results
                System.out.println("Primary role for principal:" + principalName + " is role:" + s);

            } catch (SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "getPrincipalPrimaryRoleName", "SecSvc_300", se.toString());
            }
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "getPrincipalPrimaryRoleName", "SecSvc_301", aE.toString());
        }
    }

    /**
     * prints the principal names for a role
     */
    private static void getRolePrincipalNames(String sInput) {
        // Prints the principal names of one role; exactly two tokens are needed.
        try {
            System.out.println("\n[SecAdmin]: getRolePrincipalNames");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To getRolePrincipalNames, you must have the following:\n" +
                                   "getRolePrincipalNames;roleName;\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            String roleName = st.nextToken();
            try {
                Role r = (Role) _som.get("Role", roleName);
                // Unlike the adapter queries above, this goes through the administrator with the
                // Role object itself.
                String[] ss = sapiMan.getRolePrincipalNames(r);

                // print the results
                System.out.println("Principal names for role:" + roleName);
                if (null != ss) {
                    for (int i = 0; i < ss.length; i++) {
                        System.out.println("    " + ss[i]);
                    }
                }
            } catch (SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "getRolePrincipalNames", "SecSvc_300", se.toString());
            }
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "getRolePrincipalNames", "SecSvc_301", aE.toString());
        }
    }

    /**
     * prints the names of the sub resource domains of a domain
     */
    private static void getSubResourceDomainNames(String sInput) {
        // Prints the direct sub-domain names of one resource domain; exactly two tokens are
        // needed.
        try {
            System.out.println("\n[SecAdmin]: getSubResourceDomainNames");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To getSubResourceDomainNames, you must have the following:\n" +
                                   "getSubResourceDomainNames;domainName;\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            String domainName = st.nextToken();
            try {
                ResourceDomain rd = (ResourceDomain) _som.get("ResourceDomain", domainName);
                // The administrator is asked with the domain object; a null array prints only the
                // heading.
                String sa[] = sapiMan.getSubResourceDomainNames(rd);

                // print the results
                System.out.println("Sub Resource Domain Names for:" + domainName);
                if (null != sa) {
                    for (int i = 0; i < sa.length; i++) {
                        System.out.println("    " + sa[i]);
                    }
                }
            } catch (SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "getSubResourceDomainNames", "SecSvc_300", se.toString());
            }
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "getSubResourceDomainNames", "SecSvc_301", aE.toString());
        }
    }

    /**
     * prints all the names of sub-roles
     */
    private static void getSubRoleNames(String sInput) {
        // Prints the direct sub-role names of one role; exactly two tokens are needed.
        try {
            System.out.println("\n[SecAdmin]: getSubRoleNames");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To getSubRoleNames, you must have the following:\n" +
                                   "getSubRoleNames,<roleName>\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            String roleName = st.nextToken();
            try {
                Role r = (Role) _som.get("Role", roleName);
                // The administrator is asked with the role object; only one level of the tree is
                // shown, while printRoleTree goes all the way down.
                String sa[] = sapiMan.getSubRoleNames(r);

                // print the results
                System.out.println("Sub Role Names for:" + roleName);
                if (null != sa) {
                    for (int i = 0; i < sa.length; i++) {
                        System.out.println("    " + sa[i]);
                    }
                }
            } catch (SecurityRepositoryException se) {
                SecurityLog.out.message(3L, m_thisStr, "getSubRoleNames", "SecSvc_300", se.toString());
            }
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "getSubRoleNames", "SecSvc_301", aE.toString());
        }
    }

    /**
     * recursively steps through the roles tree
     */
    private static void recurseRoleTree(int offset, Role role) {
        // Prints one line per role: offset blanks, the name, '-->', then each principal name
        // prefixed by '|', followed by each sub-role four blanks further in. For a root r1 holding
        // user1 with a sub-role r2 the lines are 'r1-->|user1' and then 'r2-->' indented four
        // blanks.
        try {
            Role r = null;
            int i;

            for (i = 0; i < offset; i++) {
                System.out.print(" ");
            }

            // print the role name
            System.out.print(role.getName());
            System.out.print("-->");

            // print the principal names for this role
            String[] ss = sapiMan.getRolePrincipalNames(role);
            // A role with no principals still prints its line ending in '-->'.
            if (null != ss) {
                for (int j = 0; j < ss.length; j++) {
                    System.out.print("|" + ss[j]);
                }
            }
            System.out.println("");

            // get the sub-roles
            String[] s = sapiMan.getSubRoleNames(role);
            // A null list of sub-role names ends this branch of the tree.
            if (null == s) {
                return;
            }

            for (i = 0; i < s.length; i++) {
                // Each sub-role is fetched by name to get a Role object for the next call. The
                // catch clauses are per call, so a failure inside one sub-role's subtree is logged
                // and its siblings are still printed.
                r = (Role) _som.get("Role", s[i]);
                recurseRoleTree(offset + 4, r);
                r = null;
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "recurseRoleTree", "SecSvc_300", se.toString());
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "recurseRoleTree", "SecSvc_301", aE.toString());
        }
    }

    /**
     * print out the role tree below the given role, or below every root role
     * when no role name is given; each line holds a role name followed by
     * its principal names
     *
     * @input: sInput = printRoleTree[,roleName]
     */
    private static void printRoleTree(String sInput) {
        try {
            System.out.println("\n[SecAdmin]: printRoleTree");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            if (1 > st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To printRoleTree, you must have the following:\n" +
                                   "printRoleTree[,roleName];\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            Role r = null;		// the role whose tree is printed
            // With a name given only that role's subtree is printed; without one, each root role
            // from the adapter starts its own tree at offset 0.
            if (st.hasMoreTokens()) {
                String roleName = st.nextToken();
                r = (Role) _som.get("Role", roleName);
                recurseRoleTree(0, r);
            } else {

                // we need to print out tree from the root role(s)
                String sAr[] = sapiMan.adapter().getAllRootRoleNames();

                // that we got some root role names
                if (null != sAr) {
                    for (int i = 0; i < sAr.length; i++) {
                        r = (Role) _som.get("Role", sAr[i]);
                        recurseRoleTree(0, r);
                    }
                }
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "printRoleTree", "SecSvc_300", se.toString());
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "printRoleTree", "SecSvc_301", aE.toString());
        }
    }

    /**
     * recursively navigate through the resourceDomain tree
     */
    private static void recurseDomainTree(int offset, ResourceDomain rd) {
        // Same layout as recurseRoleTree, with resources in place of principals: each resource
        // prints as '|' and its two cells joined by a comma, and sub-domains follow four blanks
        // further in.
        try {
            ResourceDomain r;
            int i;

            // indent by the offset
            for (i = 0; i < offset; i++) {
                System.out.print(" ");
            }

            // print the domain name
            String s1 = rd.getName();
            System.out.print(s1);
            System.out.print("-->");

            // The adapter is asked by domain name for the domain's resource rows.
            String[][] sAr2 = sapiMan.adapter().getResourceDomainsResources(s1);
            if (null != sAr2) {

                // print each resource name for this domain
                for (int j = 0; j < sAr2.length; j++) {
                    System.out.print("|" + sAr2[j][0] + "," + sAr2[j][1]);
                }
            }
            System.out.println("");

            // do the sub-domains of this domain
            String[] s = sapiMan.getSubResourceDomainNames(rd);
            // A null list of sub-domain names ends this branch; a failure in a sub-domain's
            // subtree is logged there and its siblings still print.
            if (null == s) {
                return;
            }

            // navigate through the sub-domains
            for (i = 0; i < s.length; i++) {
                r = (ResourceDomain) _som.get("ResourceDomain", s[i]);

                // recursively do this routine for each sub and sub-sub domain
                recurseDomainTree(offset + 4, r);
                r = null;
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "recurseDomainTree", "SecSvc_300", se.toString());
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "recurseDomainTree", "SecSvc_301", aE.toString());
        }
    }

    /**
     * Prints the tree under one named domain, or under every root domain when no name is given,
     * through recurseDomainTree starting at offset 0.
     */
    private static void printDomainTree(String sInput) {
        try {
            System.out.println("\n[SecAdmin]: printDomainTree");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            if (1 > st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To printDomainTree, you must have the following:\n" +
                                   "printDomainTree[,<resourceDomainName>];\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            ResourceDomain rd = null;	// the domain whose tree is printed
            // A name that does not resolve stops the command before anything of the tree is
            // printed.
            if (st.hasMoreTokens()) {
                String domainName = st.nextToken();
                rd = (ResourceDomain) _som.get("ResourceDomain", domainName);

                // print the tree for this domain
                recurseDomainTree(0, rd);
            } else {
                // we need to print out tree from the root domain(s)
                String sAr[] = sapiMan.adapter().getAllRootResourceDomainNames();

                // that we got some root domain names
                if (null != sAr) {
                    for (int i = 0; i < sAr.length; i++) {
                        rd = (ResourceDomain) _som.get("ResourceDomain", sAr[i]);
                        recurseDomainTree(0, rd);
                    }
                }
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "printDomainTree", "SecSvc_300", se.toString());
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "printDomainTree", "SecSvc_301", aE.toString());
        }
    }


    /**
     * remove this princ from this role
     *
     * @input: commaSeparatedList= removePrincipalFromRole,principalName,roleName
     */
    private static void removePrincipalFromRole(String commaSeparatedList) {
        String principalName = null; 	// principal name scriptable value
        String roleName = null; 		// role name value
        // Principal and role are resolved before the administrator call, principal first, so an
        // unknown principal is reported even when the role is unknown too; a principal not in the
        // role is reported by the membership clause.
        try {
            System.out.println("\n[SecAdmin]: removePrincipalFromRole");
            if (!bdialogue) {
                System.out.println("[" + commaSeparatedList + "]");
            }
            StringTokenizer st = new StringTokenizer(commaSeparatedList, ",");
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Remove Principal From Role, you must have the following:\n" +
                                   "removePrincipalFromRole,<principalName>,<roleName>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            st.nextToken(); // skip command name
            principalName = st.nextToken();
            roleName = st.nextToken();

            // remove principal from role
            Principal p = (Principal) _som.get("Principal", principalName);
            Role r = (Role) _som.get("Role", roleName);
            sapiMan.removePrincipalfromRole(p, r);
            System.out.println("[SecAdmin] Principal:" + principalName + " successfully removed from role:" + roleName);
            dbAltered = true;
        } catch (PrincipalNotFoundException pe) {
            System.out.println("[SecAdmin]:ERROR: Principal not found:" + principalName);
        } catch (RoleNotFoundException re) {
            System.out.println("[SecAdmin]:ERROR: Role not found:" + roleName);
        } catch (MembershipNotFoundException mnfe) {
            System.out.println("[SecAdmin]:ERROR: Principal:" + principalName + " not found in role:" + roleName);
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "removePrincipalFromRole", "SecSvc_300", se.toString());
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "removePrincipalFromRole", "SecSvc_301", aE.toString());
        }
    }

    /**
     * remove permissions for a principal within a domain
     *
     * @input: cmdScript=removePrincipalPermissions,pname,domainName
     */
    private static void removePrincipalPermissions(String cmdScript) {
        String principalName = null;	// principal name scriptable value
        String domainName = null; 	// resource domain name
        // Principal and domain resolve first, principal before domain, so the first unknown name
        // is the one reported.
        try {
            System.out.println("\n[SecAdmin]: removePrincipalPermissions");
            if (!bdialogue) {
                System.out.println("[" + cmdScript + "]");
            }
            StringTokenizer st = new StringTokenizer(cmdScript, ",");
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To removePrincipalPermissions, you must have the following:\n" +
                                   "removePrincipalPermissions,<principal_name>,<domain_name>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            st.nextToken(); // skip command name
            principalName = st.nextToken();
            domainName = st.nextToken();

            // retrieve objects
            Principal p = (Principal) _som.get("Principal", principalName);
            ResourceDomain rd = (ResourceDomain) _som.get("ResourceDomain", domainName);

            // make permissions object to delete
            String[] ss = new String[1];
            // The GrantedPermissions passed carries the domain and a single right, READ; no
            // permission names are read from the line.
            ss[0] = "READ";
            Permission p2 = new Permission(ss);
            GrantedPermissions gp = new GrantedPermissions(rd, p2);

            // now remove the principal's permissions
            sapiMan.removePrincipalPermissions(p, gp);
            System.out.println("\n[SecAdmin] Success removing permissions for principal:" + principalName + " from domain:" + domainName);
            dbAltered = true;
        } catch (PrincipalNotFoundException pe) {
            System.out.println("[SecAdmin]:ERROR: Principal not found:" + principalName);
        } catch (ResourceDomainNotFoundException re) {
            System.out.println("[SecAdmin]:ERROR: Resource Domain not found:" + domainName);
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "removePrincipalPermissions", "SecSvc_300", se.toString());
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "removePrincipalPermissions", "SecSvc_301", aE.toString());
        }
    }

    /**
     * remove resource from a domain
     *
     * @input: cmdScript=removeResourceFromDomain,<resourceTypeName>,rname,domainName
     */
    private static void removeResourceFromDomain(String cmdScript) {
        String resourceName = null;	// resource scriptable name
        String resourceTypeName = null;	// resource type name
        String domainName = null; 	// resource domain name
        // Type, resource and domain resolve in that order, so the first unknown name is the one
        // reported; a resource not in the domain is reported by the membership clause.
        try {
            System.out.println("\n[SecAdmin]: removeResourceFromDomain");
            if (!bdialogue) {
                System.out.println("[" + cmdScript + "]");
            }
            StringTokenizer st = new StringTokenizer(cmdScript, ",");
            if (4 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To removeResourceFromDomain, you must have the following:\n" +
                                   "removeResourceFromDomain,<resource_type>,<resource_name>,<domain_name>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            st.nextToken(); // skip command name
            resourceTypeName = st.nextToken();
            resourceName = st.nextToken();
            domainName = st.nextToken();

            // retrieve objects
            ResourceType rt = (ResourceType) _som.get("ResourceType", resourceTypeName);
            // The resource is looked up by type object and name together, as in the other resource
            // commands.
            Resource r = _som.get("Resource", rt, resourceName);
            ResourceDomain rd = (ResourceDomain) _som.get("ResourceDomain", domainName);


            // now issue the remove-resource membership
            sapiMan.removeResourceFromDomain(r, rd);
            System.out.println("\n[SecAdmin] Success removing resource:" + resourceTypeName + "," + resourceName + " from domain:" + domainName);
            dbAltered = true;
        } catch (ResourceNotFoundException rnfe) {
            System.out.println("[SecAdmin]:ERROR: Resource not found:" + resourceTypeName + "," + resourceName);
        } catch (ResourceTypeNotFoundException re) {
            System.out.println("[SecAdmin]:ERROR: Resource type not found:" + resourceTypeName);
        } catch (ResourceDomainNotFoundException re) {
            System.out.println("[SecAdmin]:ERROR: Resource Domain not found:" + domainName);
        } catch (MembershipNotFoundException mnfe) {
            System.out.println("[SecAdmin]:ERROR: Resource:" + resourceTypeName + "," + resourceName + " not found in domain:" + domainName);
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "removeResourceFromDomain", "SecSvc_300", se.toString());
        } catch (Exception aE) {
            SecurityLog.out.message(4L, m_thisStr, "removeResourceFromDomain", "SecSvc_301", aE.toString());
        }
    }

    /**
     * removes the READ priv on <domain> for the <role>.
     * @param rolename roleName, domainName.
     */
    private static void removeRolePermissions(String rolename) {
        StringTokenizer st = null;
        Role m_role = null;
        ResourceDomain m_rd = null;

        Permission m_perm = null;
	GrantedPermissions grantedPermissions=null;
        String rName = null;
        String dName = null;

        try {
            System.out.println("\n[SecAdmin]: removeRolePermissions");

            if (!bdialogue)
                System.out.println("[" + rolename + "]");

            st = new StringTokenizer(rolename, ",");

            // Check for correct format of properties
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:"
                                   + "To removeRolePermissions, you must have "
                                   + "the following:\n"
                                   + "removeRolePermissions,<role_name>,"
                                   + "<domain_name>\n" + "Number Of Tokens:"
                                   + st.countTokens());

                return;
            }

            // Skip the command token
            st.nextToken();

            rName = st.nextToken();
            dName = st.nextToken();
            // Role and domain resolve first, role before domain, so the first unknown name is the
            // one reported.
            m_role = (Role)_som.get("Role", rName);
            m_rd =  (ResourceDomain)_som.get("ResourceDomain", dName);
            String [] reqPermissions = new String[1];
	    // As in removePrincipalPermissions, the object passed carries only the domain and the
	    // single right READ.
	    reqPermissions[0] = "READ";

	    m_perm = new Permission(reqPermissions);
	    grantedPermissions = new GrantedPermissions(m_rd, m_perm);
            sapiMan.removeRolePermissions(m_role, grantedPermissions);
            System.out.println("\n[SecAdmin] Success removing permissions for "
                               + "role:" + rName + " from domain:" + dName);
            dbAltered = true;
        } catch (RoleNotFoundException re) {
            System.out.println("[SecAdmin]:ERROR: Role not found:" + rName);
        } catch (ResourceDomainNotFoundException re) {
            System.out
            .println("[SecAdmin]:ERROR: Resource Domain not found:"
                     + dName);
        } catch (SecurityRepositoryException re) {
            
            SecurityLog.out.message(3L,
                        m_thisStr,
                        "removeRolePermissions",
                        "SecSvc_300", re.toString());
        } catch (Exception e) {
            
            SecurityLog.out.message(4L,
                        m_thisStr,
                        "removeRolePermissions",
                        "SecSvc_301", e.toString());
            if(SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
                                m_thisStr,
                                "removeRolePermissions",
                                e);
        }

        return;
    }

    /**
     * sets a new clear-text password for the named principal.
     * @param principalandpassword is a comma-separated principal,password
     */
    private static void resetPassword(String principalandpassword) {
        StringTokenizer st = null;
        Principal m_principal = null;
        String principalName = null;
        // Two tokens set the password to null and three set it to the given text. The principal is
        // looked up before the password checks, so an unknown name is reported first.
        try {
            System.out.println("\n[SecAdmin]: resetPassword");

            // Echo the command with the password masked
            if (!bdialogue)
                System.out.println("[" + (null == principalandpassword
                                   ? null
                                   : principalandpassword.replaceFirst(
                                           "(?s)^([^,]*,[^,]*,).+$", "$1****"))
                                   + "]");

            // The echo above replaces everything after the second comma with ****, so
            // 'rpw,user1,pw' prints as 'rpw,user1,****'; with no password the line has no second
            // comma and is echoed unchanged.
            st = new StringTokenizer(principalandpassword, ",");
            int numtokens = st.countTokens();

            // Check for correct format of properties
            if (3 != numtokens && 2 != numtokens) {
                System.out.println("[SecAdmin]:ERROR:"
                                   + "To resetPassword, you must have "
                                   + "the following:\n"
                                   + "resetPassword,<principal_name>"
                                   + "[,<new_password>]\n"
                                   + "Number Of Tokens:" + st.countTokens());

                return;
            }

            // Skip the command token
            st.nextToken();
            principalName = st.nextToken();

            String newPassword = null;

            if (3 == numtokens)
                newPassword = st.nextToken();

            // The lookup comes before the '{' and format checks, so a refused password for an
            // unknown principal reports the principal.
            m_principal = (Principal)_som.get("Principal", principalName);

            // Does this pw start with our password encryption indicator?
            if (null != newPassword && newPassword.startsWith("{")) {
                // yes.  we don't accept this.
                System.out.println("[SecAdmin]:ERROR: Password format is not "
                                   + "acceptable for" + " principal:"
                                   + principalName);

                return;
            }

            // Does this pw conform to the password syntax rules?
            if (!Principal.isPasswordFormatAcceptable(newPassword)) {
                System.out.println("[SecAdmin]:ERROR: Password format is not "
                                   + "acceptable for" + " principal:"
                                   + principalName);

                return;
            } else {
                // A null password reaches the administrator only when isPasswordFormatAcceptable
                // has accepted null.
                sapiMan.resetPassword(m_principal, newPassword);

                if (null == newPassword)
                    System.out.println("[SecAdmin] Principal:" + principalName
                                       + " successfully updated with NULL "
                                       + "password.");
                else
                    System.out.println("[SecAdmin] Principal:" + principalName
                                       + " successfully updated with new "
                                       + "password.");

                dbAltered = true;
            }
        } catch (PrincipalNotFoundException pe) {
            System.out.println("[SecAdmin]:ERROR: principal not found:"
                               + principalName);
        } catch (SecurityRepositoryException re) {
                        
            SecurityLog.out.message(3L,
                        m_thisStr,
                        "resetPassword",
                        "SecSvc_300", re.toString());
        } catch (Exception e) {
            
            SecurityLog.out.message(4L,
                        m_thisStr,
                        "resetPassword",
                        "SecSvc_301", e.toString());
            if(SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
                                "com.sun.emp.security.tools.SecAdmin",
                                "resetPassword",
                                e);
        }

        return;
    }

    /**
     * Sets the max and/or inforce intervals for the Principal's password.
     * @param principalandintervals is a comma-separated string.
     */
    private static void resetPasswordDuration(String principalandintervals) {
        StringTokenizer st = null;
        Principal m_principal = null;
        String principalName = null;

        // Needs exactly a principal, a maximum and a minimum; both numbers must parse before the
        // principal is looked up, and a bad number prints both texts as typed.
        try {
            System.out.println("\n[SecAdmin]: resetPasswordDuration");

            if (!bdialogue)
                System.out.println("[" + principalandintervals + "]");

            st = new StringTokenizer(principalandintervals, ",");

            // Check for correct format of properties
            if (4 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:"
                                   + "To reset Password Duration, you must "
                                   + "have the following:\n"
                                   + "resetPasswordDuration,<principal_name>,"
                                   + "<max_days_valid>,<min_days_in_force>\n"
                                   + "Number Of Tokens:" + st.countTokens());

                return;
            }

            // Skip the command token
            st.nextToken();
            principalName = st.nextToken();

            String maxText = st.nextToken();
            String minText = st.nextToken();
            int max = 0;
            int min = 0;

            // The second parse runs only if the first succeeded, but either failure gives the same
            // message.
            try {
                max = Integer.parseInt(maxText);
                min = Integer.parseInt(minText);
            } catch (NumberFormatException nfe) {
                System.out.println("[SecAdmin]:ERROR:max_days_valid, "
                                   + "min_days_in_force must both be numbers, "
                                   + "not these:" + maxText + ";" + minText);

                return;
            }

            m_principal = (Principal)_som.get("Principal", principalName);
            // The values are passed as maximum then minimum, in the order they were typed.
            sapiMan.resetPasswordDuration(m_principal, max, min);
            System.out.println("[SecAdmin] Principal:" + principalName
                               + " successfully" + " updated with new " +
                               "values.");

            dbAltered = true;
        } catch (PrincipalNotFoundException pe) {
            System.out.println("[SecAdmin]:ERROR: Principal not found:"
                               + principalName);
        } catch (SecurityRepositoryException re) {
            
            SecurityLog.out.message(3L,
                                    m_thisStr,
			            "resetPasswordDuration",
                                    "SecSvc_300", re.toString());
        } catch (Exception e) {

            
            SecurityLog.out.message(4L,
                        m_thisStr,
                        "resetPasswordDuration",
                        "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * Sets the primary role for a principal.
     * <dl>
     * <li><code>pname</code> - the principal's name.</li>
     * <li><code>rname</code> - the role's name.</li>
     * </dl>
     * @param primaryproperties principal name, role name.
     */
    private static void setPrimaryRole(String primaryproperties) {
        StringTokenizer st = null;
        Principal m_principal = null;
        Role r = null;
        String pname = null;
        String rname = null;

        // Two tokens clear the primary role by passing null; three set it to the named role. At
        // the console, replacing an existing primary role asks for confirmation first; in a script
        // it does not.
        try {
            System.out.println("\n[SecAdmin]: setPrimaryRole");

            if (!bdialogue)
                System.out.println("[" + primaryproperties + "]");

            st = new StringTokenizer(primaryproperties, ",");

            int nToken = st.countTokens();

            // Check for correct format of properties
            if (2 != nToken && 3 != nToken) {
                System.out.println("[SecAdmin]:ERROR:"
                                   + "To set Primary Role, you must have the "
                                   + "following:\n"
                                   + "setPrimaryRole,<principalName>,"
                                   + "<roleName>\n" + "Number Of Tokens:"
                                   + st.countTokens());

                return;
            }

            // Skip the command token
            st.nextToken();
            pname = st.nextToken();

            // The role name is optional; without it rname stays null, r stays null below and the
            // primary role is cleared.
            if (3 == nToken)
                rname = st.nextToken();

            try {
                m_principal = (Principal)_som.get("Principal", pname);
                r = null;

                if (null != rname) {
                    r = (Role)_som.get("Role", rname);
                }

                // The old role is read before any change, both for the confirmation question and
                // for the before-and-after line printed on success.
                Role oldRole = m_principal.getPrimaryRole();

                if (null != oldRole && bdialogue) {
                    // ask user if they really want to do this.
                    System.out.println("[SecAdmin]:WARNING:"
                                       + "Primary role already set for "
                                       + pname + " ;role was:"
                                       + oldRole.getName());
                    System.out.print("[SecAdmin]:"
                                     + "Are you sure you want to set? "
                                     + "[y|n]");

		    char c = get_yes_no_cancel_answer();

		    // Any answer other than y, including end of input, leaves the primary role unchanged.
		    if('y' != c) {
                        System.out
                        .println("\n[SecAdmin]:Did not set primary role for:"
                                 + pname);

                        return;
                    }
                }

                // Reached directly when there was no old role, in script mode, or after a y
                // answer.
                sapiMan.setPrimaryRole(m_principal, r);

                String oldname = (null == oldRole
                                  ? "null"
                                  : oldRole.getName());

                // The new name is printed as typed, or 'null' when the primary role was cleared.
                System.out.println("[SecAdmin]: Principal:" + pname
                                   + " now has primary role set "
                                   + "from:" + oldname + " to:"
                                   + rname);

                dbAltered = true;
            } catch (PrincipalNotFoundException pe) {
                System.out.println("[SecAdmin]:ERROR: Principal not found:"
                                   + pname);

                return;
            } catch (RoleNotFoundException re) {
                System.out.println("[SecAdmin]:ERROR: Role not found:" + rname);

                return;
            } catch (SecurityRepositoryException e) {
            
                SecurityLog.out.message(3L,
                            m_thisStr,
                            "setPrimaryRole",
                            "SecSvc_300", e.toString());

                return;
            }
        } catch (Exception e) {
            
            SecurityLog.out.message(4L,
                        m_thisStr,
                        "setPrimaryRole",
                        "SecSvc_301", e.toString());

            return;
        }
    }

    /**
     * Sets the parent of a resource domain. The parent argument may be
     * omitted, in which case the parent is set to NULL and the domain
     * becomes a top-level domain.
     * <dl>
     * <li><code>dname</code> - the domain's name, whose parent will be set.</li>
     * <li><code>pname</code> - the parent domain's name.</li>
     * </dl>
     * @param domainparent domainName, parent domain name.
     */
    private static void setResourceDomainParent(String domainparent) {
        // Two tokens make the domain top-level by passing null as the parent; three set the named
        // parent. At the console up to two questions may be asked, one before clearing the parent
        // and one before replacing an existing parent; in a script neither is asked.
        try {
            System.out.println("\n[SecAdmin]: setResourceDomainParent");

            if (!bdialogue)
                System.out.println("[" + domainparent + "]");

            StringTokenizer st = new StringTokenizer(domainparent, ",");
            int numtokens = st.countTokens();

            // Check for correct format of properties
            if (3 != numtokens && 2 != numtokens) {
                System.out.println(
                             "[SecAdmin]:ERROR:To set ResourceDomain Parent, "
                             + "you must have the following:\n"
                             + "setResourceDomainParent,<resourceDomainName>,"
                             + "<parentName>\n" + "Number Of Tokens:"
                             + numtokens);

                return;
            }

            // c carries the first answer forward: once the user has answered y to clearing the
            // parent, the already-has-a-parent question below is skipped.
            char c = ' ';

            String dname = null;
            String pname = null;

            // Skip the command token
            st.nextToken();

            dname = st.nextToken();

            // Parent is optional; without it the domain becomes top-level
            if (3 == numtokens)
                pname = st.nextToken();
            else {
                // Only the console asks before clearing; in a script the parent is cleared without
                // a question.
                if (bdialogue) {
                    // just ask here if they truly want
                    // to make this domain a topmost
                    // domain
                    System.out.print(
                                "[SecAdmin] WARNING:You are about to set the "
                                + "parent to NULL!\n"
                                + "[SecAdmin] Do you really want to "
                                + "do this?\n"
                                + "[SecAdmin] Enter 'y' to "
                                + "set the parent to NULL.\n"
                                + "[SecAdmin] Your answer:");
		    c = get_yes_no_cancel_answer();

                    if (c != 'y') {
                        System.out.println("\n[SecAdmin]Returning"
                                           + " to commandline...\n");

                        return;
                    }

                    System.out.println("[SecAdmin]Setting parent to NULL.");
                }
            }

            Object rd = null;
            ResourceDomain m_rd = null;
            ResourceDomain m_p = null;

            try {
                m_rd = (ResourceDomain)_som.get("ResourceDomain", dname);
            } catch (ResourceDomainNotFoundException re) {
                System.out.println("[SecAdmin]:ERROR: Resource Domain not found:"
                                   + dname);

                return;
            }

            // The parent lookup runs only when a parent was named; otherwise m_p stays null and is
            // what the administrator receives.
            if (null != pname) {
                try {
                    m_p = (ResourceDomain)_som.get("ResourceDomain", pname);
                } catch (ResourceDomainNotFoundException re) {
                    System.out.println("[SecAdmin]:ERROR: Parent Resource "
                                       + "Domain not found:" + pname);

                    return;
                }
            }

            try {
                ResourceDomain looksLikeParent = m_rd.getParent();

                // The question about replacing an existing parent is asked only at the console and
                // only if no y was given before.
                if (null != looksLikeParent) {
                    if (c != 'y' && bdialogue) {
                    // This Resource Domain already has a parent,
                    // do you really want it to change?
                        System.out.print(
                               "[SecAdmin] WARNING:This resource domain "
                               + "already has a parent:"
                               + looksLikeParent.getName() + "\n"
                               +     "[SecAdmin] Do you really"
                               + " want to do this?\n"
			       + "[SecAdmin] Enter 'y' to " + "set the new parent.\n"
                               + "[SecAdmin] Your answer:");
		        c = get_yes_no_cancel_answer();

                        if (c != 'y') {
                            System.out.println("\n[SecAdmin]Returning to command"
                                               + "line...\n");

                            return;
                        }
                    }
                }

                // A circular link or a link that already exists is reported by the clauses below
                // with both names.
                sapiMan.setResourceDomainParent(m_rd, m_p);

                // pname prints as 'null' when the parent was cleared.
                System.out.println("[SecAdmin]: Resource Domain:" + pname
                                   + " successfully set as parent of:" + dname);

                dbAltered = true;
            } catch (CircularRelationException ce) {
                System.out.println(
                             "[SecAdmin]:ERROR: Setting domain:" + pname
                             + " as parent to:" + dname
                             + " would cause a circular relationship");

                return;
            } catch (RelationshipAlreadyExistsException ae) {
                System.out.println("[SecAdmin]:ERROR: Resource domain:" + pname +
                                           " already parent to child domain:" + dname);

                return;
            } catch (SecurityRepositoryException e) {
            
                SecurityLog.out.message(3L,
                            m_thisStr,
                            "setResourceDomainParent",
                            "SecSvc_300", e.toString());
                return;
            }
        } catch (Exception e) {
        
            SecurityLog.out.message(4L,
                        m_thisStr,
                        "setResourceDomainParent",
                        "SecSvc_301", e.toString());
            if(SecurityLog.trc.isLogging)
                SecurityLog.trc.exception(7L,
                                m_thisStr,
                                "setResourceDomainParent",
                                e);

            return;
        }
    }

    /**
     * sets the required permissions for a resource.
     * <dl>
     * <li><code>resourceTypeName</code> - the resourceTypeName.</li>
     * <li><code>resourceName</code> - the resourceName.</li>
     * <li><code>combinator</code> - the combinator (read but not used).</li>
     * <li><code>Permission</code> - the permissions list.</li>
     * </dl>
     * @param params resourceTypeName, resourceName, combinator,
     *               comma-separated permissions list.
     */
    private static void setResourceRequiredPermissions(String params) {
        StringTokenizer st = null;
        Permission perm = null;
        Resource res = null;
        ResourceType rt = null;
        String resourceTypeName = null;
        String resourceName = null;
        int nPerms = 0;
        Vector V = null;
        String[] rPerms = null;

        // Parses 'setResourceRequiredPermissions,<type>,<name>,<combinator>,<perm1>,...,<permN>'
        // and passes the permission list to the administrator for the resource.
        try {
            System.out.println("\n[SecAdmin]: setResourceRequiredPermissions");

            if (!bdialogue)
                System.out.println("[" + params + "]");

            st = new StringTokenizer(params, ",");

            // At least five tokens are needed, the command, type, name, combinator and one
            // permission; every token after the combinator is a permission name, so
            // 'srrp,file,report,0,READ,WRITE' gives the list READ, WRITE.
            int nToken = st.countTokens();

            // Check for correct format of properties
            if (5 > nToken) {
                System.out.println("[SecAdmin]:ERROR:"
                                   + "To set Resource Required Permissions, "
                                   + "you must have the "
                                   + "following:\n"
                                   + "setResourceRequiredPermissions,"
                                   + "<resourceTypeName>,"
                                   + "<resourceName>,<combinator>,"
                                   + "<perm1>,...,<permN>\n"
                                   + "Number Of Tokens:"
                                   + st.countTokens());

                return;
            }

            // Skip the command token
            st.nextToken();
            resourceTypeName = st.nextToken();
            resourceName = st.nextToken();
            // The combinator token is skipped; combinator 0 is always used
            st.nextToken();

            // This tokenizer does not return commas, so empty fields between commas vanish instead
            // of becoming permission names.
            V = new Vector();

            while (st.hasMoreTokens()) {
                V.addElement(st.nextToken());
            }

            nPerms = V.size();
            rPerms = new String[nPerms];

            for(int n = 0; n < nPerms; ++n)
                rPerms[n] = (String)V.elementAt(n);

	    // The type resolves before the resource and both before the Permission is built; an
	    // unknown name or any other failure goes to the catch clauses, and dbAltered stays
	    // unchanged.
	    rt = (ResourceType)_som.get("ResourceType", resourceTypeName);
            res = _som.get("Resource",rt, resourceName);
            perm = new Permission(rPerms);
            sapiMan.setResourceRequiredPermissions(res,
                       perm, (short) 0);
            System.out.println("\n[SecAdmin]: "
                               + "setResourceRequiredPermissions SUCCESS!");
            dbAltered = true;
        } catch (SecurityRepositoryException e) {
            
            SecurityLog.out.message(3L,
                        m_thisStr,
                        "setResourceRequiredPermissions",
                        "SecSvc_300", e.toString());
        } catch (Exception e) {
        
            SecurityLog.out.message(4L,
                        m_thisStr,
                        "setResourceRequiredPermissions",
                        "SecSvc_301", e.toString());
        }

        return;
    }

    /**
     * builds a role structure by specifying one role to be the parent of one
     * other role.
     * <dl>
     * <li><code>roleName</code> - the role's name.</li>
     * <li><code>parentRoleName</code> - the parent's name.</li>
     * </dl>
     * @param roleproperties roleName, parentRoleName (optional).
     */
    private static void setRoleParent(String roleproperties) {
        StringTokenizer st = null;
        String roleName = null;
        String parentName = null;

        // Two tokens make the role top-level by passing null as its parent; three set the named
        // parent. The console questions work as in setResourceDomainParent.
        try {
            System.out.println("\n[SecAdmin]: setRoleParent");

            if (!bdialogue)
                System.out.println("[" + roleproperties + "]");

            st = new StringTokenizer(roleproperties, ",");

            int nToken = st.countTokens();

            // Check for correct format of properties
            if (3 != nToken && 2 != nToken) {
                System.out.println("[SecAdmin]:ERROR:"
                                   + "To setRoleParent, you must have "
                                   + "the following:\n"
                                   + "setRoleParent,<roleName>"
                                   + "[,<parentName>]\n"
                                   + "Number Of Tokens:" + st.countTokens());

                return;
            }

            // Skip the command token
            st.nextToken();
            roleName = st.nextToken();

            // c carries the first answer forward, so a y to clearing the parent skips the question
            // about replacing an existing parent.
            char c = ' ';
            // without a parent name the role becomes
            // a topmost role.
            if (3 == nToken)
                parentName = st.nextToken();
            else {
                // just ask here if they truly want
                // to make this role a topmost role
                if (bdialogue) {
                    System.out.print("[SecAdmin] WARNING:You are about "
                                     + "to set the parent to NULL!\n"
                                     + "[SecAdmin] Do you really want to "
                                     + "do this?\n"
                                     + "[SecAdmin] Enter 'y' to "
                                     + "set the parent to NULL.\n"
                                     + "[SecAdmin] Your answer:");
		    c = get_yes_no_cancel_answer();

                    if (c != 'y') {
                        System.out.println("\n[SecAdmin]Returning to "
                                           + "commandline...\n");

                        return;
                    }

                    System.out.println("[SecAdmin]Setting parent to NULL.");
                }
            }

            // Look up the roles
            Object role = null;
            Role cRole = null;
            Role pRole = null;

            try {
                cRole = (Role)_som.get("Role", roleName);
            } catch (RoleNotFoundException re) {
                System.out.println("[SecAdmin]:ERROR: Role not found:"
                                   + roleName);

                return;
            }

            // The parent lookup runs only when a parent was named; pRole stays null otherwise.
            if (null != parentName) {
                try {
                    pRole = (Role)_som.get("Role", parentName);
                } catch (RoleNotFoundException re) {
                    System.out.println("[SecAdmin]:ERROR: Role not found:"
                                       + parentName);

                    return;
                }
            }

            try {
                // check to see if this role
                // really has a parent
                Role looksLikeParent = cRole.getParent();

                // The question about replacing an existing parent is asked only at the console and
                // only if no y was given before.
                if (null != looksLikeParent) {
                    if (c != 'y' && bdialogue) {
                        // This role already has a parent, do you really want it
                        // to change?
                        System.out.print("[SecAdmin] WARNING:This role already "
                                         + "has a parent:"
                                         + looksLikeParent.getName() + "\n"
                                         + "[SecAdmin] Do you really want"
                                         + " to do this?\n"
                                         + "[SecAdmin] Enter 'y' to "
                                         + "set the new parent.\n"
                                         + "[SecAdmin] Your answer:");
			c = get_yes_no_cancel_answer();

                        if (c != 'y') {
                            System.out.println("\n[SecAdmin]Returning to "
                                               + "commandline...\n");

                            return;
                        }
                    }
                }

                // cRole always resolves before this call; pRole is null when the role is being
                // made top-level.
                sapiMan.setRoleParent(cRole, pRole);

                // parentName prints as 'null' when the parent was cleared.
                System.out.println("[SecAdmin]: Role:" + parentName
                                   + " successfully set as parent to:" + roleName);

                dbAltered = true;
            } catch (RelationshipAlreadyExistsException ae) {
                System.out.println("[SecAdmin]:ERROR: Role:" + parentName
                                   + " already parent to child role:" + roleName);

                return;
            } catch (CircularRelationException ce) {
                System.out.println("[SecAdmin]:ERROR: Setting role:" + parentName
                                   + " as parent to:" + roleName
                                   + " would cause a circular relationship");

                return;
            } catch (SecurityRepositoryException e) {
            
                SecurityLog.out.message(3L,
                            m_thisStr,
				"setRoleParent",
                            "SecSvc_300", e.toString());

                return;
            }
        } catch (Exception e) {
            
            SecurityLog.out.message(4L,
                        m_thisStr,
                        "setRoleParent",
                        "SecSvc_301", e.toString());

            return;
        }
    }

    /**
     * commits the tx, if applicable.
     * @param cmdtoprint the command, echoed when not in dialogue mode.
     */
    private static void commit(String cmdtoprint) {
        // If this is a non-transactionable adapter, ignore this.
        if (!sapiMan.adapter().amiTransactional()) {
            System.out.println("\n[SecAdmin]: commit not valid for this "
                               + "Repository type -- command ignored");

            return;
        }

        try {
            // dbAltered is reset only after both the commit and the new begin succeed; if either
            // throws it stays as it was, so a later quit still asks about uncommitted work.
            System.out.println("\n[SecAdmin]: commit");

            if (!bdialogue)
                System.out.println("[" + cmdtoprint + "]");

            // A new transaction is begun right after the commit so that later commands run inside
            // one, and runSecAdmin's final commit has an open transaction to close.
            sapiMan.commitTransaction();
            System.out.println("\n[SecAdmin]: commit SUCCESS!");

            // now begin a new transaction
            sapiMan.beginTransaction();
            dbAltered = false;
        } catch (SecurityRepositoryException e) {
            
            SecurityLog.out.message(3L,
                        "SecAdmin",
                        "commit",
                        "SecSvc_300", e.toString());
        } catch (Exception e) {
            
            SecurityLog.out.message(4L,
                        m_thisStr,
                        "commit",
                        "SecSvc_301", e.toString());
        }
    }

    // M e t h o d    r o l l b a c k
    private static void rollback(String logprefix) {
        // Mirrors commit: ignored for a non-transactional adapter, otherwise rolls back, begins a
        // fresh transaction and clears dbAltered. The argument is only echoed in script mode;
        // readyToQuit and runSecAdmin pass an empty string.
        String cmdNam = "rollback";
        if (!sapiMan.adapter().amiTransactional())
            System.out.println(
                    "\n[SecAdmin]: " + cmdNam + " not valid for this Repository type -- command ignored");
        else {
            try {
                System.out.println("\n[SecAdmin]: " + cmdNam);
                if (!bdialogue)
                    System.out.println("[" + logprefix + "]");
                sapiMan.rollbackTransaction();
                System.out.println("\n[SecAdmin]: " + cmdNam + " SUCCESS!");
                sapiMan.beginTransaction();
                dbAltered = false;
            }
            catch (SecurityRepositoryException e) {
                SecurityLog.out.message(3L, "SecAdmin", cmdNam, "SecSvc_300", e.toString());
            }
            catch (Exception e) {
                SecurityLog.out.message(4L, "SecAdmin", cmdNam, "SecSvc_301", e.toString());
            }
        }
    }

    /**
     * Maps a command name to its handler by exact, case-sensitive comparison with the full name or
     * its short alias, such as 'listRoles' or 'lrol', and passes the whole input line on, since
     * each handler parses the line itself.
     */
    private static void dispatchCommand(String command, String logprefix) {
        // A null name or line is reported and no handler runs.
        if ((null == command) || (null == logprefix)) {
            System.out.println("[SecAdmin]:ERROR:dispatchCommand():Problems with input parameters");
        } else if (0 == command.compareTo("help") || 0 == command.compareTo("?")) {
            SecAdmin.printHelp(logprefix);
        } else if (0 == command.compareTo("loadFile") || 0 == command.compareTo("lf")) {
            SecAdmin.loadFile(logprefix);
        } else if (0 == command.compareTo("listSummary") || 0 == command.compareTo("ls")) {
            SecAdmin.listSummary(logprefix);
        } else if (0 == command.compareTo("listUngroupedPrincipals") || 0 == command.compareTo("lupr")) {
            SecAdmin.listUngroupedPrincipals(logprefix);
        } else if (0 == command.compareTo("listPrincipalsWithNoRole") || 0 == command.compareTo("lpwnr")) {
            SecAdmin.listPrincipalsWithNoRole(logprefix);
        } else if (0 == command.compareTo("listPrincipals") || 0 == command.compareTo("lpr")) {
            SecAdmin.listPrincipals(logprefix);
        } else if (0 == command.compareTo("listRoles") || 0 == command.compareTo("lrol")) {
            SecAdmin.listRoles(logprefix);
        } else if (0 == command.compareTo("listResourceDomains") || 0 == command.compareTo("lrd")) {
            SecAdmin.listResourceDomains(logprefix);
        } else if (0 == command.compareTo("listResources") || 0 == command.compareTo("lrs")) {
            SecAdmin.listResources(logprefix);
        } else if (0 == command.compareTo("listResourcesWithNoDomain") || 0 == command.compareTo("lrwnd")) {
            SecAdmin.listResourcesWithNoDomain(logprefix);
        } else if (0 == command.compareTo("listResourceTypes") || 0 == command.compareTo("lrt")) {
            SecAdmin.listResourceTypes(logprefix);
        } else if (0 == command.compareTo("listPermissionTypes") || 0 == command.compareTo("lpt")) {
            SecAdmin.listPermissionTypes(logprefix);
        } else if (0 == command.compareTo("listCalendarRules") || 0 == command.compareTo("lcr")) {
            SecAdmin.listCalendarRules(logprefix);
        } else if (0 == command.compareTo("listApplicationRules") || 0 == command.compareTo("lar")) {
            SecAdmin.listApplicationRules(logprefix);
        } else if (0 == command.compareTo("addPrincipalPermissions") || 0 == command.compareTo("app")) {
            SecAdmin.addPrincipalPermissions(logprefix);
        } else if (0 == command.compareTo("addPrincipalToRole") || 0 == command.compareTo("apr")) {
            SecAdmin.addPrincipalToRole(logprefix);
        } else if (0 == command.compareTo("addRolePermissions") || 0 == command.compareTo("arp")) {
            SecAdmin.addRolePermissions(logprefix);
        } else if (0 == command.compareTo("addResourceToDomain") || 0 == command.compareTo("ard")) {
            SecAdmin.addResourceToDomain(logprefix);
        } else if (0 == command.compareTo("createPrincipal") || 0 == command.compareTo("cpr")) {
            SecAdmin.createPrincipal(logprefix);
        } else if (0 == command.compareTo("createRole") || 0 == command.compareTo("crol")) {
            SecAdmin.createRole(logprefix);
        } else if (0 == command.compareTo("createResourceType") || 0 == command.compareTo("crt")) {
            SecAdmin.createResourceType(logprefix);
        } else if (0 == command.compareTo("createResource") || 0 == command.compareTo("crs")) {
            SecAdmin.createResource(logprefix);
        } else if (0 == command.compareTo("createResourceDomain") || 0 == command.compareTo("crd")) {
            SecAdmin.createResourceDomain(logprefix);
        } else if (0 == command.compareTo("createPermissionType") || 0 == command.compareTo("cpt")) {
            SecAdmin.createPermissionType(logprefix);
        } else if (0 == command.compareTo("createCalendarRule") || 0 == command.compareTo("ccr")) {
            SecAdmin.createCalendarRule(logprefix);
        } else if (0 == command.compareTo("createApplication") || 0 == command.compareTo("ca")) {
            SecAdmin.createApplication(logprefix);
        } else if (0 == command.compareTo("deleteApplicationRule") || 0 == command.compareTo("dar")) {
            SecAdmin.deleteApplicationRule(logprefix);
        } else if (0 == command.compareTo("deleteCalendarRule") || 0 == command.compareTo("dcr")) {
            SecAdmin.deleteCalendarRule(logprefix);
        } else if (0 == command.compareTo("deletePermissionType") || 0 == command.compareTo("dpt")) {
            SecAdmin.deletePermissionType(logprefix);
        } else if (0 == command.compareTo("deletePrincipal") || 0 == command.compareTo("dpr")) {
            SecAdmin.deletePrincipal(logprefix);
        } else if (0 == command.compareTo("deleteResource") || 0 == command.compareTo("drs")) {
            SecAdmin.deleteResource(logprefix);
        } else if (0 == command.compareTo("deleteResourceDomain") || 0 == command.compareTo("drd")) {
            SecAdmin.deleteResourceDomain(logprefix);
        } else if (0 == command.compareTo("deleteResourceType") || 0 == command.compareTo("drt")) {
            SecAdmin.deleteResourceType(logprefix);
        } else if (0 == command.compareTo("deleteRole") || 0 == command.compareTo("drol")) {
            SecAdmin.deleteRole(logprefix);
        } else if (0 == command.compareTo("findApplications") || 0 == command.compareTo("fa")) {
            SecAdmin.findApplications(logprefix);
        } else if (0 == command.compareTo("findCalendars") || 0 == command.compareTo("fc")) {
            SecAdmin.findCalendars(logprefix);
        } else if (0 == command.compareTo("findPermissionTypes") || 0 == command.compareTo("fpt")) {
            SecAdmin.findPermissionTypes(logprefix);
        } else if (0 == command.compareTo("findPrincipals") || 0 == command.compareTo("fpr")) {
            SecAdmin.findPrincipals(logprefix);
        } else if (0 == command.compareTo("findResources") || 0 == command.compareTo("frs")) {
            SecAdmin.findResources(logprefix);
        } else if (0 == command.compareTo("findResourceDomains") || 0 == command.compareTo("frd")) {
            SecAdmin.findResourceDomains(logprefix);
        } else if (0 == command.compareTo("findResourceTypes") || 0 == command.compareTo("frt")) {
            SecAdmin.findResourceTypes(logprefix);
        } else if (0 == command.compareTo("findRoles") || 0 == command.compareTo("frol")) {
            SecAdmin.findRoles(logprefix);
        } else if (0 == command.compareTo("enablePrincipal") || 0 == command.compareTo("epr")) {
            SecAdmin.enablePrincipal(logprefix);
        } else if (0 == command.compareTo("suspendPrincipal") || 0 == command.compareTo("susp")) {
            SecAdmin.suspendPrincipal(logprefix);
        } else if (0 == command.compareTo("modifyDescription") || 0 == command.compareTo("md")) {
            // Recognised, but performs no action.
        } else if (0 == command.compareTo("modifyExpDate") || 0 == command.compareTo("med")) {
            SecAdmin.modifyExpDate(logprefix);
        } else if (0 == command.compareTo("getAllApplicationNames") || 0 == command.compareTo("ga")) {
            SecAdmin.getAllApplicationNames(logprefix);
        } else if (0 == command.compareTo("getAllCalendarNames") || 0 == command.compareTo("gc")) {
            SecAdmin.getAllCalendarNames(logprefix);
        } else if (0 == command.compareTo("getAllPermissionTypeNames") || 0 == command.compareTo("gpt")) {
            SecAdmin.getAllPermissionTypeNames(logprefix);
        } else if (0 == command.compareTo("getAllPrincipalNames") || 0 == command.compareTo("gpr")) {
            SecAdmin.getAllPrincipalNames(logprefix);
        } else if (0 == command.compareTo("getAllResourceNames") || 0 == command.compareTo("grs")) {
            SecAdmin.getAllResourceNames(logprefix);
        } else if (0 == command.compareTo("getAllResourceDomainNames") || 0 == command.compareTo("grd")) {
            SecAdmin.getAllResourceDomainNames(logprefix);
        } else if (0 == command.compareTo("getAllResourceTypeNames") || 0 == command.compareTo("grt")) {
            SecAdmin.getAllResourceTypeNames(logprefix);
        } else if (0 == command.compareTo("getAllRoleNames") || 0 == command.compareTo("grol")) {
            SecAdmin.getAllRoleNames(logprefix);
        } else if (0 == command.compareTo("getAllRolelessPrincipalNames") || 0 == command.compareTo("grlpr")) {
            SecAdmin.getAllRolelessPrincipalNames(logprefix);
        } else if (0 == command.compareTo("getAllRootResourceDomainNames") || 0 == command.compareTo("grrd")) {
            SecAdmin.getAllRootResourceDomainNames(logprefix);
        } else if (0 == command.compareTo("getAllRootRoleNames") || 0 == command.compareTo("grrol")) {
            SecAdmin.getAllRootRoleNames(logprefix);
        } else if (0 == command.compareTo("getDomainsResourceNames") || 0 == command.compareTo("gdrs")) {
            SecAdmin.getDomainsResourceNames(logprefix);
        } else if (0 == command.compareTo("getPrincipalPrimaryRoleName") || 0 == command.compareTo("gppr")) {
            SecAdmin.getPrincipalPrimaryRoleName(logprefix);
        } else if (0 == command.compareTo("getRolePrincipalNames") || 0 == command.compareTo("grpr")) {
            SecAdmin.getRolePrincipalNames(logprefix);
        } else if (0 == command.compareTo("getSubResourceDomainNames") || 0 == command.compareTo("gsrd")) {
            SecAdmin.getSubResourceDomainNames(logprefix);
        } else if (0 == command.compareTo("getSubRoleNames") || 0 == command.compareTo("gsrol")) {
            SecAdmin.getSubRoleNames(logprefix);
        } else if (0 == command.compareTo("printRoleTree") || 0 == command.compareTo("prt")) {
            SecAdmin.printRoleTree(logprefix);
        } else if (0 == command.compareTo("printDomainTree") || 0 == command.compareTo("pdt")) {
            SecAdmin.printDomainTree(logprefix);
        } else if (0 == command.compareTo("removePrincipalFromRole") || 0 == command.compareTo("rpfr")) {
            SecAdmin.removePrincipalFromRole(logprefix);
        } else if (0 == command.compareTo("removePrincipalPermissions") || 0 == command.compareTo("rpp")) {
            SecAdmin.removePrincipalPermissions(logprefix);
        } else if (0 == command.compareTo("removeResourceFromDomain") || 0 == command.compareTo("rrfd")) {
            SecAdmin.removeResourceFromDomain(logprefix);
        } else if (0 == command.compareTo("removeRolePermissions") || 0 == command.compareTo("rrp")) {
            SecAdmin.removeRolePermissions(logprefix);
        } else if (0 == command.compareTo("resetPassword") || 0 == command.compareTo("rpw")) {
            SecAdmin.resetPassword(logprefix);
        } else if (0 == command.compareTo("resetPasswordDuration") || 0 == command.compareTo("rpd")) {
            SecAdmin.resetPasswordDuration(logprefix);
        } else if (0 == command.compareTo("setPrimaryRole") || 0 == command.compareTo("spr")) {
            SecAdmin.setPrimaryRole(logprefix);
        } else if (0 == command.compareTo("setResourceDomainParent") || 0 == command.compareTo("srdp")) {
            SecAdmin.setResourceDomainParent(logprefix);
        } else if (0 == command.compareTo("setResourceRequiredPermissions") || 0 == command.compareTo("srrp")) {
            SecAdmin.setResourceRequiredPermissions(logprefix);
        } else if (0 == command.compareTo("setRoleParent") || 0 == command.compareTo("srp")) {
            SecAdmin.setRoleParent(logprefix);
        } else if (0 == command.compareTo("commit") || 0 == command.compareTo("com")) {
            SecAdmin.commit(logprefix);
        } else if (0 == command.compareTo("rollback") || 0 == command.compareTo("roll")) {
            SecAdmin.rollback(logprefix);
        } else if (0 == command.compareTo("quit") || 0 == command.compareTo("q") || 0 == command.compareTo("QUIT") || 0 == command.compareTo("Q") || 0 == command.compareTo("")) {
        } else {
            // Any name not matched above lands here. The quit words and the empty name are caught
            // by the empty branch just above, because quitting is decided earlier by readyToQuit
            // on the whole line; 'quit,now' therefore reaches dispatch as 'quit' and does nothing.
            System.out.println("[SecAdmin]: ERROR - no such command:" + command);
        }
    }

    /**
     * Returns TRUE if line contains problematic character(s). These characters will cause problems
     * when passed to security API. Probably single quote is only one. 
     */
    private static boolean lineHasBadChars(String s) {
        // Only the apostrophe is tested; both callers refuse the whole line when it is present.
        boolean result = false;
        if (s.indexOf("'") >= 0) {
            result = true;
        }
        return result;
    }

    // Returns TRUE if system user WANTS to quit.
    private static boolean readyToQuit(String logprefix)
    {
        // Returns true only for the exact words quit, q, QUIT or Q. With uncommitted changes on a
        // transactional adapter it asks first: y rolls back, c commits, and anything else, no
        // answer included, keeps the session going; without such changes it returns true at once.
        boolean result = false;

        if((0==logprefix.compareTo("quit"))||
                (0==logprefix.compareTo("q"))||
                (0==logprefix.compareTo("QUIT"))||
                (0==logprefix.compareTo("Q")))
        {
            // Can be a transaction that is active
            // If so, need to inform user what to do to avoid losing any data.

            if( dbAltered && sapiMan.adapter().amiTransactional() )
            {
                System.out.print("[SecAdmin]WARNING:You have uncommitted changes! Do you really want to quit?\n"
                        +"[SecAdmin]Enter 'y' to exit WITHOUT committing,\n"
                        +"[SecAdmin]Enter 'n' to return to command line,\n"
                        +"[SecAdmin]Enter 'c' to commit and exit\n"
                        +"[SecAdmin]Your answer:");
                // The question is asked on the console even when the quit line came from a script.
                char yn = get_yes_no_cancel_answer();

                if(yn == 'y')
                {
                    System.out.println("[SecAdmin]Rolling back changes.");
                    rollback("");
                    result = true;
                }
                else if(yn == 'c')
                {
                    System.out.println("[SecAdmin]Committing changes.");
                    // result is set to true whether or not the commit succeeded, since commit logs
                    // its own errors; runSecAdmin still attempts its final commit afterwards.
                    commit("");
                    result = true;
                }
                else
                {
                    System.out.println("\n[SecAdmin]Returning to commandline...");
                    result = false;
                }
            }
            else result = true;
        }
        return result;
    }

    /**
     * This routine is the main dispatcher for the command line interface
     * to exercise the Security Framework
     */
    public static void runSecAdmin()
    {
        // Needs main to have set sapiMan first. It loads the help texts, registers
        // SecAdminShutdown, begins a transaction, reads and dispatches lines until a quit, end of
        // input or a quit inside a script, then commits once and removes the hook.
        boolean done = false;
        boolean fileLoaded = false;
        // Help texts are read from the classpath; without them the session does not start at all,
        // and nothing after this runs.
        InputStream props_file = SecAdmin.class.getResourceAsStream("/com/sun/emp/security/utilities/secsvc_messages.properties");

        if (null == props_file)
        {
            System.out.println("[SecAdmin]:ERROR:props_file is null");
            return;
        }
               
        m_props = new Properties();
        try
        {
            m_props.load(props_file);
            props_file.close();
        }
        catch (IOException e)
        {
            System.out.println("IOException:" + e);
            return;
        }        

        // Set up shutdown hook
        SecAdminShutdown shutdown = new SecAdminShutdown(sapiMan);
        // Registered before the transaction begins, so the System.exit calls below run it as a
        // shutdown hook; it is removed again only after the final commit on a normal end.
        Runtime.getRuntime().addShutdownHook(shutdown);

        try
        {
            // A failure to open the first transaction ends the program with status 1 before any
            // command is read.
            sapiMan.beginTransaction();
        }
        catch (SecurityRepositoryException e)
        {
            SecurityLog.out.message(3L, m_thisStr, "SecSvc_300", e.toString());
            System.exit(1);
        }
        catch (RBACSecurityException e)
        {
            SecurityLog.out.message(3L, m_thisStr, "SecSvc_301", e.toString());
            System.exit(1);
        }

        while (! done)
        {
            String cmd = null;
            String line = null;


            // On the first pass with a script given, the script runs in place of reading a line;
            // after that fileLoaded keeps the loop on the console.
            if ((null == m_loadFile) || fileLoaded)
            {

                System.out.print("\nSecAdmin:");
                line = getLine();
                if (null == line)
                {
                    // End of input: leave without committing pending changes.
                    if (dbAltered && sapiMan.adapter().amiTransactional())
                    {
                        rollback("");
                    }
                    done = true;
                }
                
            }
            else
            {
                // Passed through loadFile as a built command line, so the script gets the same
                // parsing as a typed loadFile command.
                loadFile("loadFile," +  m_loadFile);
                fileLoaded = true;
                // The added quit ends the session after the script, going through readyToQuit so
                // that uncommitted transactional changes still raise the question at the console.
                line = "quit";
            }

            // An empty line is skipped and the prompt repeats; a null line has ended the loop.
            if ((null != line) && (0 != line.compareTo("")))
                {
                    // A refused quit falls through to the next prompt without dispatching
                    // anything.
                    if (readyToQuit(line))
                        {
                            done = true;
                        }
                    else
                        if (lineHasBadChars(line))
                            System.out.println("Please do not use one of these characters in name or description:[',]");
                        else
                            {
                                cmd = getCommand(line);
                                dispatchCommand(cmd, line);
		
                                // Set only inside loadFile, so the loop ends right after a typed
                                // or scripted loadFile whose script quit.
                                if (m_loadFileQuit)
                                    done = true;
                            }
                }	//end if line != null
        }

        try
        {
            // Runs on every normal end of the loop. After a quit that committed or rolled back, it
            // closes the transaction those began; after end of input the pending changes were
            // rolled back first.
            sapiMan.commitTransaction();
        }
        catch (SecurityRepositoryException e)
        {
            SecurityLog.out.message(3L, "", "SecSvc_300", e.toString());
            System.exit(1);
        }
        catch (RBACSecurityException e)
        {
            SecurityLog.out.message(3L, "", "SecSvc_301", e.toString());
            System.exit(1);
        }

        // Remove the shutdown hook
        Runtime.getRuntime().removeShutdownHook(shutdown);

        System.out.println("\n\n[SecAdmin]*** Thanks for using SecAdmin, Good-bye! ***\n\n");
    }

    /**
     * argv may be any one of the following:
     *	zero arguments:  ask for m_username and password
     *	2 arguments:	- m_username and password
     *	3 arguments:	- m_username, password and file to load
     */
    /**
     *
     * @param argv an array of type String java.lang.String[]
     */
    public static void main(String[] argv)
    {
        try
        {
            // Up to three login attempts are allowed, and each failed one waits three seconds
            // before the next.
            int triesLeft = 3;
            int maxTries = triesLeft;
            int numTries = 0;
			

            // Parse args
            if (argv.length > 0)
                {
                    // Two arguments give user and password and three add a script path; any other
                    // count sets none of these, and login goes ahead without them.
                    if (2 == argv.length)
                        {
                            m_username = new String(argv[0]);
                            m_password = argv[1].toCharArray();
                        }
                    else
                        if (3 == argv.length)
                            {
                                m_username = new String(argv[0]);
                                m_password = argv[1].toCharArray();
				
                                m_loadFile = new String(argv[2]);
                            }
                        else
                            if (0 == argv.length)
                                {
                                    System.out.println("Syntax: SecAdminTester [m_username m_password]");
                                    return;
                                }
                }	//end if args to parse

            SecurityConfiguration.load();

            Subject s = new Subject();
            // The entry name 'SecAdmin' selects the JAAS login configuration, and
            // SecAdminCallbackHandler answers the login module's callbacks.
            m_lc = new LoginContext("SecAdmin", s, new SecAdminCallbackHandler());

            while (numTries < maxTries)
            {
                try
                {
                    m_lc.login();	// calls JAAS Login module. 
                }
                catch (AccountExpiredException ae)
                {
                    System.out.println("Your account has expired");
                    return;
                }
                catch (CredentialExpiredException ce)
                {
                    System.out.println("Your credential has expired");
                    return;
                }
                catch (FailedLoginException fe)
                {
                    System.out.println("Login Failed");
                    System.out.println("Problem:" + fe.toString());
                    	// The command-line credentials are dropped after a failed attempt.
                    	m_username = null;
			m_password = null;
			try 
			{ 
				Thread.sleep(3000); 
			}
			catch(Exception ex) {}
                    // Only FailedLoginException is retried; an expired account or credential ends
                    // the program at once, and any other LoginException reaches the outer catch.
                    numTries++;
                    continue;
                }
			
                break;
            }

            // Reached with numTries equal to maxTries only after three failures; a successful
            // login breaks out of the loop earlier.
            if (numTries == maxTries)
                {
			
                    System.out.println("You only get " + maxTries + " tries-- Sorry! Exiting...");
                    return;
                }

		

            Principal user = null;
            // Takes the first subject principal of the runtime Principal class, loaded by name and
            // narrowed to java.security.Principal to suit getPrincipals(Class). If there is none,
            // next() throws and the outer catch logs it.
            java.util.Iterator principals = m_lc.getSubject().getPrincipals(Class.forName("com.sun.emp.security.runtime.Principal").asSubclass(java.security.Principal.class)).iterator();
            user = (Principal)principals.next();
		

            // Both handles must be set here before runSecAdmin can run, since every command goes
            // through them.
            sapiMan = new SecurityAdministrator(user);
            _som  = SecurityObjectManager.getHandle();

            try
            {
                Policy pi = new Policy();
                // Installs the Policy as the JVM-wide security policy; failing to install it ends
                // the program with status 1.
                java.security.Policy.setPolicy(pi);
            }
            catch (Exception e)
            {
                if (SecurityLog.trc.isLogging)
                    {
                        NestedException ne = new NestedException("Failed attempting to set Policy " + e);
                        SecurityLog.trc.exception(7L, "com.sun.emp.security.tools.SecAdmin", "main", ne);
                    }
			
                SecurityLog.out.message(4L, "com.sun.emp.security.tools.SecAdmin", "main", "SecSvc_225", e.toString());
			
                System.exit(1);
            }

            // Run SecAdminAction as the logged-in subject
            Subject.doAs(m_lc.getSubject(), new SecAdminAction());
            
        } catch (Exception e)					// Catch all
        {
            // Logging the failure can itself fail; that case falls back to stderr and exit status
            // 1.
            try
            {
		
                if (SecurityLog.trc.isLogging)
                {
                    SecurityLog.trc.exception(7L, "com.sun.emp.security.tools.SecAdmin", "main", e);
                }
	
                SecurityLog.out.message(4L, "com.sun.emp.security.tools.SecAdmin", "main", "SecSvc_225", e.toString());
				
                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exit(6L, "com.sun.emp.security.tools.SecAdmin", "main");
            }
            catch (Exception e1)
            {
		
                System.err.println("(SecSvc_FATAL) Unexpected exceptions "+ e + ", " + e1);
                System.exit(1);
            }
            catch (Error e2)
            {
		
                System.err.println("(SecSvc_FATAL) Unexpected exceptions "+ e + ", " + e2);
                System.exit(1);
            }
        }
        catch (Error e)
        {
	
            // Any Error, as opposed to an Exception, is printed with its stack trace and ends the
            // program with status 1.
            System.out.println("(SecSvc_FATAL) Unexpected error " + e);
	
            e.printStackTrace();
            System.exit(1);
        }

    }	//end main
} //end class SecAdmin
