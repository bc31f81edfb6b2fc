package com.sun.emp.security.tools;

import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.CalendarRule;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.PasswordFormatException;
import com.sun.emp.security.runtime.Permission;
import com.sun.emp.security.runtime.PermissionTypeNotFoundException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalAlreadyExistsException;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.Resource;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.ResourceNotFoundException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.Date;

/**
 * Command handlers for security administration. Each one receives the whole comma-separated
 * command line, with the command name as the first field, reports results on standard output and
 * logs failures through SecurityLog.
 */
public final class SecAdmin {

    /**
     * sapiMan and _som must be assigned before any command method runs. Otherwise the
     * NullPointerException is caught by the generic Exception handler and is only logged.
     */
    private static SecurityAdministrator sapiMan = null;
    private static SecurityObjectManager _som;

    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";

    /**
     * Set to true only after a repository change returns without an exception; nothing in this
     * code sets it back to false.
     */
    private static boolean dbAltered = false;
    /**
     * When false, each command echoes its raw argument string before parsing it.
     */
    private static boolean bdialogue = true;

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
    
            // A null result prints only the header, the same as an empty list. command_arg_str is
            // not used by the list commands.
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
            // Repository failures and all other exceptions are logged with different levels and
            // message ids and are not rethrown; the method returns normally either way.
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
        // A principal or domain that is null or empty, or a null permission array, is an error.
        // Every problem is printed before returning, and the rule and calendarStr arguments are
        // not checked.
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
        try
        {
            System.out.println("\n[SecAdmin]: addPrincipalPermissions");

            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
    
            // Delimiters are kept as tokens. For example,
            // addPrincipalPermissions,alice,dom1,read,write gives nine tokens: the command,
            // principal and domain are read with the commas after them, and the rest hold the
            // permissions.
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
            // Permission names and commas alternate, so every other token is kept; the result for
            // the example above is {read, write}. A trailing comma is consumed without adding an
            // entry.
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
                // No calendar rule is ever set here, so sapiMan receives null for both the rule
                // and the last argument.
                CalendarRule rule = null;
                String ruleStr = null;

                Principal cp = (Principal)
                _som.get("Principal", principalStr);
                ResourceDomain rd = (ResourceDomain)
                _som.get("ResourceDomain", resourceDomainStr);
                Permission perm_all = new Permission(perm_strs);
                GrantedPermissions perm = new GrantedPermissions(rd, perm_all);
    
                sapiMan.addPrincipalPermissions(cp, perm, rule, null);
    
                System.out.println("[SecAdmin]:Success adding principal perms for principal:"+principalStr+" for domain:"+resourceDomainStr);
    
                // Reached only when both lookups and the grant succeeded. Any not-found case
                // prints an error and leaves dbAltered unchanged.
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
        try
        {
            System.out.println("\n[SecAdmin]: addPrincipalToRole");

            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
    
            // Without delimiter tokens, consecutive commas collapse, so the line must hold exactly
            // three non-empty fields: the command, the principal and the role.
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
                sapiMan.addPrincipalToRole(cp, r);
                System.out.println("[SecAdmin]:Success adding principal "+principalStr+" to role "+roleStr);
                // A principal already in the role is reported as an error, not treated as success.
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
        try
        {
            System.out.println("\n[SecAdmin]: addResourceToDomain");

            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
    
            // Exactly four non-empty fields are required: the command, the resource type, the
            // resource name and the domain.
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
                // The type has to be resolved first because the resource is looked up by type and
                // name together. An unknown type surfaces as ResourceTypeNotFoundException.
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
                // The message names the owner reported by the exception, which may be a different
                // domain from domainStr.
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
        try
        {
            System.out.println("\n[SecAdmin]: addRolePermissions");

            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
    
            // With delimiters kept, five tokens is cmd , role , domain. Parsing after that follows
            // the same layout as addPrincipalPermissions.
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
                // No calendar rule or extra argument is passed for role grants; both are null.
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
            // The date is accepted only if formatting the parsed value yields text that begins
            // with the input, so input the parser would change on the way back is rejected. An
            // empty date field is allowed and is not checked here.
            if ( ( null == dt ) || ( false == dstr.startsWith(accountExpDate)) )
            {
                System.out.println("[SecAdmin]:ERROR:account_exp_date should be:YYYY-MM-DD\n   NOTE: account_exp_date is allowed to be NULL");
                errorFound = true;
            }
        }
        try 
        {
            // The parsed numbers are discarded; only the numeric check matters. An empty field has
            // already been replaced by the SecurityAdministrator default before this runs.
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
        try
        {
            System.out.println("\n[SecAdmin]: createPrincipal");

            if ( false == bdialogue )
            {
                System.out.println("["+command_arg_str+"]");
            }
            java.util.StringTokenizer tokens = new java.util.StringTokenizer(command_arg_str,",",true);
            // With delimiters returned, every comma is its own token, so an empty optional field
            // shows up as a bare comma. Ten tokens is the shortest line with every field present
            // and all five optional fields empty: createPrincipal,bob,,,,,,info gives cmd , bob ,
            // , , , , , info. A count of exactly 3 also passes this check.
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
            // Each optional field is either a value followed by its own comma, which must then be
            // skipped, or a bare comma meaning the field is empty, in which case no extra token is
            // consumed. A filled-in line such as createPrincipal,bob,pw,,30,1,T,info gives
            // password pw, no expiry date, 30, 1, T and info.
            if ( 0 == password.compareTo(",") )
            {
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
                // The flag is matched case-insensitively against whole single letters: M stays M,
                // T or Y becomes T, F stays F, and anything else, such as yes, gives a warning and
                // becomes F.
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
                tokens.nextToken();
            }
            // principal_info is read as a single token; anything after a further comma is never
            // read.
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
    
            // A password starting with '{' is rejected here even when isPasswordFormatAcceptable
            // would accept it. A null password, from an empty field, skips this test and goes
            // straight to that check.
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
    
            // The date is parsed again only after checkForPrincipalErrors has accepted it. The
            // default expiry applies only when the field was empty.
            java.util.Date dt = null;
            if ( null != accountExpDate )
            {
                dt = parseDate(accountExpDate);
            }
            else
            {
                dt = defaultAccountExpiresDate;
            }
    
            try
            {
                Principal cp = null;
                // If createPrincipal returns null, nothing is printed and dbAltered keeps its old
                // value.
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

}
