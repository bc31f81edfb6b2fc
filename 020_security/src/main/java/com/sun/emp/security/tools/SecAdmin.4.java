package com.sun.emp.security.tools;

import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.ApplicationAlreadyExistsException;
import com.sun.emp.security.runtime.ApplicationNotFoundException;
import com.sun.emp.security.runtime.ApplicationRule;
import com.sun.emp.security.runtime.CalendarAlreadyExistsException;
import com.sun.emp.security.runtime.CalendarNotFoundException;
import com.sun.emp.security.runtime.CalendarRule;
import com.sun.emp.security.runtime.PermissionType;
import com.sun.emp.security.runtime.PermissionTypeAlreadyExistsException;
import com.sun.emp.security.runtime.PermissionTypeNotFoundException;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.PrincipalNotFoundException;
import com.sun.emp.security.runtime.RecurRule;
import com.sun.emp.security.runtime.Recurrence;
import com.sun.emp.security.runtime.Resource;
import com.sun.emp.security.runtime.ResourceAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.ResourceNotFoundException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * UI for accessing Security Administrative Operations
 */
public final class SecAdmin {


    /**
     * Both managers must be assigned before any command runs. If either is null, the command
     * throws NullPointerException, and that command's generic handler logs it as SecSvc_301
     * without printing an error.
     */
    private static SecurityAdministrator sapiMan = null;
    private static SecurityObjectManager _som;

    /**
     * Used as the source name in every log entry this class writes.
     */
    static private String m_thisStr =
            "com.sun.emp.security.tools.SecAdmin";
    /**
     * Set to true after each create or delete that succeeds. Nothing in this class resets it to
     * false.
     */
    private static boolean dbAltered = false;

