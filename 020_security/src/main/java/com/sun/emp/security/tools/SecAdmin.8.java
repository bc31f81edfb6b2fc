package com.sun.emp.security.tools;

import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.StringTokenizer;

//-----------------------------------------------------------------------------
/**
 * This application is an interactive shell to the security repository.
 */
public final class SecAdmin {

    /**
     * Shared administrator for all writes and for transaction control. Every command uses this one
     * instance, so a commit or rollback covers all changes made since the previous one.
     */
    private static SecurityAdministrator sapiMan = null;
    /**
     * Lookups go through this manager by type name and object name. For roles, get("Role", name)
     * throws RoleNotFoundException when the name is unknown.
     */
    private static SecurityObjectManager _som;
    /**
     * Source string passed to SecurityLog. Some handlers in commit and rollback pass the literal
     * "SecAdmin" instead, so log entries from those spots carry the short name.
     */
    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
    /**
     * True when repository changes have been made since the last successful commit or rollback. It
     * is set only after a write returns normally and cleared only after a new transaction has been
     * begun.
     */
    private static boolean dbAltered = false;

    /**
     * Handles "setRoleParent,<roleName>[,<parentName>]". The parameter is the whole command line,
     * and its first comma-separated token is the command word, which is read and discarded. With
     * two tokens the role's parent is cleared after the user confirms. With three tokens the named
     * role becomes the parent. Every failure is printed or logged and the method returns, so
     * nothing is thrown to the caller.
     */
    private static void setRoleParent(String stringParameter) {
        String thisMethod = "setRoleParent";
        try {
            System.out.println("\n[SecAdmin]: " + thisMethod);
            Role roleToSet = null;
            Role newParentRole = null;
            // Splits on commas only. Spaces stay inside tokens, so "srp, a" gives the role name "
            // a". Empty fields are dropped, so "srp,,b" counts as two tokens and is taken as a
            // request to clear the parent of b.
            StringTokenizer stringTokenizer =
                new StringTokenizer(stringParameter, ",");

            // Any other count falls through to the usage message, which reports the count. That
            // includes one token (the bare command) and four or more.
            int numberOfTokens = stringTokenizer.countTokens();
            if ((3 == numberOfTokens) || (2 == numberOfTokens)) {
                String ignoreStr = stringTokenizer.nextToken();
                String roleStr = stringTokenizer.nextToken();
                String descStr;
                // A space here means no confirmation has been given yet. It becomes 'y' only when
                // the user agrees to clear the parent, and that earlier 'y' later suppresses the
                // prompt about replacing an existing parent.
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
                    // Any answer other than 'y' returns before any lookup or write, so the
                    // repository is untouched.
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
                    // The child role is resolved before the parent, so when both names are unknown
                    // only the child is reported.
                    ccc = _som.get("Role", roleStr);
                    roleToSet = (Role) ccc;

                } catch (RoleNotFoundException rnfe) {
                    System.out.println("[SecAdmin]:ERROR: Role not found:" + roleStr);
                    return;
                }
                // descStr is null only in the two-token form. In that case newParentRole stays
                // null and is passed as the new parent.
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
                            // This prompt appears only when the role already has a parent and the
                            // user has not confirmed yet. A role with no parent is changed without
                            // asking.
                            answer = get_yes_no_cancel_answer();
                            if (answer != 'y') {
                                System.out.println("\n[SecAdmin]" + "Returning to commandline..." + "\n");
                                // return to the command loop
                                return;
                            }
                        }
                    }
                    // If this call throws, dbAltered keeps its old value, so the flag only records
                    // writes that returned normally. Duplicate and circular relations are reported
                    // on the console. Other repository failures go only to the log.
                    sapiMan.setRoleParent(roleToSet, newParentRole);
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
                    // Repository errors are logged, not printed, so the user sees no console error
                    // line for them.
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
            // Catch-all that keeps runtime failures from reaching the caller. One example is a
            // ClassCastException if a lookup returns something other than a Role.
            SecurityLog.out.message(
                    4,
                    m_thisStr,
                    thisMethod,
                    "SecSvc_301",
                    e.toString());
        }
    }

    /**
     * Commits, then immediately begins a new transaction, so later commands still run inside one.
     * If the commit throws, no new transaction is begun and dbAltered stays set.
     */
    private static void commit(String stringParameter) {
        String thisMethod = "commit";
        try {
            System.out.println("\n[SecAdmin]: " + thisMethod);
            sapiMan.commitTransaction();
            System.out.println("\n[SecAdmin]: " + thisMethod + " SUCCESS!");
            sapiMan.beginTransaction();
            // Cleared only after both the commit and the new begin succeed. A failure in
            // beginTransaction after a successful commit leaves the flag true.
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
     * Same shape as commit. It discards changes made since the last commit or rollback, then
     * begins a new transaction. The flag is cleared only if both calls succeed.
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
     * Maps a command word or its abbreviation to its handler, passing stringParameter through
     * unchanged. Matching uses exact, case-sensitive compareTo, so the order of branches does not
     * matter and "LS" is unknown. Only quit also accepts the upper-case forms "QUIT" and "Q".
     */
    private static void dispatchCommand(String stringStr, String stringParameter) {
        // A null in either argument prints a generic error instead of throwing.
        if ((null != stringStr) && (null != stringParameter)) {
            if ((0 == stringStr.compareTo("help"))
                || (0 == stringStr.compareTo("?"))) {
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
                addPrincipalPermissions(stringParameter);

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

                // Reached for any word not listed above, including case variants of commands other
                // than quit.
                System.out.println("[SecAdmin]: ERROR - no such command:" + stringStr);
            }
        } else {
            System.out.println("[SecAdmin]:ERROR:dispatchCommand():" +
                "Problems with input parameters");
        }

    }

    /**
     * Returns true when the text contains at least one single quote anywhere, for example
     * "crol,o'brien". The parameter must not be null, or indexOf throws NullPointerException.
     */
    private static boolean lineHasBadChars(String stringParameter) {
        boolean bHasBadChar = false;
        int index1 = stringParameter.indexOf("'");
        // indexOf returns -1 when the character is absent, so the test includes 0 to catch a quote
        // in the first position.
        if ((0 <= index1)) {
            // a single quote counts as a bad character
            bHasBadChar = true;
        }
        return bHasBadChar;
    }

}// end SecAdmin
//-----------------------------------------------------------------------------
