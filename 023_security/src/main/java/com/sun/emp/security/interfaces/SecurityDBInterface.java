/*
 * Declares the operations a security repository backend must offer: creating, deleting, describing
 * and searching users, groups, roles, permission types, calendars, applications, resource domains,
 * resource types and resources, and linking them through memberships, parent links and permission
 * grants. Every operation identifies its targets by plain Strings, and resources by a resource
 * type name plus a resource name, so no entity object crosses the interface. Schema-level calls
 * set up, grant access to or drop the whole repository, and begin, commit, rollback and an
 * active-state query expose transaction control. Failures surface as checked exceptions that
 * separate missing objects, duplicates, circular hierarchies and absent links from general
 * repository errors.
 */
package com.sun.emp.security.interfaces;

import com.sun.emp.security.CircularRelationException;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RelationshipAlreadyExistsException;
import com.sun.emp.security.RelationshipNotFoundException;
import com.sun.emp.security.SecurityRepositoryException;

/**
 * An implementation must supply every method below and, by Java's overriding rules, may throw no
 * checked exceptions beyond those declared on each method or their subtypes.
 */
public interface SecurityDBInterface {
    /**
     * Schema-level setup for the repository; it reports failure only through the broad
     * RBACSecurityException, so a caller cannot tell from the signature which part of the setup
     * failed.
     */
    public void initializeSecurityRepository()
            throws RBACSecurityException;

    /**
     * Kept as its own call, separate from initializeSecurityRepository. The interface fixes no
     * order between the two, so the calling code must choose it.
     */
    public void grantTableAccess()
            throws RBACSecurityException;

    /**
     * Destructive counterpart of initializeSecurityRepository; like it, it declares only
     * RBACSecurityException and returns nothing to confirm what was removed.
     */
    public void dropSecurityRepository()
            throws RBACSecurityException;

    //Transaction methods
    public void beginTransaction()
            throws RBACSecurityException;

    /**
     * The closeConnectionAfterTx flag lets a caller choose, per commit, whether the connection
     * ends with the transaction or stays open for further work.
     */
    public void commitTransaction(boolean closeConnectionAfterTx)
            throws RBACSecurityException;

    /**
     * Takes the same flag as commitTransaction, so an abandoned unit of work can also either end
     * or keep the connection.
     */
    public void rollbackTransaction(boolean closeConnectionAfterTx)
            throws RBACSecurityException;

    /**
     * Declares no exception, so it can be queried without a try block, for example before choosing
     * between beginTransaction and commitTransaction.
     */
    public boolean isTxActive();

    /**
     * Unlike most user methods it declares no ObjectNotFoundException, so the boolean result is
     * the only way it reports whether the name is known. That makes it usable as a pre-check
     * before createUser.
     */
    public boolean userExists(String userName)
            throws SecurityRepositoryException;

    /**
     * Sets password, account expiry, description, primary group, primary role and a passwordInfo
     * string in a single call. ObjectAlreadyExistsException is declared for the duplicate case,
     * and RBACSecurityException is declared as well, unlike deleteUser.
     */
    public void createUser(String userName,
                           String password,
                           java.util.Date accountExpDate,
                           String userDescription,
                           String primaryGroupName,
                           String primaryRoleName,
                           String passwordInfo)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException,
            RBACSecurityException;

