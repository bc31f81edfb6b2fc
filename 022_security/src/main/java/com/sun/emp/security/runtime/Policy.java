package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.admin.ApplicationRulePermission;
import com.sun.emp.security.admin.BasicPermission;
import com.sun.emp.security.admin.CICSResourcePermission;
import com.sun.emp.security.admin.CalendarRulePermission;
import com.sun.emp.security.admin.GroupPermission;
import com.sun.emp.security.admin.ObjectRefPermission;
import com.sun.emp.security.admin.PermissionTypePermission;
import com.sun.emp.security.admin.PrincipalPermission;
import com.sun.emp.security.admin.ResourceDomainPermission;
import com.sun.emp.security.admin.ResourcePermission;
import com.sun.emp.security.admin.ResourceTypePermission;
import com.sun.emp.security.admin.RolePermission;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;
import com.sun.security.auth.PolicyFile;

import java.net.URL;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Subject-based policy that merges three sources: the defaults built in the constructor, RBAC
 * grants from a principal's own, group and active-role GrantedPermissions, and a PolicyFile.
 * Per-principal results are cached by principal name until refresh is called.
 */
public class Policy extends javax.security.auth.Policy {

    /**
     * Maps a key to a Permissions collection. The constructor fills only the "*" entry, which
     * holds the defaults given to every subject. getPermissions also looks up CodeSource location
     * strings here.
     */
    private Hashtable globalGrantedPermissions = new Hashtable();
    /**
     * Cache from principal name to a Hashtable keyed by application rule name ("*" when
     * unrestricted). Each value is a Hashtable from permission key to BasicPermission.
     */
    private Hashtable policyPrincipalPermissions = new Hashtable();
    /**
     * Asked for grants twice per call: once with an empty CodeSource and once with the caller's
     * CodeSource.
     */
    private PolicyFile PolicyFilePermissions = new PolicyFile();

