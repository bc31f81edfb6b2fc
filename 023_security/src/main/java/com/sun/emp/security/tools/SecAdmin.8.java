package com.sun.emp.security.tools;

import com.sun.emp.security.CircularRelationException;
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
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>SecAdmin</code> class acts as a control center for
 * administering the security repository.
 *
 */
public final class SecAdmin {

    /**
     * The admin object which is the keystone of this class.
     */
    private static SecurityAdministrator	sapiMan = null;

    /**
     * The object manager used for various purposes throughout this class.
     */
    private static SecurityObjectManager _som;

    /**
     * Class name passed to logging calls.
     */
    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";

    /**
     * tracks if any changes have been made to the database since last commit. 
     */
    private static boolean dbAltered = false;

    /**
     * Used by logic related to whether or not to prompt user or read
     * directly from commandfile.
     */
    private static boolean bdialogue = true;

    /**
     * removes the READ priv on <domain> for the <role>.
     * @param rolename roleName, domainName.
     */
    private static void removeRolePermissions(String rolename) {
        // Expects exactly three comma-separated tokens: the command word, a role name and a domain
        // name. A null argument makes the tokenizer throw, and that exception is only logged by
        // the generic catch.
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

            // StringTokenizer collapses empty fields, so "removeRolePermissions,,r1,d1" still
            // counts as three tokens and is accepted. A name containing a comma cannot be given.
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
            // The role is looked up before the domain, so when both are missing only the role is
            // reported. rName and dName are assigned before either lookup, so the error messages
            // below can always name them.
            m_role = (Role)_som.get("Role", rName);
            m_rd =  (ResourceDomain)_som.get("ResourceDomain", dName);
            // Only READ is ever removed here. Any other permission the role holds on the domain is
            // left in place.
            String [] reqPermissions = new String[1];
	    reqPermissions[0] = "READ";

	    m_perm = new Permission(reqPermissions);
	    grantedPermissions = new GrantedPermissions(m_rd, m_perm);
            sapiMan.removeRolePermissions(m_role, grantedPermissions);
            System.out.println("\n[SecAdmin] Success removing permissions for "
                               + "role:" + rName + " from domain:" + dName);
            // This is set only after the repository call returns, so a failed removal does not
            // mark the session as having uncommitted changes.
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
        // Accepts resetPassword,<principal> or resetPassword,<principal>,<password>. With two
        // tokens the password handed on is null.
        StringTokenizer st = null;
        Principal m_principal = null;
        String principalName = null;
        try {
            // The echo below keeps the first two fields and masks the rest, so
            // "resetPassword,p1,secret" prints as "resetPassword,p1,****". The two-token form has
            // nothing after a second comma and prints unchanged.
            System.out.println("\n[SecAdmin]: resetPassword");

            // Echo the command with the password masked
            if (!bdialogue)
                System.out.println("[" + (null == principalandpassword
                                   ? null
                                   : principalandpassword.replaceFirst(
                                           "(?s)^([^,]*,[^,]*,).+$", "$1****"))
                                   + "]");

            // Commas separate tokens, so a password can never contain one. A password that does
            // yields four or more tokens and is rejected by the count check.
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

            // The principal is resolved before any password check, so an unknown principal is
            // reported even when the password would also be refused.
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
                // A null password gets here only if Principal.isPasswordFormatAcceptable accepts
                // null. The message below then reports a NULL password.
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
            // principalName is assigned before anything that can throw this exception, so the
            // message names the requested principal.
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
        // Expects exactly four tokens: command, principal, max days valid and min days in force.
        // No range is enforced here, so zero or negative values are passed on unchanged.
        StringTokenizer st = null;
        Principal m_principal = null;
        String principalName = null;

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

            // Both numbers are parsed before the principal lookup, so bad input is rejected
            // without touching the repository. Integer.parseInt does not trim, so
            // "resetPasswordDuration,p1, 90,1" fails on " 90". Values beyond the int range fail as
            // well.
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
        // With only a principal name, rname stays null and a null role is passed to
        // setPrimaryRole.
        StringTokenizer st = null;
        Principal m_principal = null;
        Role r = null;
        String pname = null;
        String rname = null;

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

            if (3 == nToken)
                rname = st.nextToken();

            try {
                m_principal = (Principal)_som.get("Principal", pname);
                r = null;

                if (null != rname) {
                    r = (Role)_som.get("Role", rname);
                }

                // Confirmation is asked only in dialogue mode, and only when a primary role
                // already exists. Command-file runs overwrite it without asking.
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

		    // Any answer other than 'y' leaves the primary role untouched and dbAltered unchanged.
		    if('y' != c) {
                        System.out
                        .println("\n[SecAdmin]:Did not set primary role for:"
                                 + pname);

                        return;
                    }
                }

                sapiMan.setPrimaryRole(m_principal, r);

                // oldname substitutes the text "null" when no role was set before. rname prints as
                // "null" when the role was cleared.
                String oldname = (null == oldRole
                                  ? "null"
                                  : oldRole.getName());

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
        // Accepts two or three tokens. With two, pname stays null and the domain's parent is set
        // to null, making it top-level.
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

            // c records whether the user already answered 'y' to the null-parent prompt. The
            // replace-parent prompt below checks it, so one command never asks twice.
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
                // The prompt appears only interactively. In command-file mode the parent is
                // cleared without confirmation.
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

            // Confirmation happens before the lookups, so a user may confirm and then be told the
            // domain does not exist. Each domain is looked up in its own try, so the message names
            // which one is missing.
            try {
                m_rd = (ResourceDomain)_som.get("ResourceDomain", dname);
            } catch (ResourceDomainNotFoundException re) {
                System.out.println("[SecAdmin]:ERROR: Resource Domain not found:"
                                   + dname);

                return;
            }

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

                if (null != looksLikeParent) {
                    // This prompt is skipped when c is already 'y' from the null-parent prompt. It
                    // is also skipped in command-file mode, where an existing parent is replaced
                    // silently.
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

                sapiMan.setResourceDomainParent(m_rd, m_p);

                // pname prints as "null" when the domain was made top-level.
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
        // Needs at least five tokens: command, resource type, resource name, combinator and one or
        // more permissions. For example, "setResourceRequiredPermissions,t1,r1,x,READ,WRITE"
        // yields the permission array {READ, WRITE}.
        StringTokenizer st = null;
        Permission perm = null;
        Resource res = null;
        ResourceType rt = null;
        String resourceTypeName = null;
        String resourceName = null;
        int nPerms = 0;
        Vector V = null;
        String[] rPerms = null;

        try {
            System.out.println("\n[SecAdmin]: setResourceRequiredPermissions");

            if (!bdialogue)
                System.out.println("[" + params + "]");

            st = new StringTokenizer(params, ",");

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

            // Permissions keep their command order, and duplicates are copied as given. Because
            // empty fields collapse, "READ,,WRITE" yields two permissions, not three.
            V = new Vector();

            while (st.hasMoreTokens()) {
                V.addElement(st.nextToken());
            }

            nPerms = V.size();
            rPerms = new String[nPerms];

            for(int n = 0; n < nPerms; ++n)
                rPerms[n] = (String)V.elementAt(n);

	    // The resource is resolved within its type, so the type must exist before the resource
	    // name can be found.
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
        // Two tokens make the role topmost by passing a null parent. Three tokens name the new
        // parent.
        StringTokenizer st = null;
        String roleName = null;
        String parentName = null;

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

            // c carries a 'y' from the null-parent prompt, so the existing-parent prompt below is
            // not asked a second time.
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

            // As with domains, the prompt comes before the lookups. Each role is looked up
            // separately, so the message names the missing one.
            try {
                cRole = (Role)_som.get("Role", roleName);
            } catch (RoleNotFoundException re) {
                System.out.println("[SecAdmin]:ERROR: Role not found:"
                                   + roleName);

                return;
            }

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

                if (null != looksLikeParent) {
                    // Outside dialogue mode an existing parent is replaced without asking.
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

                sapiMan.setRoleParent(cRole, pRole);

                // parentName prints as "null" when the role was made topmost.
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
            // On a non-transactional repository nothing is committed, and dbAltered keeps its
            // value.
            System.out.println("\n[SecAdmin]: commit not valid for this "
                               + "Repository type -- command ignored");

            return;
        }

        try {
            System.out.println("\n[SecAdmin]: commit");

            if (!bdialogue)
                System.out.println("[" + cmdtoprint + "]");

            // A new transaction is begun straight after the commit, so later commands run inside
            // one. dbAltered is cleared only after both calls return, so a failure in either
            // leaves it set.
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
}
