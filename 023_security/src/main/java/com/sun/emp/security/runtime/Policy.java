/*
 * Extends the platform security policy captured at construction with grants read from role-based
 * security objects. getPermissions(ProtectionDomain) starts from the standard policy's collection.
 * If that collection implies AllPermission, it returns AllPermission alone; otherwise it adds
 * wildcard read permissions and, when the domain holds a Principal of this package, the
 * permissions built from that principal's own grants, its groups and subgroups, and its active
 * role and subroles. setupPermissions and setupResourceRights turn each grant into permission
 * objects, caching at several levels that refresh partly clears. implies tries the standard and
 * global sets, then a cached per principal, role and code source collection, and applies the
 * configured denial reaction.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.AdminPermission;
import com.sun.emp.security.ApplicationRulePermission;
import com.sun.emp.security.BasePermission;
import com.sun.emp.security.CICSApplicationPermission;
import com.sun.emp.security.CICSCommandPermission;
import com.sun.emp.security.CICSFilePermission;
import com.sun.emp.security.CICSJournalPermission;
import com.sun.emp.security.CICSProgramPermission;
import com.sun.emp.security.CICSResourcePermission;
import com.sun.emp.security.CICSTempStoragePermission;
import com.sun.emp.security.CICSTerminalPermission;
import com.sun.emp.security.CICSTransientDataPermission;
import com.sun.emp.security.CICSTxAttachPermission;
import com.sun.emp.security.CICSTxStartPermission;
import com.sun.emp.security.CalendarRulePermission;
import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.ObjectRefPermission;
import com.sun.emp.security.PermissionTypePermission;
import com.sun.emp.security.PrincipalPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourceDomainPermission;
import com.sun.emp.security.ResourcePermission;
import com.sun.emp.security.ResourceTypePermission;
import com.sun.emp.security.RolePermission;
import com.sun.emp.security.UserDefinedPermission;
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.ProtectionDomain;
import java.util.Hashtable;

public class Policy extends java.security.Policy {

    /**
     * Read once from configuration; when true, every successful implies check writes a message.
     */
    private final boolean _logGrants;
    /**
     * 0 for NONE, 1 for ALERT, 2 for FAIL, as mapped in the constructor; only 2 lets implies
     * return false.
     */
    private final int _denialReaction;

    /**
     * Consulted first in both getPermissions and implies, so anything the standard policy grants
     * is never narrowed here.
     */
    private java.security.Policy _stdPolicy;
    /**
     * Maps a code location string to Permissions; the constructor stores only the "*" entry, and
     * lookups fall back to it.
     */
    private Hashtable _globalGrantedPermissions = new Hashtable();
    /**
     * Key is "principalName: roleName", with an empty role name when no role is active; the value
     * maps an application name, or "*" for grants without one, to its Permissions.
     */
    private Hashtable _policyPrincipalPermissions = new Hashtable();
    /**
     * Key is "principal: role: codeSource" built by string concatenation, so an absent principal
     * or role appears as "null"; the value is the whole collection from getPermissions.
     */
    private Hashtable _principalRolePermissions = new Hashtable();
    /**
     * Compared against the standard policy's grants so AllPermission short-circuits all further
     * work.
     */
    private java.security.Permission _allPerm = new java.security.AllPermission();
    /**
     * Reuses one permission object per "type name:rights" key across all domains and principals;
     * refresh does not clear it.
     */
    private java.util.Hashtable _permissionsCreated = new java.util.Hashtable();
    /**
     * Key is "domainName applicationName:rights"; holds the permissions gathered for one resource
     * domain so a repeated grant reuses them.
     */
    private java.util.Hashtable _grantedPermissionsSets = new java.util.Hashtable();
    /**
     * Written by getPermissions and read by implies under the same lock, so implies can skip
     * caching a collection whose build threw.
     */
    private boolean _lastBuildFailed = false;

    /**
     * Action given to every wildcard permission created in the constructor.
     */
    private static final String _refPerm = "read";

    /**
     * getPolicy must still return the previous policy here, so this object is built before being
     * installed; otherwise the policy would delegate to itself.
     */
    public Policy() {
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor", "Policy w/out Subject; establish default permissions set");

	/*
	** Keep the standard policy that this one extends
	*/
	_stdPolicy = java.security.Policy.getPolicy();

	/*
	** Create no-user, no-code CodeSource Global Permissions
	*/
	Permissions np = new Permissions();
	// Nine wildcard "*" read grants, one per administrative object type, that every domain
	// receives whatever its code source.
	np.add(new PrincipalPermission("*", _refPerm));
	np.add(new GroupPermission("*", _refPerm));
	np.add(new RolePermission("*", _refPerm));
	np.add(new PermissionTypePermission("*", _refPerm));
	np.add(new ResourceTypePermission("*", _refPerm));
	np.add(new ResourceDomainPermission("*", _refPerm));
	np.add(new ResourcePermission("*", _refPerm));
	np.add(new ApplicationRulePermission("*", _refPerm));
	np.add(new CalendarRulePermission("*", _refPerm));

	/*
	** Save all (no-user, no-code, global) permissions
	*/
	_globalGrantedPermissions.put("*", np);

	/*
	** Fetch configuration Properties
	*/
	SecurityConfiguration config = SecurityConfiguration.load();

	// Only exact lowercase "true" or "false" is accepted; for example "TRUE" is warned about,
	// written back as "false" and treated as false.
	String lg = config.getProperty("com.sun.emp.security.logGrants", "false");
	if (lg.compareTo("true") != 0 && lg.compareTo("false") != 0) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "Constructor", "com.sun.emp.security.logGrants Bad Value: " + lg + " Good value: true or false");
	    SecurityLog.out.message(SecurityLog.TYPE_WARNING, this, "Constructor", "SecSvc_203", new String[]{"com.sun.emp.security.logGrants", lg, new String("true|false")});
	    config.setProperty("com.sun.emp.security.logGrants", "false");
	    lg = "false";
	}
	// Kept final, so a later configuration change has no effect on this instance.
	_logGrants = lg.equals("true");

	// Missing property defaults to FAIL; any value other than NONE, ALERT or FAIL is replaced by
	// FAIL the same way as above.
	String dr = config.getProperty("com.sun.emp.security.denialReaction", "FAIL");
	if (dr.compareTo("NONE") != 0 && dr.compareTo("ALERT") != 0 && dr.compareTo("FAIL") != 0) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "Constructor", "com.sun.emp.security.denialReaction Bad Value: " + dr + " Good value: FAIL|ALERT|NONE");
	    SecurityLog.out.message(SecurityLog.TYPE_WARNING, this, "Constructor", "SecSvc_203", new String[]{"com.sun.emp.security.denialReaction", dr, new String("FAIL|ALERT|NONE")});
	    config.setProperty("com.sun.emp.security.denialReaction", "FAIL");
	    dr = "FAIL";
	}
	// Example: "ALERT" gives 1, so denials are logged at level 3 and then allowed.
	_denialReaction = dr.equals("NONE") ? 0 : (dr.equals("ALERT") ? 1 : 2);

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor", "logGrants: " + _logGrants + ", denialReaction: " + _denialReaction);
    }

    /**
     * Returns the set for the exact location, else the "*" set; because "*" is stored in the
     * constructor and never removed, the result is not null, which implies relies on.
     */
    private Permissions getGlobalConstrainedPermissions(String location) {
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getGlobalConstrainedPermissions", location);

	Permissions glPermissions = null;
	if (location != null)
	    glPermissions = (Permissions) _globalGrantedPermissions.get(location);
	if (glPermissions == null)
	    glPermissions = (Permissions) _globalGrantedPermissions.get("*");

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getGlobalConstrainedPermissions", glPermissions);
	return glPermissions;
    }

    /**
     * Appends the permissions of each grant into permissionsByApplication, one Permissions per
     * application name, creating entries on first use; any exception becomes an
     * RBACSecurityException with code SecSvc_FATAL.
     */
    private void setupPermissions(
	    GrantedPermissions[] grants,
	    Hashtable permissionsByApplication
    )
	    throws RBACSecurityException {
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setupPermissions", grants);

	try {
	    Permissions aggPermissions = null;
	    for (int i = 0; i < grants.length; i++) {
		// Do not include any permissions from Calendars that are not in effect
		CalendarRule calendar = grants[i].getCalendar();
		// The calendar is tested only when the set is built; since results are cached, a calendar
		// going in or out of effect is seen only after refresh.
		if (calendar != null && !calendar.isInEffect()) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "setupPermissions", "setupPermissions] Calendar " + calendar.getName() + " is not in effect");
		    continue;
		}

		// get a Collection of Permissions for the grants Application
		ApplicationRule application = grants[i].getApplication();
		String aName = null;
		if (application == null) {
		    // Grants without an application land under "*", which getPermissions adds for every
		    // code source.
		    aName = "*";
		} else {
		    aName = application.getName();
		}
		aggPermissions = (Permissions) permissionsByApplication.get(aName);
		if (aggPermissions == null) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "setupPermissions", "created Principal permissions for " + aName);
		    aggPermissions = new Permissions();
		    permissionsByApplication.put(aName, aggPermissions);
		} else if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "setupPermissions", "found Principal permissions for " + aName);

		// Rights are joined with ", ", e.g. ["read","write"] becomes "read, write"; this text is
		// part of every cache key, so the same rights in another order form a separate entry.
		String[] rt = grants[i].getPermissions().getRights();
		// An empty rights array throws here and surfaces as the SecSvc_FATAL exception.
		String rightsText = rt[0];
		for (int j = 1; j < rt.length; j++)
		    rightsText = rightsText + ", " + rt[j];

		ResourceDomain resourceDomain = grants[i].getResourceDomain();
		// Passes no parent collection because the top domain has nothing above it; everything
		// still reaches aggPermissions.
		setupResourceRights(resourceDomain, aName, rightsText, null, aggPermissions);
	    }
	} catch (Exception e) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setupPermissions", e);
	    throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setupPermissions");
    }

    /**
     * Adds to aggCollection every permission from resourceDomain and, through recursion, its child
     * domains; each permission this call creates for its own resources is also added to collection
     * when one is given.
     */
    private void setupResourceRights(
	    ResourceDomain resourceDomain,
	    String aName,
	    String rightsText,
	    Permissions collection,
	    Permissions aggCollection
    ) {
	String rdName = resourceDomain.getName();
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "setupResourceRights: " + rdName + " " + aName + ":" + rightsText);

	// On a cache hit the stored set is copied into both collections and no domain or resource is
	// read again.
	Permissions grantedPermissions = (Permissions) _grantedPermissionsSets.get(rdName + " " + aName + ":" + rightsText);
	if (grantedPermissions != null) {
	    java.util.Enumeration p = grantedPermissions.elements();
	    while (p.hasMoreElements()) {
		java.security.Permission permission = (java.security.Permission) p.nextElement();
		if (collection != null)
		    collection.add(permission);
		aggCollection.add(permission);
	    }
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setupResourceRights", "found Permissions for " + rdName + " " + aName + ":" + rightsText);
	    return;
	}
	grantedPermissions = new Permissions();

	/*
	** Check every child ResourceDomain of passed-in parent
	*/
	ResourceDomain[] rd = null;
	try {
	    // A failure reading children or resources is only traced and treated as having none, so
	    // the build goes on with what it can read.
	    rd = resourceDomain.getChildren();
	} catch (Exception e) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setupResourceRights", e);
	}
	if (rd != null) {
	    // This domain's new set is passed as the children's collection, so their permissions are
	    // gathered into it before it is cached.
	    for (int i = 0; i < rd.length; i++)
		setupResourceRights(rd[i], aName, rightsText, grantedPermissions, aggCollection);
	}

	/*
	** Include every resource in this ResourceDomain
	*/
	Resource[] resources = null;
	try {
	    resources = resourceDomain.getResources();
	} catch (Exception e) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "setupResourceRights", e);
	}
	if (resources != null) {
	    for (int i = 0; i < resources.length; i++) {
		String typeName = resources[i].getType().getName();
		String permName = resources[i].getName();
		BasePermission sp;
		// Order of the prefix tests matters: "ResourceDomain" and "ResourceType" are tested before
		// "Resource", which would also match them; e.g. type "ResourceTypeA" yields a
		// ResourceTypePermission. Any type matching no prefix becomes a UserDefinedPermission that
		// keeps the type name.
		if (null == (sp = (BasePermission) _permissionsCreated.get(typeName + " " + permName + ":" + rightsText))) {
		    if (typeName.startsWith("KIX_REGION"))
			sp = new CICSApplicationPermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_COMMAND"))
			sp = new CICSCommandPermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_FILE"))
			sp = new CICSFilePermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_JOURNAL"))
			sp = new CICSJournalPermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_PROGRAM"))
			sp = new CICSProgramPermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_TSQUEUE"))
			sp = new CICSTempStoragePermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_TERMINAL"))
			sp = new CICSTerminalPermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_TDQUEUE"))
			sp = new CICSTransientDataPermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_ATTACH_TRANS"))
			sp = new CICSTxAttachPermission(permName, rightsText);
		    else if (typeName.startsWith("KIX_START_TRANS"))
			sp = new CICSTxStartPermission(permName, rightsText);
		    else if (typeName.startsWith("AdministrationFramework"))
			sp = new AdminPermission(permName, rightsText);
		    else if (typeName.startsWith("ObjectRef"))
			sp = new ObjectRefPermission(permName, rightsText);
		    else if (typeName.startsWith("Group"))
			sp = new GroupPermission(permName, rightsText);
		    else if (typeName.startsWith("Role"))
			sp = new RolePermission(permName, rightsText);
		    else if (typeName.startsWith("Principal"))
			sp = new PrincipalPermission(permName, rightsText);
		    else if (typeName.startsWith("ResourceDomain"))
			sp = new ResourceDomainPermission(permName, rightsText);
		    else if (typeName.startsWith("ResourceType"))
			sp = new ResourceTypePermission(permName, rightsText);
		    else if (typeName.startsWith("Resource"))
			sp = new ResourcePermission(permName, rightsText);
		    else if (typeName.startsWith("PermissionType"))
			sp = new PermissionTypePermission(permName, rightsText);
		    else if (typeName.startsWith("CalendarRule"))
			sp = new CalendarRulePermission(permName, rightsText);
		    else if (typeName.startsWith("ApplicationRule"))
			sp = new ApplicationRulePermission(permName, rightsText);
		    else
			sp = new UserDefinedPermission(typeName, permName, rightsText);
		    // Stored before use, so a later resource with the same type, name and rights shares
		    // this object.
		    _permissionsCreated.put(typeName + " " + permName + ":" + rightsText, sp);
		}
		grantedPermissions.add((java.security.Permission) sp);
		if (collection != null)
		    collection.add((java.security.Permission) sp);
		aggCollection.add((java.security.Permission) sp);
	    }
	} else {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "setupResourceRights", "no permission added; no resources in " + rdName);
	}
	// Stored even when empty, so a domain with no resources is not re-read until refresh.
	_grantedPermissionsSets.put(rdName + " " + aName + ":" + rightsText, grantedPermissions);
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "setupResourceRights", "grantedPermissionsSets now contains: " + _grantedPermissionsSets);
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "setupResourceRights", "created Permissions for " + rdName + " " + aName + ":" + rightsText);
    }

    /**
     * Depth-first: for each child role, its own grants are set up, then its children; the grants
     * of the role passed in are not handled here, so callers set those up first.
     */
    private void getSubRolePermissions(
	    Role role,
	    Hashtable permissionsByApplication
    )
	    throws RBACSecurityException {
	Role[] childRoles = null;
	GrantedPermissions[] ap = null;
	GrantedPermissions[][] aparray = null;

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getSubRolePermissions", role.getName());

	/*
	** Recurse down to include all grants from all child roles
	*/
	if ((childRoles = role.getChildren()) != null) {
	    // An array of no children ends the recursion.
	    aparray = new GrantedPermissions[childRoles.length][];
	    for (int i = 0; i < childRoles.length; i++) {
		aparray[i] = childRoles[i].getGrantedPermissions();
		if (aparray[i] != null) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getSubRolePermissions", aparray[i].toString());

		    /*
		    ** Setup each of the permissions returned
		    */
		    setupPermissions(aparray[i], permissionsByApplication);
		}
		getSubRolePermissions(childRoles[i], permissionsByApplication);
	    }
	}
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getSubRolePermissions", role.getName());
    }

    /**
     * Same walk as getSubRolePermissions over child groups; the group passed in is expected to
     * have had its own grants set up by the caller.
     */
    private void getSubGroupPermissions(
	    Group group,
	    Hashtable permissionsByApplication
    )
	    throws RBACSecurityException {
	Group[] childGroups = null;
	GrantedPermissions[] ap = null;
	GrantedPermissions[][] aparray = null;

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getSubGroupPermissions", group.getName());

	/*
	** Recurse down to include all grants from all child groups
	*/
	if ((childGroups = group.getChildren()) != null) {
	    aparray = new GrantedPermissions[childGroups.length][];
	    for (int i = 0; i < childGroups.length; i++) {
		aparray[i] = childGroups[i].getGrantedPermissions();
		if (aparray[i] != null) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getSubGroupPermissions", aparray[i].toString());

		    /*
		    ** Setup each of the permissions returned
		    */
		    setupPermissions(aparray[i], permissionsByApplication);
		}
		getSubGroupPermissions(childGroups[i], permissionsByApplication);
	    }
	}
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getSubGroupPermissions", group.getName());
    }

    /**
     * Holds the same lock as getPermissions so a rebuild cannot interleave with the clearing; the
     * created-permission and global caches survive, and the security objects and standard policy
     * are refreshed too.
     */
    public synchronized void refresh() {
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "refresh: policyPrincipalPermissions[" + _policyPrincipalPermissions.size() + "] and grantedPermissionsSets[" + _grantedPermissionsSets.size() + "]");
	_policyPrincipalPermissions.clear();
	_principalRolePermissions.clear();
	_grantedPermissionsSets.clear();
	SecurityObjectManager.getHandle().refresh();
	_stdPolicy.refresh();
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "refresh");
    }

    /**
     * Builds the effective collection for a domain; on any exception it flags the failure and
     * returns whatever had been added so far.
     */
    public synchronized PermissionCollection getPermissions(ProtectionDomain protectionDomain) {
	Permissions copiedPermissions = new java.security.Permissions();
	Hashtable principalPermissions = new Hashtable();
	// Reset per call so implies sees only the outcome of the build it just triggered.
	_lastBuildFailed = false;
	try {
	    CodeSource codeSource = protectionDomain.getCodeSource();
	    Principal thePrincipal = null;
	    java.security.Principal[] protectionDomainPrincipals = protectionDomain.getPrincipals();
	    // If several principals are of this package's Principal type, the last one wins.
	    for (int i = 0; i < protectionDomainPrincipals.length; i++) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", protectionDomainPrincipals[i].getClass().getName(), protectionDomainPrincipals[i].getName());
		if (protectionDomainPrincipals[i] instanceof Principal)
		    thePrincipal = (Principal) protectionDomainPrincipals[i];
	    }
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPermissions", "ProtectionDomain contains Principal " + ((thePrincipal == null) ? null : (thePrincipal.getClass().getName() + "=" + thePrincipal.getName())), " w/CodeSource " + ((codeSource != null) ? codeSource.toString() : null));

	    /*
	    ** Determine constraining CodeSource to identify agreegate permissions
	    */
	    java.net.URL codeLocation;
	    String codeLocationStr = null;
	    if (codeSource != null && (codeLocation = codeSource.getLocation()) != null)
		codeLocationStr = codeLocation.toString();
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "CodeSource = " + codeLocationStr);

	    /*
	    ** Add permissions from the (potentially restricted) java.security.Policy areas.
	    ** If All permission, always return that collection so no further permissions are applied.
	    */
	    copiedPermissions = (Permissions) _stdPolicy.getPermissions(protectionDomain);
	    // A fresh collection holding only AllPermission is returned so nothing else is mixed in.
	    if (copiedPermissions.implies(_allPerm)) {
		Permissions ap = new Permissions();
		ap.add(_allPerm);
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissions", ap);
		return ap;
	    } else if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", _allPerm + " not implied in PolicyFile: " + copiedPermissions);

	    /*
	    ** Add CodeSource-constrained Global permissions already created
	    */
	    Permissions glPermissions;
	    // Uses the location URL string as the key; with only "*" stored, any location gets the
	    // wildcard set.
	    if ((glPermissions = getGlobalConstrainedPermissions(codeLocationStr)) != null) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "Adding Constrained Global Permissions");
		java.util.Enumeration p = glPermissions.elements();
		while (p.hasMoreElements())
		    copiedPermissions.add((java.security.Permission) p.nextElement());
	    } else if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "No CodeSource-constrained global Permissions for " + codeLocationStr);

	    /*
	    ** Add Principal permissions from principal, group and role grants
	    */
	    java.util.Hashtable aPermissions;
	    // Without a principal only standard and global grants apply, and nothing is cached here.
	    if (thePrincipal == null) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissions", copiedPermissions);
		return copiedPermissions;
	    }
	    Role activeRole = thePrincipal.getActiveRole();
	    String testRole;
	    // Example: principal "p1" with no active role gives the key "p1: ", with role "admin"
	    // gives "p1: admin".
	    if (activeRole == null)
		testRole = "";
	    else
		testRole = activeRole.getName();
	    // On a hit the per-application map is reused and none of the grant walks below run.
	    if ((aPermissions = (Hashtable) _policyPrincipalPermissions.get(thePrincipal.getName() + ": " + testRole)) == null) {
		aPermissions = new java.util.Hashtable();

		/*
		** add permissions from this Principal's own grants, its groups and its active role
		*/
		{
		    Role[] childRoles = null;
		    Group[] parentGroups = null;
		    GrantedPermissions[] ap = null;
		    Group parentGroup = null;
		    GrantedPermissions[][] aparray = null;
		    Role parentRole = null;
		    try {

			/*
			** Setup permissions granted directly to the principal first
			*/
			ap = thePrincipal.getGrantedPermissions();
			// Order of setup is the principal's direct grants, then each group with its subgroups,
			// then the active role with its subroles.
			if (ap != null) {
			    if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "Principal: " + ap.length);
			    setupPermissions(ap, aPermissions);
			}

			/*
			** add every group-mapped to principal
			*/
			parentGroups = thePrincipal.getGroups();
			if (parentGroups != null) {
			    aparray = new GrantedPermissions[parentGroups.length][];
			    for (int i = 0; i < parentGroups.length; i++) {
				aparray[i] = parentGroups[i].getGrantedPermissions();
				if (aparray[i] != null) {
				    if (SecurityLog.trc.isLogging)
					SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "Group(" + i + "): " + aparray[i].length);

				    /*
				    ** Setup each of the permissions returned
				    */
				    setupPermissions(aparray[i], aPermissions);
				}

				/*
				** add permissions from this Group's subgroups
				*/
				getSubGroupPermissions(parentGroups[i], aPermissions);
			    }
			}

			/*
			** Setup the active role last
			*/
			if (activeRole != null) {
			    ap = activeRole.getGrantedPermissions();
			    if (ap != null) {
				if (SecurityLog.trc.isLogging)
				    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "Active role: " + ap.length);
				setupPermissions(ap, aPermissions);
			    }

			    /*
			    ** add permissions from this thePrincipal's role's subroles
			    */
			    getSubRolePermissions(activeRole, aPermissions);
			}
		    } catch (Exception e) {
			if (SecurityLog.trc.isLogging)
			    SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getPermissions", e);
			// Thrown out of the block, so the put below is skipped and a partial map is never
			// cached; the outer catch then flags the failure.
			throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
		    }
		}
		_policyPrincipalPermissions.put(thePrincipal.getName() + ": " + testRole, aPermissions);
	    }

	    /*
	    ** Add the permissions associated with this precise code source (and the current Role, of course).
	    */
	    if (codeLocationStr != null) {
		Permissions permSet = null;
		if (aPermissions != null)
		    permSet = (Permissions) aPermissions.get(codeLocationStr);
		if (permSet != null) {
		    if (SecurityLog.trc.isLogging)
			SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "Constrained Principal Permissions = " + permSet);
		    java.util.Enumeration p = permSet.elements();
		    while (p.hasMoreElements())
			copiedPermissions.add((java.security.Permission) p.nextElement());
		} else if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "No CodeSource-constrained Principal Permissions for " + codeLocationStr);
	    }

	    // Grants made without an application apply whatever the code source.
	    Permissions anyPermSet = null;
	    if (aPermissions != null)
		anyPermSet = (Permissions) aPermissions.get("*");
	    if (anyPermSet != null) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "Non-constrained Principal Permissions = " + anyPermSet);
		java.util.Enumeration p = anyPermSet.elements();
		while (p.hasMoreElements())
		    copiedPermissions.add((java.security.Permission) p.nextElement());
	    } else if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getPermissions", "No non-constrained Principal Permissions");
	} catch (Exception e) {
	    // The outer catch keeps the method from throwing; callers learn of the failure only
	    // through this flag.
	    _lastBuildFailed = true;
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getPermissions", e);
	}

	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissions", copiedPermissions);
	return copiedPermissions;
    }

    /**
     * Returns true as soon as the standard or global set implies p; otherwise it uses or builds
     * the cached collection for this principal, role and code source, and a denial is turned into
     * a grant unless the reaction is FAIL.
     */
    public boolean implies(ProtectionDomain pd, java.security.Permission p) {
	PermissionCollection permissions = null;

	CodeSource codeSource = pd.getCodeSource();
	Principal thePrincipal = null;
	java.security.Principal[] protectionDomainPrincipals = pd.getPrincipals();
	// Picks the principal the same way as getPermissions, so the cache key and the built
	// collection refer to the same principal.
	for (int i = 0; i < protectionDomainPrincipals.length; i++) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "implies", protectionDomainPrincipals[i].getClass().getName(), protectionDomainPrincipals[i].getName());
	    if (protectionDomainPrincipals[i] instanceof Principal)
		thePrincipal = (Principal) protectionDomainPrincipals[i];
	}
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_ENTRY, this, "implies", p.toString(), "ProtectionDomain contains Principal " + ((thePrincipal == null) ? null : (thePrincipal + "=" + thePrincipal.getName())) + " w/CodeSource " + ((codeSource != null) ? codeSource.toString() : null));

	/*
	** Implication by the standard or the global collection is enough
	*/
	if (_stdPolicy.implies(pd, p)) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "stdPolicy.implies", p.toString());
	    return true;
	}

	// Passes CodeSource.toString() rather than the location URL used by getPermissions; both fall
	// back to the "*" set.
	Permissions glPermissions = getGlobalConstrainedPermissions(codeSource != null ? codeSource.toString() : null);
	if (glPermissions.implies(p)) {
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "glPermissions.implies", p.toString());
	    return true;
	}

	/*
	** Check for principalRolePermissions
	*/
	String principalDescription = null;
	String currentRole = null;
	// With no principal the lookup is skipped and a new collection is built on every call, though
	// it is still cached under a key starting "null: null: ".
	if (thePrincipal != null) {
	    principalDescription = thePrincipal.getName();
	    Role activeRole = thePrincipal.getActiveRole();
	    if (activeRole != null)
		currentRole = activeRole.getName();

	    permissions = (PermissionCollection) _principalRolePermissions.get(thePrincipal.getName() + ": " + currentRole + ": " + codeSource);
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "implies", "Retrieved principalRolePermissions = " + permissions);
	}

	if (permissions == null) {
	    // Building and reading _lastBuildFailed under one lock ties the flag to this build.
	    synchronized (this) {
	    permissions = getPermissions(pd);

	    if (!_lastBuildFailed)
		_principalRolePermissions.put(principalDescription + ": " + currentRole + ": " + codeSource, permissions);
	    }
	}
	boolean isImplied = permissions.implies(p);

	if (!isImplied) {
	    // Message level is 3 for ALERT and 4 for FAIL; NONE writes no message.
	    if (SecurityLog.msg.isLogging && _denialReaction > 0)
		SecurityLog.msg.message(_denialReaction == 1 ? 3L : 4L, this, "implies", "SecSvc_015", principalDescription, p.toString());
	    if (_denialReaction > 1) {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "implies", "FAIL: " + p.toString());
	    } else {
		// ALERT and NONE both allow the request after any logging, so only FAIL can deny.
		isImplied = true;
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "implies",  (_denialReaction == 1 ? "WARN: " : "NONE: ") + p.toString());
	    }
	} else {
	    // Grants are reported only when logGrants is true and the message log is on.
	    if (SecurityLog.msg.isLogging && _logGrants) {

		/*
		** Log CICS and user-defined resource grants at level 2, all others at level 1
		*/
		if (!(p instanceof CICSResourcePermission) && !(p instanceof UserDefinedPermission))
		    SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "implies", "SecSvc_016", principalDescription, p.toString());
		else
		    SecurityLog.msg.message(SecurityLog.TYPE_WARNING, this, "implies", "SecSvc_016", principalDescription, p.toString());
	    }
	    if (SecurityLog.trc.isLogging)
		SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "implies", "Authorized: " + p.toString());
	}

	return isImplied;
    }

    /**
     * The ProtectionDomain has no principals, so the build takes the principal-less path and
     * yields only standard and global permissions.
     */
    public PermissionCollection getPermissions(CodeSource codeSource) {
	PermissionCollection returnValue = null;
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPermissions", codeSource.toString());
	returnValue = getPermissions(new ProtectionDomain(codeSource, null));
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissions", returnValue);
	return returnValue;
    }
}
