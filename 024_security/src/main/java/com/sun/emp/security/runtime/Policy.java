/*
 * Builds the permission collection a JAAS Subject receives by merging grants from a standard
 * policy file with role-based grants read from principal, group and role objects. getPermissions
 * takes the last runtime Principal in the Subject. If the policy file already implies
 * AllPermission, it returns only that. Otherwise it adds default read grants, then the principal's
 * own grants, its group and sub-group grants, and its active-role and sub-role grants.
 * setupPermissions sorts those grants into buckets by application-rule name, and
 * setupResourceRights walks resource domains and turns each resource into a typed permission.
 * Three tables keep built results between calls; refresh empties two of them and reloads the
 * underlying sources.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.admin.ApplicationRulePermission;
import com.sun.emp.security.admin.BasicPermission;
import com.sun.emp.security.admin.CICSApplicationPermission;
import com.sun.emp.security.admin.CICSCommandPermission;
import com.sun.emp.security.admin.CICSFilePermission;
import com.sun.emp.security.admin.CICSJournalPermission;
import com.sun.emp.security.admin.CICSProgramPermission;
import com.sun.emp.security.admin.CICSTempStoragePermission;
import com.sun.emp.security.admin.CICSTerminalPermission;
import com.sun.emp.security.admin.CICSTransientDataPermission;
import com.sun.emp.security.admin.CICSTxAttachPermission;
import com.sun.emp.security.admin.CICSTxStartPermission;
import com.sun.emp.security.admin.CalendarRulePermission;
import com.sun.emp.security.admin.GroupPermission;
import com.sun.emp.security.admin.ObjectRefPermission;
import com.sun.emp.security.admin.PermissionTypePermission;
import com.sun.emp.security.admin.PrincipalPermission;
import com.sun.emp.security.admin.ResourceDomainPermission;
import com.sun.emp.security.admin.ResourcePermission;
import com.sun.emp.security.admin.ResourceTypePermission;
import com.sun.emp.security.admin.RolePermission;
import com.sun.emp.security.utilities.SecurityLog;
import com.sun.security.auth.PolicyFile;

import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Extends the Subject-based JAAS Policy. The constructor is private, so the only instance is the
 * one the static field creates when the class loads, and getPolicy hands it out.
 */
public class Policy extends javax.security.auth.Policy {

    private static Policy _policy = new Policy();

    // return the Policy singleton
    public static javax.security.auth.Policy getPolicy() {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(
                8L,
                "Policy",
                "getPolicy",
                "returning " + _policy);

        return _policy;
    }

    /**
     * Default grants keyed by constraint. The constructor fills only the "*" key, and
     * getGlobalConstrainedPermissions falls back to that key.
     */
    private java.util.Hashtable globalGrantedPermissions = new java.util.Hashtable();
    /**
     * Per-principal cache keyed by principal name. Each value is a table mapping a constraint (an
     * application rule name or "*") to the Permissions built for it. getPermissions fills it
     * lazily and refresh empties it.
     */
    private java.util.Hashtable policyPrincipalPermissions = new java.util.Hashtable();
    /**
     * Standard file-based Subject policy, consulted first on every getPermissions call and
     * reloaded by refresh.
     */
    private PolicyFile PolicyFilePermissions = new PolicyFile();
    /**
     * Kept as one instance so each call can test whether the policy-file grants already imply
     * everything.
     */
    private java.security.Permission allPerm = new AllPermission();

    // Hastable to store references to each Permission object created
    private java.util.Hashtable permissionsCreated = new java.util.Hashtable();
    // Hastable to store the set of granted permissions with each resource domain,
    // constraint and rights as the key to the Permissions
    private java.util.Hashtable grantedPermissionsSets = new java.util.Hashtable();

