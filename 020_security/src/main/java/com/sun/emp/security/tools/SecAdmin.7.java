package com.sun.emp.security.tools;

import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.Permission;
import com.sun.emp.security.runtime.Principal;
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
import java.util.StringTokenizer;
import java.util.Vector;

/****************************************************************************
    SecAdmin is a Security Repository Administrative tool.  Using SecAdmin,
    administrators can create and manage the objects in the
    security repository.
****************************************************************************/
public final class SecAdmin {

    //
    // Fields
    //
    // referred to as the SAPI
    static private SecurityAdministrator sapiMan = null;
    
    /**
     * All lookups go through _som, and no method here checks it for null. If it is null, the
     * NullPointerException lands in the catch(Exception) handler and is only logged, not printed.
     */
    static private SecurityObjectManager
                _som;   // retrieve, create, and manage security objects

    /**
     * This is passed as the class-name argument of every SecurityLog call below, so it must stay
     * in step with the package and class name.
     */
    static private String m_thisStr = "com.sun.emp.security.tools.SecAdmin";

    /**
     * Set to true only after a SAPI call returns normally. Bad input, not-found errors and
     * declined prompts leave it as it was.
     */
    static private boolean dbAltered = false;

    /*************************************************************************
        Remove Principal From Role
    *************************************************************************/
    static private void removePrincipalFromRole(String cmdString) {
        // These are declared outside the try so the catch blocks can print them. They are still
        // null if the failure happens before the tokens are read.
        String principalName = null;
        String roleName = null;

        try {
            System.out.println("\n[SecAdmin]: removePrincipalFromRole");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            // A StringTokenizer on "," skips empty fields and does not trim.
            // "removePrincipalFromRole,,bob,admin" counts 3 tokens. In "x, bob,admin" the name "
            // bob" keeps its leading space and is looked up with it.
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
            // The principal is looked up before the role, so when both are missing only the
            // principal error is reported.
            Role role           = (Role)_som.get("Role",roleName);
            sapiMan.removePrincipalfromRole(principal,role);
            System.out.println("[SecAdmin] Principal:"+principalName+" successfully removed from role:"+roleName);
            dbAltered = true;
        }

        catch(PrincipalNotFoundException pe) {
            // These not-found handlers come before the SecurityRepositoryException and Exception
            // handlers. Java takes the first handler that matches, so the administrator sees a
            // console message instead of a log entry.
            System.out.println("[SecAdmin]:ERROR: Principal:"+principalName+" not found!");
        }

        catch(RoleNotFoundException re) {
            System.out.println("[SecAdmin]:ERROR: Role:"+roleName+" not found!");
        }

        catch(MembershipNotFoundException me) {
            System.out.println("[SecAdmin]:ERROR: Principal:"+principalName+" not found in role:"+roleName);
        }

        catch(SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "removePrincipalFromRole", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "removePrincipalFromRole", "SecSvc_301", e.toString());
        }
    }

    /*************************************************************************
        Remove Principal Permissions
    *************************************************************************/
    static private void removePrincipalPermissions(String cmdString) {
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
            ResourceDomain domain = 
            (ResourceDomain)_som.get("ResourceDomain", domainName);
            // The GrantedPermissions handed to the SAPI always holds exactly one permission,
            // "READ", for the named domain.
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
            SecurityLog.out.message(3L, m_thisStr, "removePrincipalPermissions", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "removePrincipalPermissions", "SecSvc_301", e.toString());

        }
    }

    /*************************************************************************
        Remove Resource from Domain
    *************************************************************************/
    static private void removeResourceFromDomain(String cmdString) {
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
            // The resource is looked up by its type object, so the type has to resolve first. An
            // unknown type raises ResourceTypeNotFoundException before the resource name is tried.
            Resource r = (Resource)_som.get("Resource", type, resourceName);
            ResourceDomain domain = (ResourceDomain)_som.get("ResourceDomain", domainName);

            // remove resource from domain
            sapiMan.removeResourceFromDomain(r, domain);

            System.out.println("\n[SecAdmin] Success removing resource:"+resourceType+","+resourceName+" from domain:"+domainName);
            dbAltered = true;
        }

        catch(ResourceNotFoundException rf) {
            // Each lookup failure gets its own message. The domain is looked up last, so its error
            // appears only when the type and resource both exist.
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
            SecurityLog.out.message(3L, m_thisStr, "removeResourceFromDomain", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "removeResourceFromDomain", "SecSvc_301", e.toString());
        }
    }

    /*************************************************************************
        Remove Role Permissions
    *************************************************************************/
    static private void removeRolePermissions(String cmdString) {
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
            // As with principals, exactly one permission, "READ", is put into the
            // GrantedPermissions for this domain.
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
            SecurityLog.out.message(3L, m_thisStr, "removeRolePermissions", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "removeRolePermissions", "SecSvc_301", e.toString());
            // The full exception goes to the trace log only when tracing is on; the message log
            // always gets the one-line form.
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
            // Both the two- and three-token forms are accepted. "resetPassword,bob" and
            // "resetPassword,bob," each count 2 tokens and leave pwd null, because a trailing
            // empty field is not a token.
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
            // The password is taken exactly as typed, spaces included. It cannot contain a comma,
            // because the comma is the delimiter.
            if (3 == tokens) {
                pwd = toker.nextToken();
            }

            // use command-based som trx to reset the principal's password
            Principal principal = (Principal)_som.get("Principal",principalName);

            // do a password sanity check before calling SAPI
            if ( !Principal.isPasswordFormatAcceptable(pwd) ) {
                // This check runs after the principal lookup, so an unknown principal is reported
                // before a bad format. pwd may be null here and is checked as it is.
                System.out.println("[SecAdmin]:ERROR: Password format is not acceptable for principal:"+principalName);
                return;
            }

            // reset the password
            sapiMan.resetPassword(principal,pwd);

            // The message tells a cleared (null) password apart from a newly supplied one.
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
            SecurityLog.out.message(3L, m_thisStr, "resetPassword", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "resetPassword", "SecSvc_301", e.toString());
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, m_thisStr, "resetPassword", e);
            }
        }
    }

    /*************************************************************************
        Reset Password Duration
    *************************************************************************/
    static private void resetPasswordDuration(String cmdString) {
        String principalName = null;

        try {
            System.out.println("\n[SecAdmin]: resetPasswordDuration");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
            // Both durations are required; there is no short form.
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
            // Both values are parsed in one try, so if either fails nothing is sent.
            // "resetPasswordDuration,bob,90,x" fails on the second value. "3000000000" is beyond
            // the int range and also throws NumberFormatException. Negative values such as "-1"
            // parse fine and are passed on with no range check here.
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
            SecurityLog.out.message(3L, m_thisStr, "resetPasswordDuration", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "resetPasswordDuration", "SecSvc_301", e.toString());
        }
    }

    /*************************************************************************
        Set Primary Role 
    *************************************************************************/
    static private void setPrimaryRole(String cmdString) {
        String principalName = null;
        String roleName = null;

        // catches unexpected RTE
        try {
            System.out.println("\n[SecAdmin]: setPrimaryRole");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            // Two or three tokens are accepted, although the usage text shows only the three-token
            // form. With two tokens, roleName stays null.
            int toks = toker.countTokens();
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
                // When no role name is given, role stays null and null is passed to
                // setPrimaryRole. The role is looked up before any prompt, so a bad role name
                // fails without asking anything.
                if (null != roleName) {
                    role = (Role)_som.get("Role",roleName);
                }

                // if there is already a primary role, warn the administrator
                Role tempRole = principal.getPrimaryRole();
                // The prompt appears only when a primary role is already set. Any answer other
                // than 'y' cancels, and nothing is changed.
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
                SecurityLog.out.message(3L, m_thisStr, "setPrimaryRole", "SecSvc_300", se.toString());
            }
        }

        catch(Exception e) {
            // This outer handler also catches anything thrown by the prompt and any exception the
            // inner handlers do not match.
            SecurityLog.out.message(4L, m_thisStr, "setPrimaryRole", "SecSvc_301", e.toString());
        }
    }

    /*************************************************************************
        Set Resource Domain Parent
    *************************************************************************/
    static private void setResourceDomainParent(String cmdString) {
        String resourceDomainName = null;
        String parentName = null;

        // catches unexpected RTE
        try {
            System.out.println("\n[SecAdmin]: setResourceDomainParent");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            int tokens = toker.countTokens();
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
            // ch starts as ' ' and becomes 'y' only when the administrator confirms a null parent.
            // That 'y' later suppresses the replace-parent prompt, so the administrator is never
            // asked twice.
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
                // The child is resolved before the parent, so a missing child is reported first.
                // Each lookup failure returns at once, before any change is made.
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
                // Replacing an existing parent needs confirmation, unless ch is already 'y' from
                // confirming a null parent. A domain with no current parent is set without a
                // prompt.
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

                // When the parent is being cleared, parentName is null and is printed as "null".
                System.out.println("[SecAdmin]: Resource Domain:"+
                                   parentName+ " successfully set as"+
                                   " parent of:"+resourceDomainName);

                dbAltered = true;
            }

            catch(CircularRelationException ce) {
                // These relationship errors come from the SAPI call itself, after all lookups and
                // prompts have passed.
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
                SecurityLog.out.message(3L, m_thisStr, "setResourceDomainParent", "SecSvc_300", se.toString());
            }
        }

        catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "setResourceDomainParent", "SecSvc_301", e.toString());
            // The full exception goes to the trace log only when tracing is on.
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
            System.out.println("\n[SecAdmin]: setResourceRequiredPermissions");

            // validate input
            StringTokenizer toker = new StringTokenizer(cmdString,",");
            // At least 5 tokens guarantees at least one permission. For example,
            // "setResourceRequiredPermissions,T,R,C,READ,WRITE" is 6 tokens and gives permArray
            // {"READ","WRITE"}. There is no upper limit, and duplicates are kept.
            int tokens = toker.countTokens();
            // we must have 5 or more tokens
            if ( 5 > tokens) {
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

            // Every remaining token becomes a permission, kept in command-line order.
            while(toker.hasMoreTokens()) {
                pVect.addElement(toker.nextToken());
            }

            // build String[] for permissions
            int pVectSize = pVect.size();
            // The Vector is copied into a String[] because the Permission constructor takes an
            // array.
            String permArray[] = new String[pVectSize];
            for(int i=0;i<pVectSize;i++) {
                permArray[i] = (String)pVect.elementAt(i);
            }

            // use command-based som trx to set required permissions
            ResourceType type = (ResourceType)
                                _som.get("ResourceType",resourceTypeName);
            // The resource lookup needs the resolved type object, so the type must be fetched
            // first.
            Resource res = (Resource)
                            _som.get("Resource",type,resourceName);
            // create the permissions object
            Permission requiredPerms = new Permission(permArray);

            // set the permissions
            sapiMan.setResourceRequiredPermissions(res, requiredPerms, (short) 0);

            System.out.println("\n[SecAdmin]: setResourceRequiredPermissions SUCCESS!");
            dbAltered = true;
        }

        catch(SecurityRepositoryException se) {
            // There are no not-found handlers here, so a missing type or resource is only logged,
            // through one of these two handlers, and never printed to the console.
            SecurityLog.out.message(3L, m_thisStr,
                "setResourceRequiredPermissions", "SecSvc_300", se.toString());
        }

        catch(Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                "setResourceRequiredPermissions", "SecSvc_301", e.toString());
        }
    }
}
