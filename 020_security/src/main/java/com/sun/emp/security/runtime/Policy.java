/*
 * Authorizes code by role-based grants layered on top of the standard Java policy that was
 * installed when this class loaded. Both queries, getPermissions and implies, consult that
 * standard policy first, then read rights given to every code base, then grants reached from the
 * domain's Principal: its own, its groups and their sub-groups, and its active role and sub-roles.
 * setupPermissions and setupResourceRights turn each grant's resource domain tree into permission
 * objects, grouped by application name, and these results are cached at several levels. refresh
 * clears those caches so that later queries rebuild from the reloaded security objects. A
 * configured denial reaction decides whether a refused check is really denied.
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
import com.sun.emp.security.utilities.SecurityConfiguration;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds four caches that feed each other: single permission objects (_permissionsCreated), per
 * domain, application and rights sets (_grantedPermissionsSets), per principal and role sets
 * grouped by application (_policyPrincipalPermissions), and finished collections per principal,
 * role and code source (_principalRolePermissions).
 */
public
class Policy extends java.security.Policy {
  /**
   * True only when the logGrants property is exactly "true"; implies then logs each granted check.
   */
  private final boolean _logGrants;
  /**
   * 0 for NONE, 1 for ALERT, 2 for FAIL; implies turns a refusal into true whenever this is below
   * 2.
   */
  private final int _denialReaction;

  // standard policy captured at class load; consulted first for any global
  // (AllPermission) authorization

  private static java.security.Policy _stdPolicy = java.security.Policy.getPolicy();

  // _globalGrantedPermissions:  Hashtable<name,Permissions>
  // where "name" can be a code source or an * wildcard
  //   (globally, that is regardless of the code source)
  //  Permissions contains:   Permission[code source constrained]
  // initialized with "read" on any security object type

  private Hashtable _globalGrantedPermissions;

  // _policyPrincipalPermissions: Hashtable<name,Hashtable>
  // where "name" is the "principal name: active role name"
  //       Hashtable(2) = Hashtable<name,Permissions[No ProtectionDomain constraint]>
  //       where "name" can be a code source or an * wildcard
  //    (per Principal/active role)

  private Hashtable _policyPrincipalPermissions;

  // _principalRolePermissions: Hashtable<name,Permissions>
  // where "name" is the "principal name: active role name: codeSource"
  //        Permissions contains the associated Permission objects
  //    (per Principal/active role/CodeSource)

  private Hashtable _principalRolePermissions;

  // used in getPermissions
  private java.security.Permission _allPerm;
  // used in setupResourceRights
  private Hashtable _permissionsCreated;

  // used in setupResourceRights, cleared on refresh
  private Hashtable _grantedPermissionsSets;
  // set when any grant has a calendar rule; principal sets are then not cached
  private boolean _calendarRules;
  // set when the last getPermissions build failed; its partial set is then not cached
  private boolean _lastBuildFailed;

  /**
   * Seeds the "*" global entry that getGlobalConstrainedPermissions falls back to, then validates
   * the two settings. implies calls implies on that method's result without a null check, so the
   * entry must exist before any query.
   */
  public
  Policy() {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5L, this, "Constructor",
        "Policy w/out Subject; establish default permissions set");
    _globalGrantedPermissions = new Hashtable();
    _policyPrincipalPermissions = new Hashtable();
    _principalRolePermissions = new Hashtable();
    _allPerm = new java.security.AllPermission();
    _permissionsCreated = new Hashtable();
    _grantedPermissionsSets = new Hashtable();
    // Read on every security object type named here, for any code with or without a Principal,
    // since this set is returned for every code base that has no entry of its own.
    Permissions perm = new Permissions();
    perm.add(new PrincipalPermission("*","read"));
    perm.add(new GroupPermission("*","read"));
    perm.add(new RolePermission("*","read"));
    perm.add(new PermissionTypePermission("*","read"));
    perm.add(new ResourceTypePermission("*","read"));
    perm.add(new ResourceDomainPermission("*","read"));
    perm.add(new ResourcePermission("*","read"));
    perm.add(new ApplicationRulePermission("*","read"));
    perm.add(new CalendarRulePermission("*","read"));
    _globalGrantedPermissions.put("*",perm);

