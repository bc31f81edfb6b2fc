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

/**
 * Command-line administration tool for the security repository. All state is static, so every
 * method shares the same session, login and repository handles.
 */
public final class SecAdmin {

    private static SecurityAdministrator sapiMan = null;
    private static SecurityObjectManager _som;
    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
    private static boolean dbAltered = false;

    private static LoginContext m_lc = null;
    public static char[] m_password = null;
    public static String m_loadFile = null;
    public static Properties m_props = null;
    /**
     * Set when a quit line is read from a load file, so the caller can end the session as well as
     * the file.
     */
    private static boolean m_loadFileQuit = false;    
    public static String m_username = null;
    /**
     * False while commands come from a load file rather than from the console.
     */
    private static boolean bdialogue = true;    
    
    public SecAdmin() {


    }

    
    private static String getLine(){

        String return_me = null;
        InputStreamReader in;        
        BufferedReader bufin;        
        try {
            in = new InputStreamReader(System.in);  
            bufin = new BufferedReader(in);          
            return_me = bufin.readLine();

            // readLine returns null at end of input. In that case the user is told and null is
            // returned to the caller.
            if(return_me != null){
                return_me = return_me.trim();
            }else{
                System.out.println("No input detected");
            }
            
        }catch(Exception x){
            // Read failures are logged and the method returns null, so callers must handle null
            // either way.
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
            in = new InputStreamReader(System.in);  
            bufin = new BufferedReader(in);          
            return_me = bufin.readLine();

            if(return_me != null){
                return_me = return_me.trim();
            }else{
                // At end of input the answer is 'x', the same as for unrecognized input.
                return ans_char;
            }
            
            // The whole trimmed line must be a single letter in either case. For example, "yes" or
            // "no" returns 'x'.
            if( (0 == return_me.compareTo("y")) || (0 == return_me.compareTo("Y")) ){ 
                ans_char = 'y';
            }else if( (0 == return_me.compareTo("n")) || (0 == return_me.compareTo("N")) ){
                ans_char = 'n';                
            }else if( (0 == return_me.compareTo("c")) || (0 == return_me.compareTo("C")) ){
                ans_char = 'c';
            }
        }catch(Exception x){
            SecurityLog.out.message(4L, 
                m_thisStr, "get_yes_no_cancel_answer", "SecSvc_301", 
                x.toString());
        }

        return ans_char;

    }//end get_yes_no_cancel_answer()

    private static String getCommand(String line){
        String retval = null;
        StringTokenizer  st = null;
        
        st = new StringTokenizer(line, ",");
        // The command name is the first comma-separated token. A line made only of commas has no
        // token, and nextToken then throws NoSuchElementException. In loadFile that exception
        // reaches the general catch and ends the whole file read.
        retval = st.nextToken();
        return retval;
    	}//end getCommand()

    private static String formatDate(Date date){

        String date_as_string = null;
        // Null in gives null out. Otherwise the result is a ten-character string with a four-digit
        // year and two-digit month and day.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");        
        
        if(null != date){
            date_as_string = dateFormatter.format(date);
        }

        return date_as_string;

    }//end formatDate()
    
    private static Date parseDate(String dateStr){

        Date date = null; 
        SimpleDateFormat dateFormatter = null;
        if(10 != dateStr.length()){
            return null;
        }
        if( ('-' != dateStr.charAt(4)) || ('-' != dateStr.charAt(7)) ){
            return null;
        }

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");        

        if(null != dateStr){
            // Parsing with a ParsePosition returns null on a mismatch instead of throwing
            // ParseException. SimpleDateFormat is lenient by default, so a correctly shaped string
            // with an out-of-range month or day rolls over into a later date rather than failing.
            date = dateFormatter.parse(dateStr, new ParsePosition(0));
        }
        
        return date;
        
    }//end parseDate()

    

    private static void new_commandHelp(String cmd_name){

        try {

            // A command with no help entry produces a null message text. If m_props has not been
            // loaded, the lookup throws and the exception is logged instead.
            String help_str = m_props.getProperty(cmd_name);            
            SecurityLog.out.message(1L, "hello", 
                "printHelp", help_str);

        }catch(Exception e){
            SecurityLog.out.message(4L, 
                m_thisStr, "new_commandHelp", "SecSvc_301", 
                e.toString());
        }

    }//end new_commandHelp()