    /**
     * Seeds the "*" entry with read rights on every name for nine administrative permission kinds.
     * getPermissions adds these defaults for every Subject that gets past the policy-file check.
     */
    private Policy() {
        java.security.Permissions gp;
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                5L,
                this,
                "Constructor",
                "Policy w/out Subject; establish default permissions set");
        }
        gp = new java.security.Permissions();
        gp.add(new PrincipalPermission("*", "read"));
        gp.add(new GroupPermission("*", "read"));
        gp.add(new RolePermission("*", "read"));
        gp.add(new PermissionTypePermission("*", "read"));
        gp.add(new ResourceTypePermission("*", "read"));
        gp.add(new ResourceDomainPermission("*", "read"));
        gp.add(new ResourcePermission("*", "read"));
        gp.add(new ApplicationRulePermission("*", "read"));
        gp.add(new CalendarRulePermission("*", "read"));
        globalGrantedPermissions.put("*", gp);
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                6L,
                this,
                "Constructor",
                "default");
        }
    }

    /**
     * get Constrained Global Permissions
     */
    private java.security.Permissions getGlobalConstrainedPermissions(String constraint) {
        // Looks up the set stored for the constraint, which is a code-source location string. It
        // falls back to the "*" set when the constraint is null or has no entry. This class never
        // removes the "*" entry, so the result is never null.
        java.security.Permissions result = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                5L,
                this,
                "getGlobalConstrainedPermissions",
                constraint);
        }

        if (constraint != null) {
            result = (java.security.Permissions) globalGrantedPermissions.get(constraint);
        }
        if (result == null) {
            result = (java.security.Permissions) globalGrantedPermissions.get("*");
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                6L,
                this,
                "getGlobalConstrainedPermissions",
                result);
        }

        return result;
    }

    /**
     * setup Permissions
     */
    private void setupPermissions(
        GrantedPermissions granted[],
        java.util.Hashtable pendingPermissions)
    throws RBACSecurityException
    {
        // Adds one batch of grants to pendingPermissions, a table from constraint to Permissions
        // shared by every call made for one principal. Grants from the principal, its groups and
        // its roles that share a constraint therefore merge into one set. Any exception inside the
        // loop is logged and rethrown as a fatal RBACSecurityException. Buckets filled by earlier
        // grants stay in the table when that happens.
        Permissions p = null;
        String constraint = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                5L,
                this,
                "setupPermissions",
                granted);
        }

        try {
            for (int i = 0; i < granted.length; i++) {
                // skip the granted Permissions if the Calendar Security Rule is not in effect
                CalendarRule calendar = granted[i].getCalendar();
                // A grant whose calendar rule is not in effect at the time of this call
                // contributes nothing. The built table is cached per principal, so a calendar that
                // comes into effect later only counts after refresh.
                if ((calendar != null) && (!calendar.isInEffect())) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(
                            10L,
                            this,
                            "setupPermissions",
                            "setupPermissions] Calendar " + calendar.getName() + " is not in effect");
                    }
                    continue;
                }

                // The application rule name becomes the constraint key. getPermissions later picks
                // the set whose key equals the code-source location string, while "*" sets apply
                // to any code source.
                ApplicationRule rule = granted[i].getApplication();
                if (rule  == null) {
                    constraint = "*";
                } else {
                    constraint = rule.getName();
                }

                // Reuses the bucket when an earlier grant, in this batch or a previous one for the
                // same principal, already created it.
                p = (Permissions) pendingPermissions.get(constraint);
                if ( p == null) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(
                            10L,
                            this,
                            "setupPermissions",
                            "created Principal permissions for " + constraint);
                    }
                    p = new Permissions();
                    pendingPermissions.put(constraint, p);
                } else {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(
                            10L,
                            this,
                            "setupPermissions",
                            "found Principal permissions for " + constraint);
                    }
                }

                // Joins the rights with ", ". For example, {"read","write"} gives "read, write",
                // and a one-element array gives its only element unchanged. An empty array throws
                // at rights[0], which the catch below turns into RBACSecurityException.
                String rights[] = granted[i].getPermissions().getRights();

                String addonRights = rights[0];
                for (int j = 1; j < rights.length; j++) {
                    addonRights += ", " + rights[j];
                }

                // p2 is null because a domain granted directly has no parent set to feed. Only the
                // recursive calls inside setupResourceRights pass one.
                setupResourceRights(granted[i].getResourceDomain(), constraint, addonRights, null, p);

            }
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(
                    7L,
                    this,
                    "setupPermissions",
                    e);
            }
            throw new RBACSecurityException("Unexpected Exception Occurred " + e, "SecSvc_FATAL");
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                6L,
                this,
                "setupPermissions");
        }
    }

    /**
     * setup Resource Rights
     */
    private void setupResourceRights(
        ResourceDomain resourceDomain,
        String constraint,
        String addonRights,
        Permissions p2,
        Permissions pendingPermissions)
    {
        // Adds one permission per resource in the domain, and through recursion in its child
        // domains, to pendingPermissions. Here pendingPermissions is a single Permissions bucket,
        // not the table setupPermissions uses. The same permissions also go into p2, the calling
        // parent domain's set, when one is given. Each domain's set is cached under name + " " +
        // constraint + ":" + rights, e.g. "Payroll *:read, write", so granting the same domain
        // again with the same rule and rights is served from the cache.
        BasicPermission Permission = null;

        String rdname = resourceDomain.getName();

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                5L,
                this,
                "setupResourceRights: " + rdname + " " + constraint + ":" + addonRights);
        }

        // if this set of Permission for the resourceDomain already exists, return
        Permissions p = (Permissions) grantedPermissionsSets.get(rdname + " " + constraint + ":" + addonRights);
        // Cache hit: copies the stored set into the parent's set and the bucket, and skips the
        // walk over children and resources entirely.
        if (p != null) {
            // add the Permissions relative the resourceDomain

            for (Enumeration en = p.elements(); en.hasMoreElements();) {
                java.security.Permission nextPerm = (java.security.Permission) en.nextElement();
                if (p2 != null) {
                    p2.add(nextPerm);
                }
                pendingPermissions.add(nextPerm);
            }
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(
                    6L,
                    this,
                    "setupResourceRights",
                    "found Permissions for " + rdname + " " + constraint + ":" + addonRights);
            }
            return;
        }

        // New set for this domain. It goes into grantedPermissionsSets only after the children and
        // resources have been processed.
        p = new java.security.Permissions();

        ResourceDomain[] resourceDomains = null;
        // A failure while listing children is logged and treated as no children, so this domain's
        // own resources are still processed.
        try {
            resourceDomains = resourceDomain.getChildren();
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(
                    7L,
                    this,
                    "setupResourceRights",
                    e);
            }
        }
        if (resourceDomains != null) {
            for (int i = 0; i < resourceDomains.length; i++) {
                // Each child receives this domain's new set as p2. The permissions the child adds
                // for its own resources, or its cached set on a hit, therefore also land in this
                // domain's set.
                setupResourceRights(resourceDomains[i], constraint, addonRights, p, pendingPermissions);
            }
        }

        Resource[] resources = null;
        try {
            // A failure while listing resources is logged and treated as an empty domain. That
            // domain still gets a cached set, holding only what its children added.
            resources = resourceDomain.getResources();
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(
                    7L,
                    this,
                    "setupResourceRights",
                    e);
            }
        }

        if (resources != null) {
            // iterate over each Resource Type and build the appropriate Permission
            String resourceType = null;
            String resourceName = null;

            // Permission objects are cached in permissionsCreated under type + " " + name + ":" +
            // rights, e.g. "KIX_FILE ACCTFILE:read". The same resource and rights therefore share
            // one object across domains and principals, and across refreshes too, because refresh
            // does not clear that table.
            for (int i = 0; i < resources.length; i++) {
                // get the Resource Type
                resourceType = resources[i].getType().getName();

                // get the Resource name
                resourceName = resources[i].getName();

                // get the cached Permission
                if ((Permission = (BasicPermission) permissionsCreated.get(resourceType + " " + resourceName + ":" + addonRights)) == null) {
                    // create the appropriate Permission for this Resource Type
                    if (resourceType.startsWith("KIX_REGION")) {
                        // Types starting with KIX_ map to the CICS permission classes. Each one
                        // uses the resource name as its target and the joined rights as its
                        // actions.
                        Permission = new CICSApplicationPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_COMMAND")) {
                        Permission = new CICSCommandPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_FILE")) {
                        Permission = new CICSFilePermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_JOURNAL")) {
                        Permission = new CICSJournalPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_PROGRAM")) {
                        Permission = new CICSProgramPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_TSQUEUE")) {
                        Permission = new CICSTempStoragePermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_TERMINAL")) {
                        Permission = new CICSTerminalPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_TDQUEUE")) {
                        Permission = new CICSTransientDataPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_ATTACH_TRANS")) {
                        Permission = new CICSTxAttachPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("KIX_START_TRANS")) {
                        Permission = new CICSTxStartPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("ObjectRef")) {
                        Permission = new ObjectRefPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("Group")) {
                        Permission = new GroupPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("Role")) {
                        Permission = new RolePermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("Principal")) {
                        Permission = new PrincipalPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("ResourceDomain")) {
                        Permission = new ResourceDomainPermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("ResourceType")) {
                        Permission = new ResourceTypePermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("Resource")) {
                        // Prefixes are tested in this order and the first match wins.
                        // "ResourceDomain" and "ResourceType" must stay before "Resource", which
                        // is a prefix of both; otherwise those types would become
                        // ResourcePermission.
                        Permission = new ResourcePermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("PermissionType")) {
                        Permission = new PermissionTypePermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("CalendarRule")) {
                        Permission = new CalendarRulePermission(resourceName, addonRights);
                    } else if (resourceType.startsWith("ApplicationRule")) {
                        Permission = new ApplicationRulePermission(resourceName, addonRights);
                    } else {
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(
                                8L,
                                this,
                                "setupResourceRights",
                                "no permission added; didn't match on resource type: " + resourceType);
                        }
                        // An unknown type produces no permission and nothing is cached for it, so
                        // it is logged and skipped again on every walk.
                        continue;
                    }

                    // add Permission to permissionsCreated
                    permissionsCreated.put(resourceType + " " + resourceName + ":" + addonRights, Permission);
                }

                // add the Permissions relative a Resource and the Resource Type
                p.add(Permission);

                // add the Permissions relative the resourceDomain
                if (p2 != null) {
                    // Adding to the parent's set makes the parent's cached entry include this
                    // domain's resources as well.
                    p2.add(Permission);
                }

                // add the Permissions relative the Principal
                pendingPermissions.add(Permission);
            }
        } else {
            // A domain without resources adds nothing itself, but its set is still cached below
            // with whatever its children contributed.
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.text(
                    10L,
                    this,
                    "setupResourceRights",
                    "no permission added; no resources in " + rdname);
            }
        }

        // add this set of p Permissions to the grantedPermissionsSets Hashtable
        grantedPermissionsSets.put(rdname + " " + constraint + ":" + addonRights, p);

        // The entry stored just above, even an empty one, sends a later grant of the same domain,
        // constraint and rights down the cache-hit path.
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.text(
                10L,
                this,
                "setupResourceRights",
                "grantedPermissionsSets now contains: " + grantedPermissionsSets);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                6L,
                this,
                "setupResourceRights",
                "created Permissions for " + rdname + " " + constraint + ":" + addonRights);
        }
    }

    /**
     * Walks the role tree depth first below the given role. Each child's grants go into the same
     * pendingPermissions table, and then the child's own children are visited, even when the child
     * has no grants. The given role's own grants are not handled here; getPermissions adds them
     * before calling. subRoleGP only holds each child's grants during the call.
     */
    private void getSubRolePermissions(Role role, Hashtable pendingPermissions) throws RBACSecurityException {
        Role[] subRoles = null;
        GrantedPermissions[][] subRoleGP = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                5L,
                this,
                "getSubRolePermissions",
                role.getName());
        }

        // iterate over the subRoles

        if ((subRoles = role.getChildren()) != null) {
            subRoleGP = new GrantedPermissions[subRoles.length][];
            for (int j = 0; j < subRoles.length; j++) {
                subRoleGP[j] = subRoles[j].getGrantedPermissions();
                if (subRoleGP[j] != null) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(
                            10L,
                            this,
                            "getSubRolePermissions",
                            subRoleGP[j].toString());
                    }
                    setupPermissions(subRoleGP[j], pendingPermissions);
                }

                // retrieve subRoles of the subRoles, if any
                getSubRolePermissions(subRoles[j], pendingPermissions);
            }
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                6L,
                this,
                "getSubRolePermissions",
                role.getName());
        }
    }

    /**
     * Same depth-first walk as getSubRolePermissions, but over child groups. getPermissions adds
     * each top-level group's grants itself and then calls this for the group's descendants.
     */
    private void getSubGroupPermissions(Group group, Hashtable pendingPermissions) throws RBACSecurityException {
        Group[] subGroups = null;
        GrantedPermissions[][] subGroupGP = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                5L,
                this,
                "getSubGroupPermissions",
                group.getName());
        }

        // iterate over the subGroups
        if ((subGroups = group.getChildren()) != null) {
            subGroupGP = new GrantedPermissions[subGroups.length][];
            for (int j = 0; j < subGroups.length; j++) {
                subGroupGP[j] = subGroups[j].getGrantedPermissions();
                if (subGroupGP[j] != null) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(
                            10L,
                            this,
                            "getSubGroupPermissions",
                            subGroupGP[j].toString());
                    }
                    setupPermissions(subGroupGP[j], pendingPermissions);
                }

                // retrieve subGroups of the subGroups, if any
                getSubGroupPermissions(subGroups[j], pendingPermissions);
            }
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                6L,
                this,
                "getSubGroupPermissions",
                group.getName());
        }
    }

    /**
     * Drops the per-principal tables and the per-domain sets, so the next getPermissions rebuilds
     * them from the reloaded security objects and policy file. permissionsCreated is kept, so
     * Permission objects for the same type, name and rights are reused. This method and
     * getPermissions both lock the singleton, so a refresh cannot clear the caches while a
     * collection is being built.
     */
    public synchronized void refresh() {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                5L,
                this,
                "refresh: " + policyPrincipalPermissions + grantedPermissionsSets);
        }

        policyPrincipalPermissions.clear();
        grantedPermissionsSets.clear();
        SecurityObjectManager.getHandle().refresh();
        PolicyFilePermissions.refresh();

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "refresh");
        }
    }

    /**
     * Builds the collection in this order: policy file, default global grants, then the
     * principal's grants for this code source, then its grants for any code source. Any exception
     * inside the try is logged and swallowed, and pc is returned as it stands. That includes a
     * Subject with no runtime Principal, where authnUserPrincipal stays null and getName throws.
     * pc is null if the policy-file call itself failed.
     */
    public synchronized PermissionCollection getPermissions(Subject principals, CodeSource codesource) {
        PermissionCollection pc = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                5L,
                this,
                "getPermissions",
                principals.toString(),
                codesource);
        }

        Principal authnUserPrincipal = null;
        GrantedPermissions[] principalGP = null;
        GrantedPermissions[][] groupGP = null;
        GrantedPermissions[] activeRoleGP = null;
        Group[] groups;
        Role activeRole;
        String codeSource = null;

        try {
            // Class.forName loads the runtime Principal class by name to filter the Subject's
            // principals. If several match, the loop leaves the last one the iterator returns in
            // authnUserPrincipal.
            Iterator iterator = principals.getPrincipals(
                    Class.forName("com.sun.emp.security.runtime.Principal").asSubclass(java.security.Principal.class)).iterator();
            // iterate over all the Principals in the subject for a authenticated principal
            while (iterator.hasNext()) {
                authnUserPrincipal = (Principal) iterator.next();

                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                        10L,
                        this,
                        "getPermissions",
                        "Subject contains authenticated user Principal: " + authnUserPrincipal.getName());
                }
            }

            // pc refers to the collection returned by the policy file, so every grant added below
            // goes into that same collection.
            java.security.Permissions pfpc = (java.security.Permissions) PolicyFilePermissions.getPermissions(principals, codesource);
            pc = pfpc;
            // When the policy-file grants imply AllPermission, a fresh collection holding just
            // AllPermission is returned at once. All role-based work and caching is skipped in
            // that case.
            if (pfpc.implies(allPerm)) {
                java.security.Permissions p2 =  new java.security.Permissions();
                p2.add(allPerm);
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(
                        6L,
                        this,
                        "getPermissions",
                        p2);
                }
                return p2;
            } else {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                        10L,
                        this,
                        "getPermissions",
                        allPerm + " not implied in PolicyFile: " + pfpc);
                }
            }

            // Only the location URL string is used as the constraint key. A null code source or
            // location leaves codeSource null, so only the "*" sets apply below.
            if (codesource != null && codesource.getLocation() != null) {
                codeSource = codesource.getLocation().toString();
            }

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.text(
                    10L,
                    this,
                    "getPermissions",
                    "CodeSource = " + codeSource);
            }

            // retrieve global Permissions associated with this CodeSource
            java.security.Permission Permission = null;
            // Adds the constructor's default read grants, or a set stored under this location
            // string if one exists.
            java.security.Permissions gp = getGlobalConstrainedPermissions(codeSource);
            if (gp != null) {
                // add them to the Permission Collection
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                        10L,
                        this,
                        "getPermissions",
                        "Adding Constrained Global Permissions");
                }
                for (Enumeration en = gp.elements(); en.hasMoreElements();) {
                    Permission = (java.security.Permission) en.nextElement();
                    pc.add(Permission);
                }
            } else {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                        10L,
                        this,
                        "getPermissions",
                        "No CodeSource-constrained global Permissions for " + codeSource);
                }
            }

            // retrieve Principal Permissions
            // first look for policyPrincipalPermissions for this Principal

            java.security.Permissions p = null;
            // The table is looked up by principal name. Two Subjects whose runtime principals
            // share a name therefore share one cached table until refresh.
            java.util.Hashtable pendingPermissions =
                (java.util.Hashtable) policyPrincipalPermissions.get(authnUserPrincipal.getName());
            if (pendingPermissions == null) {
                // build the Principal Permissions
                pendingPermissions = new java.util.Hashtable();

                // Builds in this order: the principal's own grants, each group followed by its
                // sub-groups, then the active role and its sub-roles. All of them write into one
                // table, so grants with the same constraint merge. No role other than the active
                // one is consulted.
                try {
                    // get the authenticated user Principal Permissions
                    if ((principalGP = authnUserPrincipal.getGrantedPermissions()) != null) {
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(
                                10L,
                                this,
                                "getPermissions",
                                "Principal: " + principalGP.length);
                        }
                        setupPermissions(principalGP, pendingPermissions);
                    }

                    // get groups of the Principal
                    if ((groups = authnUserPrincipal.getGroups()) != null) {
                        groupGP = new GrantedPermissions[groups.length][];
                        for (int i = 0; i < groups.length; i++) {
                            groupGP[i] = groups[i].getGrantedPermissions();
                            if (groupGP[i] != null) {
                                if (SecurityLog.trc.isLogging) {
                                    SecurityLog.trc.text(
                                        10L,
                                        this,
                                        "getPermissions",
                                        "Group(" + i + "): " + groupGP[i].length);
                                }
                                setupPermissions(groupGP[i], pendingPermissions);
                            }

                            // retrieve subGroups of the group, if any
                            getSubGroupPermissions(groups[i], pendingPermissions);
                        }
                    }

                    // get active Role Permissions, sub-Role Permissions
                    // and set the authenticated user Principal Permissions
                    if ((activeRole = authnUserPrincipal.getActiveRole()) != null) {
                        if ((activeRoleGP = activeRole.getGrantedPermissions()) != null) {
                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.text(
                                    10L,
                                    this,
                                    "getPermissions",
                                    "Active role: " + activeRoleGP.length);
                            }
                            setupPermissions(activeRoleGP, pendingPermissions);
                        }

                        // retrieve subRoles of the activeRole, if any
                        getSubRolePermissions(activeRole, pendingPermissions);
                    }
                } catch (Exception e) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.exception(
                            7L,
                            this,
                            "getPermissions",
                            e);
                    }

                    // The outer catch catches this LoginException, so getPermissions still returns
                    // pc. The put below is skipped, so the partial table is not cached and the
                    // next call for this principal rebuilds it.
                    throw new LoginException("Failed attempting to add Principal to Subject" + e);
                }
                // Caches the finished table so later calls for this principal skip the build, even
                // if calendar rules change meanwhile; refresh clears it.
                policyPrincipalPermissions.put(authnUserPrincipal.getName(), pendingPermissions);
            }

            // retrieve Permissions associated with this CodeSource
            p = null;
            // Picks the set stored under an application rule whose name is exactly the code-source
            // location string. With a null codeSource this step is skipped.
            if (pendingPermissions != null && codeSource != null) {
                p = (java.security.Permissions) pendingPermissions.get(codeSource);
            }
            if (p != null) {
                // add them to the Permission Collection
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                        10L,
                        this,
                        "getPermissions",
                        "Constrained Principal Permissions = " + p);
                }
                for (Enumeration en = p.elements(); en.hasMoreElements();) {
                    Permission = (java.security.Permission) en.nextElement();
                    pc.add(Permission);
                }
            } else {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                        10L,
                        this,
                        "getPermissions",
                        "No CodeSource-constrained Principal Permissions for " + codeSource);
                }
            }

            // look for non-CodeSource-constrained Principal-specific Permissions
            p = null;
            if (pendingPermissions != null) {
                // Grants without an application rule were stored under "*", so they apply whatever
                // the code source, including a null one.
                p = (java.security.Permissions) pendingPermissions.get("*");
            }
            if (p  != null) {
                // add them to the Permission Collection
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                        10L,
                        this,
                        "getPermissions",
                        "Non-constrained Principal Permissions = " + p);
                }
                for (Enumeration en = p.elements(); en.hasMoreElements();) {
                    Permission = (java.security.Permission) en.nextElement();
                    pc.add(Permission);
                }
            } else {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(
                        10L,
                        this,
                        "getPermissions",
                        "No non-constrained Principal Permissions");
                }
            }
        } catch (Exception e) {
            // Swallowing the exception means a failure returns the partly filled collection rather
            // than propagating to the caller.
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(
                    7L,
                    this,
                    "getPermissions",
                    e);
            }
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                6L,
                this,
                "getPermissions",
                pc);
        }

        return pc;
    }

}
