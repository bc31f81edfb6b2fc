/*
 * Declares the contract for a role-based access control repository: setting up and dropping the
 * store, transactions, and operations to create, query, link and delete users, groups, roles,
 * permission types, calendars, applications, resource domains, resource types and resources. Every
 * entity except a resource is addressed by one name string, while resource calls take a type name
 * and a resource name together. Lookups and updates by name declare ObjectNotFoundException and
 * creates declare ObjectAlreadyExistsException. The *Exists probes declare only
 * SecurityRepositoryException, so a caller can test for an entity without catching a not-found
 * error.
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

import java.util.Date;

/**
 * Holds no fields or constants; all behaviour, including how names are stored and matched, comes
 * from the implementing class.
 */
public interface SecurityDBInterface
{
	//secrepAdmin methods
	public void initializeSecurityRepository() throws RBACSecurityException;
	/**
	 * Like the setup and drop calls beside it, this takes no arguments and declares only
	 * RBACSecurityException, so every failure reaches the caller as that one general type.
	 */
	public void grantTableAccess() throws RBACSecurityException;
	public void dropSecurityRepository() throws RBACSecurityException;

	//Transaction methods
	public void beginTransaction()throws RBACSecurityException;
	/**
	 * Commit and rollback both take a debug flag and declare only RBACSecurityException. The
	 * interface does not tie either call to an earlier beginTransaction, so callers and
	 * implementations must keep that pairing themselves.
	 */
	public void commitTransaction(boolean debug)throws RBACSecurityException;
	public void rollbackTransaction(boolean debug)throws RBACSecurityException;
	/**
	 * The only transaction call with no throws clause, so it can be checked inside error handling
	 * without wrapping it in another try block.
	 */
	public boolean isTxActive();