    /**
     * Creates a new Resource
     * @param token the comma separated command line
     */
    private static void createResource(String token) {
        try {
            System.out.println("\n[SecAdmin]: createResource");
            // StringTokenizer treats a run of commas as one separator and never returns an empty
            // token. So "createResource,,Grp_a,Desc" counts 3 tokens and fails the count check
            // before the empty-field checks are reached. Tokens are not trimmed: "EventGroup,
            // Grp_a" yields " Grp_a" with its leading space.
            StringTokenizer st = new StringTokenizer(token, ",");
            // There should be four tokens:[createResource], <resourceType>, <resourceName> & <resource info>
            // ex: createResource,EventGroup(type),CalDates_Grp_a(name),Cal Dates Desc
            if (4 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "a Resource, you must have the following:"
                        + "\ncreateResource,<resourceType>,<resourceName>," +
                        "<resource_info>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            st.nextToken(); 					 // toss createResource

            String rt = st.nextToken();          // resource Type
            String rn = st.nextToken();          // res name
            String ri = st.nextToken();          // resource info -desc & maybe more
            if (checkForResourceErrors(rt, rn, ri))
                return;

            try {
                // The type name must resolve before anything is created. An unknown name throws
                // ResourceTypeNotFoundException and the create call never runs.
                ResourceType resType = (ResourceType)
                        _som.get("ResourceType", rt);
                Resource r = sapiMan.createResource(resType, rn, ri);
                // A null result prints nothing and leaves dbAltered as it was.
                if (null != r) {
                    System.out.println(
                            "[SecAdmin]:Success creating resource:" +
                                    rt + "," + rn);
                    dbAltered = true;
                    r = null;
                }
            } catch (ResourceAlreadyExistsException r) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource:" + rt + "," + rn +
                                " already exists (try a different name)");
            } catch (ResourceTypeNotFoundException r) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource type not found:" + rt);
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr,
                    "createResource", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "createResource", "SecSvc_301", e.toString());
        }
    }

    /**
     * Checks Resource Domain data for Null errors
     * @param d Domain Name
     * @param di Domain Info
     * @return boolean error
     */
    private static boolean
    checkForResourceDomainErrors(String d, String di) {
        // Both fields are checked before returning, so an input with two bad fields prints two
        // errors. Returns true when at least one field is null or empty.
        boolean ret = false;
        if (null == d || 1 > d.length()) {
            System.out.println("[SecAdmin]:ERROR:resourceDomain is NULL!");
            ret = true;
        }
        if (null == di || 1 > di.length()) {
            System.out.println(
                    "[SecAdmin]:ERROR:resourceDomainInfo is NULL!");
            ret = true;
        }
        return ret;
    }

    /**
     * Creates a new Resource Domain
     * @param token the comma separated command line
     */
    private static void createResourceDomain(String token) {
        try {
            System.out.println("\n[SecAdmin]: createResourceDomain");
            StringTokenizer st = new StringTokenizer(token, ",");
            // There should be three tokens: [createResourceDomain], <resource domain name>, <resource domain info>
            // ex: createResourceDomain,myDomain,domain info
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "a ResourceDomain, you must have the following:"
                        + "\ncreateResourceDomain,<resourceDomain>," +
                        "<resourceDomain_info>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 					// toss createResourceDomain
            String d = st.nextToken();
            String di = st.nextToken();
            if (checkForResourceDomainErrors(d, di))
                return;

            try {
                // The command line cannot name the first argument, so null is passed for it.
                ResourceDomain rd = sapiMan.createResourceDomain(
                        null, d, di);
                if (null != rd) {
                    System.out.println(
                            "[SecAdmin]:Success creating resource domain:" +
                                    rd.getName());
                    dbAltered = true;
                    rd = null;
                } // if !null rd
            } catch (ResourceDomainAlreadyExistsException pf) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource Domain:" +
                                d + " already exists (try a different name)");
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr,
                    "createResourceDomain", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "createResourceDomain", "SecSvc_301", e.toString());
        }
    }

    /**
     * Checks Permission Type for errors
     * @param pt permission type name
     * @param pti permission type info
     * @return boolean error
     */
    private static boolean
    checkForPermissionTypeErrors(String pt, String pti) {
        // Returns true when either field is null or empty, after printing one line per bad field.
        boolean ret = false;
        if (null == pt || 1 > pt.length()) {
            System.out.println("[SecAdmin]:ERROR:permissionType is NULL!");
            ret = true;
        }
        if (null == pti || 1 > pti.length()) {
            System.out.println(
                    "[SecAdmin]:ERROR:permissionTypeInfo is NULL!");
            ret = true;
        }
        return ret;
    }

    /**
     * Creates a new Permission Type
     * @param token the comma separated command line
     */
    private static void createPermissionType(String token) {
        try {
            System.out.println("\n[SecAdmin]: createPermissionType");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be three tokens:[createPermissionType], <permission type name>, <permission type info>
            // ex: createPermissionType,Admin,The Admin permission type grants privileges to administrate
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "a Permission Type, you must have the following:"
                        + "\ncreatePermissionType,<permission_type>," +
                        "<permission_info>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss createPermissionType
            String pt = st.nextToken();
            String pti = st.nextToken();
            if (checkForPermissionTypeErrors(pt, pti))
                return;

            try {
                PermissionType pType =
                        sapiMan.createPermissionType(pt, pti);
                if (null != pType) {
                    System.out.println(
                            "[SecAdmin]:Success creating permission type:" +
                                    pType.getName());
                    dbAltered = true;
                    pType = null;
                }
            } catch (PermissionTypeAlreadyExistsException pt_Exists) {
                System.out.println(
                        "[SecAdmin]:ERROR: Permission type:" + pt +
                                " already exists (try a different name)");
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr,
                    "createPermissionType", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "createPermissionType", "SecSvc_301", e.toString());
        }
    }

    /**
     * Checks Calendar Rule for errors
     * @param pt rule name
     * @param pti rule description
     * @return boolean error
     */
    private static boolean
    checkForCalendarRuleErrors(String pt, String pti) {
        // Returns true when either field is null or empty, after printing one line per bad field.
        boolean ret = false;
        if (null == pt || 1 > pt.length()) {
            System.out.println("[SecAdmin]:ERROR:rule is NULL!");
            ret = true;
        }
        if (null == pti || 1 > pti.length()) {
            System.out.println("[SecAdmin]:ERROR:description is NULL!");
            ret = true;
        }
        return ret;
    }

    /**
     * Creates a new Calendar Rule
     * @param token the comma separated command line
     */
    private static void createCalendarRule(String token) {
        try {
            System.out.println("\n[SecAdmin]: createCalendarRule");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be three tokens:[createCalendarRule], <Rule Name>, <Description of the Rule>
            // ex: createCalendarRule,Fridays,These are the dates of the Friday events
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "a Calendar Rule, you must have the following:"
                        + "\ncreateCalendarRule,<rule>," +
                        "<description>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss createCalendarRule
            String pt = st.nextToken();
            String pti = st.nextToken();
            if (checkForPermissionTypeErrors(pt, pti))
                return;

            try {
                // The command line carries no schedule. The rule is created with a recurrence that
                // uses the time of this call for both dates and zero for the numeric arguments.
                RecurRule rr = new RecurRule(0);
                Recurrence recur =
                        new Recurrence(new Date(), new Date(),
                                0, rr);
                CalendarRule cRule = sapiMan.createCalendarRule(pt, recur,
                        pti);
                if (null != cRule) {
                    System.out.println("[SecAdmin]:Success creating:" +
                            cRule.getName());
                    dbAltered = true;
                    cRule = null;
                }
            } catch (CalendarAlreadyExistsException pt_Exists) {
                System.out.println(
                        "[SecAdmin]:ERROR: Calendar:" + pt +
                                " already exists (try a different name)");
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr,
                    "createCalendarRule", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "createCalendarRule", "SecSvc_301", e.toString());
        }
    }

    /**
     * Checks Application Rule for errors
     * @param pt application name
     * @param pti application description
     * @return boolean error
     */
    private static boolean
    checkForApplicationErrors(String pt, String pti) {
        // Returns true when either field is null or empty, after printing one line per bad field.
        boolean ret = false;
        if (null == pt || 1 > pt.length()) {
            System.out.println("[SecAdmin]:ERROR:app is NULL!");
            ret = true;
        }
        if (null == pti || 1 > pti.length()) {
            System.out.println("[SecAdmin]:ERROR:description is NULL!");
            ret = true;
        }
        return ret;
    }

    /**
     * Creates a new Application Rule
     * @param token the comma separated command line
     */
    private static void createApplication(String token) {
        try {
            System.out.println("\n[SecAdmin]: createApplication");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be three tokens:[createApplication], <Application Name>, <Description of the Application>
            // ex: createApplication,MyApp,This is my All-Time Great Application
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To Create " +
                        "an Application, you must have the following:"
                        + "\ncreateApplication,<app>," +
                        "<description>"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss createApplication
            String a = st.nextToken();
            String d = st.nextToken();
            if (checkForApplicationErrors(a, d))
                return;

            try {
                ApplicationRule aRule = sapiMan
                        .createApplicationRule(a, d);
                // A null result prints nothing and leaves dbAltered as it was.
                if (null != aRule) {
                    System.out.println("[SecAdmin]:Success creating:" +
                            aRule.getName());
                    dbAltered = true;
                    aRule = null;
                }
            } catch (ApplicationAlreadyExistsException pt_Exists) {
                System.out.println(
                        "[SecAdmin]:ERROR: Application already exists!" + a);
            }
        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr,
                    "createApplication", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "createApplication", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Application Rule that the user specified
     * @param token the comma separated command line
     */
    private static void deleteApplicationRule(String token) {
        try {
            System.out.println("\n[SecAdmin]: deleteApplicationRule");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deleteApplicationRule], <Appliation Rule Name>
            // Ex:   deleteApplicationRule,AcctRule
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete an " +
                        "Application Rule, you must have the following:"
                        + "\ndeleteApplicationRule,<appRule>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deleteApplicationRule
            String a = st.nextToken();

            try {
                // If the lookup throws, the delete call never runs and dbAltered keeps its value.
                ApplicationRule appRule = (ApplicationRule)
                        _som.get("ApplicationRule", a);
                sapiMan.deleteApplicationRule(appRule);
                System.out.println(
                        "[SecAdmin]:Success deleting application rule");
                dbAltered = true;
            } catch (ApplicationNotFoundException pt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Application not found:" + a);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(3L, m_thisStr,
                        "deleteApplicationRule", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "deleteApplicationRule", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Calendar Rule that the user specified
     * @param token the comma separated command line
     */
    private static void deleteCalendarRule(String token) {
        try {
            System.out.println("\n[SecAdmin]: deleteCalendarRule");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deleteCalendarRule], <Calendar Rule Name>
            // Ex:   deleteCalendarRule,Fridays
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete an " +
                        "Calendar Rule, you must have the following:"
                        + "\ndeleteCalendarRule,<calendarRule>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deleteCalendarRule
            String cr = st.nextToken();

            try {
                // If the lookup throws, the delete call never runs and dbAltered keeps its value.
                CalendarRule cRule = (CalendarRule)
                        _som.get("CalendarRule", cr);
                sapiMan.deleteCalendarRule(cRule);
                System.out.println(
                        "[SecAdmin]:Success deleting calendar rule");
                dbAltered = true;
            } catch (CalendarNotFoundException pt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Calendar Rule not found:" + cr);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(3L, m_thisStr,
                        "deleteCalendarRule", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "deleteCalendarRule", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Permission Type that the user specified
     * @param token the comma separated command line
     */
    private static void deletePermissionType(String token) {
        try {
            System.out.println("\n[SecAdmin]: deletePermissionType");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deletePermissionType], <Permission Type Name>
            // ex: deletePermissionType,Admin
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete " +
                        "an Permission Type, you must have the following:"
                        + "\ndeletePermissionType,<permissionType>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deletePermissionType
            String ptn = st.nextToken();        // permission type name

            try {
                // If the lookup throws, the delete call never runs and dbAltered keeps its value.
                PermissionType pt = (PermissionType)
                        _som.get("PermissionType", ptn);
                sapiMan.deletePermissionType(pt);
                System.out.println(
                        "[SecAdmin]:Success deleting Permission Type:" + ptn);
                dbAltered = true;
            } catch (PermissionTypeNotFoundException pt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Permission type not found:" + ptn);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(3L, m_thisStr,
                        "deletePermissionType", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "deletePermissionType", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Principal that the user specified
     * @param token the comma separated command line
     */
    private static void deletePrincipal(String token) {
        try {
            System.out.println("\n[SecAdmin]: deletePrincipal");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deletePrincipal], <Principal Name>  --> <principalName>
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete " +
                        "an Principal, you must have the following:"
                        + "\ndeletePrincipal,<principalName>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deletePrincipal
            String pn = st.nextToken();        // principal name

            try {
                // If the lookup throws, the delete call never runs and dbAltered keeps its value.
                Principal principal = (Principal)
                        _som.get("Principal", pn);
                sapiMan.deletePrincipal(principal);
                System.out.println(
                        "[SecAdmin]:Success deleting principal:" + pn);
                dbAltered = true;
            } catch (PrincipalNotFoundException pt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Principal not found:" + pn);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(3L, m_thisStr,
                        "deletePrincipal", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "deletePrincipal", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the Resource that the user specified
     * @param token the comma separated command line
     */
    private static void deleteResource(String token) {
        try {
            System.out.println("\n[SecAdmin]: deleteResource");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 3 tokens:[deleteResource], <Resource Type Name>, <Resource Name>
            // ex: deleteResource,Account,123456789
            if (3 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete " +
                        "an Resource, you must have the following:"
                        + "\ndeleteResource,<resourceType>," +
                        "<resourceName>;"
                        + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deleteResource
            String rt = st.nextToken();       // resource type
            String rn = st.nextToken();       // resource name

            try {
                // The type is resolved first and passed to the resource lookup, so a resource name
                // is only looked up within its type. An unknown type gives the type-not-found
                // message, not the resource one.
                ResourceType rt_ResType = (ResourceType)
                        _som.get("ResourceType", rt);
                Resource r_RemoveMe =
                        _som.get("Resource", rt_ResType, rn);
                // Only runs when both lookups succeed, so a failed lookup never reaches the delete
                // call.
                sapiMan.deleteResource(r_RemoveMe);
                System.out.println(
                        "[SecAdmin]:Success deleting resource:" +
                                rt + "," + rn);
                dbAltered = true;
            } catch (ResourceNotFoundException rt_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource not found:" +
                                rt + "," + rn);
            } catch (ResourceTypeNotFoundException r_NotF) {
                System.out.println(
                        "[SecAdmin]:ERROR: Resource type not found:" + rt);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(3L, m_thisStr,
                        "deleteResource", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "deleteResource", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the resource domain that the user specified
     * @param token the comma separated command line
     */
    private static void deleteResourceDomain(String token) {
        // Declared outside the try so the not-found handler can name the domain. It is assigned
        // before the lookup, so that message shows the name that was asked for.
        String rdn = null;                               // domain name  (to print out when caught)
        try {
            System.out.println("\n[SecAdmin]: deleteResourceDomain");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deleteResourceDomain], <Resource Domain Name>
            // ex: deleteResourceDomain,myDomain   (the user is asked to confirm if the domain has children)
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete " +
                        "an Resource Domain, you must have the following:"
                        + "\ndeleteResourceDomain,<domainName>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }
            st.nextToken(); 							         // toss deleteResourceDomain
            rdn = st.nextToken();         // domain name
            // This lookup sits in the outer try. ResourceDomainNotFoundException from here is
            // reported before any prompt is shown.
            ResourceDomain rd = (ResourceDomain)
                    _som.get("ResourceDomain", rdn);
            // Any non-null result from getChildren() triggers the prompt, whatever it holds. When
            // it returns null the domain is deleted without asking.
            if (null != rd.getChildren()) {
                System.out.print("[SecAdmin]:This domain has children! " +
                        "Delete anyway? [y|n]");
                char ans = get_yes_no_cancel_answer();
                // Only an answer of 'y' goes on to delete. Every other answer returns without
                // calling the delete and leaves dbAltered unchanged.
                if ('y' != ans) {
                    System.out.println("[SecAdmin]:Domain NOT deleted!");
                    return;
                }
            }
            // Failures here are caught by the same outer handlers as the lookup. A repository
            // failure is logged as SecSvc_300 and the success line is not printed.
            sapiMan.deleteResourceDomain(rd);
            System.out.println("[SecAdmin]:Success deleting resource " +
                    "domain:" + rdn);
            dbAltered = true;
        } catch (ResourceDomainNotFoundException rdt_NotF) {
            System.out.println("[SecAdmin]:ERROR: Resource Domain:" +
                    rdn + " not found!");
        } catch (SecurityRepositoryException srt) {
            SecurityLog.out.message(3L, m_thisStr,
                    "deleteResourceDomain", "SecSvc_300", srt.toString());
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "deleteResourceDomain", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes the resource type that the user specified
     * @param token the comma separated command line
     */
    private static void deleteResourceType(String token) {
        try {
            System.out.println("\n[SecAdmin]: deleteResourceType");
            StringTokenizer st = new StringTokenizer(token, ",");

            // There should be 2 tokens:[deleteResourceType], <Resource Type Name>
            // ex: deleteResourceType,myResourceType
            if (2 != st.countTokens()) {
                System.out.println("[SecAdmin]:ERROR:To delete a " +
                        "resource type, you must have the following:"
                        + "\ndeleteResourceType,<resourceType>" +
                        "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            st.nextToken(); 							// toss deleteResourceType
            String rt = st.nextToken();     // resource type name

            try {
                // If the lookup throws, the delete call never runs and dbAltered keeps its value.
                ResourceType res = (ResourceType)
                        _som.get("ResourceType", rt);
                sapiMan.deleteResourceType(res);
                System.out.println("[SecAdmin]:Success deleting resource " +
                        "type:" + rt);
                dbAltered = true;
            } catch (ResourceTypeNotFoundException rt_NotF) {
                System.out.println("[SecAdmin]:ERROR: Resource type not " +
                        "found:" + rt);
            } catch (SecurityRepositoryException srt) {
                SecurityLog.out.message(3L, m_thisStr,
                        "deleteResourceType", "SecSvc_300", srt.toString());
            }
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr,
                    "deleteResourceType", "SecSvc_301", e.toString());
        }
    }
}
