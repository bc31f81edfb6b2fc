package com.sun.emp.security.admin;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourceDomainPermission;
import com.sun.emp.security.ResourceTypePermission;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.ResourceTypeAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceTypeNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * This class provides the administrative capabilities for the Security System.
 * Each administrative operation checks that the caller holds the matching permission,
 * e.g. ResourceDomainPermission for resourceDomains and ResourceTypePermission
 * for resourceTypes.
 */
public final class SecurityAdministrator {

    /**
     * Static, so the initialization check in every method reflects class-wide state rather than
     * the state of this instance.
     */
    private static boolean initialized = false;
    private SecurityDBInterface m_sdbAdapter = null;
    /**
     * Runtime objects held here must stay in step with the repository: createResourceType reads
     * its result from it and deleteResourceType removes the entry.
     */
    private SecurityObjectManager _som = null;             // contains runtime representation of security objects
    /**
     * Appears only in trace and message logs; no method bases an access decision on it.
     */
    private String _adminName = null;       // used in log messages

    /**
     * Gets the names of all resourceDomains, or of the root resourceDomains only,
     * that the caller may read.
     * @param roots true to get only the root level resourceDomains
     * @return Array of resourceDomain names, or null if there are none
     */
    private String[] getAllResourceDomainNames(boolean roots) throws RBACSecurityException {
        String adminName = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "getAllResourceDomainNames", adminName);
        }

        // Every public entry point checks this before touching the adapter, so an uninitialized
        // administrator fails with SecSvc_FATAL instead of a NullPointerException on m_sdbAdapter.
        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "getAllResourceDomainNames", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        // Stays null unless at least one name passes the read check, so callers get null, never an
        // empty array, both when the repository returns nothing and when every name is filtered
        // out.
        String[] allowedDomains = null;
        String[] allDomains = null;
        try {
            if (roots)
                allDomains = m_sdbAdapter.getAllRootResourceDomainNames();
            else
                allDomains = m_sdbAdapter.getAllResourceDomainNames();
        } catch (SecurityRepositoryException e) {
            // Repository failures are logged as SecSvc_300 and rethrown unchanged so callers can
            // tell them apart; any other exception is wrapped as SecSvc_FATAL below.
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getAllResourceDomainNames", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "getAllResourceDomainNames", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getAllResourceDomainNames", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }
        // A null from the adapter means nothing is found; it is passed through as null without any
        // permission checks.
        if (allDomains == null) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "getAllResourceDomainNames: " + adminName, "NULL"); }
            return allowedDomains;
        }

        int foundDomains = 0;
        // Sized to the full result because at most every name can pass. Only the first
        // foundDomains slots are filled; the rest stay null until the copy below trims them.
        String tmpDomains[] = new String[allDomains.length];        // store temporarily found results

        // check if user has permission to read to the allDomains
        for (int i = 0; i < allDomains.length; i++) {
            try {
                // The check runs against the caller's current access control context, one name at
                // a time. A denial only hides that name. For example, {"A","B","C"} where only A
                // and C are readable gives foundDomains 2 and the result {"A","C"}.
                AccessController.checkPermission(new ResourceDomainPermission(allDomains[i], "read"));
            } catch (AccessControlException e) {
                // A denial is traced at level 8 only; it is the normal filtering path, not an
                // error.
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(8L, this, "getAllResourceDomainNames", e.toString()); }
                // AccessControlException: don't add the current allDomains - just go to the next ones
                continue;
            } catch (Exception e) {
                // Any other failure from the permission check aborts the whole listing rather than
                // skipping the name, so a partial list is never returned.
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "getAllResourceDomainNames", e); }
                if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getAllResourceDomainNames", "SecSvc_FATAL", e.toString()); }
                throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
            }
            // no AccessControlException -> add the allowed domain
            tmpDomains[foundDomains++] = new String(allDomains[i]);
        }

        // Copies into an array of exactly foundDomains entries so no trailing null slots from
        // tmpDomains reach the caller.
        if (foundDomains > 0) {
            allowedDomains = new String[foundDomains];
            for (int i = 0; i < foundDomains; i++) {
                allowedDomains[i] = tmpDomains[i];
            }
        }

        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "getAllResourceDomainNames: " + adminName, foundDomains); }
        return allowedDomains;
    }


    /**
     * Gets the names of all resourceDomains in this system.
     * @return array of resourceDomain names
     */
    public String[] getAllResourceDomainNames() throws RBACSecurityException {
        // Returns null, not an empty array, when no domain is readable.
        return getAllResourceDomainNames(false); 
    }

    /**
     * Gets the names of root level resourceDomains.
     * @return Array of resourceDomain names
     */
    public String[] getAllRootResourceDomainNames() throws RBACSecurityException {
        // Same filtering and null rule as getAllResourceDomainNames; only the adapter query
        // differs.
        return getAllResourceDomainNames(true); 
    }


    /**
     * Gets the names of all sub resourceDomains of a given resourceDomain.
     * @param parentDomain parent resource Domain for sub resource Domains
     * @return Array of sub resourceDomain names
     */
    public String[] getSubResourceDomainNames(ResourceDomain parentDomain) throws RBACSecurityException {
        String adminName = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "getSubResourceDomains", adminName);
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "getSubResourceDomainNames", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        String allowedDomains[] = null;
        String allDomains[] = null;
        // Called after the initialization check, so a null parentDomain raises
        // NullPointerException only once the administrator is initialized.
        String parentDomainName = parentDomain.getName();
        try {
            // The repository is queried by the parent's name; the children are then filtered by
            // read permission exactly as in getAllResourceDomainNames.
            allDomains = m_sdbAdapter.getChildResourceDomainNames(parentDomainName);
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getSubResourceDomains", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "getSubResourceDomains", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getSubResourceDomainNames", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }
        if (allDomains == null) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "getSubResourceDomains: " + adminName, "NULL"); }
            return allowedDomains;
        }

        int foundDomains = 0;
        String tmpDomains[] = new String[allDomains.length];        // store temporarily found results

        // check if user has permission to read to the allDomains
        for (int i = 0; i < allDomains.length; i++) {
            try {
                AccessController.checkPermission(new ResourceDomainPermission(allDomains[i], "read"));
            } catch (AccessControlException e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(8L, this, "getSubResourceDomains", e.toString()); }
                // AccessControlException: don't add the current allDomains - just go to the next ones
                continue;
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "getSubResourceDomains", e); }
                if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getSubResourceDomainNames", "SecSvc_FATAL", e.toString()); }
                throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
            }
            // no AccessControlException -> add the allowed domain
            tmpDomains[foundDomains++] = new String(allDomains[i]);
        }

        if (foundDomains > 0) {
            allowedDomains = new String[foundDomains];
            for (int i = 0; i < foundDomains; i++) {
                allowedDomains[i] = tmpDomains[i];
            }
        }

        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "getSubResourceDomains: " + adminName, foundDomains); }
        return allowedDomains;
    }

    /**
     * Search for resourceDomains that are similar to the pattern.
     * @param pattern search pattern appropriate for the DB implementation.
     * @param limit maximum number of resource domains to return.
     * @returns String array, each string is the resource DomainName which
     * is similar to the pattern.
     */
    public String[] findResourceDomains(String pattern, int limit) throws RBACSecurityException {
        String adminName = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "findResourceDomains", adminName);
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "findResourceDomains", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        String allowedDomains[] = null;
        String allDomains[] = null;
        try {
            // The pattern and limit go to the adapter unchanged. Filtering happens after the
            // search, so names the caller cannot read still count toward the limit, and fewer
            // readable names than the limit may come back.
            allDomains = m_sdbAdapter.findResourceDomains(pattern, limit);
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "findResourceDomains", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "findResourceDomains", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "findResourceDomains", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }
        if (allDomains == null) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "findResourceDomains: " + adminName, "NULL"); }
            return allowedDomains;
        }

        int foundDomains = 0;
        String tmpDomains[] = new String[allDomains.length];        // store temporarily found results

        // check if user has permission to read to the allDomains
        for (int i = 0; i < allDomains.length; i++) {
            try {
                AccessController.checkPermission(new ResourceDomainPermission(allDomains[i], "read"));
            } catch (AccessControlException e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(8L, this, "findResourceDomains", e.toString()); }
             // AccessControlException: don't add the current allDomains - just go to the next ones
                continue;
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "findResourceDomains", e); }
                if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "findResourceDomains", "SecSvc_FATAL", e.toString()); }
                throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
            }
            // no AccessControlException -> add the allowed domain
            tmpDomains[foundDomains++] = new String(allDomains[i]);
        }

        if (foundDomains > 0) {
            allowedDomains = new String[foundDomains];
            for (int i = 0; i < foundDomains; i++) {
                allowedDomains[i] = tmpDomains[i];
            }
        }

        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "findResourceDomains: " + adminName, foundDomains); }
        return allowedDomains;
    }

    /**
     * Add a resourceType to the system.
     * @param resourceTypeName the name of the Resource Type to add.
     * @param resourceTypeDescription the description of the Resource Type to add.
     * @returns the resourceType desired.
     */
    public ResourceType createResourceType(String resourceTypeName, String resourceTypeDescription) throws RBACSecurityException {
        String cm = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "createResourceType", cm,
                                  " ResourceType to add=\"" + resourceTypeName + "\" " + resourceTypeDescription);
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "createResourceType", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        // Check if user has permission to 'manage' the resource type
        try {
            // The permission is checked against a name that does not exist yet, and before the
            // repository is touched, so a denied caller never causes a write.
            AccessController.checkPermission(new ResourceTypePermission(resourceTypeName, "manage"));
        } catch (AccessControlException e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(8L, this, "createResourceType", e.toString()); }
           // A denial is turned into AccessDeniedException, which separates it from repository
           // failures and SecSvc_FATAL.
           throw new AccessDeniedException("No permission to create ResourceType " + resourceTypeName);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "createResourceType", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "createResourceType", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        // Add a resource type to the repository
        try {
            // The ObjectAlreadyExistsException clause must stay ahead of the
            // SecurityRepositoryException and Exception clauses so a duplicate name is reported as
            // ResourceTypeAlreadyExistsException, with message SecSvc_112.
            m_sdbAdapter.createResourceType(resourceTypeName, resourceTypeDescription);
        } catch (ObjectAlreadyExistsException e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(8L, this, "createResourceType", e.toString()); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(2L, this, "createResourceType", "SecSvc_112", resourceTypeName, cm);}
            throw new ResourceTypeAlreadyExistsException(resourceTypeName);
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "createResourceType", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "createResourceType", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "createResourceType", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        // The transaction log is written only after the repository call returned without an
        // exception.
        if (SecurityLog.txl.isLogging) { SecurityLog.txl.message(2L, this, "createResourceType", "SecSvc_110", resourceTypeName, cm);}
        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "createResourceType: " + cm, resourceTypeName); }
        // The returned object comes from the runtime object manager looked up by name, not from
        // the adapter call.
        return (ResourceType)_som.get("ResourceType", resourceTypeName);
    }

    /**
     * Delete a  ResourceType from the system.
     * @param resourceTypeToDelete the ResourceType to be deleted.
     */
    public void deleteResourceType(ResourceType resourceTypeToDelete) throws RBACSecurityException {

        // Called before the initialization check, so a null argument raises NullPointerException
        // even when the administrator is not initialized.
        String resourceTypeToDeleteName = resourceTypeToDelete.getName();
        String cm = this._adminName;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, this, "deleteResourceType", cm,
                                  " ResourceType to delete=\"" + resourceTypeToDeleteName + "\"");
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "deleteResourceType", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        // Check if user has permission to 'manage' the resource type
        try {
            // Deleting needs the same "manage" permission as creating; the check comes before the
            // repository call so a denied caller leaves the type in place.
            AccessController.checkPermission(new ResourceTypePermission(resourceTypeToDeleteName, "manage"));
        } catch (AccessControlException e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(8L, this, "deleteResourceType", e.toString()); }
            throw new AccessDeniedException("No permission to delete ResourceType " + resourceTypeToDeleteName);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "deleteResourceType", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "deleteResourceType", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        try {
            // ObjectNotFoundException is mapped to ResourceTypeNotFoundException with message
            // SecSvc_115. Its clause precedes the broader ones for the same reason as in
            // createResourceType.
            m_sdbAdapter.deleteResourceType(resourceTypeToDeleteName);
        } catch (ObjectNotFoundException e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(8L, this, "deleteResourceType", e.toString()); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(2L, this, "deleteResourceType",
                                    "SecSvc_115", resourceTypeToDeleteName, cm);}
            throw new ResourceTypeNotFoundException(resourceTypeToDeleteName);
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "deleteResourceType", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "deleteResourceType", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "deleteResourceType", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        // Runs only after the repository delete succeeded. If that call throws, the runtime entry
        // is left in place, matching the repository.
        _som.remove("ResourceType", resourceTypeToDeleteName);           // refresh runtime security objects

        if (SecurityLog.txl.isLogging) { SecurityLog.txl.message(2L, this, "deleteResourceType", "SecSvc_114", resourceTypeToDeleteName, cm); }
        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "deleteResourceType: " + cm, resourceTypeToDeleteName); }
    }

    /**
     * Get the names of all resourceTypes in this system.
     * @return Array of resource type names
     */
    public String[] getAllResourceTypeNames() throws RBACSecurityException {
        String adminName = this._adminName;

        if (SecurityLog.trc.isLogging) {
           SecurityLog.trc.entry(5L, this, "getAllResourceTypeNames", adminName);
        }

        if (!initialized) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this, "getAllResourceTypeNames", "SecurityAdministrator not initialized properly");
            }
            throw new RBACSecurityException("SecurityAdministrator not initialized properly", "SecSvc_FATAL");
        }

        String[] allowedResourceTypes = null;
        String[] allResourceTypes = null;
        try {
            // Resource types are filtered with ResourceTypePermission "read" below; the null and
            // empty-result rules match getAllResourceDomainNames.
            allResourceTypes = m_sdbAdapter.getAllResourceTypeNames();
        } catch (SecurityRepositoryException e) {
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getAllResourceTypeNames", "SecSvc_300", e.toString()); }
            throw e;
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "getAllResourceTypeNames", e); }
            if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getAllResourceTypeNames", "SecSvc_FATAL", e.toString()); }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        if (allResourceTypes == null) {
            if (SecurityLog.trc.isLogging) {SecurityLog.trc.exit(6L, this, "getAllResourceTypeNames: " + adminName, "NULL");}
            return allowedResourceTypes;
        }

        int foundResourceTypes = 0;
        String tmpResourceTypes[] = new String[allResourceTypes.length];   // store temporarily found results

        // check if user has permission for the allResourceTypes
        for (int i = 0; i < allResourceTypes.length; i++) {
            try {
                // A denied type is skipped; any other exception from the check aborts the whole
                // call with SecSvc_FATAL.
                AccessController.checkPermission(new ResourceTypePermission(allResourceTypes[i], "read"));
            } catch (AccessControlException e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.text(8L, this, "getAllResourceTypeNames", e.toString()); }
                // AccessControlException: don't add the current allResourceTypes - just go to the next ones
                continue;
            } catch (Exception e) {
                if (SecurityLog.trc.isLogging) { SecurityLog.trc.exception(7L, this, "getAllResourceTypeNames", e); }
                if (SecurityLog.msg.isLogging) { SecurityLog.msg.message(4L, this, "getAllResourceTypeNames", "SecSvc_FATAL", e.toString()); }
                throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
            }

            // no AccessControlException -> add the allowed resource types
            tmpResourceTypes[foundResourceTypes++] = new String(allResourceTypes[i]);

        }

        // Trims the result to foundResourceTypes entries; when none passed, the method returns
        // null.
        if (foundResourceTypes > 0) {
            allowedResourceTypes = new String[foundResourceTypes];
            for (int i = 0; i < foundResourceTypes; i++) {
              allowedResourceTypes[i] = tmpResourceTypes[i];
            }
        }

        if (SecurityLog.trc.isLogging) { SecurityLog.trc.exit(6L, this, "getAllResourceTypeNames: " + adminName, foundResourceTypes); }
        return allowedResourceTypes;
    }

}