    /* 
     * An instance of this class is required by the Runtime in order to set up enough
     * permissions that Principal can perform the tasks that are common to all users
     *
     * @param none
     * @return none
     * @exception RBACSecurityException
     *
     */
    public Policy () throws RBACSecurityException {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5, this, "Constructor", "Policy w/out Subject; establish default permissions set");
        }

        // Used for anyone
        Permissions permissions = new Permissions();

        /*
         * Give all users access to these domain objects
         */
        permissions.add(new PrincipalPermission("*", "read"));
        permissions.add(new GroupPermission("*", "read"));
        permissions.add(new RolePermission("*", "read"));
        permissions.add(new PermissionTypePermission("*", "read"));
        permissions.add(new ResourceTypePermission("*", "read"));
        permissions.add(new ResourceDomainPermission("*", "read"));
        permissions.add(new ResourcePermission("*", "read"));

        permissions.add(new ApplicationRulePermission("*", "read"));
        permissions.add(new CalendarRulePermission("*", "read"));

        /*
         * Prime the common/default pump
         */
        globalGrantedPermissions.put("*", permissions);

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6, this, "Constructor", "default");
        }

    }

    /* 
     * Roles, Groups, and Principal share the GrantedPermissions domain object.
     * All have a set of GrantedPermissions that are set up the same here to
     * get added to a set of permissions that accompany a Subject after it has
     * succesfully authenticated.
     *
     * Parameter 1 Array of GrantedPermissions to set up.
     * Parameter 2 Hashtable (like) instance to contain results.
     * @return none
     * @exception RBACSecurityException
     *
     */
    private void setupPermissions (GrantedPermissions[] grantedPerms, 
                                 Hashtable globalPermissions)
        throws RBACSecurityException {
        // Start tracing...
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5, this, "setupPermissions", grantedPerms);
        }

        // Any failure in this block is rethrown as RBACSecurityException with type SecSvc_FATAL,
        // so one bad grant aborts the whole set. Examples are an empty rights array or a grant
        // with no resource domain.
        try {

            // For each set of permissions we must set up...
            for(int i=0; i<grantedPerms.length; i++) {
                // A grant with no calendar rule is always applied. A rule is checked only when the
                // set is built, so a cached result keeps that outcome until refresh.
                CalendarRule calendarRule = grantedPerms[i].getCalendar();

                // Does this one apply?
                if (calendarRule == null || calendarRule.isInEffect()) { 
    
                    // ApplicationRule these permissions are limited to, if any
                    ApplicationRule app = grantedPerms[i].getApplication();
        
                    // The rules have been checked, so we can add these (globally or not)...
                    Hashtable perAppRulePermissions;
        
                    // If none global, check Class HashTable by name (* returns global)
                    if(app == null) 
                        perAppRulePermissions = (Hashtable)globalPermissions.get("*");
                    else
                        perAppRulePermissions = (Hashtable)globalPermissions.get(app.getName());
        
                    // If not found, make it
                    if (perAppRulePermissions == null) {
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(10, this, "setupPermissions", "created permissions for " + ((app == null) ? "*" : app.getName()));
                        }
        
                        // Allocate holding pen
                        perAppRulePermissions = new Hashtable();
        
                        // Set up growing hash table
                        globalPermissions.put(((app == null) ? "*" : app.getName()), perAppRulePermissions);
                    }
                        else {
                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.text(10, this, "setupPermissions", "found permissions for " + ((app == null) ? "*" : app.getName()));
                            }
                        }
        
                    /*
                    *What are the rights and who have they been granted to?
                    */
                    String[] perms = grantedPerms[i].getPermissions().getRights();
                    // Rights are joined with ", ": {"read", "write"} gives "read, write". The
                    // array must hold at least one entry, or pers[0] fails.
                    String rights = perms[0];
        
                    for (int iper=1; iper<perms.length; iper++) {
                        rights += ", "+ perms[iper];
                    }
        
                    /*
                    * Now about what...
                    */
                    ResourceDomain domainDesc = grantedPerms[i].getResourceDomain();
        
                    // Resources go into the bucket named after the grant's application rule, or
                    // "*" when it has none. getPermissions later looks such buckets up by
                    // CodeSource location string.
                    setupResourceRights(domainDesc, rights, 
                        perAppRulePermissions);
        
                    /*
                    * Service all child domains for this resource domain
                    */
                    ResourceDomain childDomains[];
        
                    // setupResourceRights already descends into children, so each child is reached
                    // again here. Its entries land on the same keys and are merged.
                    if ((childDomains = domainDesc.getChildren()) != null) {
                        for (int ichilddom=0; 
                             ichilddom<childDomains.length; 
                             ichilddom++) {
                            setupResourceRights(childDomains[ichilddom], 
                                rights, perAppRulePermissions);
                        }
                    }
        
                    /*
                    * Go for next set of permissions
                    */
                }
            }
        }
         catch (Exception e) {
             if (SecurityLog.trc.isLogging) {
                 NestedException ne = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                 SecurityLog.trc.exception(7, this, "setupPermissions", e);
             }
             throw new RBACSecurityException("Unexpected Exception Occurred " + e,"SecSvc_FATAL");	
        }
    
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6, this, "setupPermissions");
        }
    }
    /*
     * Adds a permission with the given rights for each resource in the
     * domain and, recursively, in its child domains.
     *
     * @param ResourceDomain
     * @param String resource permissions
     * @param perAppRulePermissions
     */
    private void setupResourceRights (ResourceDomain domainDesc, 
        String rights, Hashtable perAppRulePermissions) {

        /*
        * Enumerate Resources in Domain
        */
        Resource resources[] = null;

        // A domain whose resources cannot be read is only traced. It adds nothing, and the build
        // carries on with its children.
        try {
            resources = domainDesc.getResources();
        }
        catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                SecurityLog.trc.exception(7, this, "setupResourceRights", e);
            }
        }

        if (resources != null) {
            String resourceName;

            for (int iresource=0; iresource<resources.length; iresource++) {
                resourceName = resources[iresource].getType().getName();

                /*
                * Convert like resource to like resource permission
                */
                BasicPermission bp = null;

                // The order of these prefix tests matters: "ResourceDomain" and "ResourceType"
                // must be tested before "Resource", which would also match them. For the CICS
                // form, type "KIX_X" with resource "PAY" gives the name "\"KIX_X\" PAY".
                if (resourceName.startsWith("KIX_")) {
                    bp = new CICSResourcePermission ("\"" + resourceName + "\" " + resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("ObjectRef")) {
                    bp = new ObjectRefPermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("Group")) {
                    bp = new GroupPermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("Role")) {
                    bp = new RolePermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("Principal")) {
                    bp = new PrincipalPermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("ResourceDomain")) {
                    bp = new ResourceDomainPermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("ResourceType")) {
                    bp = new ResourceTypePermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("Resource")) {
                    bp = new ResourcePermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("PermissionType")) {
                    bp = new PermissionTypePermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("CalendarRule")) {
                    bp = new CalendarRulePermission (resources[iresource].getName(), rights);
                }
                else if (resourceName.startsWith("ApplicationRule")) {
                    bp = new ApplicationRulePermission (resources[iresource].getName(), rights);
                }
                else {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(8, this, "setupResourceRights", "no permission added; didn't match on resource type: " + resourceName);
                    }
                    // Resources of any other type are skipped, not treated as errors.
                    continue;
                }

                BasicPermission oldBasicPermission;

                // The key is the class name, a colon, then the permission name, e.g.
                // "com.sun.emp.security.admin.RolePermission:admin". The new permission replaces
                // the old one and then takes over its actions, so rights on the same target from
                // several grants accumulate.
                if ((oldBasicPermission = (BasicPermission)perAppRulePermissions.put
                    (bp.getClass().getName()+":"+bp.getName(), bp)) != null) {
                    // Had an incoming merge to attend to
    
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(9, this, "setupResourceRights", "Merging duplicate Permission instances: "
                            + oldBasicPermission.toString() + " and " + bp.toString());
                    }

                    bp.addActions(oldBasicPermission.getActions());
                }
            }
        }
        else {
            if (SecurityLog.trc.isLogging){
                SecurityLog.trc.text(10, this, "setupResourceRights","no permission added; no resources in " + domainDesc.getName());
            }
        }

        /*
        * Service all child domains of this resource domain
        */
        ResourceDomain childResourceDomains[] = null;

        // As with resources, a failure to read children is only traced, and the domain's subtree
        // is skipped.
        try {
            childResourceDomains = domainDesc.getChildren();
        }
        catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                SecurityLog.trc.exception(7, this, "setupResourceRights", e);
            }
        }

        if (childResourceDomains != null) {
            for (int ichildresource=0; ichildresource<childResourceDomains.length; ichildresource++) {
                // The domain hierarchy must be free of cycles, since nothing here tracks domains
                // already visited.
                setupResourceRights(childResourceDomains[ichildresource], rights, perAppRulePermissions);
            }
        }
    }

    /*
     * 
     * @param Role whose child roles are visited.
     * @param Hashtable (like) instance to set up.
     * @return none
     * @exception RBACSecurityException
     *
     */
    private void getSubRolePermissions (Role role, Hashtable perAppRulePermissions)
        throws RBACSecurityException {
        // Walks every descendant of the role depth first and adds each one's grants into the same
        // table. The role's own grants are left to the caller. The role tree must be free of
        // cycles, as no visited set is kept.
        Role[] children = null;
        GrantedPermissions grantedPermissions[][] = null; 

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5, this, "getSubRolePermissions", role.getName());
        }

        /*
        * Get the permissions from this role
        */
        if  (((children =
            role.getChildren()) != null)) {

            /*
            * Load up child permissions
            */
            grantedPermissions =
                new GrantedPermissions[children.length][];

            for (int i=0; i<children.length; i++) {
                /*
                * Get original granted permissions
                */
                grantedPermissions[i] =
                    children[i].getGrantedPermissions();

                /*
                * Now add the globals
                */
                if (grantedPermissions[i] != null) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(10, this, "getSubRolePermissions", grantedPermissions[i].toString());
                    }
                    // A child without grants is still descended into below.
                    setupPermissions(grantedPermissions[i], 
                                  perAppRulePermissions);
                }

                /*
                * Now look at the children's children
                */
                getSubRolePermissions(children[i], perAppRulePermissions);
            }
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6, this, "getSubRolePermissions");
        }
    }

    /*
     * 
     * @param Group whose child groups are visited.
     * @param Hashtable (like) instance to set up.
     * @return none
     * @exception RBACSecurityException
     *
     */
    private void getSubGroupPermissions (Group group, Hashtable perAppRulePermissions)
        throws RBACSecurityException {
        // Same walk as getSubRolePermissions, over descendant groups. The group's own grants are
        // left to the caller, and the tree must be free of cycles.
        Group[] children = null;
        GrantedPermissions grantedPermissions[][] = null; 

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5, this, "getSubGroupPermissions", group.getName());
        }

        /*
        * Get the permissions from this group
        */
        if  (((children =
            group.getChildren()) != null)) {

            /*
            * Load up child permissions
            */
            grantedPermissions =
                new GrantedPermissions[children.length][];

            for (int i=0; i<children.length; i++) {

                /*
                * Get original granted permissions
                */
                grantedPermissions[i] =
                    children[i].getGrantedPermissions();

                /*
                * Now add the globals
                */
                if (grantedPermissions[i] != null) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(10, this, "getSubGroupPermissions", grantedPermissions[i].toString());
                    }
                    setupPermissions(grantedPermissions[i],
                                  perAppRulePermissions);
                }

                /*
                * Now look at the children's children
                */
                getSubGroupPermissions(children[i], 
                    perAppRulePermissions);
            }
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6, this, "getSubGroupPermissions");
        }
    }

    /*
     * Class calls this to get its Permissions refreshed.
     * @param none
     * @return None 
     *
     */
    public synchronized void refresh () {

        // Only the per-principal cache is dropped; the defaults and the PolicyFile stay. The next
        // getPermissions call rebuilds each principal's set and re-checks calendar rules then.
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5, this, "refresh");
        }

        // Lose all knowledge of Principal
        policyPrincipalPermissions.clear();

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6, this, "refresh");
        }

    }

    /*
     * Fetch Permissions for a Subject.
     * @param Subject for which to get Permissions.
     * @param CodeSource to constrain the permissions to, or null
     *
     */
    public synchronized PermissionCollection getPermissions (Subject subject, CodeSource cs) {

        // Create the return for permissions set
        Permissions runtimePermissions = new Permissions();

        // Unique permissions collected from all sources
        HashSet uniqueRuntimePermissions = new HashSet();

        // Start out with no least common denominator
        Hashtable leastCommonDenominator = new Hashtable();

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5, this, "getPermissions", subject.toString(), cs);
        }

        // Any exception in this block is only traced. Whatever was already added to the unique set
        // is still returned, so a failure before the merging steps yields an empty collection.
        try {
            // Get set of principals for the subject
            Set principals = subject.getPrincipals(Class.forName("com.sun.emp.security.runtime.Principal").asSubclass(java.security.Principal.class));

            // Only the last principal the iterator yields is used. If the subject has none,
            // principal stays null, the lookup below fails, and the result is empty.
            Iterator i = principals.iterator();
            Principal principal = null;

            while (i.hasNext()) {
                principal = (Principal)i.next();
                if (SecurityLog.trc.isLogging){
                    SecurityLog.trc.text(10, this, "getPermissions", "Subject contains authenticated user Principal: " + principal.getName());
                }
            }

            // Go fetch the non-constrained permissions
            Permissions globalPermissions = (Permissions)globalGrantedPermissions.get("*");

            // A CodeSource with neither URL nor certificates asks the PolicyFile for grants that
            // are not tied to any code location.
            Permissions policyFilePermissions = (Permissions)PolicyFilePermissions.getPermissions(subject, new CodeSource((URL) null, (Certificate[]) null));

            Hashtable perAppRulePermissions = null;
            PermissionCollection constrainedPermissions = null;

            // Look up the cached permissions for this principal
            Hashtable perPrincipalPermissions = (Hashtable)policyPrincipalPermissions.get(principal.getName());

            // Nothing in cached permissions yet... doesn't have an entry in HashTable
            if (perPrincipalPermissions == null) {

                // Allocate a growing hash table
                perPrincipalPermissions = new Hashtable();

                Role role                        = null;
                GrantedPermissions grantedPermissions[] = null;
                Role initialRoles[]              = null;
                Role initiallyAssignedRoles[]    = null;
                Group[] groups                   = null;      
 
                // Collect the permissions of the principal, its groups and its active role
                try {
                    /*
                    * Source GrantedPermission for the Principal
                    */
                    grantedPermissions =
                        principal.getGrantedPermissions();

                    if (grantedPermissions != null) {
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(10, this, "commit", grantedPermissions.toString());
                        }
                        setupPermissions(grantedPermissions,
                                      perPrincipalPermissions);
                    }

                    /*
                    * Groups have Groups  and Permissions
                    */
                    groups = principal.getGroups();

                    if (groups != null) {
                        /*
                        * Load up GroupPermissions
                        */
                        GrantedPermissions groupGrantedPermissions[][] =
                            new GrantedPermissions[groups.length][];
          
                        // Each directly assigned group adds its own grants, then those of all its
                        // descendant groups.
                        for (int igroups=0; igroups<groups.length; igroups++) {

                            /*
                            * Get permissions for this group 
                            * directly
                            */
                            groupGrantedPermissions[igroups] = groups[igroups].getGrantedPermissions();

                            /*
                            * Now add the globals
                            */
                            if (groupGrantedPermissions[igroups] != null) {
                                if (SecurityLog.trc.isLogging) {
                                    SecurityLog.trc.text(10, this, "commit", groupGrantedPermissions[igroups].toString());
                                }
                                setupPermissions(groupGrantedPermissions[igroups], perPrincipalPermissions);
                            }

                            /*
                            * Get Sub Group Permissions
                            */
                            getSubGroupPermissions(groups[igroups], perPrincipalPermissions);
                        }
                    }

                    /*
                    * Roles can have child roles
                    */
                    role = principal.getActiveRole();

                    // Only the active role and its descendant roles contribute.
                    if (role != null) {
                        grantedPermissions = role.getGrantedPermissions();

                        if (grantedPermissions != null) {
                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.text(10, this, "commit", grantedPermissions.toString());
                            }
                            setupPermissions(grantedPermissions,
                                          perPrincipalPermissions);
                        }

                        /*
                        * Roles can have child roles
                        */
                        getSubRolePermissions(role, 
                            perPrincipalPermissions);
                    }
                }
                catch (Exception e) {
                    if (SecurityLog.trc.isLogging) {
                        NestedException ne = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                        SecurityLog.trc.exception(7, this, "commit", e);
                    }
                    // The outer handler catches this, so the call returns no permissions. Nothing
                    // was cached, so the next call rebuilds the set from scratch.
                    throw new LoginException(
                        "Failed attempting to add Principal to Subject"+
                        e);
                }

                // Cache this permission set
                policyPrincipalPermissions.put(principal.getName(), perPrincipalPermissions);
            }

            // Fetch non-constrained Permissions 
            Hashtable nonConstrainedPrincipalPermissions = 
                (Hashtable)perPrincipalPermissions.get("*");

            // Are we constrain the permissions to a codeSource?
            if (cs != null && cs.getLocation() != null) { // Yes
                // Constrained sets are keyed by cs.getLocation().toString(). A CodeSource with a
                // null location is treated as unconstrained.
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(10, this, "getPermissions", "CodeSource = " + cs.getLocation().toString());
                }

                // Go fetch the constrained permissions
                Hashtable constrainedPrincipalPermissions = null;

                // Get constrined permissions for a given principal
                if (perPrincipalPermissions != null) {
                    // This matches only grants whose application rule name equals the location
                    // string exactly.
                    constrainedPrincipalPermissions = (Hashtable)perPrincipalPermissions.get(cs.getLocation().toString());
                }

                // Is there anything in the constrained set?
                if (constrainedPrincipalPermissions != null) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(10, this, "getPermissions", "Constrained Principal Permissions = " + constrainedPrincipalPermissions);
                    }

                    // These are added first and unconditionally. Each later source adds only
                    // permissions not already in the set, as judged by equals and hashCode.
                    for (Enumeration e = constrainedPrincipalPermissions.elements() ; e.hasMoreElements() ;) {
                        uniqueRuntimePermissions.add((Permission)e.nextElement());
                    }
                }
                else {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(10, this, "getPermissions", "No CodeSource-constrained Principal Permissions for " + cs.getLocation().toString());
                    }
                }

                // Is there anything in the constrained set?
			    Permissions constrainedGlobalPermissions = 
                    (Permissions)globalGrantedPermissions.get(cs.getLocation().toString());

                // The constructor puts only "*" into globalGrantedPermissions, so this finds an
                // entry only if another key has been added.
                if (constrainedGlobalPermissions != null) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(10, this, "getPermissions", "Constrained Global Permissions = " + constrainedGlobalPermissions);
                    }
                    // Sort out the permission and see if duplicates exist
                    for (Enumeration e = constrainedGlobalPermissions.elements(); e.hasMoreElements() ;) {
                        Permission tempPermission = (Permission)e.nextElement();
                        if (!uniqueRuntimePermissions.contains(tempPermission)) {
                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.text(10, this, "getPermissions", "Constrained Global Permission added = " + tempPermission);
                            }
                            uniqueRuntimePermissions.add(tempPermission);
                        }
                        else {
                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.text(10, this, "getPermissions", "Constrained global Permission not needed = " + tempPermission);
                            }
                        }
                    }
                }
                else {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(10, this, "getPermissions", "No CodeSource-constrained global Permissions for " + cs.getLocation().toString());
                    }
                }

                // Is there anything in the constrained set?
                constrainedPermissions = 
                    PolicyFilePermissions.getPermissions(subject, cs);

                if (constrainedPermissions != null) {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(10, this, "getPermissions", "PolicyFile-constrained Permissions = " + constrainedPermissions);
                    }
                    // Sort out the permission and see if duplicates exist
                    for (Enumeration e = constrainedPermissions.elements(); e.hasMoreElements() ;) {
                        Permission tempPermission = (Permission)e.nextElement();
                        if (!uniqueRuntimePermissions.contains(tempPermission)) {
                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.text(10, this, "getPermissions", "PolicyFile-constrained Permission added = " + tempPermission);
                            }
                            uniqueRuntimePermissions.add(tempPermission);
                        }
                        else {
                            if (SecurityLog.trc.isLogging) {
                                SecurityLog.trc.text(10, this, "getPermissions", "PolicyFile-constrained Permission not needed = " + tempPermission);
                            }
                        }
                    }
                }
                else {
                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(10, this, "getPermissions", "No CodeSource-constrained Permissions from PolicyFile for " + cs.getLocation().toString());
                    }
                }
            }

            // Is there anything in the principal non-constrained set?
            if (nonConstrainedPrincipalPermissions != null) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained Principal Permissions = " + nonConstrainedPrincipalPermissions);
                }
                // Sort out the permission and see if duplicates exist
                for (Enumeration e = nonConstrainedPrincipalPermissions.elements(); e.hasMoreElements() ;) {
                    Permission tempPermission = (Permission)e.nextElement(); 
                    if (!uniqueRuntimePermissions.contains(tempPermission)) {
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained Principal Permission added = " + tempPermission);
                        }
                        uniqueRuntimePermissions.add(tempPermission);
                    }
                    else {
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained Principal Permission not needed = " + tempPermission);
                        }
                    }
                }
            }
            else {
                 if (SecurityLog.trc.isLogging) {
                     SecurityLog.trc.text(10, this, "getPermissions", "No non-constrained Principal Permissions");
                 }
            }

			// Is there anything in the global non-constrained set?
			if (globalPermissions != null) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained global Permissions = " + globalPermissions);
                }
                // Sort out the permission and see if duplicates exist
				for (Enumeration e = globalPermissions.elements(); e.hasMoreElements() ;) {
                    Permission tempPermission = (Permission)e.nextElement();
                    if (!uniqueRuntimePermissions.contains(tempPermission)) {
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained global Permission added = " + tempPermission);
                        }
                        uniqueRuntimePermissions.add(tempPermission);
                    }
                    else {    
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained global Permission not needed = " + tempPermission);
                        }
                    }
				}
			}
            else {
                if (SecurityLog.trc.isLogging) {    
                    SecurityLog.trc.text(10, this, "getPermissions", "No non-constrained global Permissions");
                }
            }

            // Is there anything in the policy file non-constrained set?
            if (policyFilePermissions != null) {
                if (SecurityLog.trc.isLogging) {    
                    SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained PolicyFile Permissions = " + policyFilePermissions);
                }
                // Sort out the permission and see if duplicates exist
				for (Enumeration e = policyFilePermissions.elements(); e.hasMoreElements() ;) {
                    Permission tempPermission = (Permission)e.nextElement();
                    if (!uniqueRuntimePermissions.contains(tempPermission)) {
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained PolicyFile Permission added = " + tempPermission);
                        }
                        uniqueRuntimePermissions.add(tempPermission);
                    }
                    else {    
                        if (SecurityLog.trc.isLogging) {
                            SecurityLog.trc.text(10, this, "getPermissions", "Non-constrained PolicyFile Permission not needed = " + tempPermission);
                        }
                    }
				}
			}
            else {
                if (SecurityLog.trc.isLogging) {    
                    SecurityLog.trc.text(10, this, "getPermissions", "No non-constrained PolicyFile Permissions");
                }
            }

        }

        catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                NestedException ne = new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                SecurityLog.trc.exception(7, this, "getPermissions", e);
            }
        }

        // Does it contain AllPermission?
        if (!uniqueRuntimePermissions.contains(new AllPermission())) {
			// Reached only when no AllPermission was collected. Otherwise the result holds
			// AllPermission alone, which implies every other entry.
			for (Iterator it = uniqueRuntimePermissions.iterator() ; it.hasNext() ; ) {
                runtimePermissions.add((Permission)it.next());
            }
        }
        else {
            // Add all permission 
            runtimePermissions.add(new AllPermission());
        }

        // returning to the Runtime...
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6, this, "getPermissions", runtimePermissions);
        }

        // Never null. On failure an empty or partial collection is returned rather than an
        // exception.
        return runtimePermissions;
    }
}