    private static void printHelp(String commandLine){

        StringTokenizer st = new StringTokenizer(commandLine, ",");
        // "help,<command>" shows the help for that one command. Any other token count, including a
        // bare "help", prints the full list.
        if(2 == st.countTokens()){
            st.nextToken();
            new_commandHelp(st.nextToken());            
        }else{
           
            // The message ids are printed in this order, and the order is the order the user sees.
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
                "printHelp", "SecCmd_037");            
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
            // Exactly two tokens are required, so a file name containing a comma is rejected. For
            // example, "loadFile,a,b" counts 3 tokens.
            if(2 != st.countTokens()){
                System.out.println("[SecAdmin]:ERROR:To load a file, you must have the following:\nloadFile,<file_name>\nNumber Of Tokens:" + st.countTokens());                
                return;
            }
            st.nextToken();
            file_name = st.nextToken();
            System.out.println("File Name:" + file_name);                
            
            try{
                fr = new FileReader(file_name);
                br = new BufferedReader(fr);
                boolean isDone = false;
                // Cleared for the whole file run and set back only when the end of the file is
                // reached.
                bdialogue = false;
                int line_num = 0;
            
                while(! isDone){

                    line_num = 0;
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
                        m_loadFileQuit = true;
                        isDone = true;
                        continue;
                    }                   
                    command = getCommand(line);                    

                    // The command was already extracted, but it is dispatched only when the line
                    // passes the character check. A rejected line is reported and the next line is
                    // read.
                    if(! lineHasBadChars(line) ){
                        dispatchCommand(command, line);                       
                    }
                    else{
                    System.out.println("Please do not use one of these characters in name or description:[',]");
                    }
                }//end while
                      
            }catch(IOException io){
                 System.out.println("[SecAdmin]:ERROR:Problem opening File :" + file_name + " for reading" + io);
                 return;
            }catch(Exception e){
	            System.out.println("[SecAdmin]:ERROR:General exception in loadFile()!!!" + e);
	            if(SecurityLog.trc.isLogging){
	                SecurityLog.trc.exception(7L, 
	                    "com.sun.emp.security.tools.SecAdmin", "loadFile", e);
            	}//end if
	            return;
            }
            
        }catch(Exception ex){
            System.out.println("[SecAdmin]:ERROR: Exception thrown in loadFile:" + ex);
        }
}//end loadFile

    /**
     * Prints the global defaults followed by one section per object kind. The sections are read
     * one after another from the repository, so an exception stops the output at the section where
     * it occurred.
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
            expiresDate = sapiMan.defaultAccountExpiresDate;
            String maxDaysAllowed = sapiMan.defaultPasswordMaxDaysAllowed;
            String minDaysRequired = sapiMan.defaultPasswordMinDaysRequired;
            String suspendState = sapiMan.defaultSuspendState;
            
            loginFailuresLimit = Principal.loginFailuresLimit;
            passwordMinLength = Principal.passwordMinLength;
            passwordMaxLength = Principal.passwordMaxLength;
            passwordFormat = Principal.passwordFormat;
           

            // Format codes: 0 is MIXED_OK, 1 is ALPHA_ONLY, 2 is NUMERIC_ONLY. Any other value is
            // reported, and the format line then prints "null".
            if(0 == passwordFormat){
                passwordFormatString = "MIXED_OK";
            }else if(1 == passwordFormat){
	            passwordFormatString = "ALPHA_ONLY";
            }else if(2 == passwordFormat){
	            passwordFormatString = "NUMERIC_ONLY";
            }else{
                System.out.println("[SecAdmin]:ERROR:listSummary():Password format not recognized:" + passwordFormat);               
            }//end else
            
            // A null default expiry date prints as "null".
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
            // A null array is reported the same as an empty one, as a count of 0.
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
                    // "(+)" marks a root role whose getChildren() is non-null, and four spaces
                    // keep the other names aligned. If the object manager has no such role, the
                    // call throws, the general catch logs it, and the remaining sections are not
                    // printed.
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
            // The count is the first dimension of the array, one row per resource.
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
                // Same marking as for roles: "(+)" when the domain has children, four spaces
                // otherwise.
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
            // Repository failures are logged at level 3 with SecSvc_300. Anything else is logged
            // at level 4 with SecSvc_301, plus a stack trace when tracing is on.
            SecurityLog.out.message(3L, 
                m_thisStr, "listSummary", "SecSvc_300", 
                e.toString());
        }catch (Exception tx){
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
     * Prints the name of each principal that has no role. Nothing is listed when the repository
     * returns null.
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
     * Prints the name of each principal that is in no group. Nothing is listed when the repository
     * returns null.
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

    

} //end class SecAdmin
