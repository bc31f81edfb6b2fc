package com.sun.emp.security.tools;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.PermissionType;
import com.sun.emp.security.runtime.PermissionTypeNotFoundException;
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
 * Command handlers for the security repository. Each handler takes the whole command line, whose
 * first comma-separated token is the keyword, and writes user-facing results to standard output.
 */
public final class SecAdmin
{
    /**
     * sapiMan and _som must be set before any handler runs. If one is still unset, the call fails
     * with an exception that the handler's outer catch logs at level 4.
     */
    private static SecurityAdministrator sapiMan = null;
    private static SecurityObjectManager _som;
    /**
     * Passed to every log message as the source class name.
     */
    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
    /**
     * Set to true only after a delete call returns normally. Failed, refused or not-found deletes
     * leave it unchanged.
     */
    private static boolean dbAltered = false;
    /**
     * When false, each delete handler echoes the raw command line, so non-interactive output shows
     * which command produced each result.
     */
    private static boolean bdialogue = true;

    /**
     * Deletes one permission type. Expects exactly "deletePermissionType,<permissionType>".
     */
    private static void deletePermissionType(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: deletePermissionType");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            // StringTokenizer skips empty tokens, so "a,,b" yields two tokens. It splits only on
            // commas, so spaces stay part of a token: "x, y" gives the name " y".
            StringTokenizer st = new StringTokenizer(tokens, ",");
            // The count must be exact. A missing name or any extra token prints usage and changes
            // nothing.
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete an Permission Type, you must have the following:\ndeletePermissionType,<permissionType>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String permissionTypeName = st.nextToken();
 
            // Look up the permission type
            try
            {
               // A name that does not exist raises the not-found exception here, before any delete
               // is attempted.
               PermissionType pt = (PermissionType)_som.get("PermissionType", permissionTypeName);
               sapiMan.deletePermissionType(pt);
               System.out.println("[SecAdmin]:Success deleting Permission Type:"+permissionTypeName);
               dbAltered = true;
            }
            catch (PermissionTypeNotFoundException ptnfe)
            {
               System.out.println("[SecAdmin]:ERROR: Permission type not found:"+permissionTypeName);
            }
            catch (SecurityRepositoryException sace)
            {
               // Repository failures are logged at level 3. Any other exception reaches the outer
               // catch and is logged at level 4.
               SecurityLog.out.message(3L, m_thisStr, "deletePermissionType", "SecSvc_300", sace.toString());
            }
        }
        catch (Exception e)
        {
            SecurityLog.out.message(4L, m_thisStr, "deletePermissionType", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes one principal. Expects exactly "deletePrincipal,<principalName>".
     */
    private static void deletePrincipal(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: deletePrincipal");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete an Principal, you must have the following:\ndeletePrincipal,<principalName>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String principalName = st.nextToken();
 
            // Look up the principal
            try
            {
               Principal pt = (Principal)_som.get("Principal", principalName);
               sapiMan.deletePrincipal(pt);
               System.out.println("[SecAdmin]:Success deleting principal:"+principalName);
               dbAltered = true;
            }
            catch (PrincipalNotFoundException ptnfe)
            {
               System.out.println("[SecAdmin]:ERROR: Principal not found:"+principalName);
            }
            catch (SecurityRepositoryException sace)
            {
               SecurityLog.out.message(3L, m_thisStr, "deletePrincipal", "SecSvc_300", sace.toString());
            }
        }
        catch (Exception e)
        {
            SecurityLog.out.message(4L, m_thisStr, "deletePrincipal", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes one resource. Expects exactly "deleteResource,<resourceType>,<resourceName>",
     * because a resource name is looked up within its type.
     */
    private static void deleteResource(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: deleteResource");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete an Resource, you must have the following:\ndeleteResource,<resourceType>,<resourceName>;\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String resourceTypeName = st.nextToken();
            String resourceName = st.nextToken();
            // Look up the resource type and the resource
            try
            {
                // The type must be resolved first, since the resource lookup takes the type
                // object. If the type is unknown, the resource lookup never runs and the
                // type-not-found message is printed instead.
                ResourceType rt = (ResourceType)_som.get("ResourceType", resourceTypeName);
                Resource r = _som.get("Resource", rt, resourceName);
               sapiMan.deleteResource(r);
               System.out.println("[SecAdmin]:Success deleting resource:"+resourceTypeName+","+resourceName);
               dbAltered = true;
            }
            catch (ResourceNotFoundException ptnfe)
            {
               System.out.println("[SecAdmin]:ERROR: Resource not found:"+resourceTypeName+","+resourceName);
            }
            catch (ResourceTypeNotFoundException ptnfe)
            {
                System.out.println("[SecAdmin]:ERROR: Resource type not found:"+resourceTypeName);
            }
            catch (SecurityRepositoryException sace)
            {
               SecurityLog.out.message(3L, m_thisStr, "deleteResource", "SecSvc_300", sace.toString());
            }
        }
        catch (Exception e)
        {
            SecurityLog.out.message(4L, m_thisStr, "deleteResource", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes a resource domain only when it has no children. Expects exactly
     * "deleteResourceDomain,<domainName>".
     */
    private static void deleteResourceDomain(String tokens)
    {
        // Declared outside the try so the not-found handler below can print the name.
        String domainName = null;
        try
        {
            System.out.println("\n[SecAdmin]: deleteResourceDomain");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete an Resource Domain, you must have the following:\ndeleteResourceDomain,<domainName>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            domainName = st.nextToken();

            // Only a null children result allows deletion. Any non-null value stops the command
            // with nothing deleted and dbAltered unchanged.
            ResourceDomain rt = (ResourceDomain)_som.get("ResourceDomain", domainName);
            // Check to make sure no children are present
            if (null != rt.getChildren())
            {
                System.out.println("[SecAdmin]:ERROR: Domain not deleted because children present");
                return;
            }
            sapiMan.deleteResourceDomain(rt);
            System.out.println("[SecAdmin]:Success deleting resource domain:"+domainName);
            dbAltered = true;
        }
        catch (ResourceDomainNotFoundException e)
        {
            System.out.println("[SecAdmin]:ERROR: Resource Domain not found:"+domainName);
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "deleteResourceDomain", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "deleteResourceDomain", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes one resource type. Expects exactly "deleteResourceType,<resourceType>".
     */
    private static void deleteResourceType(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: deleteResourceType");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete a resource type, you must have the following:\ndeleteResourceType,<resourceType>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String resourceTypeName = st.nextToken();
 
            // Look up the resource type
            try
            {
               ResourceType rt = (ResourceType)_som.get("ResourceType", resourceTypeName);
               sapiMan.deleteResourceType(rt);
               System.out.println("[SecAdmin]:Success deleting resource type:"+resourceTypeName);
               dbAltered = true;
            }
            catch (ResourceTypeNotFoundException rtnfe)
            {
               System.out.println("[SecAdmin]:ERROR: Resource type not found:"+resourceTypeName);
            }
            catch (SecurityRepositoryException sace)
            {
               SecurityLog.out.message(3L, m_thisStr, "deleteResourceType", "SecSvc_300", sace.toString());
            }
        }
        catch (Exception e)
        {
            SecurityLog.out.message(4L, m_thisStr, "deleteResourceType", "SecSvc_301", e.toString());
        }
    }

    /**
     * Deletes a role only when it has no children. Expects exactly "deleteRole,<roleName>".
     */
    private static void deleteRole(String tokens)
    {
        // Declared outside the try so the not-found handler below can print the name.
        String roleName = null;
        try
        {
            System.out.println("\n[SecAdmin]: deleteRole");
            if (!bdialogue)
            {
                System.out.println("["+tokens+"]");
            }
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 != st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To delete a role, you must have the following:\ndeleteRole,<roleName>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            roleName = st.nextToken();

            // As with domains, any non-null children value refuses the delete.
            Role rt = (Role)_som.get("Role", roleName);
            // Check to make sure no children are present
            if (null != rt.getChildren())
            {
                System.out.println("[SecAdmin]:ERROR: Role not deleted because children present");
                return;
            }
            sapiMan.deleteRole(rt);
            System.out.println("[SecAdmin]:Success deleting role:"+roleName);
            dbAltered = true;
        }
        catch (RoleNotFoundException e)
        {
            System.out.println("[SecAdmin]:ERROR: Role not found:"+roleName);
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "deleteRole", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "deleteRole", "SecSvc_301", e.toString());
        }
    }

    /**
     * Lists application names matching a pattern, up to a maximum count. Tokens after the third
     * are ignored.
     */
    private static void findApplications(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findApplications");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find Applications, you must have the following:\nfindApplications,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                // Integer.parseInt accepts a leading sign but not spaces, so "findApplications,a*,
                // 5" is rejected because the token is " 5".
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            // The parsed maximum is passed on unchanged, including zero or a negative value.
            String[] sa = sapiMan.findApplications(namePattern, maxToReturn);
            System.out.println("Application Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findApplications", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findApplications", "SecSvc_301", e.toString());
        }
    }

    /**
     * Lists calendar names matching a pattern. Same token rules as findApplications.
     */
    private static void findCalendars(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findCalendars");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find Calendars, you must have the following:\nfindCalendars,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            String[] sa = sapiMan.findCalendars(namePattern, maxToReturn);
            System.out.println("Calendar Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findCalendars", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findCalendars", "SecSvc_301", e.toString());
        }
    }

    /**
     * Lists permission type names matching a pattern. Same token rules as findApplications.
     */
    private static void findPermissionTypes(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findPermissionTypes");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find PermissionTypes, you must have the following:\nfindPermissionTypes,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            String[] sa = sapiMan.findPermissionTypes(namePattern, maxToReturn);
            System.out.println("PermissionType Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findPermissionTypes", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findPermissionTypes", "SecSvc_301", e.toString());
        }
    }

    /**
     * Lists principal names matching a pattern. Same token rules as findApplications.
     */
    private static void findPrincipals(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findPrincipals");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find Principals, you must have the following:\nfindPrincipals,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            String[] sa = sapiMan.findPrincipals(namePattern, maxToReturn);
            System.out.println("Principal Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findPrincipals", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findPrincipals", "SecSvc_301", e.toString());
        }
    }

    /**
     * Lists resources by type pattern and name pattern. The maximum count is an optional fourth
     * token, unlike the other find commands, so at least three tokens are required.
     */
    private static void findResources(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findResources");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (3 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find Resources, you must have the following:\nfindResources,<search_string_type>,<search_string_name>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String typePattern = st.nextToken();
            String namePattern = st.nextToken();
            String sOptionalMaxToReturn = null;
            // With no fourth token, zero is passed as the maximum.
            int maxToReturn = 0;
            if (st.hasMoreTokens())
            {
                sOptionalMaxToReturn = st.nextToken();
                try
                {
                    maxToReturn = Integer.parseInt(sOptionalMaxToReturn);
                }
                catch (NumberFormatException e)
                {
                    System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+sOptionalMaxToReturn);
                    return;
                }
            }
            // A negative maximum is used as its absolute value
            maxToReturn = Math.abs(maxToReturn);
            // Example: "-5" becomes 5. Math.abs leaves -2147483648 unchanged, so that input stays
            // negative. This call goes through the adapter and returns rows rather than plain
            // names.
            String[][] sa = sapiMan.adapter().findResources(typePattern, namePattern, maxToReturn);
            System.out.println("Resource Names Found:");
            // A null result is treated as no matches. The header line is still printed.
            if (null != sa)
            {
                for (int i=0; i<sa.length; i++)
                {
                    // Each row is printed as its first two entries, type then name, joined by a
                    // comma.
                    System.out.println("    "+sa[i][0]+","+sa[i][1]);
                }
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findResources", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findResources", "SecSvc_301", e.toString());
        }
    }

    /**
     * Lists resource domain names matching a pattern. Same token rules as findApplications.
     */
    private static void findResourceDomains(String tokens)
    {
        try
        {
            System.out.println("\n[SecAdmin]: findResourceDomains");
            StringTokenizer st = new StringTokenizer(tokens, ",");
            if (2 > st.countTokens())
            {
                System.out.println("[SecAdmin]:ERROR:To find ResourceDomains, you must have the following:\nfindResourceDomains,<search_string>,<max_to_find>\nNumber Of Tokens:"+st.countTokens());
                return;
            }
            else
            {
                st.nextToken(); //discard the keyword
            }
            String namePattern = st.nextToken();
            String max = st.nextToken();
            int maxToReturn = 0;
            try
            {
                maxToReturn = Integer.parseInt(max);
            }
            catch (NumberFormatException e)
            {
                System.out.println("[SecAdmin]:ERROR:max_to_find must be a number, not this:"+max);
                return;
            }
            String[] sa = sapiMan.findResourceDomains(namePattern, maxToReturn);
            System.out.println("ResourceDomain Names Found:");
            for (int i=0; i<sa.length; i++)
            {
                System.out.println("    "+sa[i]);
            }
        }
        catch (SecurityRepositoryException sace)
        {
           SecurityLog.out.message(3L, m_thisStr, "findResourceDomains", "SecSvc_300", sace.toString());
        }
        catch (Exception e)
        {
               SecurityLog.out.message(4L, m_thisStr, "findResourceDomains", "SecSvc_301", e.toString());
        }
    }

}
