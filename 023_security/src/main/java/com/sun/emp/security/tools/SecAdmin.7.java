package com.sun.emp.security.tools;

import com.sun.emp.security.MembershipNotFoundException;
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

/**
 * Each handler takes one command line whose first comma-separated token is the command name, and
 * it skips that token before reading arguments. Only commas split fields. Consecutive commas
 * collapse and count as one, and spaces are kept, so "getSubRoleNames,,admin" gives two tokens
 * while "getSubRoleNames, admin" passes " admin" as the role name.
 */
public final class SecAdmin {

    private static SecurityAdministrator sapiMan = null;
    private static SecurityObjectManager _som; 				// used to look stuff up of specified type
    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
    /**
     * Set to true only after a removal call returns without throwing; a failed or rejected command
     * leaves it as it was, and nothing in this class clears it.
     */
    private static boolean dbAltered = false; 	// flag to indicate if db was changed

    /**
     * prints all the names of the resources for a resource domain
     */
    private static void getDomainsResourceNames(String sInput) {
        // The outer try logs any exception at level 4. The inner try logs repository errors at
        // level 3 and lets other exceptions pass to the outer one.
        try {
            System.out.println("\n[SecAdmin]: getDomainsResourceNames");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            // Exactly two tokens are required. A missing or extra argument prints the usage text
            // and the token count, and nothing is looked up.
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To get Domains Resource Names, you must have the following:\n" +
                                   "getDomainsResourceNames;domainName;\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            String domainName = st.nextToken();
            try {
                // The named domain is looked up before the adapter query, so an unknown name fails
                // here and the adapter is not queried.
                ResourceDomain rd = (ResourceDomain) _som.get("ResourceDomain", domainName);
                String[][] ss = sapiMan.adapter().getResourceDomainsResources(domainName);

                // print the results
                System.out.println("Resource names for domain:" + domainName);
                // A null result prints only the header line.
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
                // The principal is looked up before the adapter query, so an unknown name fails
                // before any role is fetched.
                Principal p = (Principal) _som.get("Principal", principalName);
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
                // The role object, not its name, is passed on, so the lookup must succeed before
                // any names are fetched.
                Role r = (Role) _som.get("Role", roleName);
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
                // The domain object is passed on, so an unknown name fails before any sub-domain
                // names are fetched.
                ResourceDomain rd = (ResourceDomain) _som.get("ResourceDomain", domainName);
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
                // The role object is passed on, so an unknown name fails before any sub-role names
                // are fetched.
                Role r = (Role) _som.get("Role", roleName);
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
        try {
            Role r = null;
            int i;

            // Each level is indented four spaces more than its parent, so a role two levels below
            // the start is preceded by 8 spaces.
            for (i = 0; i < offset; i++) {
                System.out.print(" ");
            }

            // print the role name
            System.out.print(role.getName());
            System.out.print("-->");

            // print the principal names for this role
            String[] ss = sapiMan.getRolePrincipalNames(role);
            if (null != ss) {
                for (int j = 0; j < ss.length; j++) {
                    System.out.print("|" + ss[j]);
                }
            }
            System.out.println("");

            // get the sub-roles
            String[] s = sapiMan.getSubRoleNames(role);
            // A null sub-role list ends this branch; an empty array has the same effect through
            // the loop below.
            if (null == s) {
                return;
            }

            // A lookup failure for one child is caught by this frame and ends the loop, so the
            // remaining siblings at this level are skipped. A failure inside a child's own call is
            // caught in that child, and its siblings still print.
            for (i = 0; i < s.length; i++) {
                // No record of visited roles is kept, so a role reached through two parents is
                // printed under each, and recursion depth equals the depth of the sub-role chain.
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
            // Fewer than one token occurs only for an empty string or one made only of commas. A
            // second token selects a single start role, and any further tokens are ignored.
            if (1 > st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To printRoleTree, you must have the following:\n" +
                                   "printRoleTree[,roleName];\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            Role r = null;		// the role whose tree is printed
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

            String[][] sAr2 = sapiMan.adapter().getResourceDomainsResources(s1);
            if (null != sAr2) {

                // print each resource name for this domain
                for (int j = 0; j < sAr2.length; j++) {
                    // Each row is read as at least two entries; a shorter row throws here and is
                    // logged by the outer handler at level 4.
                    System.out.print("|" + sAr2[j][0] + "," + sAr2[j][1]);
                }
            }
            System.out.println("");

            // do the sub-domains of this domain
            String[] s = sapiMan.getSubResourceDomainNames(rd);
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

    private static void printDomainTree(String sInput) {
        try {
            System.out.println("\n[SecAdmin]: printDomainTree");
            StringTokenizer st = new StringTokenizer(sInput, ",");
            // Same token rules as printRoleTree: an optional second token names the start domain,
            // and any further tokens are ignored.
            if (1 > st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To printDomainTree, you must have the following:\n" +
                                   "printDomainTree[,<resourceDomainName>];\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); // skip command name
            ResourceDomain rd = null;	// the domain whose tree is printed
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
     * When false, each removal handler echoes its raw command line, so that script output shows
     * which input produced each following message.
     */
    private static boolean bdialogue = true;	// flag the interactive dialogue  mode

    /**
     * remove this princ from this role
     *
     * @input: commaSeparatedList= removePrincipalFromRole,principalName,roleName
     */
    private static void removePrincipalFromRole(String commaSeparatedList) {
        String principalName = null; 	// principal name scriptable value
        String roleName = null; 		// role name value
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
            // Reached only when the lookups and the removal all succeed.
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
        // Declared outside the try so the not-found handlers can name the value; both are assigned
        // before any lookup that can throw, so those messages never show null.
        String principalName = null;	// principal name scriptable value
        String domainName = null; 	// resource domain name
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
            // The GrantedPermissions built here always carries the single permission READ for the
            // given domain, whatever permissions the principal holds.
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
}