    SecurityConfiguration properties = SecurityConfiguration.load();
    String logGrants =
        properties.getProperty("com.sun.emp.security.logGrants","false");
    // The match is exact and case-sensitive, so "TRUE" or " true" counts as a bad value, is
    // reported and falls back to false.
    if ((logGrants.compareTo("true") != 0) &&
        (logGrants.compareTo("false") != 0)) {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.text(8L, this, "Constructor",
          "com.sun.emp.security.logGrants Bad Value: "+logGrants+
          " Good value: true or false");
      SecurityLog.out.message(2L, this, "Constructor", "SecSvc_203", 
        new String[] {"com.sun.emp.security.logGrants",logGrants,new String("true|false")});
      // The corrected value is written back into the properties object returned by load, keeping
      // it in line with the value used below.
      properties.setProperty("com.sun.emp.security.logGrants","false");
      logGrants = "false";
    }
    // convert to boolean for use in implies
    _logGrants = logGrants.equals("true");  
    String denialReaction =
        properties.getProperty("com.sun.emp.security.denialReaction","FAIL");
    // Only the three exact upper-case words are accepted; anything else, such as "fail", is
    // reported and treated as FAIL.
    if ((denialReaction.compareTo("NONE") != 0) &&
        (denialReaction.compareTo("ALERT") != 0) &&
        (denialReaction.compareTo("FAIL") != 0)) {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.text(8L, this, "Constructor",
          "com.sun.emp.security.denialReaction Bad Value: "+denialReaction+
          " Good value: FAIL|ALERT|NONE");
      SecurityLog.out.message(2L, this, "Constructor", "SecSvc_203", 
        new String[] {"com.sun.emp.security.denialReaction",denialReaction,
            new String("FAIL|ALERT|NONE")});
      properties.setProperty("com.sun.emp.security.denialReaction","FAIL");
      denialReaction = "FAIL";
    }
    // convert to int for use in implies
    _denialReaction = (denialReaction.equals("NONE"))  ?  0
      :  (denialReaction.equals("ALERT"))  ?  1
      :  2;  // default == "FAIL"

    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6L, this, "Constructor", 
        "logGrants: "+_logGrants+", denialReaction: "+_denialReaction);
  }

  /**
   * Looks up the exact code base string first, then falls back to "*" when codeBase is null or has
   * no entry. Example: "file:/app/x.jar" with no entry of its own gets the read set stored under
   * "*" in the constructor.
   */
  private Permissions
  getGlobalConstrainedPermissions(String codeBase) {
    if (SecurityLog.trc.isLogging) 
      SecurityLog.trc.entry(5L, this,
        "getGlobalConstrainedPermissions", codeBase);
    Permissions set = null;
    if (codeBase != null)
      set = (Permissions) _globalGrantedPermissions.get(codeBase);
    if (set == null)
      set = (Permissions) _globalGrantedPermissions.get("*");
    if (SecurityLog.trc.isLogging) 
      SecurityLog.trc.exit(6L, this,
        "getGlobalConstrainedPermissions", set);
    return set;
  }

  /**
   * Adds the permissions of each grant into permissionsSets, which maps an application name, or
   * "*" for grants without an application rule, to one Permissions set. Calls for a principal's
   * own grants, its groups and its roles all share one map, so rights accumulate across them. Any
   * exception stops the remaining grants and is rethrown as RBACSecurityException.
   */
  private void
  setupPermissions(GrantedPermissions[] grantedPermissions,
      Hashtable permissionsSets) throws RBACSecurityException {
    if (SecurityLog.trc.isLogging) 
      SecurityLog.trc.entry(5L, this, "setupPermissions",
          grantedPermissions);
    try {
      for (int i = 0; i < grantedPermissions.length; i++) {

        // check the calendar
      
        CalendarRule cal = grantedPermissions[i].getCalendar();
        // A grant whose calendar is not in effect is skipped. Once any grant has a calendar rule,
        // the principal sets are no longer cached, so the calendar is checked on every build.
        if (cal != null) {
          // Set even when the calendar is in effect. No method of this class resets it, so once
          // set, getPermissions and implies stop caching per-principal results for the life of
          // this Policy.
          _calendarRules = true;
          if (! cal.isInEffect()) {
            if (SecurityLog.trc.isLogging)
              SecurityLog.trc.text(10L, this, "setupPermissions",
                "setupPermissions] Calendar "+cal.getName()+" is not in effect");
            continue;
          }
        }

        // if there is an application restriction construct the permissions
        // else construct permissions to all applications

        ApplicationRule application = grantedPermissions[i].getApplication();
        // Grants for the same application land in one set; all grants without a rule share the "*"
        // set, which getPermissions adds for every code base.
        String appName = null;
        if (application == null)
          appName = "*";
        else
          appName = application.getName();

        // Get-or-create, so a second grant for the same application adds to the existing set
        // instead of replacing it.
        Permissions permissions = (Permissions)permissionsSets.get(appName);
        if (permissions == null) {
          if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(10L, this, "setupPermissions",
              "created Principal permissions for "+appName);
          permissions = new Permissions();
          permissionsSets.put(appName,permissions);
        }
        else {
          if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(10L, this, "setupPermissions",
              "found Principal permissions for "+appName);
        }

        // get the Resource permissions for the Resource Domain

        String[] permRights =
            grantedPermissions[i].getPermissions().getRights();
        // Rights are joined with ", " into one action string, e.g. {"read","write"} becomes "read,
        // write". The string is part of the cache keys in setupResourceRights, so the same rights
        // in another order give separate entries. An empty array makes this index throw, which
        // ends in RBACSecurityException.
        String rights = permRights[0];
        for (int j = 1; j < permRights.length; j++)
          rights = rights+", "+permRights[j];
        // parent is null at the top level; only nested domains pass a set to collect into.
        setupResourceRights(grantedPermissions[i].getResourceDomain(), appName,
            rights, null, permissions);

      }
    } catch (Exception e) {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exception(7L, this, "setupPermissions", 
          e);
      throw new RBACSecurityException(
    	"Unexpected Exception Occurred " + e, "SecSvc_FATAL");
    }
    if (SecurityLog.trc.isLogging) 
      SecurityLog.trc.exit(6L, this, "setupPermissions");
  }

  /**
   * Adds a permission for every resource in rd and its child domains to permissions, and to parent
   * when called for a child. The domain's set is cached under "domain app:rights", e.g. "Payroll
   * *:read, write", so another grant or principal reaching the same domain with the same rights
   * reuses it without walking the tree.
   */
  private void
  setupResourceRights(ResourceDomain rd, String appName, String rights, 
      Permissions parent, Permissions permissions) {
    String domainName = rd.getName();
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5L, this, 
        "setupResourceRights: "+domainName+" "+appName+":"+rights);
    Permissions set = (Permissions)_grantedPermissionsSets.
      get(domainName+" "+appName+":"+rights);
    // Cache hit: the stored permissions are copied into both targets and the tree is not visited
    // again until refresh clears the cache.
    if (set != null) {
      Enumeration elements = set.elements();
      while (elements.hasMoreElements()) {
        java.security.Permission perm = (java.security.Permission)elements.nextElement();
        if (parent != null)
          parent.add(perm);
        permissions.add(perm);
      }
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "setupResourceRights", 
          "found Permissions for "+domainName+" "+appName+":"+rights);
      return;
    }

    // set collects this domain's permissions for the cache; it is passed as parent to each child,
    // so permissions a child adds to its parent land here too.
    set = new Permissions();
    ResourceDomain[] children = null;
    try {
      // A failure to read the children is logged and treated as no children, so the resources of
      // this domain are still processed.
      children = rd.getChildren();
    } catch (Exception e) {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exception(7L, this, "setupResourceRights", 
          e);
    }
    if (children != null) {
      for (int i = 0; i < children.length; i++)
        setupResourceRights(children[i], appName, rights, set, permissions);
    }

    Resource[] resources = null;
    try {
      // As with the children, a failure is logged and the domain is handled as having no
      // resources; its set is still cached below.
      resources = rd.getResources();
    } catch (Exception e) {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exception(7L, this, "setupResourceRights", 
          e);
    }
    if (resources != null) {
      for (int i = 0; i < resources.length; i++) {
        String typeName = resources[i].getType().getName();
        String resourceName = resources[i].getName();
        BasePermission perm = null;
        // Keyed by type, resource name and rights, the exact inputs of the constructors below, so
        // one permission object is shared by every domain and principal that needs it. refresh
        // does not clear this table.
        if ((perm = (BasePermission)_permissionsCreated.get(
            typeName+" "+resourceName+":"+rights)) == null) {
          // Matched by prefix in this order. ResourceDomain and ResourceType must be tested before
          // Resource, because startsWith("Resource") is true for both and would otherwise create a
          // ResourcePermission for them.
          if (typeName.startsWith("KIX_REGION"))
            perm = new CICSApplicationPermission(resourceName,rights);
          else if (typeName.startsWith("KIX_COMMAND"))
            perm = new CICSCommandPermission(resourceName,rights);
          else if (typeName.startsWith("KIX_FILE"))
            perm = new CICSFilePermission(resourceName,rights);
          else if (typeName.startsWith("KIX_JOURNAL"))
            perm = new CICSJournalPermission(resourceName,rights);
          else if (typeName.startsWith("KIX_PROGRAM"))
            perm = new CICSProgramPermission(resourceName,rights);
          else if (typeName.startsWith("KIX_TSQUEUE"))
            perm = new CICSTempStoragePermission(resourceName,rights);
          else if (typeName.startsWith("KIX_TERMINAL"))
            perm = new CICSTerminalPermission(resourceName,rights);
          else if (typeName.startsWith("KIX_TDQUEUE"))
            perm = new CICSTransientDataPermission(resourceName,rights);
          else if (typeName.startsWith("KIX_ATTACH_TRANS"))
            perm = new CICSTxAttachPermission(resourceName,rights);
          else if (typeName.startsWith("KIX_START_TRANS"))
            perm = new CICSTxStartPermission(resourceName,rights);
          else if (typeName.startsWith("AdministrationFramework"))
            perm = new AdminPermission(resourceName,rights);
          else if (typeName.startsWith("ObjectRef"))
            perm = new ObjectRefPermission(resourceName,rights);
          else if (typeName.startsWith("Group"))
            perm = new GroupPermission(resourceName,rights);
          else if (typeName.startsWith("Role"))
            perm = new RolePermission(resourceName,rights);
          else if (typeName.startsWith("Principal"))
            perm = new PrincipalPermission(resourceName,rights);
          else if (typeName.startsWith("ResourceDomain"))
            perm = new ResourceDomainPermission(resourceName,rights);
          else if (typeName.startsWith("ResourceType"))
            perm = new ResourceTypePermission(resourceName,rights);
          else if (typeName.startsWith("Resource"))
            perm = new ResourcePermission(resourceName,rights);
          else if (typeName.startsWith("PermissionType"))
            perm = new PermissionTypePermission(resourceName,rights);
          else if (typeName.startsWith("CalendarRule"))
            perm = new CalendarRulePermission(resourceName,rights);
          else if (typeName.startsWith("ApplicationRule"))
            perm = new ApplicationRulePermission(resourceName,rights);
          else {
            // An unknown type gets no permission and no cache entry, and continue skips the
            // additions below, so it is reported again on the next walk.
            if (SecurityLog.trc.isLogging)
              SecurityLog.trc.text(8L, this, "setupResourceRights", 
                "no permission added; didn't match on resource type: "+typeName);
            continue;
          }
          _permissionsCreated.put(typeName+" "+resourceName+":"+rights,perm);
        }
        // The same object goes to this domain's set, the parent's set and the caller's set.
        set.add(perm);
        if (parent != null)
          parent.add(perm);
        permissions.add(perm);
      }
    }
    else {
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.text(10L, this, "setupResourceRights", 
          "no permission added; no resources in "+domainName);
    }

    // Stored even when empty, so a domain with no resources or only unknown types is not walked
    // again until refresh.
    _grantedPermissionsSets.put(domainName+" "+appName+":"+rights,set);
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.text(10L, this, "setupResourceRights", 
        "grantedPermissionsSets now contains: "+_grantedPermissionsSets);
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6L, this, "setupResourceRights", 
        "created Permissions for "+domainName+" "+appName+":"+rights);
  }

  /**
   * Walks the role hierarchy depth first through getChildren, applying each descendant's grants
   * into the same permissionsSets. The role passed in is not applied here, so callers apply its
   * own grants first. Exceptions from setupPermissions propagate to the caller.
   */
  private void
  getSubRolePermissions(Role role, Hashtable permissionsSets)
      throws RBACSecurityException {
    Role subRoles[] = null;
    GrantedPermissions[][] subRolePermissions = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5L, this, "getSubRolePermissions",
        role.getName());
    subRoles = role.getChildren();
    if (subRoles != null) {
      subRolePermissions = new GrantedPermissions[subRoles.length][];
      // process the sub-Roles (recursive)
      for (int i = 0; i < subRoles.length; i++) {
        subRolePermissions[i] = subRoles[i].getGrantedPermissions();
        if (subRolePermissions[i] != null) {
          if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(10L, this, "getSubRolePermissions",
              subRolePermissions[i].toString());
          // A child with no grants is skipped here but still recursed into below, so grants deeper
          // in the tree are not lost.
          setupPermissions(subRolePermissions[i], permissionsSets);
        }
        getSubRolePermissions(subRoles[i], permissionsSets);
      }
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6L, this, "getSubRolePermissions",
        role.getName());
  }

  /**
   * Same depth-first walk as getSubRolePermissions, over group children; the group passed in is
   * applied by the caller.
   */
  private void
  getSubGroupPermissions(Group group, Hashtable permissionsSets)
      throws RBACSecurityException {
    Group subGroups[] = null;
    GrantedPermissions[][] subGroupPermissions = null;
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5L, this, "getSubGroupPermissions",
        group.getName());
    subGroups = group.getChildren();
    if (subGroups != null) {
      subGroupPermissions = new GrantedPermissions[subGroups.length][];
      // process the sub-Groups (recursive)
      for (int i = 0; i < subGroups.length; i++) {
        subGroupPermissions[i] = subGroups[i].getGrantedPermissions();
        if (subGroupPermissions[i] != null) {
          if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(10L, this, "getSubGroupPermissions",
              subGroupPermissions[i].toString());
          // A sub-group without grants is still recursed into below so its own children are
          // reached.
          setupPermissions(subGroupPermissions[i], permissionsSets);
        }
        getSubGroupPermissions(subGroups[i], permissionsSets);
      }
    }
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6L, this, "getSubGroupPermissions",
        group.getName());
  }

  /**
   * Clears the per-domain sets and both per-principal caches before reloading the security objects
   * and the standard policy, so the next query rebuilds from the refreshed data. Being
   * synchronized, it cannot run in the middle of a getPermissions build.
   */
  public synchronized void
  refresh() {
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.entry(5L, this, "refresh: "+
        _policyPrincipalPermissions+_grantedPermissionsSets);
    _policyPrincipalPermissions.clear();
    _principalRolePermissions.clear();
    _grantedPermissionsSets.clear();
    SecurityObjectManager.getHandle().refresh();
    _stdPolicy.refresh();
    if (SecurityLog.trc.isLogging)
      SecurityLog.trc.exit(6L, this, "refresh");
  }

  /**
   * Builds the collection in layers: the standard policy's permissions, then global code-base
   * permissions, then, when the domain carries a Principal of this package, the sets built from
   * its grants. On any exception the permissions added so far are returned and _lastBuildFailed is
   * set, which implies reads right after this call so as not to cache a partial result.
   */
  public synchronized PermissionCollection
  getPermissions(ProtectionDomain domain) {
    Permissions protectedPermissions = new Permissions();
    // Reset at the start so that a failure of an earlier build does not stop this one from being
    // cached.
    _lastBuildFailed = false;
    try {
      java.security.Principal[] principals;
      Principal kixPrincipal = null;
      CodeSource codeSource = domain.getCodeSource();

      principals = domain.getPrincipals();
      // When several principals are of this package's Principal type, the last one in the array is
      // used.
      for (int i = 0; i < principals.length; i++) {
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.text(10L, this, "getPermissions",
            principals[i].getClass().getName(), principals[i].getName());
        if (principals[i] instanceof Principal) {
          kixPrincipal = (Principal)principals[i];
        }
      }
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getPermissions",
          "ProtectionDomain contains Principal " +
          ((kixPrincipal == null) ? null : kixPrincipal.getClass().getName()+"="+kixPrincipal.getName()),
          " w/CodeSource " + ((codeSource != null) ? codeSource.toString() : null));
      // The location URL as a string, or null without a code source or location; it is the key for
      // the code-base lookups below.
      String codeBase = null;
      if (codeSource != null && codeSource.getLocation() != null)
        codeBase = codeSource.getLocation().toString();
      if (SecurityLog.trc.isLogging)
        SecurityLog.trc.text(10L, this, "getPermissions", "CodeSource = "+codeBase);

      // Replaces the empty set created above; a failure from here on still returns that empty set,
      // since the outer catch keeps whatever value protectedPermissions holds.
      protectedPermissions =  (Permissions) _stdPolicy.getPermissions(domain);

      // if an authorization of All permission exists return it
      if (protectedPermissions.implies(_allPerm)) {
        Permissions allPermissions = new Permissions();
        allPermissions.add(_allPerm);
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.exit(6L, this, "getPermissions", 
          allPermissions);
        return allPermissions;
      }
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.text(10L, this, "getPermissions", 
          _allPerm+" not implied in PolicyFile: "+protectedPermissions);

      Permissions permissions = getGlobalConstrainedPermissions(codeBase);
      if (permissions != null) {
	if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.text(10L, this, "getPermissions", 
            "Adding Constrained Global Permissions");
        Enumeration elements = permissions.elements();
        while (elements.hasMoreElements())
	  protectedPermissions.add((java.security.Permission)
            elements.nextElement());
      }
      else {
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.text(10L, this, "getPermissions", 
            "No CodeSource-constrained global Permissions for "+codeBase);
      }

      // Without a Principal the result is the standard policy's permissions plus the global read
      // set.
      if (kixPrincipal == null) {
        if (SecurityLog.trc.isLogging)
          SecurityLog.trc.exit(6L, this, "getPermissions",
            protectedPermissions);
        return protectedPermissions;
      }

      // A missing active role gives "" here, so its cache key ends in ": ".
      Role activeRole = kixPrincipal.getActiveRole();
      String roleName;
      if (activeRole == null)
        roleName = "";
      else
        roleName = activeRole.getName();
      // Key is the principal name, a colon and space, then the role name; the same principal under
      // another active role gets its own set.
      Hashtable permissionsSets = (Hashtable)
        _policyPrincipalPermissions.get(kixPrincipal.getName()+": "+roleName);
      // Built in a fixed order: the principal's own grants, each group and its sub-groups, then
      // the active role and its sub-roles, all into one map.
      if (permissionsSets == null) {
        GrantedPermissions grantedPermissions[] = null;
	GrantedPermissions roleGrantedPermissions[] = null;
        GrantedPermissions groupGrantedPermissions[][] = null;
        permissionsSets = new Hashtable();
        Group[] groups = null;
        try {
          grantedPermissions = kixPrincipal.getGrantedPermissions();
          if (grantedPermissions != null) {
            if (SecurityLog.trc.isLogging)
              SecurityLog.trc.text(10L, this, "getPermissions",
                "Principal: "+grantedPermissions.length);
            setupPermissions(grantedPermissions, permissionsSets);
          }
          groups = kixPrincipal.getGroups();
          if (groups != null) {
            groupGrantedPermissions = new GrantedPermissions[groups.length][];
            for (int i = 0; i < groups.length; i++) {
              groupGrantedPermissions[i] = groups[i].getGrantedPermissions();
              if (groupGrantedPermissions[i] != null) {
                if (SecurityLog.trc.isLogging)
                  SecurityLog.trc.text(10L, this, "getPermissions",
                    "Group("+i+"): "+groupGrantedPermissions[i].length);
                setupPermissions (groupGrantedPermissions[i], permissionsSets);
              }
              getSubGroupPermissions(groups[i], permissionsSets);
            }
          }
          if (activeRole != null) {
            roleGrantedPermissions = activeRole.getGrantedPermissions();
            if (roleGrantedPermissions != null) {
              if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(10L, this, "getPermissions",
                  "Active role: "+roleGrantedPermissions.length);
              setupPermissions (roleGrantedPermissions, permissionsSets);
            }
	    getSubRolePermissions(activeRole, permissionsSets);
          }
        } catch (Exception e) {
          if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exception(7L, this, "getPermissions", e);
          // Caught by the outer catch, which marks the build as failed and returns the standard
          // and global permissions added so far.
          throw new RBACSecurityException(
    	    "Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }
        // With calendar rules the map is rebuilt on every call, so a calendar going in or out of
        // effect is seen at once.
        if (!_calendarRules)
          _policyPrincipalPermissions.put(kixPrincipal.getName()+": "+roleName,
            permissionsSets);
      }
      Permissions pdPermissions = null;
      // First the set stored under the code base string is added, then the "*" set from grants
      // that have no application rule.
      if (permissionsSets != null)
        pdPermissions =
          (Permissions)permissionsSets.get(codeBase);
      if (pdPermissions != null) {
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.text(10L, this, "getPermissions", 
            "Constrained Principal Permissions = "+pdPermissions);
        Enumeration elements = pdPermissions.elements();
        while (elements.hasMoreElements())
	  protectedPermissions.add((java.security.Permission)elements.nextElement());
      }
      else {
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.text(10L, this, "getPermissions", 
            "No CodeSource-constrained Principal Permissions for "+codeBase);
      }
      pdPermissions = null;
      if (permissionsSets != null)
        pdPermissions =
          (Permissions)permissionsSets.get("*");
      if (pdPermissions != null) {
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.text(10L, this, "getPermissions", 
            "Non-constrained Principal Permissions = "+pdPermissions);
        Enumeration elements = pdPermissions.elements();
        while (elements.hasMoreElements())
	  protectedPermissions.add((java.security.Permission)elements.nextElement());
      }
      else {
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.text(10L, this, "getPermissions", 
            "No non-constrained Principal Permissions");
      }
    } catch (Exception e) {
      // Tells implies that protectedPermissions may be partial so it is not cached.
      _lastBuildFailed = true;
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exception(7L, this, "getPermissions", e);
    }
    if (SecurityLog.trc.isLogging) 
      SecurityLog.trc.exit(6L, this, "getPermissions", protectedPermissions);
    return protectedPermissions;
  }

  /**
   * Checks the standard policy and the global read set first, then a cached per principal, role
   * and code source collection, building it through getPermissions on a miss. A refusal is then
   * reported and possibly overridden by the denial reaction.
   */
  public boolean
  implies(ProtectionDomain domain, java.security.Permission permission) {
    PermissionCollection userPermissions = null;
    boolean result = false;
    CodeSource codeSource = domain.getCodeSource();
    java.security.Principal[] principals = domain.getPrincipals();
    Principal kixPrincipal = null;
    for (int i = 0; i < principals.length; i++) {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.text(10L, this, "implies", 
          principals[i].getClass().getName(), principals[i].getName());
      if (principals[i] instanceof Principal) {
        kixPrincipal = (Principal)principals[i];
      }
    }
    if (SecurityLog.trc.isLogging) 
      SecurityLog.trc.exit(5L, this, "implies", permission.toString(),
        "ProtectionDomain contains Principal " +
        ((kixPrincipal == null) ? null : kixPrincipal+"="+kixPrincipal.getName()) +
        " w/CodeSource " + ((codeSource != null) ? codeSource.toString() : null));

    // the standard policy may already grant it, including by AllPermission
                                                                   
    if (_stdPolicy.implies(domain,permission)) {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "stdPolicy.implies",
          permission.toString());
      return true;
    }

    // check global permissions of the CodeSource
    if (getGlobalConstrainedPermissions(
        (codeSource != null) ? codeSource.toString() : null).implies(
        permission)) {
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "glPermissions.implies", 
          permission.toString());
      return true;
    }

    // Both stay null when the domain has no Principal of this package, and a missing active role
    // leaves roleName null.
    String principalName = null;
    String roleName = null;
    if (kixPrincipal != null) {
      principalName = kixPrincipal.getName();
      Role activeRole = kixPrincipal.getActiveRole();
      if (activeRole != null)
        roleName = activeRole.getName();
      // The key uses CodeSource.toString(), and a null role appears as "null", so it differs from
      // the key getPermissions uses for its own cache.
      userPermissions = (PermissionCollection)
          _principalRolePermissions.get(kixPrincipal.getName()+": "+
          roleName+": "+codeSource);
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.text(8L, this, "implies",
          "Retrieved principalRolePermissions = "+userPermissions);
    }
    // On a miss, the collection is built and, unless a grant has a calendar rule, cached under
    // this key. With no Principal in the
    // domain, both names are null, so such domains share one entry per code source under "null:
    // null: ...".
    if (userPermissions == null) {
      // The lock ties the build to the read of _lastBuildFailed, so the flag checked belongs to
      // this build. Two threads missing together each build in turn, and the later put replaces
      // the earlier entry.
      synchronized (this) {
      userPermissions = getPermissions(domain);
      if (!_calendarRules && !_lastBuildFailed)
        _principalRolePermissions.put(principalName+": "+roleName+": "+
            codeSource, userPermissions);
      }
    }
    // Covers the standard, global and principal permissions together, because getPermissions put
    // them all into one collection.
    result = userPermissions.implies(permission);
    // With FAIL the false stands; with ALERT the refusal is logged and true returned; with NONE
    // nothing is logged and true returned. Only FAIL actually denies a permission.
    if (result == false) {
      if (SecurityLog.msg.isLogging && _denialReaction > 0) 
        SecurityLog.msg.message(
          (_denialReaction == 1) ? 3L : 4L,
  	  this, "implies", "SecSvc_015", principalName, permission.toString());
      if (_denialReaction > 1) {
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.exit(6L, this, "implies", 
            "FAIL: "+permission.toString());
      }
      else {
        if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.exit(6L, this, "implies", 
            ((_denialReaction == 1) ? "WARN: "
              : "NONE: ")+permission.toString());
        // The refusal has been logged for ALERT, or skipped for NONE, but the caller sees the
        // permission as granted.
        result = true;
      }
    } else {
      // Grants are logged only when logGrants is true; a CICSResourcePermission is logged at a
      // different level from other permission types.
      if (SecurityLog.msg.isLogging && _logGrants) { 
        if (permission instanceof CICSResourcePermission)
          SecurityLog.msg.message(2L,
            this, "implies", "SecSvc_016", principalName, permission.toString());
        else
          SecurityLog.msg.message(1L,
              this, "implies", "SecSvc_016", principalName, permission.toString());
      }
      if (SecurityLog.trc.isLogging) 
        SecurityLog.trc.exit(6L, this, "implies", 
          "Authorized: "+permission.toString());
    }
    return result;
  }

  /**
   * The two-argument ProtectionDomain carries no principals, so the result holds only the standard
   * policy's permissions plus the global read set.
   */
  public PermissionCollection getPermissions(CodeSource codeSource) {
    PermissionCollection perms = null;
    if (SecurityLog.trc.isLogging) 
      SecurityLog.trc.entry(5L, this, "getPermissions", codeSource.toString());
    perms = getPermissions(new ProtectionDomain(codeSource,null));
    if (SecurityLog.trc.isLogging) 
      SecurityLog.trc.exit(6L, this, "getPermissions", perms);
    return perms;
  }
}