	//User methods
	public boolean userExists(String userName) throws SecurityRepositoryException;
	/**
	 * Takes the primary role and primary group by name, and the other groups as a single String
	 * rather than the String[] that getUserGroupNames returns. Besides
	 * ObjectAlreadyExistsException it also declares RBACSecurityException, which the password
	 * check and password setter declare as well.
	 */
	public void createUser(String name, String password, Date expirationdate, String description, String primaryRole, String primaryGroup, String groups) throws ObjectAlreadyExistsException, SecurityRepositoryException,RBACSecurityException;
	public void deleteUser(String name)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getUserDescription(String name)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Gives its result as a boolean. Its throws clause adds RBACSecurityException to the
	 * ObjectNotFoundException and SecurityRepositoryException that most user methods declare.
	 */
	public boolean usersPasswordValid(String name, String password)throws ObjectNotFoundException, SecurityRepositoryException, RBACSecurityException;
	public void setUserPassword(String name, String password)throws ObjectNotFoundException, SecurityRepositoryException, RBACSecurityException;
	/**
	 * Sets the minimum and maximum in one call, but they are read back through the two separate
	 * getters below. This interface does not fix the unit of either int.
	 */
	public void setUserPasswordDuration(String name,int minDuration,int maxDuration)throws ObjectNotFoundException,SecurityRepositoryException;
	public int getUserMinPasswordDuration(String name)throws ObjectNotFoundException, SecurityRepositoryException;
	public int getUserMaxPasswordDuration(String name)throws ObjectNotFoundException, SecurityRepositoryException;
	public Date getUserPasswordExpirationDate(String name)throws ObjectNotFoundException, SecurityRepositoryException;
	public void setUserPasswordExpirationDate(String name,Date expiration)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Offers a boolean expiry test next to the raw date getter and setter above.
	 */
	public boolean usersPasswordExpired(String name)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Suspension is switched by this void pair and read by userSuspended. None of the three
	 * declares an exception for suspending a user who is already suspended or lifting a suspension
	 * that is not in place.
	 */
	public void suspendUser(String name)throws ObjectNotFoundException, SecurityRepositoryException;
	public void unSuspendUser(String name)throws ObjectNotFoundException, SecurityRepositoryException;
	public boolean userSuspended(String name) throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * One ObjectNotFoundException type covers both names. The exception type alone does not show
	 * whether the user or the group was missing, and the same holds for setUsersPrimaryRole.
	 */
	public void setUsersPrimaryGroup(String userName,String groupName) throws ObjectNotFoundException, SecurityRepositoryException;
	public void setUsersPrimaryRole(String userName,String roleName)throws ObjectNotFoundException, SecurityRepositoryException;
	public void addUserToGroup(String userName,String groupName)throws ObjectNotFoundException, SecurityRepositoryException;
	public void removeUserFromGroup(String userName,String groupName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Unlike addUserToGroup above, this declares MembershipAlreadyExistsException, so adding a
	 * role membership that already exists is a separate checked case.
	 */
	public void addUserToRole(String userName,String roleName)throws ObjectNotFoundException, MembershipAlreadyExistsException, SecurityRepositoryException;
	/**
	 * Declares MembershipNotFoundException, which removeUserFromGroup does not, so the group and
	 * role removal paths need different catch blocks.
	 */
	public void removeUserFromRole(String userName,String roleName)throws ObjectNotFoundException, MembershipNotFoundException, SecurityRepositoryException;
	public String getPrimaryGroupName(String userName) throws ObjectNotFoundException, SecurityRepositoryException;
	public String getPrimaryRoleName(String userName) throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] getUserGroupNames(String userName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] getUserRoleNames(String userName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Takes a filter and a maxReturned count. The same pair recurs in every single-name find
	 * method. findResources alone takes two filter strings and returns String[][].
	 */
	public String[] findUsers(String filter,int maxReturned)throws SecurityRepositoryException;
	/**
	 * Listings over the whole repository take no name that could fail to resolve, so they declare
	 * only SecurityRepositoryException.
	 */
	public String[] getAllUngroupedUserNames()throws SecurityRepositoryException;
	public String[] getAllRolelessUserNames()throws SecurityRepositoryException;
	public String[] getAllUsersWithNoRole()throws SecurityRepositoryException;
	public String[] getAllUserNames()throws SecurityRepositoryException;

	// Group methods
	public boolean groupExists(String groupName) throws SecurityRepositoryException;
	/**
	 * Takes only a name and a description. Parent and role links are added later through
	 * setParentOfGroup and setGroupRole.
	 */
	public void createGroup(String groupName,String description) throws ObjectAlreadyExistsException, SecurityRepositoryException;
	public void deleteGroup(String groupName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getGroupDescription(String groupName)throws ObjectNotFoundException, SecurityRepositoryException ;
	/**
	 * Declares CircularRelationException like the role and resource-domain versions, but not
	 * RelationshipAlreadyExistsException. For groups, that case is therefore not a separate
	 * checked exception.
	 */
	public void setParentOfGroup(String groupName, String parent) throws ObjectNotFoundException, CircularRelationException, SecurityRepositoryException;
	public String getGroupParentName(String groupName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Declares no RelationshipNotFoundException, unlike removeRoleParent and
	 * removeResourceDomainParent.
	 */
	public void removeGroupParent(String groupName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * The signatures give a group a single role: this call takes one role name, removeGroupRole
	 * takes none, and getGroupRoleName returns one String.
	 */
	public void setGroupRole(String groupName,String roleName)throws ObjectNotFoundException, SecurityRepositoryException;
	public void removeGroupRole(String groupName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] getChildGroupNames(String groupName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] getGroupUserNames(String groupName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getGroupRoleName(String groupName) throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] findGroups(String filter,int maxReturned)throws SecurityRepositoryException;
	public String[] getAllGroupNames() throws SecurityRepositoryException;

	// Role methods
	public boolean roleExists(String roleName) throws SecurityRepositoryException;
	public void createRole(String roleName,String description) throws ObjectAlreadyExistsException, SecurityRepositoryException ;
	public void deleteRole(String roleName) throws ObjectNotFoundException, SecurityRepositoryException;
	public String getRoleDescription(String roleName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * A role has a single parent name, as getRoleParentName returns one String. This call declares
	 * both CircularRelationException and RelationshipAlreadyExistsException, so callers must
	 * handle each one.
	 */
	public void setParentOfRole(String roleName, String parent) throws ObjectNotFoundException, CircularRelationException, RelationshipAlreadyExistsException, SecurityRepositoryException;
	public String getRoleParentName(String roleName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Declares RelationshipNotFoundException for a role that has no parent to remove.
	 */
	public void removeRoleParent(String roleName)throws ObjectNotFoundException, RelationshipNotFoundException, SecurityRepositoryException;
	public String[] getChildRoleNames(String roleName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] getRoleUserNames(String roleName) throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] getRoleGroupNames(String roleName) throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] findRoles(String filter,int maxReturned)throws SecurityRepositoryException;
	public String[] getAllRoleNames() throws SecurityRepositoryException;
	/**
	 * Paired with getAllRootResourceDomainNames; groups have no matching root listing in this
	 * interface.
	 */
	public String[] getAllRootRoleNames()throws SecurityRepositoryException;

	//Permission Type methods
	public boolean permissionTypeExists(String permissionTypeName) throws SecurityRepositoryException;
	/**
	 * Permission types are plain named entries with a description. setPermissions refers to them
	 * by name through its permissionNames array.
	 */
	public void createPermissionType(String permissionTypeName,String description)throws ObjectAlreadyExistsException, SecurityRepositoryException;
	public void deletePermissionType(String permissionTypeName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getPermissionTypeDescription(String permissionTypeName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] findPermissionTypes(String filter,int maxReturned)throws SecurityRepositoryException;
	public String[] getAllPermissionTypeNames()throws SecurityRepositoryException;

	//Permissions Methods
	public String[] getDomainNamesForOwnerType(char ownerType, String ownerName)throws		ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * The char ownerType says what kind of entity ownerName names. Its accepted values are not
	 * declared here, so callers must use the codes the implementation expects.
	 */
	public String[] getPermissions(char ownerType,String ownerName,String domainName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Stores a list of permission names for one owner and domain, together with a calendar name
	 * and an application name. getPermissionCalendar and getPermissionApplication look those up by
	 * the same owner type, owner name and domain key.
	 */
	public void setPermissions(char ownerType,String ownerName,String domainName,String[] permissionNames, String calendarName, String applicationName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Clears every domain for the owner, while removePermissions below clears only the one domain
	 * named.
	 */
	public void removeAllPermissions(char ownerType,String ownerName)throws ObjectNotFoundException, SecurityRepositoryException;
	public void removePermissions(char ownerType,String ownerName,String domainName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getPermissionCalendar(char ownerType,String ownerName,String domainName)throws ObjectNotFoundException,SecurityRepositoryException;
	public String getPermissionApplication(char ownerType,String ownerName,String domainName)throws ObjectNotFoundException,SecurityRepositoryException;

	//Calendar Methods
	public boolean calendarExists(String calendarName) throws SecurityRepositoryException;
	/**
	 * Takes a description and one String for each day from sunValid to thursValid. This signature
	 * does not set the format of those strings.
	 */
	public void createCalendar(String calendarName,String description,String sunValid,String monValid,String tuesValid,String wedValid,String thursValid)throws ObjectAlreadyExistsException, SecurityRepositoryException;
	public void deleteCalendar(String calendarName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getCalendarDescription(String calendarName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] findCalendars(String filter,int maxReturned)throws SecurityRepositoryException;
	public String[] getAllCalendarNames()throws SecurityRepositoryException;

	//Application Methods
	public boolean applicationExists(String applicationName) throws SecurityRepositoryException;
	/**
	 * Applications are named entries with a description. setPermissions refers to them by name.
	 */
	public void createApplication(String applicationName,String description)throws ObjectAlreadyExistsException, SecurityRepositoryException;
	public void deleteApplication(String applicationName) throws ObjectNotFoundException, SecurityRepositoryException;
	public String getApplicationDescription(String applicationName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] findApplications(String filter,int maxReturned)throws SecurityRepositoryException;
	public String[] getAllApplicationNames()throws SecurityRepositoryException;

	//Resource Domain methods
	public boolean resourceDomainExists(String resourceDomainName) throws SecurityRepositoryException;
	public void createResourceDomain(String resourceDomainName,String description)	throws ObjectAlreadyExistsException, SecurityRepositoryException;
	public void deleteResourceDomain(String resourceDomainName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getResourceDomainDescription(String resourceDomainName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Same throws clause as setParentOfRole, so resource domains and roles report cycles and
	 * duplicate parent links the same way.
	 */
	public void setParentOfResourceDomain(String resourceDomainName, String parent)throws ObjectNotFoundException, CircularRelationException, RelationshipAlreadyExistsException, SecurityRepositoryException;
	public String getResourceDomainParentName(String resourceDomainName)throws ObjectNotFoundException, SecurityRepositoryException;
	public void removeResourceDomainParent(String resourceDomainName)throws ObjectNotFoundException, RelationshipNotFoundException, SecurityRepositoryException;
	public String[] getChildResourceDomainNames(String domainName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Returns String[][], the shape every resource listing uses, while single resources are always
	 * addressed by a type name plus a resource name.
	 */
	public String[][] getResourceDomainsResources(String domainName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * These three return the users, groups and roles linked to a domain. Each declares
	 * ObjectNotFoundException for the domain name.
	 */
	public String[] getResourceDomainUserNames(String domainName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] getResourceDomainGroupNames(String domainName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] getResourceDomainRoleNames(String domainName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] findResourceDomains(String filter,int maxReturned)throws SecurityRepositoryException;
	public String[] getAllResourceDomainNames()throws SecurityRepositoryException;
	public String[] getAllRootResourceDomainNames()throws SecurityRepositoryException;

	//Resource Type methods
	public boolean resourceTypeExists(String resourceTypeName) throws SecurityRepositoryException;
	public void createResourceType(String resourceTypeName,String description)throws ObjectAlreadyExistsException, SecurityRepositoryException;
	public void deleteResourceType(String resourceTypeName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getResourceTypeDescription(String resourceTypeName)throws ObjectNotFoundException, SecurityRepositoryException;

	//Resource methods
	public boolean resourceExists(String resourceTypeName,String resourceName) throws SecurityRepositoryException;
	/**
	 * A resource is created under a resource type name. resourceExists and every other resource
	 * call need that same pair of names.
	 */
	public void createResource(String resourceTypeName,String resourceName,String description)throws ObjectAlreadyExistsException, SecurityRepositoryException;
	public void deleteResource(String resourceTypeName,String resourceName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getResourceDescription(String resourceTypeName,String resourceName)throws ObjectNotFoundException, SecurityRepositoryException;
	/**
	 * Declares MembershipAlreadyExistsException for a resource already placed in the domain. The
	 * reverse call declares MembershipNotFoundException.
	 */
	public void addResourceToDomain(String resourceTypeName,String resourceName,String domainName)throws ObjectNotFoundException, MembershipAlreadyExistsException, SecurityRepositoryException;
	public void removeResourceFromDomain(String resourceTypeName,String resourceName,String domainName)throws ObjectNotFoundException, MembershipNotFoundException, SecurityRepositoryException;
	/**
	 * Returns one String, so under this contract a resource maps to at most one domain.
	 */
	public String getResourceDomainForResource(String resourceTypeName,String resourceName) throws ObjectNotFoundException, SecurityRepositoryException;
	public String[][] getAllResourcesWithNoDomain() throws SecurityRepositoryException;
	/**
	 * Stores an array of operation names together with a combinator string.
	 * getResourceRequiredPermissions and getResourceCombinator look these up by the same type and
	 * resource names. It also declares ObjectAlreadyExistsException.
	 */
	public void setResourceRequiredPermissions(String resourceTypeName,String resourceName,String[] operationNames,String combinator)throws ObjectNotFoundException, ObjectAlreadyExistsException, SecurityRepositoryException;
	public String[] getResourceRequiredPermissions(String resourceTypeName,String resourceName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String getResourceCombinator(String resourceTypeName,String resourceName)throws ObjectNotFoundException, SecurityRepositoryException;
	public String[] findResourceTypes(String filter,int maxReturned)throws SecurityRepositoryException;
	public String[] getAllResourceTypeNames()throws SecurityRepositoryException;
	/**
	 * Takes two filters and a maxReturned count, and returns the same two-level String[][] shape
	 * as getAllResources.
	 */
	public String[][] findResources(String filter1,String filter2,int maxReturned)throws SecurityRepositoryException;
	public String[][] getAllResources()throws SecurityRepositoryException;
}