    /**
     * The void return gives the caller no count or list of the group, role or permission links
     * touched by the removal.
     */
    public void deleteUser(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Like the other per-user getters, it signals an unknown userName with ObjectNotFoundException
     * rather than returning null.
     */
    public String getUserDescription(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the password check as a boolean, while an unknown user raises
     * ObjectNotFoundException instead of false. This lets callers tell a wrong password apart from
     * a missing account.
     */
    public boolean usersPasswordValid(String userName,
                                      String inputPassword)
            throws ObjectNotFoundException,
            SecurityRepositoryException,
            RBACSecurityException;

    /**
     * Declares RBACSecurityException in addition to the repository exceptions, as
     * usersPasswordValid does. These are the two methods that take plain password text.
     */
    public void setUserPassword(String userName,
                                String userPassword)
            throws ObjectNotFoundException,
            SecurityRepositoryException,
            RBACSecurityException;

    /**
     * minPWD and maxPWD are plain ints with no exception declared for an out-of-range or inverted
     * pair. They are read back separately through getUserMinPasswordDuration and
     * getUserMaxPasswordDuration.
     */
    public void setUserPasswordDuration(String userName,
                                        int minPWD,
                                        int maxPWD)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the value stored as minPWD by setUserPasswordDuration.
     */
    public int getUserMinPasswordDuration(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the value stored as maxPWD by setUserPasswordDuration, paired with
     * getUserMinPasswordDuration.
     */
    public int getUserMaxPasswordDuration(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Among the methods here, createUser's accountExpDate argument is the only way to supply this
     * account expiry date.
     */
    public java.util.Date getUserAccountExpirationDate(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * No method of the interface sets this date directly.
     */
    public java.util.Date getUserLastPWChgDate(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returned as a single String per user, with ObjectNotFoundException for an unknown name like
     * the other per-user getters.
     */
    public String getUserPasswordEncryptionInfo(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Sets the password expiration date directly from a java.util.Date, independent of the
     * durations set by setUserPasswordDuration.
     */
    public void setUserPasswordExpirationDate(String userName,
                                              java.util.Date expDate)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //suspend User flag
    public void suspendUser(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Reverses suspendUser. Both return void, so a caller that needs the resulting state reads it
     * back with isUserSuspended.
     */
    public void unSuspendUser(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Reports the flag toggled by suspendUser and unSuspendUser.
     */
    public boolean isUserSuspended(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //must change user flag
    public void setUserMustchangePW(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Clears the flag set by setUserMustchangePW; neither call returns the previous value.
     */
    public void unSetUserMustchangePW(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Reads back the flag toggled by setUserMustchangePW and unSetUserMustchangePW.
     */
    public boolean isUserMustchangePW(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //primary group
    public void setUsersPrimaryGroup(String userName,
                                     String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;


    //primary role
    public void setUsersPrimaryRole(String userName,
                                    String roleName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Unlike addUserToRole, it declares no MembershipAlreadyExistsException, so a repeated group
     * membership is not reported by a distinct exception type.
     */
    public void addUserToGroup(String userName,
                               String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Unlike removeUserFromRole, it declares no MembershipNotFoundException for a user who is not
     * in the group.
     */
    public void removeUserFromGroup(String userName,
                                    String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Declares MembershipAlreadyExistsException, so adding a user to a role twice can be told
     * apart from an unknown user or role.
     */
    public void addUserToRole(String userName,
                              String roleName)
            throws ObjectNotFoundException,
            MembershipAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Declares MembershipNotFoundException, so removing a role the user does not hold is reported
     * separately from an unknown name.
     */
    public void removeUserFromRole(String userName,
                                   String roleName)
            throws ObjectNotFoundException,
            MembershipNotFoundException,
            SecurityRepositoryException;

    //get methods
    public String getPrimaryGroupName(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Reads the single role set by createUser or setUsersPrimaryRole.
     */
    public String getPrimaryRoleName(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the group names as an array; getPrimaryGroupName returns the primary group on its
     * own.
     */
    public String[] getUserGroupNames(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the role names as an array; getPrimaryRoleName returns the primary role on its own.
     */
    public String[] getUserRoleNames(String userName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Search methods
    public String[] findUsers(String pattern,
                              int max)
            throws SecurityRepositoryException;

    /**
     * Needs no argument and declares no ObjectNotFoundException, since it searches over all users.
     */
    public String[] getAllUngroupedUserNames()
            throws SecurityRepositoryException;

    public String[] getAllRolelessUserNames()
            throws SecurityRepositoryException;

    public String[] getAllUsersWithNoRole()
            throws SecurityRepositoryException;

    /**
     * Lists every user name with no filter, unlike findUsers, which narrows by pattern and caps
     * the result with max.
     */
    public String[] getAllUserNames()
            throws SecurityRepositoryException;


    /********************* Group **********************/
    //check existence of group name
    public boolean groupExists(String groupName)
            throws SecurityRepositoryException;

    //Durable Object Management
    public void createGroup(String groupName,
                            String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Reports an unknown group with ObjectNotFoundException; the void return says nothing about
     * child groups or members.
     */
    public void deleteGroup(String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the description given to createGroup.
     */
    public String getGroupDescription(String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Hierarchy Management
    public void setParentOfGroup(String groupName,
                                 String parentName)
            throws ObjectNotFoundException,
            CircularRelationException,
            SecurityRepositoryException;

    /**
     * Returns one String, and setParentOfGroup takes one parent name, so each group has at most
     * one parent in this model.
     */
    public String getGroupParentName(String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Unlike removeRoleParent, it declares no RelationshipNotFoundException for a group that has
     * no parent.
     */
    public void removeGroupParent(String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Walks the hierarchy downward, the reverse of getGroupParentName.
     */
    public String[] getChildGroupNames(String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Membership Management
    public String[] getGroupUserNames(String groupName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //General SearchS
    public String[] findGroups(String pattern,
                               int max)
            throws SecurityRepositoryException;

    /**
     * Unfiltered counterpart of findGroups.
     */
    public String[] getAllGroupNames()
            throws SecurityRepositoryException;


    /********************* Role ***********************/
    //check existence of role name
    public boolean roleExists(String roleName)
            throws SecurityRepositoryException;

    //Durable Object Management
    public void createRole(String roleName,
                           String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Role deletion reports only an unknown name; the signature gives no detail on child roles or
     * members.
     */
    public void deleteRole(String roleName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the description given to createRole.
     */
    public String getRoleDescription(String roleName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Hierarchy Management
    public void setParentOfRole(String roleName,
                                String parentName)
            throws ObjectNotFoundException,
            CircularRelationException,
            RelationshipAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * A single String result means each role has at most one parent, set through setParentOfRole.
     */
    public String getRoleParentName(String roleName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Declares RelationshipNotFoundException, so removing a parent from a role that has none is
     * reported apart from an unknown role name.
     */
    public void removeRoleParent(String roleName)
            throws ObjectNotFoundException,
            RelationshipNotFoundException,
            SecurityRepositoryException;

    /**
     * Walks downward from a role, the reverse of getRoleParentName.
     */
    public String[] getChildRoleNames(String roleName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Membership Management
    public String[] getRoleUserNames(String roleName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //General Search
    public String[] findRoles(String pattern,
                              int max)
            throws SecurityRepositoryException;

    /**
     * Unfiltered counterpart of findRoles.
     */
    public String[] getAllRoleNames()
            throws SecurityRepositoryException;

    /**
     * Together with getChildRoleNames, gives a starting point for walking the role hierarchy from
     * the top downward.
     */
    public String[] getAllRootRoleNames()
            throws SecurityRepositoryException;

    /****************** Permission Type ****************/
    //check existence of permissionType name
    public boolean permissionTypeExists(String permissionTypeName)
            throws SecurityRepositoryException;

    //Durable Object Management
    public void createPermissionType(String permissionTypeName,
                                     String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Reports an unknown permission type with ObjectNotFoundException.
     */
    public void deletePermissionType(String permissionTypeName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the description given to createPermissionType.
     */
    public String getPermissionTypeDescription(String permissionTypeName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //General Search
    public String[] findPermissionTypes(String pattern,
                                        int max)
            throws SecurityRepositoryException;

    /**
     * Unfiltered counterpart of findPermissionTypes.
     */
    public String[] getAllPermissionTypeNames()
            throws SecurityRepositoryException;

    /************** Permission Context ***************/
    //Get Associations
    public String[] getDomainNamesForOwnerType(char ownerType,
                                               String ownerName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * The owner is identified by the pair ownerType and ownerName, so one method serves every
     * owner kind. The result is limited to one resource domain.
     */
    public String[] getPermissions(char ownerType,
                                   String ownerName,
                                   String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Grants a set of permission type names to one owner within one domain and attaches a calendar
     * name and an application name to that grant. getPermissions, getPermissionCalendar and
     * getPermissionApplication read the grant back using the same three keys.
     */
    public void setPermissions(char ownerType,
                               String ownerName,
                               String resourceDomainName,
                               String[] permissionTypeNames,
                               String applicableCalendarName,
                               String applicationName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Takes no domain name, so it covers every domain the owner has grants in, unlike
     * removePermissions.
     */
    public void removeAllPermissions(char ownerType,
                                     String ownerName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Limited to one domain, the narrower form of removeAllPermissions.
     */
    public void removePermissions(char ownerType,
                                  String ownerName,
                                  String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the calendar name that setPermissions attached for this owner and domain.
     */
    public String getPermissionCalendar(char ownerType,
                                        String ownerName,
                                        String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the application name that setPermissions attached for this owner and domain.
     */
    public String getPermissionApplication(char ownerType,
                                           String ownerName,
                                           String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**************** Calendar *********************/
    //check existence of calendar name
    public boolean calendarExists(String calendarName)
            throws SecurityRepositoryException;

    //Durable Object Management
    public void createCalendar(String calendarName,
                               String description,
                               String timeZoneID,
                               String defaultBeginTime,
                               String defaultEndTime,
                               String defaultDayNames,
                               String defaultHolidayNames)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Reports an unknown calendar with ObjectNotFoundException.
     */
    public void deleteCalendar(String calendarName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the description passed to createCalendar.
     */
    public String getCalendarDescription(String calendarName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //General Search
    public String[] findCalendars(String pattern,
                                  int max)
            throws SecurityRepositoryException;

    /**
     * Unfiltered counterpart of findCalendars.
     */
    public String[] getAllCalendarNames()
            throws SecurityRepositoryException;

    /******************** Application ***************/
    //check existence of Application name
    public boolean applicationExists(String applicationName)
            throws SecurityRepositoryException;

    //Durable Object Management
    public void createApplication(String applicationName,
                                  String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Reports an unknown application with ObjectNotFoundException.
     */
    public void deleteApplication(String applicationName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the description given to createApplication.
     */
    public String getApplicationDescription(String applicationName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //General Search
    public String[] findApplications(String pattern,
                                     int max)
            throws SecurityRepositoryException;

    /**
     * Unfiltered counterpart of findApplications.
     */
    public String[] getAllApplicationNames()
            throws SecurityRepositoryException;

    /************** Resource Domain *****************/
    //check existence of resourceDomain name
    public boolean resourceDomainExists(String resourceDomainName)
            throws SecurityRepositoryException;

    //Durable Object Management
    public void createResourceDomain(String resourceDomainName,
                                     String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Reports an unknown domain with ObjectNotFoundException.
     */
    public void deleteResourceDomain(String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the description given to createResourceDomain.
     */
    public String getResourceDomainDescription(String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Hierarchy Management
    public void setParentOfResourceDomain(String childDomainName,
                                          String parentDomainName)
            throws ObjectNotFoundException,
            CircularRelationException,
            RelationshipAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * A single String result means each domain has at most one parent, as set by
     * setParentOfResourceDomain.
     */
    public String getResourceDomainParentName(String childDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Declares RelationshipNotFoundException for a domain that has no parent, matching
     * removeRoleParent.
     */
    public void removeResourceDomainParent(String childDomainName)
            throws ObjectNotFoundException,
            RelationshipNotFoundException,
            SecurityRepositoryException;

    /**
     * Walks downward from a domain, the reverse of getResourceDomainParentName.
     */
    public String[] getChildResourceDomainNames(String parentDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Grant Management
    public String[][] getResourceDomainsResources(String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Membership Management
    public String[] getResourceDomainUserNames(String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Lists group names for the domain, alongside the user and role variants, which take the same
     * single domain name.
     */
    public String[] getResourceDomainGroupNames(String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Role counterpart of getResourceDomainUserNames and getResourceDomainGroupNames.
     */
    public String[] getResourceDomainRoleNames(String resourceDomainName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //General SearchS
    public String[] findResourceDomains(String pattern,
                                        int max)
            throws SecurityRepositoryException;

    /**
     * Unfiltered counterpart of findResourceDomains.
     */
    public String[] getAllResourceDomainNames()
            throws SecurityRepositoryException;

    /**
     * Gives a starting point for walking the domain hierarchy downward with
     * getChildResourceDomainNames.
     */
    public String[] getAllRootResourceDomainNames()
            throws SecurityRepositoryException;

    /****************** Resource Type ****************/
    //check existence of resource type name
    public boolean resourceTypeExists(String resourceTypeName)
            throws SecurityRepositoryException;

    //Durable Object Management
    public void createResourceType(String resourceTypeName,
                                   String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Reports an unknown resource type with ObjectNotFoundException.
     */
    public void deleteResourceType(String resourceTypeName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the description given to createResourceType.
     */
    public String getResourceTypeDescription(String resourceTypeName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /******************** Resource ****************/
    //check existence of resourceName
    public boolean resourceExists(String resourceTypeName,
                                  String resourceName)
            throws SecurityRepositoryException;

    //Durable Object Management
    public void createResource(String resourceTypeName,
                               String resourceName,
                               String description)
            throws ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * A resource is keyed by resourceTypeName plus resourceName, so both are needed to delete it.
     */
    public void deleteResource(String resourceTypeName,
                               String resourceName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Uses the same two-part key as deleteResource and createResource.
     */
    public String getResourceDescription(String resourceTypeName,
                                         String resourceName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //Membership Management
    public void addResourceToDomain(String domainName,
                                    String resourceTypeName,
                                    String resourceName)
            throws ObjectNotFoundException,
            MembershipAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Declares MembershipNotFoundException for a resource that is not in the named domain, apart
     * from unknown names.
     */
    public void removeResourceFromDomain(String domainName,
                                         String resourceTypeName,
                                         String resourceName)
            throws ObjectNotFoundException,
            MembershipNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns one String, so a resource belongs to at most one domain.
     */
    public String getResourceDomainForResource(String resourceTypeName,
                                               String resourceName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns rows of Strings rather than names, because one String cannot identify a resource
     * when its key is a type name plus a resource name.
     */
    public String[][] getAllResourcesWithNoDomain()
            throws SecurityRepositoryException;

    /**
     * Sets the permission type names a resource requires, together with a combinator string.
     * ObjectAlreadyExistsException is declared alongside ObjectNotFoundException.
     */
    public void setResourceRequiredPermissions(String resourceTypeName,
                                               String resourceName,
                                               String[] permissionTypeNames,
                                               String combinator)
            throws ObjectNotFoundException,
            ObjectAlreadyExistsException,
            SecurityRepositoryException;

    /**
     * Returns the permission type names stored by setResourceRequiredPermissions.
     */
    public String[] getResourceRequiredPermissions(String resourceTypeName,
                                                   String resourceName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    /**
     * Returns the combinator stored by setResourceRequiredPermissions.
     */
    public String getResourceCombinator(String resourceTypeName,
                                        String resourceName)
            throws ObjectNotFoundException,
            SecurityRepositoryException;

    //General SearchS
    public String[] findResourceTypes(String pattern,
                                      int max)
            throws SecurityRepositoryException;

    /**
     * Unfiltered counterpart of findResourceTypes.
     */
    public String[] getAllResourceTypeNames()
            throws SecurityRepositoryException;

    /**
     * Search is scoped to one resource type, and the result comes back as rows of Strings, like
     * getAllResources.
     */
    public String[][] findResources(String resourceTypeName,
                                    String pattern,
                                    int max)
            throws SecurityRepositoryException;

    /**
     * Unfiltered listing of all resources, returned as rows because each resource has a two-part
     * key.
     */
    public String[][] getAllResources()
            throws SecurityRepositoryException;

    /**
     * Declares no exception, like isTxActive, so it can be queried without a try block.
     */
    public boolean amiTransactional();
}
