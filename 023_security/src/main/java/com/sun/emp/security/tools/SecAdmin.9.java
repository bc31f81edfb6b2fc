package com.sun.emp.security.tools;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.utilities.SecurityLog;

/**
 * Command-line administration tool for the security repository. All state is held in static
 * fields, so one JVM holds one admin session.
 */
public final class SecAdmin {

    /**
     * Null until set up. rollback and readyToQuit dereference it without a check, so it must be
     * assigned before any command reaches them.
     */
    private static SecurityAdministrator sapiMan = null;
    /**
     * Set when a command has changed the repository. rollback clears it only after a successful
     * rollback and new begin. readyToQuit reads it to decide whether to warn about uncommitted
     * work.
     */
    private static boolean dbAltered = false;
    /**
     * When false, rollback echoes its logprefix argument in brackets after the command name.
     */
    private static boolean bdialogue = true;

    // M e t h o d    r o l l b a c k
    private static void rollback(String logprefix) {
        String cmdNam = "rollback";
        // On a repository without transactions nothing is undone and dbAltered is left as it was.
        // The user only gets a notice.
        if (!sapiMan.adapter().amiTransactional())
            System.out.println(
                    "\n[SecAdmin]: " + cmdNam + " not valid for this Repository type -- command ignored");
        else {
            try {
                System.out.println("\n[SecAdmin]: " + cmdNam);
                if (!bdialogue)
                    System.out.println("[" + logprefix + "]");
                // The rollback message and SUCCESS are printed around the call. If it throws, only
                // the first line appears before the logged error.
                sapiMan.rollbackTransaction();
                System.out.println("\n[SecAdmin]: " + cmdNam + " SUCCESS!");
                // A fresh transaction is opened straight after the rollback, so later commands
                // still run inside a transaction. If rollbackTransaction throws, this line and the
                // reset of dbAltered are skipped and the flag stays set.
                sapiMan.beginTransaction();
                dbAltered = false;
            }
            catch (SecurityRepositoryException e) {
                // Repository errors and any other exception are logged under different message ids
                // and not rethrown. A failed rollback therefore returns normally to the caller.
                SecurityLog.out.message(3L, "SecAdmin", cmdNam, "SecSvc_300", e.toString());
            }
            catch (Exception e) {
                SecurityLog.out.message(4L, "SecAdmin", cmdNam, "SecSvc_301", e.toString());
            }
        }
    }

    private static void dispatchCommand(String command, String logprefix) {
        // The null check must come first: compareTo on a null command would throw
        // NullPointerException.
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
            System.out.println("[SecAdmin]: ERROR - no such command:" + command);
        }
    }

    /**
     * Returns TRUE if line contains problematic character(s). These characters will cause problems
     * when passed to security API. Probably single quote is only one. 
     */
    private static boolean lineHasBadChars(String s) {
        boolean result = false;
        // Only the single quote is rejected. A null line throws NullPointerException instead of
        // returning a result.
        if (s.indexOf("'") >= 0) {
            result = true;
        }
        return result;
    }

    // Returns TRUE if system user WANTS to quit.
    private static boolean readyToQuit(String logprefix)
    {
        boolean result = false;

        // Only these four exact spellings count as quit. "Quit" or " q" do not, and unlike
        // dispatchCommand an empty line does not quit here.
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
                // Any answer other than 'y' or 'c' is treated as 'n' and keeps the session
                // running.
                char yn = get_yes_no_cancel_answer();

                if(yn == 'y')
                {
                    System.out.println("[SecAdmin]Rolling back changes.");
                    // The empty prefix means a non-dialogue run echoes "[]". A failed rollback is
                    // only logged, so the quit still goes ahead.
                    rollback("");
                    result = true;
                }
                else if(yn == 'c')
                {
                    System.out.println("[SecAdmin]Committing changes.");
                    // Commits instead of discarding. The quit result is true whatever commit
                    // reports.
                    commit("");
                    result = true;
                }
                else
                {
                    // Returning false keeps both the open transaction and dbAltered intact, so the
                    // warning repeats on the next quit.
                    System.out.println("\n[SecAdmin]Returning to commandline...");
                    result = false;
                }
            }
            else result = true;
        }
        return result;
    }

}
