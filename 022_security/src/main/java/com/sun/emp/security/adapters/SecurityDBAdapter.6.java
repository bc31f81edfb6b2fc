package com.sun.emp.security.adapters;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.SecurityLog;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Implements SecurityDBInterface over JDBC by building SQL text from table names, column names and
 * quoted values. All three fields start null and must be assigned before any query or update runs.
 */
public class SecurityDBAdapter implements SecurityDBInterface {

    /**
     * The only check on this field is the null check in objectExists. Being protected, it can be
     * read by subclasses.
     */
    protected Connection m_con = null;

    /**
     * One Statement is reused by every query and update. JDBC closes a statement's open ResultSet
     * when the statement is executed again, so a result must be fully read before the next helper
     * call.
     */
    private Statement m_stmt = null;

    /**
     * Holds the schema prefix, including its trailing dot, and is concatenated straight in front
     * of every table name. While it is still null, the text "null" is prepended.
     */
    private String m_schemaDot = null;


    // ---------------------
    // Resource Type Methods
    // ---------------------

    /**
     * This method deletes a resource type
     *
     * @param resourceType The name of the resource type that is to be deleted
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource Type to be deleted is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void deleteResourceType(String resourceType)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deleteResourceType");

        // Only the ResourceTypes row whose resourcetypeid matches is removed; other tables are not
        // touched.
        try {
            // Check that the Resource Type exists - if it doesn't throw an exception
            if (!resourceTypeExists(resourceType))
                throw new ObjectNotFoundException(resourceType, "ResourceTypes");

            // Delete the Resource Type
            String colNames[] = { "resourcetypeid" };
            String colValues[] = { resourceType };
            deleteObjects("ResourceTypes", colNames, colValues);

        } //try
        catch (SecurityRepositoryException sre) {
            // The exception is rethrown unchanged, so on failure the exit trace below is never
            // written.
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deleteResourceType");

        return;
    }

    /**
     * This method returns description of the specified Resource Type
     *
     * @param resourceType The name of the resource type
     *
     * @return description of the resource type or null if no description exists
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource Type is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public String getResourceTypeDescription(String resourceType)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceTypeDescription");

        // Setup SQL Query parameters
        String templateColNames[] = { "resourcetypeid" };
        String templateColValues[] = { resourceType };
        String colNames[] = { "resourcetypeinfo" };
        String description = null;

        // Main Work
        try {
            // Check that the Resource Type exists - if it doesn't throw an exception
            if (!resourceTypeExists(resourceType))
                throw new ObjectNotFoundException(resourceType, "ResourceTypes");

            // Query database
            String dbResult[] = getItemsFromObject("ResourceTypes",
                    templateColNames, templateColValues, colNames, false);
            // Only the first returned column is used. The description stays null when
            // getItemsFromObject returns null.
            if (null != dbResult) {
                description = dbResult[0];
            }
        } // try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getResourceTypeDescription");

        return description;
    }

    /**
     * This method finds all ResourceType objects that meet a set of criteria.
     *
     * @param pattern Search patterns for resource type names with wildcards.
     * @param maxRecordCount Max number of resources to be displayed
     *
     * @return String[] : array of resourceTypeIds
     */
    public String[] findResourceTypes(String pattern, int maxRecordCount)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "findResourceTypes");

        String resourceTypeIds[] = null;

        try {
            // Query for the resource type ids that match the 'pattern'
            resourceTypeIds = findObjects(
                    "ResourceTypes",
                    "resourcetypeid",
                    pattern, maxRecordCount);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "findResourceTypes");

        return resourceTypeIds;
    }

    /**
     * This method finds all ResourceType objects.
     *
     * @return String[] : array of resource type names
     */
    public String[] getAllResourceTypeNames()
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getAllResourceTypeNames");

        String resourceTypeIds[] = null;

        try {
            // Same call as findResourceTypes, but with the pattern "%" and a record count of 0.
            resourceTypeIds = findObjects(
                    "ResourceTypes",
                    "resourcetypeid",
                    "%", 0);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResourceTypeNames");

        return resourceTypeIds;
    }

    // -------------------
    // Resource Methods
    // -------------------

    /**
     * This method checks to see if the resource exists.
     *
     * @param resourceType The resource type that resource belongs to
     * @param resourceId : The id of the resource
     *
     * @return true if the resource exists false otherwise
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     *
     */
    public boolean resourceExists(String resourceType, String resourceId)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "resourceExists");

        boolean isMemExist = false;
        // A resource is keyed by the pair of type and id, so the same id under two types counts as
        // two separate resources.
        String[] colNames = { "resourcetype", "resourceid" };
        String[] colValues = { resourceType, resourceId };

        try {
            // Check the table for existence of the resource and read the return code
            isMemExist = objectExists("Resources", colNames, colValues);
        }

        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "resourceExists");

        return isMemExist;

    }

    /**
     * This method creates a resource
     *
     * @param resourceType : The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     * @param description : The information regarding the resource
     *
     * @exception ObjectAlreadyExistsException The exception that is thrown if
     *      the Resource to be created alredy exists
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void createResource(String resourceType, String resourceId,
            String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createResource");

        // Composite ids in these exceptions join type and id with ';'. For example, type file and
        // id a.txt give file;a.txt.
        try {
            // Check to see if the resource exists. If it does throw an exception
            if (resourceExists(resourceType, resourceId))
                throw new ObjectAlreadyExistsException(resourceType + ";" +
                        resourceId, "Resources");

            // Create Resource
            String colValues[] = { resourceType, resourceId, description };
            // Values go in as type, id, description, the order createObject needs for its
            // positional insert.
            createObject("Resources", colValues);
        } // try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createResource");

        return;
    }

    /**
     * This method deletes a resource.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId The id of the resource that is to be deleted
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource to be deleted is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void deleteResource(String resourceType, String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deleteResource");

        try {
            // Check that the Resource  exists - if it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Delete the Resource
            String colValues[] = { resourceType, resourceId };
            String colNames[] = { "resourcetype", "resourceid" };

            // Delete the Members Records
            String[] colNames2 = { "memberid", "memberid2", "member_type" };
            // A resource-to-domain membership stores the domain in ownerid, the resource type in
            // memberid and the resource id in memberid2. Matching on these three columns without
            // ownerid removes the resource from every domain at once.
            String[] colValues2 = { resourceType, resourceId, "resources_domains" };

            // The Resources row is deleted before its memberships. If the second delete fails, the
            // resource is already gone while its Members rows remain.
            deleteObjects("Resources", colNames, colValues);
            deleteObjects("Members", colNames2, colValues2);

        } //try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deleteResource");

        return;
    }

    /**
     * This method returns the description of a resource
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public String getResourceDescription(String resourceType, String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceDescription");

        // Setup SQL Query parameters
        String templateColNames[] = { "resourcetype", "resourceid" };
        String templateColValues[] = { resourceType, resourceId };
        String colNames[] = { "resourceinfo" };
        String description = null;

        // Main Work
        try {
            // Check that the Resource exists - if it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Query database
            String dbResult[] = getItemsFromObject("Resources",
                    templateColNames, templateColValues, colNames, false);
            if (null != dbResult) {
                description = dbResult[0];
            }
        } // try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getResourceDescription");

        return description;
    }

    /**
     * This method adds a resource to a Domain.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     * @param domainId The id of the resource Domain
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *          either the Resource or ResourceDomain is not found.
     * @exception MembershipAlreadyExistsException The exception that is thrown if
     *      the Resource already exists in Resource Domain.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void addResourceToDomain(String resourceType, String resourceId, String domainId)
            throws ObjectNotFoundException,
            MembershipAlreadyExistsException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "addResourceToDomain");

        // Checks run resource, then domain, then membership, so the exception names the first one
        // that fails. The membership key joins type and id with ',', unlike the ';' used for
        // Resources.
        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Check to see if the ResourceDomain exists. If it doesn't throw an exception
            if (!resourceDomainExists(domainId))
                throw new ObjectNotFoundException(domainId, "ResourceDomains");


            // Check if Resource Domain membership already exists - if it does throw an exception
            if (membershipExists(domainId, resourceType, resourceId, "resources_domains"))
                throw new MembershipAlreadyExistsException(domainId,
                        resourceType + "," + resourceId);

            // Add membership
            createMembership(domainId, resourceType, resourceId,
                    "resources_domains");
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "addResourceToDomain");

        return;
    }

    /**
     * This method removes a resource from a Resource Domain.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     * @param domainId The id of the resource Domain
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      either the Resource or ResourceDomain is not found.
     * @exception MembershipNotFoundException The exception that is thrown if
     *      the membership relation was not found
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void removeResourceFromDomain(String resourceType, String resourceId,
            String domainId)
            throws ObjectNotFoundException, MembershipNotFoundException,
            SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "removeResourceFromDomain");

        // Same check order as addResourceToDomain; a missing resource is reported even when the
        // domain is also missing.
        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Check to see if the ResourceDomain exists. If it doesn't throw an exception
            if (!resourceDomainExists(domainId))
                throw new ObjectNotFoundException(domainId, "ResourceDomains");

            // Check if Resource Domain membership exists - if it doesn't throw an exception
            if (!membershipExists(domainId, resourceType, resourceId, "resources_domains"))
                throw new MembershipNotFoundException(domainId,
                        resourceType + "," + resourceId);

            // Delete membership
            deleteMembership(domainId, resourceType, resourceId,
                    "resources_domains");
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "removeResourceFromDomain");

        return;
    }

    /**
     * This method returns the name of the Resource Domain the resource resides in.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId : The id of the resource
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     *
     * @return domainId if the Resource Domain is found, null otherwise
     */
    public String getResourceDomainForResource(String resourceType,
            String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceDomainForResource");

        String objectIds[] = null;

        // Only the ownerid of the first matching Members row is returned. A resource held by
        // several domains yields just one of them.
        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Get the domains that hold this resource as a member
            objectIds = getAllObjectIds("Members",
                    new String[] { "memberid", "memberid2", "member_type" },
                    new String[] { resourceType, resourceId, "resources_domains" },
                    "ownerid");
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        // A null from getAllObjectIds is taken to mean that no domain holds the resource.
        if (null != objectIds) {
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this,
                    "getResourceDomainForResource-non null");

            return objectIds[0];
        } else {
            if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this,
                    "getResourceDomainForResource-null");

            return null;
        }
    }

    /**
     * This method created a list of required permissions.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId The id of the resource
     * @param permissions  An array of permission required by the Resource
     * @param combinator : The name of the combinator. It specifies the way
     *                        permissions are to be utilized
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception ObjectAlreadyExistsException The exception that is thrown if
     *      the REquired Permissions already exists
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public void setResourceRequiredPermissions(String resourceType, String resourceId,
            String[] permissions, String combinator)
            throws ObjectNotFoundException, ObjectAlreadyExistsException,
            SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "setResourceRequiredPermissions");

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Join an array of string into a string with
            // ';' as delimiter
            StringBuffer sbBuffer = new StringBuffer("");

            // The separator goes only between elements: {"read","write","delete"} becomes
            // "read;write;delete". An empty array stores an empty string, and a null array throws
            // NullPointerException before anything is written.
            for (int i = 0; i < permissions.length; i++) {
                sbBuffer.append(permissions[i]);

                // Append ; if more parameters follow
                if (i < (permissions.length - 1)) {
                    sbBuffer.append(";");
                }
            }

            // Prepare data for SQL query
            String[] colNames = { "resourcetype", "resourceid" };
            String[] colValues = { resourceType, resourceId };
            // This order (type, id, joined permissions, combinator) must match the
            // RequiredPermissions column order, since createObject inserts positionally.
            String[] colValues2 = { resourceType, resourceId, sbBuffer.toString(), combinator };

            // Check the table for existence

            if (objectExists("RequiredPermissions", colNames, colValues)) {
                throw new ObjectAlreadyExistsException(resourceType + "," +
                        resourceId, "RequiredPermissions");
            }
            createObject("RequiredPermissions", colValues2);
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "setResourceRequiredPermissions");

        return;
    }

    /**
     * This method gets a list of required permissions.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId The id of the resource
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public String[] getResourceRequiredPermissions(String resourceType, String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceRequiredPermissions");

        String[] permissionsArr = null;

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Get required permissions
            String tempPermissionStrArr[] = getAllObjectIds("RequiredPermissions",
                    new String[] { "resourcetype", "resourceid" },
                    new String[] { resourceType, resourceId },
                    "permissiontype_array");

            // Only the first row's list is split back into elements. The result stays null when no
            // row exists for the resource.
            if (null != tempPermissionStrArr) {
                if (tempPermissionStrArr.length > 0)
                    // Break list into its elements
                    permissionsArr = getArrayFromList(tempPermissionStrArr[0]);
            }
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getResourceRequiredPermissions");

        return permissionsArr;

    }

    /**
     * This method gets the combinator for the required permissions.
     *
     * @param resourceType The name of the resource type that resource belongs to
     * @param resourceId The id of the resource
     *
     * @exception ObjectNotFoundException The exception that is thrown if
     *      the Resource is not found.
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    public String getResourceCombinator(String resourceType, String resourceId)
            throws ObjectNotFoundException, SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getResourceCombinator");

        String combinator = null;

        try {
            // Check to see if the resource exists. If it doesn't throw an exception
            if (!resourceExists(resourceType, resourceId))
                throw new ObjectNotFoundException(resourceType + ";" +
                        resourceId, "Resources");

            // Get the combinator of the required permissions
            String tempPermResult[] = getAllObjectIds("RequiredPermissions",
                    new String[] { "resourcetype", "resourceid" },
                    new String[] { resourceType, resourceId },
                    "combinator");

            // The combinator stays null when the resource has no RequiredPermissions row.
            if (null != tempPermResult) {
                combinator = tempPermResult[0];

            }
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getResourceCombinator");

        return combinator;

    }

    /**
     * This method finds all the resources that match the criteria given.
     *
     * @param resourceType The name of the resource type
     * @param resourceId The name of the resource id
     * @param maxRecordCount : The maximum number of resources to be returned.
     *
     * @return String[][] : array of resources
     */
    public String[][] findResources(String resourceType,
            String resourceId, int maxRecordCount)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "findResources");

        String[][] userNameArray = null;
        String colNames[] = { "resourcetype", "resourceid" };
        String colParms[] = { resourceType, resourceId };
        // AND is passed as the operator linking the two criteria, so type and id are applied
        // together.
        String linkOperator = "AND";

        try {
            userNameArray = findObjectsSpecial("Resources", colNames, colParms,
                    linkOperator, maxRecordCount);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "findResources");

        return userNameArray;
    }

    /**
     * This method finds all the resources in the system.
     *
     * @return String[][]: array of resoruces
     */
    public String[][] getAllResources() throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getAllResources");

        String userNameArray[][] = null;
        String colNames[] = { "resourcetype", "resourceid" };
        // "%" for both columns with a count of 0 is how this class asks for every resource.
        String colParms[] = { "%", "%" };
        String linkOperator = "AND";

        try {
            userNameArray = findObjectsSpecial("Resources", colNames, colParms,
                    linkOperator, 0);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResources");
        return userNameArray;
    }

    /**
     * Get all the resources that are not in any domains.
     *
     * @return an array of resource.
     * @throws SecurityRepositoryException
     */
    public String[][] getAllResourcesWithNoDomain()
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "getAllResourcesWithNoDomain");

        String allResources[][] = null;
        String colNames[] = { "resourcetype", "resourceid" };
        String colParms[] = { "%", "%" };
        String linkOperator = "AND";


        try {
            allResources = findObjectsSpecial("Resources", colNames, colParms, linkOperator, 0);

            if (null == allResources) {
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResourcesWithNoDomain-null");

                return null;
            }

            // Index 0 collects resource types and index 1 collects ids. Both are filled in
            // lockstep, so position i in each refers to the same resource.
            Vector[] tempVectArray = new Vector[2];

            tempVectArray[0] = new Vector();
            tempVectArray[1] = new Vector();

            // Keep only the resources that are not in any domain
            try {
                for (int i = 0; i < allResources.length; i++) {
                    // Each resource costs one more existence query and one membership query on the
                    // shared statement. allResources is already a plain array, so reusing the
                    // statement here does not disturb it.
                    if (null == getResourceDomainForResource(allResources[i][0], allResources[i][1])) {
                        tempVectArray[0].addElement(allResources[i][0]);
                        tempVectArray[1].addElement(allResources[i][1]);
                    }
                }
            } catch (ObjectNotFoundException onfe) {
                // If any resource disappears between the list query and its domain lookup, the
                // whole call returns null instead of a partial list.
                if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResourcesWithNoDomain-onfe");

                return null;
            }

            // When every resource belongs to a domain, the result is a zero-length array, not
            // null. Null comes only from an empty findObjectsSpecial result or from the case
            // above.
            allResources = new String[tempVectArray[0].size()][2];

            for (int i = 0; i < tempVectArray[0].size(); i++) {
                allResources[i][0] = (String) tempVectArray[0].elementAt(i);
                allResources[i][1] = (String) tempVectArray[1].elementAt(i);
            } // for each resource

        } catch (SecurityRepositoryException sre) {
            throw sre;
        } // catch

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "getAllResourcesWithNoDomain");

        return allResources;
    } // getAllResourcesWithNoDomain

    // -------------------------------------------
    // Helper methods for Membership's & Relationship
    // -------------------------------------------

    /**
     * This methods checks to see if relationship exists.
     *
     * @param parentId The parent Id
     * @param childId The child id - related to parent id
     * @param relationType The relationship type
     *
     * @return true if relationship exists false otherwise
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private boolean relationshipExists(String parentId, String childId, String relationType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "relationshipExists");

        // A relationship exists only when parentid, childid and relation_type all match.
        boolean isRelExist = false;

        // Setup SQL Query parameters
        String colNames[] = { "parentid", "childid", "relation_type" };
        String colValues[] = { parentId, childId, relationType };

        // Main Work

        try {
            // Check the table for existence of the relationship and read the return code
            isRelExist = objectExists("Relationship", colNames, colValues);
        }

        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this,
                    "relationshipExists=" + isRelExist);

        return isRelExist;
    }

    /**
     * This method checks to see if a membership exists
     *
     * @param ownerId The id of the owner object.The value is case sensitive.
     * For instance if the group is a user-group then this field will have
     * the groupid
     * @param memberId The id of the member object.The value is case sensitive.
     * For instance if the member is a user in a user-group then this field will have
     * the userid
     * @param memberId2 : If necesseary this field has the id of a secondary
     *                    member object.The value is case sensitive.
     * @param memberType : The type of membership
     *
     * @return true if members exist false otherwise
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private boolean membershipExists(String ownerId, String memberId, String memberId2,
            String memberType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "membershipExists");

        // A membership exists only when all four columns match, so the same owner and member under
        // another member_type do not count.
        boolean isMemExist = false;

        // Setup SQL Query parameters
        String colNames[] = { "ownerid", "memberid", "memberid2", "member_type" };
        String colValues[] = { ownerId, memberId, memberId2, memberType };

        try {
            // A null argument is compared against the text 'null', because objectExists passes
            // each value through String.valueOf.
            isMemExist = objectExists("Members", colNames, colValues);

        }

        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this,
                    "membershipExists=" + isMemExist);

        return isMemExist;
    }

    /**
     * This method creates a relationship
     *
     * @param parentId The parent related Id
     * @param childId The child related id (related to the parent id)
     * @param relationType The relationship type
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void createRelationship(String parentId, String childId, String relationType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createRelationship");

        // Create Relationship
        String colValues[] = { parentId, childId, relationType };

        try {
            // Values go in as parent, child, relation type, matching the column order that
            // relationshipExists and deleteRelationship use.
            createObject("Relationship", colValues);
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createRelationship");

        return;
    }

    /**
     * This method create a membership
     *
     * @param ownerId The id of the owner object.The value is case sensitive.
     * For instance if the group is a user-group then this field will have
     * the groupid
     * @param memberId The id of the member object.The value is case sensitive.
     * For instance if the member is a user in a user-group then this field will have
     * the userid
     * @param memberId2 : If necesseary this field has the id of a secondary
     *                    member object.The value is case sensitive.
     * @param memberType : The type of membership
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void createMembership(String ownerId, String memberId, String memberId2,
            String memberType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createMembership");

        // Create Membership
        String[] colValues = { ownerId, memberId, memberId2, memberType };

        try {
            // Values go in as owner, member, secondary member, type, matching the Members column
            // order used for lookups.
            createObject("Members", colValues);
        } catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createMembership");

        return;
    }


    /**
     * This method deletes a relationship
     *
     * @param parentId The parent related Id
     * @param childId The child related id (related to the parent id)
     * @param relationType The relationship type
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void deleteRelationship(String parentId, String childId, String relationType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deleteRelationship");

        // Delete a relationship
        String colNames[] = { "parentid", "childid", "relation_type" };
        String colValues[] = { parentId, childId, relationType };

        try {
            // Removes every Relationship row matching all three values. Nothing is reported when
            // no row matches.
            deleteObjects("Relationship", colNames, colValues);
        } // try 
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deleteRelationship");

        return;
    }

    /**
     * This method deletes a membership
     *
     * @param ownerId The id of the owner object.The value is case sensitive.
     * For instance if the group is a user-group then this field will have
     * the groupid
     * @param memberId The id of the member object.The value is case sensitive.
     * For instance if the member is a user in a user-group then this field will have
     * the userid
     * @param memberId2 : If necesseary this field has the id of a secondary
     *                    member object.The value is case sensitive.
     * @param memberType : The type of membership
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void deleteMembership(String ownerId, String memberId, String memberId2,
            String memberType)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "deleteMembership");

        // Delete a Membership
        String[] colNames = { "ownerid", "memberid", "memberid2", "member_type" };
        String[] colValues = { ownerId, memberId, memberId2, memberType };

        try {
            // Removes every Members row whose four columns all match. Nothing is reported when no
            // row matches.
            deleteObjects("Members", colNames, colValues);
        } // try
        catch (SecurityRepositoryException sre) {
            throw sre;
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "deleteMembership");

        return;
    }

    /**
     * This method creates an SQL insert statement and executes it
     *
     * @param tableName The name of the table that insert is to be executed on
     * @param colValues The values for the fields
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private void createObject(String tableName, String[] colValues)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "createObject");

        // Generate SQL statement
        StringBuffer sqlBuffer = new StringBuffer("");

        try {
            // No column list is given, so colValues must match the table's column order and count
            // exactly. Callers in this class pass values in the same order in which they name the
            // columns for lookups and deletes.
            sqlBuffer.append("INSERT INTO " + m_schemaDot + tableName + " " + "values (");

            // Each value becomes a quoted literal, so "it's" is sent as 'it''s'. String.valueOf
            // turns a null value into the four letters null, so a null description is stored as
            // the text 'null' rather than SQL NULL.
            for (int i = 0; i < colValues.length; i++) {
                sqlBuffer.append("'");
                // Double single quotes so a value cannot end the SQL literal
                sqlBuffer.append(String.valueOf(colValues[i]).replace("'", "''"));
                sqlBuffer.append("'");

                // Append , if more parameters follow
                if (i < colValues.length - 1) {
                    sqlBuffer.append(",");
                } // if not last parameter

            }

            sqlBuffer.append(")");

            // The returned update count is ignored. Any SQLException from the insert is logged
            // with its SQL and rethrown as a SecurityRepositoryException.
            m_stmt.executeUpdate(sqlBuffer.toString());
        } // try 
        catch (SQLException sqle) {
            // if an exception was caught log it and throw an exception
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, this, "createObject", sqle);
                SecurityLog.trc.text(7, this, "createObject",
                        "SQL:" + sqlBuffer.toString());
            }

            // The exception carries the full statement text, values included, as its second
            // argument.
            throw new SecurityRepositoryException(sqle.toString(),
                    sqlBuffer.toString());
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "createObject");

        return;
    }

    /**
     * This method checks existence of an object
     *
     * @param tableName : The table to be queried
     * @param colNames : The field names
     * @param colValues : The field values
     *
     * @return true if the object exists false otherwise
     *
     * @exception SecurityRepositoryException The exception that is thrown if
     *      an underlined error occurs
     */
    private boolean objectExists(String tableName, String[] colNames, String[] colValues)
            throws SecurityRepositoryException {
        if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5, this, "objectExists");

        boolean exist = false;

        StringBuffer sqlBuffer = null;

        try {
            sqlBuffer = new StringBuffer("");
            // Every column is compared with '=' on a quoted literal, so values are matched exactly
            // and wildcards have no special meaning here.
            sqlBuffer.append("SELECT * from " + m_schemaDot + tableName);
            sqlBuffer.append(" WHERE ");

            // colValues is indexed by position in colNames, so it must be at least as long. Only
            // the first colNames.length values are used. With an empty colNames the statement ends
            // in "WHERE " and the driver rejects it; that rejection is rethrown as a
            // SecurityRepositoryException.
            for (int i = 0; i < colNames.length; i++) {
                // Double single quotes so a value cannot end the SQL literal
                sqlBuffer.append(
                        colNames[i] + " = '" + String.valueOf(colValues[i]).replace("'", "''") + "'");

                // Append AND if more parameters follow
                if (i < colNames.length - 1) {
                    sqlBuffer.append(" AND ");
                } // if
            } // for

            // The SQL text is built before these checks. A missing statement or connection is
            // reported with NONE as the SQL, not as a NullPointerException.
            if (null == m_stmt) {
                SecurityRepositoryException sre =
                        new SecurityRepositoryException("null == m_stmt", "NONE");

                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "objectExists", sre);
                throw sre;
            } // if

            if (null == m_con) {
                SecurityRepositoryException sre =
                        new SecurityRepositoryException("null == m_stmt", "NONE");

                if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7, this, "objectExists", sre);
                throw sre;
            } // if


            // This ResultSet belongs to the shared statement and is closed when that statement is
            // next executed.
            ResultSet rs = m_stmt.executeQuery(sqlBuffer.toString());

            // Parse result and return query results

            if (rs.next()) {
                exist = true;
            } // if
        }

        catch (SQLException sqle) {
            // if an exception was caught log it and throw an exception
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7, this, "objectExists", sqle);
                SecurityLog.trc.text(7, this, "objectExists",
                        "SQL:" + sqlBuffer.toString());
            }

            throw new SecurityRepositoryException(sqle.toString(),
                    sqlBuffer.toString());
        }

        if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6, this, "objectExists");

        return exist;
    }

}
