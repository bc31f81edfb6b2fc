package com.sun.emp.security.tools;

import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * All state is static, so every command shares one administrator, one object manager and one
 * change flag. Each command gets the whole comma-separated line, with the command name as its
 * first token, which is read and ignored.
 */
public final class SecAdmin {
    /**
     * Must be assigned before any command runs. While it is null, each command throws a
     * NullPointerException that only reaches the general Exception handler, so it is logged rather
     * than shown on the console.
     */
    private static SecurityAdministrator	sapiMan  = null;
    /**
     * Same rule as sapiMan for the commands that look up a Role or Principal before acting.
     */
    private static SecurityObjectManager _som;

    // logging
    private static String                       m_thisStr = "com.sun.emp.security.tools.SecAdmin";

    // remember when you make a change in the db
    private static boolean						dbAltered = false;


  /************************************************************************
   *    deleteRole method                                                 *
   *                                                                      *
   ************************************************************************/
    private static void deleteRole(String options) {
    // Declared outside the try so the RoleNotFoundException handler can print the name.
    String    sRoleName=null;
        try {
            System.out.println("\n[SecAdmin]: deleteRole");

            // StringTokenizer skips empty fields, so "deleteRole,,x" still counts two tokens and a
            // role name can never be empty. Spaces are kept: "deleteRole, admin" looks up "
            // admin".
            StringTokenizer st = new StringTokenizer(options, ",");
            // Exactly two tokens: the command and the role name. Extra fields are refused, not
            // ignored.
            if (2 != st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To delete a role, you must have the following:\ndeleteRole,<roleName>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                sRoleName = st.nextToken();

                Role role = (Role) _som.get("Role", sRoleName);
                // Only a non-null children value triggers the prompt; a non-null but empty value
                // still prompts.
                if (null != role.getChildren()) {
                    System.out.print("[SecAdmin]:This role: (" + role.getName() + ") has children! Delete anyway? [y|n]");
                    // Any answer other than 'y', including 'n' or a cancel, leaves the role in
                    // place.
                    if ('y' != get_yes_no_cancel_answer()) {
                        System.out.println("[SecAdmin]:Role NOT deleted!");
                        return;
                    }
                }
                sapiMan.deleteRole(role);
                System.out.println("[SecAdmin]:Success deleting role:" + sRoleName);
                // Set only after deleteRole returns without throwing. Nothing in these methods
                // ever clears it.
                dbAltered = true;
            }
        }
        catch (RoleNotFoundException e) {
            // Not-found goes to the console, while repository and other failures below go only to
            // SecurityLog.
            System.out.println("[SecAdmin]:ERROR: Role:" + sRoleName + " not found");
        }
        catch (SecurityRepositoryException e) {
            // Repository failures are logged as SecSvc_300 at level 3, and everything else as
            // SecSvc_301 at level 4. Every command here uses the same pairing.
            SecurityLog.out.message(3L, m_thisStr, "deleteRole", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "deleteRole", "SecSvc_301", e.toString());
        }
    } // deleteRole

