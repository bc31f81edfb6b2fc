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
import com.sun.emp.security.runtime.ResourceTypeAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleAlreadyExistsException;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Command handlers for the security repository. Each takes one comma-separated command line whose
 * first field is the keyword. It prints the outcome to standard output and never rethrows:
 * repository errors are logged at level 3 with SecSvc_300, and anything else at level 4 with
 * SecSvc_301.
 */
public final class SecAdmin
{
    //-------------------- Private Variables
    private static SecurityAdministrator    sapiMan = null;
    /**
     * Both managers start null and every command dereferences one of them, so they must be
     * assigned before any command runs. If one is still null, the resulting NullPointerException
     * ends up in a command's generic Exception handler and is only logged.
     */
    private static SecurityObjectManager    _som = null;

    /**
     * Class name passed as the source argument to every SecurityLog message.
     */
    private static String                   m_thisStr = "com.sun.emp.security.tools.SecAdmin";
    /**
     * Set only after a repository call returns without throwing. Nothing in these methods clears
     * it, so once one command succeeds it stays true.
     */
    private static boolean                  dbAltered=false;

    //----------------------------- PRIVATE METHODS ------------------------------//
    static private void listApplicationRules(String arg_str)
    {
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
            SecurityLog.out.message(3L, m_thisStr, "listApplicationRules", "SecSvc_300", se.toString());
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(4L, m_thisStr, "listApplicationRules", "SecSvc_301", ex.toString());
        }
    } // listApplicationRules()

    /**
     * Returns true when any check fails, and prints one line for each failing check rather than
     * stopping at the first. An empty perms array passes, since only null is rejected.
     * itemRestrictions and cal_rule_str are not checked.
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

    static private void addPrincipalPermissions(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: addPrincipalPermissions");
            // Commas are returned as tokens here, so the count includes separators. For example,
            // "addPrincipalPermissions,p1,d1,READ,WRITE" yields 9 tokens: 5 fields and 4 commas.
            StringTokenizer st = new StringTokenizer(arg_str, ",", true);
            int count = st.countTokens();
            String principal_str=null;
            String domain_str=null;
            Vector perm_vect=new Vector();
            String perm_strings[];
            if( 4 > count )
            {
                System.out.println("[SecAdmin]:ERROR:To add principal permissions, you must have the following:\naddPrincipalPermissions,<principalStr>,<domainStr>,<perm1>,...,<permN>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            /* Get Keyword - "addPrincipalPermissions"     */
            st.nextToken();
            /* Get Comma if it exists  - handle null        */
            st.nextToken();
            // The fixed reads below assume every field is non-empty. With an empty field, two
            // commas sit next to each other and a comma lands in the value slot.
            principal_str = st.nextToken();
            /* Get Comma if it exists  - handle null        */
            st.nextToken();
            domain_str    = st.nextToken();
            /* Ignore the Next Token it is useless ','   */
            st.nextToken();
            // After the domain's separator, tokens alternate between a permission and a comma. The
            // hasMoreTokens guard also absorbs a trailing comma after the last permission.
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
                // Always null here, so the principal grant is added without a calendar rule.
                CalendarRule cal_rule  = null;
                // Lookups run before any change is made. A missing principal, domain or permission
                // type is reported by the matching catch, and dbAltered stays false.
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
                String bad_perm_str = ptne.getObjectType();
                System.out.println("[SecAdmin]:ERROR: Permission type not found:" + bad_perm_str);
            }
            catch(SecurityRepositoryException se)
            {
                SecurityLog.out.message(3L, m_thisStr, "addPrincipalPermissions", "SecSvc_300", se.toString());
            }
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(4L, m_thisStr, "addPrincipalPermissions", "SecSvc_301", ex.toString());
        }
    } // addPrincipalPermissions()

    static private void addPrincipalToRole(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: addPrincipalToRole");
            // Without returnDelims, separators are not tokens and consecutive commas collapse, so
            // an empty field lowers the count and fails the exact check of 3.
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
                System.out.println("[SecAdmin]:ERROR: Principal:"+principal_str+" already belongs to role:" + role_str);
            }
            catch(SecurityRepositoryException se)
            {
                SecurityLog.out.message(3L, m_thisStr, "addPrincipalToRole", "SecSvc_300", se.toString());
            }
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(4L, m_thisStr, "addPrincipalToRole", "SecSvc_301", ex.toString());
        }
    } // addPrincipalToRole()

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
                // The type must be resolved first, because the resource lookup is keyed by the
                // ResourceType object and not by its name.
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
                System.out.println("[SecAdmin]:ERROR: Resource:"+resource_type_str+","+resource_name_str+" already belongs to domain:" + resourceDomain_str);
            }
            catch(SecurityRepositoryException se)
            {
                SecurityLog.out.message(3L, m_thisStr, "addResourceToDomain", "SecSvc_300", se.toString());
            }
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(4L, m_thisStr, "addResourceToDomain", "SecSvc_301", ex.toString());
        }
    } // addResourceToDomain()

    static private void addRolePermissions(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: addRolePermissions");
            // Delimiters are counted as tokens, as in addPrincipalPermissions.
            // "addRolePermissions,r1,d1,READ" is 7 tokens.
            StringTokenizer st = new StringTokenizer(arg_str, ",", true);
            int count = st.countTokens();
            String role_str=null;
            String domain_str=null;
            Vector perm_vect=new Vector();
            String perm_strings[];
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
                Role role     =  (Role) _som.get("Role",role_str);
                ResourceDomain domain   =  (ResourceDomain) _som.get("ResourceDomain",domain_str);
                Permission perms      =  new Permission(perm_strings);
                GrantedPermissions  gp           =  new GrantedPermissions(domain,perms);
                // No calendar rule or final argument is supplied for role grants.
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
                SecurityLog.out.message(3L, m_thisStr, "addRolePermissions", "SecSvc_300", se.toString());
            }
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(4L, m_thisStr, "addRolePermissions", "SecSvc_301", ex.toString());
        }
    } // addRolePermissions()

    /**
     * Only the expiration date is validated. The other arguments are accepted unchanged. A null
     * date passes, because the default is used later.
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
            // The shape check covers only a length of 10 with dashes at indexes 4 and 7. Digits
            // are not checked, so a malformed date that matches the shape reaches parseDate.
            System.out.println("[SecAdmin]:ERROR:principalExpDate should be:YYYY-MM-DD!\n   NOTE: principalExpDate is allowed to be NULL");
            error_flag=true;
        }
        return(error_flag);
    } // checkForPrincipalErrors()

    static private void createPrincipal(String arg_str)
    {
        try
        {
            System.out.println("\n[SecAdmin]: createPrincipal");
            // Delimiters are returned so that an empty optional field shows up as a lone comma.
            // This lets a missing value be told apart from a present one.
            StringTokenizer st 											= new StringTokenizer(arg_str, ",", true);
            int count 																= st.countTokens();
            String principalName 										= null;
            String principalPasswd 										= null;
            // Defaults are preloaded so an omitted optional field keeps the administrator default.
            String principalMaxDaystoLive_str                           = SecurityAdministrator.defaultPasswordMaxDaysAllowed;
            String principalMinDaysRequired_str                         = SecurityAdministrator.defaultPasswordMinDaysRequired;
            java.util.Date principalExpDate 							= SecurityAdministrator.defaultPasswordExpiresDate;
            String principalExpDateStr									= null;
            String principalSuspendedFlag								= SecurityAdministrator.defaultSuspendState;
            String principalInfo 										= null;
            // Accepts exactly 3 tokens, or 10 or more. Keyword, comma, name and comma make 4
            // tokens. Each of the five optional slots adds 1 token when empty (just its comma) or
            // 2 when filled (value and comma), and the info adds 1, giving 10 to 15. For example,
            // "createPrincipal,n1,,,,,,info" is 10 tokens.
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
                // A comma in the value slot means the field was empty and that comma was its
                // separator, so nothing more is consumed. Otherwise the next token is the
                // separator and is skipped. The same rule applies to each optional field below.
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
                if(0 == principalExpDateStr.compareTo(","))
                {
                    principalExpDateStr = null;
                }
                else
                {
                    st.nextToken();
                }
                principalMaxDaystoLive_str  = st.nextToken();
                if(0 == principalMaxDaystoLive_str.compareTo(","))
                {
                    // An empty field restores the default rather than leaving the comma as the
                    // value.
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
                principalSuspendedFlag  = st.nextToken();
                if(0 == principalSuspendedFlag.compareTo(","))
                {
                    principalSuspendedFlag = SecurityAdministrator.defaultSuspendState;
                }
                else
                {
                    st.nextToken();
                }
                // The info field is read without consuming a separator. Any tokens after it are
                // ignored.
                principalInfo  = st.nextToken();
                // On a failed check the error has already been printed by the checker, so this
                // branch does nothing and the principal is not created.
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
                        System.out.println("[SecAdmin]:ERROR: Password format is not acceptable for principal:"+principalName);
                        return;
                    }
                    // Only a date that passed the shape check reaches parseDate. A null date falls
                    // back to the administrator default.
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
                        Principal principal = sapiMan.createPrincipal(principalName, principalPasswd, principalExpDate, principalMaxDaystoLive_str, principalMinDaysRequired_str, principalSuspendedFlag, principalInfo);
                        // dbAltered is set only when a principal object actually comes back.
                        if(null != principal)
                        {
                            System.out.println("[SecAdmin]:Success creating principal:"+principalName);
                            dbAltered=true;
                        }
                    }
                    catch(PasswordFormatException pfe)
                    {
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
            SecurityLog.out.message(3L, m_thisStr, "createPrincipal", "SecSvc_300", se.toString());
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(4L, m_thisStr, "createPrincipal", "SecSvc_301", ex.toString());
        }
    } // createPrincipal()

    /**
     * Returns true if either field is null or empty, and prints one line for each failure.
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

    static private void createRole(String arg_str)
    {
        try
        {
            System.out.println("\nSecAdmin: createRole");
            // Separators are not tokens, so an empty field collapses and fails the count check of
            // exactly 3.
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
            if(true == checkForRoleErrors(role_name_str,role_info_str))
            {
            }
            else
            {
                try
                {
                    // A null first argument is passed for every role created here.
                    Role role = sapiMan.createRole(null, role_name_str, role_info_str);
                    if(null != role)
                    {
                        System.out.println("[SecAdmin]:Success creating role:"+role.getName());
                        dbAltered=true;
                    }
                }
                catch(RoleAlreadyExistsException rae)
                {
                    System.out.println("[SecAdmin]:ERROR: Role:"+role_name_str+" already exists (try a different name)");
                }
            }
        }
        catch(SecurityRepositoryException se)
        {
            SecurityLog.out.message(3L, m_thisStr, "createRole", "SecSvc_300", se.toString());
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(4L, m_thisStr, "createRole", "SecSvc_301", ex.toString());
        }
    } // createRole()

    /**
     * Returns true if either field is null or empty. Both failures are reported.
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
                    ResourceType resource_type = sapiMan.createResourceType(resourceType_str, resourceTypeInfo_str );
                    if(null != resource_type)
                    {
                        System.out.println("[SecAdmin]:Success creating resource type:"+resource_type.getName());
                        dbAltered=true;
                    }
                }
                catch(ResourceTypeAlreadyExistsException rtae)
                {
                    // The message does not include the rejected name.
                    System.out.println("[SecAdmin]:ERROR: ResourceType already exists (try a different name)");
                }
            }
        }
        catch(SecurityRepositoryException se)
        {
            SecurityLog.out.message(3L, m_thisStr, "createResourceType", "SecSvc_300", se.toString());
        }
        catch(Exception ex)
        {
            SecurityLog.out.message(4L, m_thisStr, "createResourceType", "SecSvc_301", ex.toString());
        }
    } // createResourceType()

    /**
     * Returns true if any of the three fields is null or empty. Each failing field prints its own
     * line.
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
} // SecAdmin
