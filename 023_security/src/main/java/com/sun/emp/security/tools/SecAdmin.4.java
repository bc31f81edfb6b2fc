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
import com.sun.emp.security.runtime.RecurRule;
import com.sun.emp.security.runtime.Recurrence;
import com.sun.emp.security.runtime.ResourceAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.ResourceTypeAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleAlreadyExistsException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.Date;
import java.util.StringTokenizer;

public final class SecAdmin {

    /**
     * Every command method dereferences sapiMan, and the resource and delete commands also use
     * _som. Both must be assigned before any command runs.
     */
    private static SecurityAdministrator sapiMan = null;
    private static SecurityObjectManager _som;

    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";

    /**
     * Set to true by any command that changed the repository. No shown code resets it, so once set
     * it stays true.
     */
    private static boolean dbAltered = false;
    /**
     * When false, each command echoes its input line so the output shows which line produced the
     * messages that follow.
     */
    private static boolean bdialogue = true;


    /**
     * Validates a role name and its info. All checks run and each failure prints its own message;
     * the return is true if any check failed.
     */
    private static boolean checkForRoleErrors(final String roleName, final String roleInfo) {

        boolean bErrorPresent = false;

        // Role names may not contain the wild-card character at all.
        if (0 <= roleName.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:roleName cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == roleName || 1 > roleName.length()) {
           System.out.println("[SecAdmin]:ERROR:roleName is NULL!");
           bErrorPresent = true;
        }

        if (null == roleInfo || 1 > roleInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:roleInfo is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;
    }

    /**
     * Handles "createRole,<roleName>,<role_info>". It prints the outcome and sets dbAltered only
     * when the repository returns a role.
     */
    private static void createRole(final String inputLine) {

        try {
            System.out.println("\n[SecAdmin]: createRole");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            // StringTokenizer drops empty fields, so "createRole,,info" yields 2 tokens and fails
            // the count check rather than the empty-name check. A comma inside the info text adds
            // a token and is rejected the same way. Tokens are not trimmed, so "createRole,
            // admin,x" creates the name " admin".
            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
               System.out.println(
                    "[SecAdmin]:ERROR:To Create a Role, you must have the following:\n"
                    + "createRole,<roleName>,<role_info>" + "\nNumber Of Tokens:"+ st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String roleName = st.nextToken();
            String roleInfo = st.nextToken();

            if (checkForRoleErrors(roleName, roleInfo)) {
                return;
            }

             // The duplicate case is caught here, inside the outer try. Otherwise the outer catch
             // of Exception would take it and it would go to the log instead of the console.
             try {
                Role aRole = sapiMan.createRole(null, roleName, roleInfo);
                // A null return is neither reported nor counted as a change.
                if (null != aRole) {
                    System.out.println("[SecAdmin]:" + "Success creating role:" + aRole.getName());
                    aRole = null;
                    dbAltered = true;
                }
            } catch (RoleAlreadyExistsException roleExistsException) {
                System.out.println("[SecAdmin]:ERROR: Role:" + roleName + " already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createRole", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createRole", "SecSvc_301", e.toString());
        }

    }

    /**
     * Validates a resource type name and its info the same way as roles: every failing check is
     * reported, not just the first.
     */
    private static boolean checkForResourceTypeErrors(final String resourceType, final String resourceTypeInfo) {

        boolean bErrorPresent = false;

        if (0 <= resourceType.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:resourceType cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == resourceType || 1 > resourceType.length()) {
           System.out.println("[SecAdmin]:ERROR:resourceType is NULL!");
           bErrorPresent = true;
        }

        if (null == resourceTypeInfo || 1 > resourceTypeInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:resourceTypeInfo is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;

    }

    /**
     * Handles "createResourceType,<resourceType>,<resourceType_info>". dbAltered is set only when
     * a type is returned.
     */
    private static void createResourceType(final String inputLine) {

        try {
            System.out.println("\n[SecAdmin]: createResourceType");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
               System.out.println(
                    "[SecAdmin]:ERROR:To Create a ResourceType, you must have the following:\n"
                    + "createResourceType,<resourceType>,<resourceType_info>" + "\nNumber Of Tokens:"+ st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String resourceTypeName = st.nextToken();
            String resourceTypeInfo = st.nextToken();

            if (checkForResourceTypeErrors(resourceTypeName, resourceTypeInfo)) {
                return;
            }

             try {
                ResourceType aResourceType = sapiMan.createResourceType(resourceTypeName, resourceTypeInfo);
                if (null != aResourceType) {
                    System.out.println("[SecAdmin]:Success creating resource type:" + aResourceType.getName());
                    aResourceType = null;
                    dbAltered = true;
                }
            } catch (ResourceTypeAlreadyExistsException resourceRuleExistsException) {
                System.out.println("[SecAdmin]:ERROR: ResourceType already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createResourceType", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createResourceType", "SecSvc_301", e.toString());
        }

    }

    /**
     * Validates the fields of createResource. The type name may not contain '*', the resource name
     * may end with a single '*', and all three fields must be non-empty.
     */
    private static boolean checkForResourceErrors(final String resourceTypeName,
                                                    final String resourceName, final String resourceInfo) {

        boolean bErrorPresent = false;

        if (0 <= resourceTypeName.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:resourceType cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == resourceTypeName || 1 > resourceTypeName.length()) {
           System.out.println("[SecAdmin]:ERROR:resourceType is NULL!");
           bErrorPresent = true;
        }

        if (null == resourceName || 1 > resourceName.length()) {
           System.out.println("[SecAdmin]:ERROR:resourceName is NULL!");
           bErrorPresent = true;
        }

       if (null == resourceInfo || 1 > resourceInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:resourceInfo is NULL!");
            bErrorPresent = true;
        }

        // check for proper use of wild-card
        int pos = resourceName.indexOf("*"); // only one occurrence allowed and at end
        if (0 <= pos) {
            if (0 <= resourceName.indexOf("*", pos + 1)) { // more than one
                bErrorPresent = true;
                System.out.println("[SecAdmin]:ERROR:resourceName improperly wild-carded!");
            } else {
                if (pos + 1 != resourceName.length()) { // not at end
                    bErrorPresent = true;
                    System.out.println("[SecAdmin]:ERROR:resourceName improperly wild-carded!");
                }
            }
        }
        return bErrorPresent;
    }

    /**
     * Handles "createResource,<resourceType>,<resourceName>,<resource_info>".
     */
    private static void createResource(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: createResource");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            // Exactly 4 tokens are required: the command, then type, name and info. The info field
            // therefore cannot contain a comma.
            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (4 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To Create a Resource, you must have the following:\n"
                                + "createResource,<resourceType>,<resourceName>,<resource_info>"
                                + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String resourceTypeName = st.nextToken();
            String resourceName = st.nextToken();
            String resourceInfo = st.nextToken();

            if (checkForResourceErrors(resourceTypeName, resourceName, resourceInfo)) {
                return;
            }

            // The inner try handles the expected outcomes, duplicate and unknown type, with a
            // console message. Anything else falls through to the outer catches and goes to
            // SecurityLog.
            try {

                // The type is looked up by name before the resource is created. A
                // ResourceTypeNotFoundException from either call is reported on the console
                // instead of being logged.
                ResourceType rt = (ResourceType) _som.get("ResourceType", resourceTypeName);

                if (null != sapiMan.createResource(rt, resourceName, resourceInfo)) {
                    System.out.println("[SecAdmin]:Success creating resource:" + resourceTypeName + "," + resourceName);
                    dbAltered = true;
                }
            } catch (ResourceAlreadyExistsException resourceExistsException) {
                System.out.println("[SecAdmin]:ERROR: Resource:" + resourceTypeName + "," + resourceName + " already exists (try a different name)");
            } catch (ResourceTypeNotFoundException resourceTypeNotFoundException) {
                System.out.println("[SecAdmin]:ERROR: Resource type not found:" + resourceTypeName );
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createResource", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createResource", "SecSvc_301", e.toString());
        }

    }

    /**
     * Validates a resource domain name and its info. The name may not contain '*' and both fields
     * must be non-empty.
     */
    private static boolean checkForResourceDomainErrors(final String resourceDomain, final String resourceDomainInfo) {

        boolean bErrorPresent = false;

        if (0 <= resourceDomain.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:resourceDomain cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == resourceDomain || 1 > resourceDomain.length()) {
           System.out.println("[SecAdmin]:ERROR:resourceDomain is NULL!");
           bErrorPresent = true;
        }

        if (null == resourceDomainInfo || 1 > resourceDomainInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:resourceDomainInfo is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;

    }

    /**
     * Handles "createResourceDomain,<resourceDomain>,<resourceDomain_info>". dbAltered is set only
     * when a domain is returned.
     */
    private static void createResourceDomain(final String inputLine) {

        try {
            System.out.println("\n[SecAdmin]: createResourceDomain");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
               System.out.println(
                    "[SecAdmin]:ERROR:To Create a ResourceDomain, you must have the following:\n"
                    + "createResourceDomain,<resourceDomain>,<resourceDomain_info>" + "\nNumber Of Tokens:"+ st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String resourceDomainName = st.nextToken();
            String resourceDomainInfo = st.nextToken();

            if (checkForResourceDomainErrors(resourceDomainName, resourceDomainInfo)) {
                return;
            }

             try {
                ResourceDomain aResourceDomain = sapiMan.createResourceDomain(null, resourceDomainName, resourceDomainInfo);
                if (null != aResourceDomain) {
                    System.out.println("[SecAdmin]:Success creating resource domain:" + aResourceDomain.getName());
                    aResourceDomain = null;
                    dbAltered = true;
                }
            } catch (ResourceDomainAlreadyExistsException resourceDomainExistsException) {
                System.out.println("[SecAdmin]:ERROR: Resource Domain:" + resourceDomainName + " already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createResourceDomain", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createResourceDomain", "SecSvc_301", e.toString());
        }

    }

    /**
     * Validates a permission type name and its info. The name may not contain '*' and both fields
     * must be non-empty.
     */
    private static boolean checkForPermissionTypeErrors(final String permissionType, final String permissionTypeInfo) {

        boolean bErrorPresent = false;

        if (0 <= permissionType.indexOf("*")) {
            System.out.println("[SecAdmin]:ERROR:permissionType cannot contain '*' char");
            bErrorPresent = true;
        }

        if (null == permissionType || 1 > permissionType.length()) {
           System.out.println("[SecAdmin]:ERROR:permissionType is NULL!");
           bErrorPresent = true;
        }

        if (null == permissionTypeInfo || 1 > permissionTypeInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:permissionTypeInfo is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;

    }

    /**
     * Handles "createPermissionType,<permission_type>,<permission_info>". dbAltered is set only
     * when a type is returned.
     */
    private static void createPermissionType(final String inputLine) {

        try {
            System.out.println("\n[SecAdmin]: createPermissionType");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
               System.out.println(
                    "[SecAdmin]:ERROR:To Create a Permission Type, you must have the following:\n"
                    + "createPermissionType,<permission_type>,<permission_info>" + "\nNumber Of Tokens:"+ st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String permissionTypeName = st.nextToken();
            String permissionTypeInfo = st.nextToken();

            if (checkForPermissionTypeErrors(permissionTypeName, permissionTypeInfo)) {
                return;
            }

             try {
                PermissionType aPermissionType = sapiMan.createPermissionType(permissionTypeName, permissionTypeInfo);
                if (null != aPermissionType) {
                    System.out.println("[SecAdmin]:Success creating permission type:" + aPermissionType.getName());
                    aPermissionType = null;
                    dbAltered = true;
                }
            } catch (PermissionTypeAlreadyExistsException permissionRuleExistsException) {
                System.out.println("[SecAdmin]:ERROR: Permission type:" + permissionTypeName + " already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createPermissionType", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createPermissionType", "SecSvc_301", e.toString());
        }

    }

    /**
     * Only checks that the rule name and description are non-empty. Unlike role and type names,
     * '*' is not rejected here.
     */
    private static boolean checkForCalendarRuleErrors(final String calendarRule, final String calendarInfo) {

        boolean bErrorPresent = false;

        if (null == calendarRule || 1 > calendarRule.length()) {
           System.out.println("[SecAdmin]:ERROR:rule is NULL!");
           bErrorPresent = true;
        }

        if (null == calendarInfo || 1 > calendarInfo.length()) {
            System.out.println("[SecAdmin]:ERROR:description is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;
    }

    /**
     * Handles "createCalendarRule,<rule>,<description>".
     */
    private static void createCalendarRule(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: createCalendarRule");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To Create a Calendar Rule, you must have the following:\n"
                                + "createCalendarRule,<rule>,<description>" + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String ruleName = st.nextToken();
            String description = st.nextToken();

            if (checkForCalendarRuleErrors(ruleName, description)) {
                return;
            }

            try {
                // The recurrence starts and ends at the current time. Only the rule name and
                // description come from the command line.
                RecurRule recurrenceRule = new RecurRule(0);
                Recurrence recurrence = new Recurrence(new Date(), new Date(), 0, recurrenceRule);
                CalendarRule cr = sapiMan.createCalendarRule(ruleName, recurrence, description);
                if (null != cr) {
                    System.out.println("[SecAdmin]:Success creating:" + cr.getName());
                    cr = null;
                    dbAltered = true;
                }
            } catch (CalendarAlreadyExistsException calExistsException) {
                System.out.println("[SecAdmin]:ERROR: Calendar:" + ruleName + " already exists (try a different name)");
            }

        } catch (SecurityRepositoryException se) {
            SecurityLog.out.message(3L, m_thisStr, "createCalendarRule", "SecSvc_300", se.toString());
        } catch (Exception e) {
            SecurityLog.out.message(4L, m_thisStr, "createCalendarRule", "SecSvc_301", e.toString());
        }

    }

    /**
     * Only checks that the application name and description are non-empty. '*' is not rejected
     * here.
     */
    private static boolean checkForApplicationErrors(final String application, final String appDescription) {

        boolean bErrorPresent = false;

        if (null == application || 1 > application.length()) {
           System.out.println("[SecAdmin]:ERROR:app is NULL!");
           bErrorPresent = true;
        }

        if (null == appDescription || 1 > appDescription.length()) {
            System.out.println("[SecAdmin]:ERROR:description is NULL!");
            bErrorPresent = true;
        }
       return bErrorPresent;
    }

    /**
     * Handles "createApplication,<app>,<description>". It creates an application rule under that
     * name.
     */
    private static void createApplication(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: createApplication");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (3 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To Create an Application, you must have the following:\n"
                                + "createApplication,<app>,<description>" + "\nNumber Of Tokens:" + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String application = st.nextToken();
            String applicationDescription = st.nextToken();

            if (checkForApplicationErrors(application, applicationDescription)) {
                return;
            }

            try {
                ApplicationRule applicationRule = sapiMan.createApplicationRule(application, applicationDescription);
                if (null != applicationRule) {
                    System.out.println("[SecAdmin]:Success creating:" + applicationRule.getName());
                    applicationRule = null;
                    dbAltered = true;
                }
            } catch (ApplicationAlreadyExistsException appExistsException) {
                System.out.println("[SecAdmin]:ERROR: Application already exists!" + application);
            }

        } catch (SecurityRepositoryException se) {
             SecurityLog.out.message(3L, m_thisStr, "createApplication", "SecSvc_300", se.toString());
        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "createApplication", "SecSvc_301", e.toString());
        }

    }


    /**
     * Handles "deleteApplicationRule,<appRule>". It takes exactly 2 tokens, so the name cannot
     * contain a comma.
     */
    private static void deleteApplicationRule(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: deleteApplicationRule");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (2 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To delete an Application Rule, you must have the following:\n"
                                + "deleteApplicationRule,<appRule>" + "\nNumber Of Tokens:"
                                + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String appRuleName = st.nextToken();

            // In the delete commands the repository exception is caught inside the inner try. The
            // outer block therefore only logs exceptions other than a missing rule or a repository
            // failure.
            try {
                // The success message and dbAltered are reached only when neither the lookup nor
                // the delete throws.
                ApplicationRule applicationRule = (ApplicationRule) _som.get("ApplicationRule", appRuleName);
                sapiMan.deleteApplicationRule(applicationRule);
                System.out.println("[SecAdmin]:Success deleting application rule");
                dbAltered = true;
            } catch (ApplicationNotFoundException appRuleNotFoundEx) {
                System.out.println("[SecAdmin]:ERROR: Application not found:" + appRuleName);
            } catch (SecurityRepositoryException se) {
                 SecurityLog.out.message(3L, m_thisStr, "deleteApplicationRule", "SecSvc_300", se.toString());
            }


        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "deleteApplicationRule", "SecSvc_301", e.toString());
        }

    }

    /**
     * Handles "deleteCalendarRule,<calendarRule>". It takes exactly 2 tokens, so the name cannot
     * contain a comma.
     */
    private static void deleteCalendarRule(final String inputLine) {
        try {
            System.out.println("\n[SecAdmin]: deleteCalendarRule");

            if (!bdialogue) {
                System.out.println("[" + inputLine + "]");
            }

            StringTokenizer st = new StringTokenizer(inputLine, ",");
            if (2 != st.countTokens()) {
                System.out.println(
                        "[SecAdmin]:ERROR:To delete an Calendar Rule, you must have the following:\n"
                                + "deleteCalendarRule,<calendarRule>" + "\nNumber Of Tokens:"
                                + st.countTokens());
                return;
            }

            // read and process input parameters
            st.nextToken(); // skip the command name
            String calendarRuleName = st.nextToken();

            try {

                // The success message and dbAltered are reached only when neither the lookup nor
                // the delete throws.
                CalendarRule rt = (CalendarRule) _som.get("CalendarRule", calendarRuleName);

                sapiMan.deleteCalendarRule(rt);
                System.out.println("[SecAdmin]:Success deleting calendar rule");
                dbAltered = true;
            } catch (CalendarNotFoundException calRuleNotFoundEx) {
                System.out.println("[SecAdmin]:ERROR: Calendar Rule not found:" + calendarRuleName);
            } catch (SecurityRepositoryException se) {
                 SecurityLog.out.message(3L, m_thisStr, "deleteCalendarRule", "SecSvc_300", se.toString());
            }


        } catch (Exception e) {
             SecurityLog.out.message(4L, m_thisStr, "deleteCalendarRule", "SecSvc_301", e.toString());
        }

    }

}