  /************************************************************************
   *    findApplications method                                           *
   *                                                                      *
   ************************************************************************/
    private static void findApplications(String options) {
        try {
            System.out.println("\n[SecAdmin]: findApplications");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Applications, you must have the following:\nfindApplications,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        // Integer.parseInt does not trim, so "findApplications,a, 10" is rejected
                        // because of the space. Negative values are passed through to the
                        // administrator unchanged.
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findApplications(sSearch, max_to_find);
    
                System.out.println("Application Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "findApplications", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "findApplications", "SecSvc_301", e.toString());
        }
    } // findApplications

  /************************************************************************
   *    findCalendars method                                              *
   *                                                                      *
   ************************************************************************/
    private static void findCalendars(String options) {
        try {
            System.out.println("\n[SecAdmin]: findCalendars");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Calendars, you must have the following:\nfindCalendars,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        // Same parsing rules as findApplications: no trimming, and negative limits
                        // are not adjusted.
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findCalendars(sSearch, max_to_find);
    
                System.out.println("Calendar Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "findCalendars", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "findCalendars", "SecSvc_301", e.toString());
        }
    } // findCalendars

  /************************************************************************
   *    findPermissionTypes method                                        *
   *                                                                      *
   ************************************************************************/
    private static void findPermissionTypes(String options) {
        try {
            System.out.println("\n[SecAdmin]: findPermissionTypes");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find PermissionTypes, you must have the following:\nfindPermissionTypes,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        // Same parsing rules as findApplications: no trimming, and negative limits
                        // are not adjusted.
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findPermissionTypes(sSearch, max_to_find);
    
                System.out.println("PermissionType Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "findPermissionTypes", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "findPermissionTypes", "SecSvc_301", e.toString());
        }
    } // findPermissionTypes

  /************************************************************************
   *    findPrincipals method                                             *
   *                                                                      *
   ************************************************************************/
    private static void findPrincipals(String options) {
        try {
            System.out.println("\n[SecAdmin]: findPrincipals");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Principals, you must have the following:\nfindPrincipals,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        // Same parsing rules as findApplications: no trimming, and negative limits
                        // are not adjusted.
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findPrincipals(sSearch, max_to_find);
    
                System.out.println("Principal Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "findPrincipals", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "findPrincipals", "SecSvc_301", e.toString());
        }
    } // findPrincipals

  /************************************************************************
   *    findResources method                                              *
   *                                                                      *
   ************************************************************************/
    private static void findResources(String options) {
        try {
            System.out.println("\n[SecAdmin]: findResources");

            StringTokenizer st = new StringTokenizer(options, ",");
            // Three tokens are required here: the command, a type pattern and a name pattern. A
            // fourth, max_to_find, is optional, unlike the other find commands.
            if (3 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Resources, you must have the following:\nfindResources,<search_string_type>,<search_string_name>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearchType = st.nextToken();
                String sSearchName = st.nextToken();
                String sMax = null;
                // Stays 0 when max_to_find is omitted; what a limit of 0 means is left to the
                // adapter's findResources.
                int max_to_find = 0;
                String [][] results;
                
                // the maximum to find is optional
                if (st.hasMoreTokens()) {
                    sMax = st.nextToken();
                    try {
                        max_to_find = Integer.parseInt(sMax);
                    }
                    catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                }
                // Negative limits are flipped, so "-5" becomes 5. Math.abs(Integer.MIN_VALUE) is
                // still negative, so "-2147483648" reaches the adapter unchanged.
                max_to_find = Math.abs(max_to_find);

                // This goes through adapter() rather than a method on the administrator, and
                // returns rows instead of plain names.
                results = sapiMan.adapter().findResources(sSearchType, sSearchName, max_to_find);
    
                System.out.println("Resource Names Found:");
                // A null result prints only the heading. Columns 0 and 1 of each row are read as
                // type then name, so a shorter row throws ArrayIndexOutOfBoundsException into the
                // general handler.
                if (null != results) {
                    for (int i=0; i<results.length; i++) {
                        System.out.println("    " + results[i][0]+","+results[i][1]);
                    }
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "findResources", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "findResources", "SecSvc_301", e.toString());
        }
    } // findResources

  /************************************************************************
   *    findResourceDomains method                                        *
   *                                                                      *
   ************************************************************************/
    private static void findResourceDomains(String options) {
        try {
            System.out.println("\n[SecAdmin]: findResourceDomains");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find ResourceDomains, you must have the following:\nfindResourceDomains,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        // Same parsing rules as findApplications: no trimming, and negative limits
                        // are not adjusted.
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findResourceDomains(sSearch, max_to_find);
    
                System.out.println("ResourceDomain Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "findResourceDomains", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "findResourceDomains", "SecSvc_301", e.toString());
        }
    } // findResourceDomains

  /************************************************************************
   *    findResourceTypes method                                          *
   *                                                                      *
   ************************************************************************/
    private static void findResourceTypes(String options) {
        try {
            System.out.println("\n[SecAdmin]: findResourceTypes");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find ResourceTypes, you must have the following:\nfindResourceTypes,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        // Same parsing rules as findApplications: no trimming, and negative limits
                        // are not adjusted.
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findResourceTypes(sSearch, max_to_find);
    
                System.out.println("ResourceType Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "findResourceTypes", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "findResourceTypes", "SecSvc_301", e.toString());
        }
    } // findResourceTypes

  /************************************************************************
   *    findRoles method                                                  *
   *                                                                      *
   ************************************************************************/
    private static void findRoles(String options) {
        try {
            System.out.println("\n[SecAdmin]: findRoles");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 > st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To find Roles, you must have the following:\nfindRoles,<search_string>,<max_to_find>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sSearch = st.nextToken();
                String sMax = st.nextToken();
                int max_to_find=0;
                try {
                        // Same parsing rules as findApplications: no trimming, and negative limits
                        // are not adjusted.
                        max_to_find = Integer.parseInt(sMax);
                    }
                catch (NumberFormatException ne) {
                        System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:" + sMax);
                        return;
                    }
                String[] names;
                names = sapiMan.findRoles(sSearch, max_to_find);
    
                System.out.println("Role Names Found:");
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "findRoles", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "findRoles", "SecSvc_301", e.toString());
        }
    } // findRoles

  /************************************************************************
   *    enablePrincipal method                                            *
   *                                                                      *
   ************************************************************************/
    private static void enablePrincipal(String options) {
        try {
            System.out.println("\n[SecAdmin]: enablePrincipal");

            // The false flag keeps commas from being returned as tokens, which matches the
            // two-argument constructor the other commands use.
            StringTokenizer st = new StringTokenizer(options, ",", false);
            if (2 != st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To Enable a Principal, you must have the following:\nenablePrincipal,<principalName>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sPrincipal = st.nextToken();

                // Not-found and repository errors are handled here, inside the branch. Any other
                // exception goes to the outer handler.
                try {
                    Principal principal = (Principal) _som.get("Principal", sPrincipal);
                    // Only a suspended principal is enabled. An already active one is reported as
                    // an error, and dbAltered is left unchanged.
                    if (principal.getSuspendedState()) {
                        sapiMan.enablePrincipal(principal);
                        System.out.println("[SecAdmin]:Principal:" + sPrincipal + " successfully un-suspended");
                        dbAltered = true;
                    }
                    else {
                        System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " already enabled");
                    }
                }
                catch (PrincipalNotFoundException e) {
                    System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " not found!");
                }
                catch (SecurityRepositoryException e) {
                    SecurityLog.out.message(3L, m_thisStr, "enablePrincipal", "SecSvc_300", e.toString());
                }
            }
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "enablePrincipal", "SecSvc_301", e.toString());
        }
    } // enablePrincipal

  /************************************************************************
   *    suspendPrincipal method                                           *
   *                                                                      *
   ************************************************************************/
    private static void suspendPrincipal(String options) {
        try {
            System.out.println("\n[SecAdmin]: suspendPrincipal");

            StringTokenizer st = new StringTokenizer(options, ",");
            if (2 != st.countTokens() ) {
                System.out.println("[SecAdmin]:ERROR:To Suspend a Principal, you must have the following:\nsuspendPrincipal,<principalName>\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sPrincipal = st.nextToken();

                try {
                    Principal principal = (Principal) _som.get("Principal", sPrincipal);
                    // This mirrors enablePrincipal: a principal that is already suspended is
                    // refused, and dbAltered is left unchanged.
                    if (!principal.getSuspendedState()) {
                        sapiMan.suspendPrincipal(principal);
                        System.out.println("[SecAdmin]:Success suspending principal:" + sPrincipal);
                        dbAltered = true;
                    }
                    else {
                        System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " already suspended");
                    }
                }
                catch (PrincipalNotFoundException e) {
                    System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " not found!");
                }
                catch (SecurityRepositoryException e) {
                    SecurityLog.out.message(3L, m_thisStr, "suspendPrincipal", "SecSvc_300", e.toString());
                }
            }
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "suspendPrincipal", "SecSvc_301", e.toString());
        }
    } // suspendPrincipal

  /************************************************************************
   *    modifyExpDate method                                              *
   *                                                                      *
   ************************************************************************/
    private static void modifyExpDate(String options) {
        try {
            System.out.println("\n[SecAdmin]: modifyExpDate");

            StringTokenizer st = new StringTokenizer(options, ",");
            // Exactly three tokens. The date must be a single field, because a comma inside it
            // would split it and change the count.
            if (3 != st.countTokens() ) {
                System.out.println("\n[SecAdmin]:ERROR:To modify a Principal, you must have the following:\nmodifyExpDate,<principalName>,<newDate>\n    modifyExpDate,gertrude,2010-12-31\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            else {
                // parse the bulk data
                String sDoesntMatter = st.nextToken();
                String sPrincipal = st.nextToken();
                String sNewDate = st.nextToken();
                Date aDate=null;
                if (null != sNewDate) {
                    aDate = parseDate(sNewDate);
                }
                // A null date is treated as a format error, and nothing is sent to the repository.
                if (null == aDate) {
                    System.out.println("[SecAdmin]:ERROR: Please use this date format:YYYY-MM-DD");
                    return;
                }

                try {
                    Principal principal = (Principal) _som.get("Principal", sPrincipal);
                    // This is the only call that changes the repository. dbAltered is set only
                    // once it returns.
                    sapiMan.resetPasswordExpirationDate(principal, aDate);
                    dbAltered = true;
                    // Echoes the date text as typed, not the parsed Date.
                    System.out.println("[SecAdmin] New date successfully set for principal:" + sPrincipal + " is:" + sNewDate);
                }
                catch (PrincipalNotFoundException e) {
                    System.out.println("[SecAdmin]:ERROR: Principal:" + sPrincipal + " not found!");
                }
            }
        }
        catch (SecurityRepositoryException e) {
            // Here repository errors reach the outer handler, whereas enablePrincipal and
            // suspendPrincipal catch them inside.
            SecurityLog.out.message(3L, m_thisStr, "modifyExpDate", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "modifyExpDate", "SecSvc_301", e.toString());
            // A trace is written only for the general exception case, and only when tracing is on.
            if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.exception(7L, "com.sun.emp.security.tools.SecAdmin", "modifyExpDate", e);
        }
    } // modifyExpDate



  /************************************************************************
   *    getAllApplicationNames method                                     *
   *                                                                      *
   ************************************************************************/
    private static void getAllApplicationNames(String options) {
        // options is never read, so anything after the command name is accepted. A null result
        // prints only the heading.
        try {
            System.out.println("\n[SecAdmin]: getAllApplicationNames");

            String[] names;
            names = sapiMan.getAllApplicationNames();

            System.out.println("Application Names:");
            if (null != names) {
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "getAllApplicationNames", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "getAllApplicationNames", "SecSvc_301", e.toString());
        }
    } // getAllApplicationNames

  /************************************************************************
   *    getAllCalendarNames method                                        *
   *                                                                      *
   ************************************************************************/
    private static void getAllCalendarNames(String options) {
        // options is never read, so anything after the command name is accepted. A null result
        // prints only the heading.
        try {
            System.out.println("\n[SecAdmin]: getAllCalendarNames");

            String[] names;
            names = sapiMan.getAllCalendarNames();

            System.out.println("Calendar Names:");
            if (null != names) {
                for (int i=0; i<names.length; i++) {
                    System.out.println("    " + names[i]);
                }
            }
        }
        catch (SecurityRepositoryException e) {
            SecurityLog.out.message(3L, m_thisStr, "getAllCalendarNames", "SecSvc_300", e.toString());
        }
        catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "getAllCalendarNames", "SecSvc_301", e.toString());
        }
    } // getAllCalendarNames

}
