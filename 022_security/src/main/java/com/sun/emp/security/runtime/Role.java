/*
 * Role is a read-only view of one role record in the security repository, read through a
 * SecurityDBInterface adapter. The constructor first checks that the role exists and that the
 * caller holds "read" RolePermission for it. It then reads the description and the names of the
 * parent, children, principals, groups and permission domains, committing or rolling back only a
 * transaction it began itself. The getters turn those names into Role, Principal, Group and
 * GrantedPermissions objects on first call, using the same adapter, and cache them so later calls
 * return the same arrays.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.RolePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

/**
 * This is a class that exposes a read-only interface to Role objects in the RBAC database.
 * Use instances to get information about the Role object, such as its parent and child Roles,
 * Principals, Groups and granted permissions.
 *
 */
public final class Role {

    String _roleName = null;
    String _description;
    Role _parentRole = null;
    String _parentRoleName = null;
    /**
     * Null until getChildren fills it from _childRoleName; each name array holds exactly what the
     * constructor read and is never reloaded.
     */
    Role[] _childRole = null;
    String[] _childRoleName = null;
    Principal[] _roleUser = null;
    String[] _roleUserName = null;
    Group[] _roleGroup = null;
    String[] _roleGroupName = null;
    GrantedPermissions[] _rolePermissions = null;

    /**
     * Set only once getGrantedPermissions has built every entry, so a null here is what makes that
     * method build _rolePermissions.
     */
    ResourceDomain[] _roleResourceDomain = null;
    /**
     * Names of the resource domains in which this role holds permissions, read with owner type
     * 'R'; getGrantedPermissions passes the same 'R' to getPermissions.
     */
    String[] _roleDomainPermissionNames = null;

    /**
     * One adapter is shared with every Role, Principal, Group, ResourceDomain and Permission this
     * object builds.
     */
    SecurityDBInterface _adapter = null;
    /**
     * True when a transaction was already open on the adapter; the caller then owns it, and this
     * class neither commits nor rolls it back. getGrantedPermissions overwrites it with the state
     * at the time of that call.
     */
    boolean _adapter_tx_already_active = false;

    //======================================= Constructor ==========================================

    /**
     * Assigns data members for this role from the repository, based on role name
     * @param role String; Role name for new Role instance
     */
    public Role(String role) throws RBACSecurityException {
        // A null adapter makes the two-argument constructor create a new SecurityDBAdapter.
        this(role, null);
    }

    //======================================= Constructor ==========================================

    /**
     * Assigns data members for this role from the repository, based on role name
     * @param roleName String; Role name for new Role instance
     * @param adapter SecurityDBInterface; Adapter instance to be used for communications
     *                with repository. If not provided, it will be created.
     */
    public Role(String roleName, SecurityDBInterface adapter) throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this, "Constructor", roleName);}
        if (adapter == null) {
            _adapter = new SecurityDBAdapter();
        } else {
            _adapter = adapter;
        }
        if (_adapter == null) {
            throw new RBACSecurityException("Couldn't access security repository for Role "
                                                                                   + roleName);
        }
        // A transaction is begun here only when none is open, so a Role built with an adapter
        // whose transaction is already running joins that transaction rather than opening another.
        _adapter_tx_already_active = _adapter.isTxActive();
        if (!_adapter_tx_already_active) {
            _adapter.beginTransaction();
        }

        // roleChecked is set only after roleExists returns, so the finally block rolls back our
        // own transaction just when that call throws; the exception itself then passes to the
        // caller unchanged.
        boolean roleChecked = false;
        boolean roleExists;
        try {
            roleExists = _adapter.roleExists(roleName);
            roleChecked = true;
        } finally {
            if (!roleChecked && !_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
        }
        // A missing role ends construction with a RoleNotFoundException whose message is the role
        // name, after undoing any transaction begun here.
        if (!roleExists) { //make sure Role is there
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(10, this, "Constructor", "Role does not exist! Could not create object for " + roleName);}
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RoleNotFoundException(roleName);
        }

        // The permission check runs after the existence check, so a role that does not exist is
        // reported as not found even if the caller could not read it. A denied check becomes an
        // RBACSecurityException, and any other exception becomes a fatal RBACSecurityException.
        try {
            AccessController.checkPermission(
                new RolePermission(roleName, "read"));
        } catch (AccessControlException e) {
            if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(8, this, "Constructor", e.toString());}
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException("No permission to instantiate Role " + roleName);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                new NestedException(
                    "SecSvc_FATAL: Unexpected Exception Occurred ", e);
                SecurityLog.trc.exception(7, this, "Constructor", e);
            }
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred " + e);
        }
        // The name is stored only once both checks have passed.
        _roleName = roleName;
        // All six reads happen in the same transaction. If any of them raises
        // ObjectNotFoundException, this is reported as RoleNotFoundException; any other exception
        // becomes a fatal RBACSecurityException.
        try {
            _description = _adapter.getRoleDescription(_roleName);
            _parentRoleName = _adapter.getRoleParentName(_roleName);
            _childRoleName = _adapter.getChildRoleNames(_roleName);
            _roleUserName = _adapter.getRoleUserNames(_roleName);
            _roleGroupName = _adapter.getRoleGroupNames(_roleName);
            _roleDomainPermissionNames = _adapter.getDomainNamesForOwnerType('R', _roleName);
        } catch (ObjectNotFoundException e) {
            if(SecurityLog.trc.isLogging){SecurityLog.trc.text(8, this, "Constructor", "Role not found: " + roleName);}
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RoleNotFoundException(roleName);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                new NestedException(
                "SecSvc_FATAL: Unexpected Exception Occurred ", e);
                SecurityLog.trc.exception(7, this, "Constructor", e);
            }
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred " + e);
        }

        // Commits only a transaction begun in this constructor; the early exits above have already
        // rolled it back.
        if (!_adapter_tx_already_active) {
            _adapter.commitTransaction(true);
        }

        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(1, this, "Constructor", "SecSvc_000", roleName);
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6, this, "Constructor", roleName);}
    }

    //========================================= getName ============================================
    /**
     * returns a copy of Role name
     * @return String; Role name
     */
    public final String getName() {
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this, "getName");}
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(1, this, "getName", "SecSvc_001", _roleName);
        }
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.exit(6, this, "getName", "returning: " + _roleName);}
        // Returns a new String object on each call; the stored name never changes after
        // construction.
        return new String(_roleName);
    }

    //========================================= getDescription =====================================
    /**
     *  returns the Description of Role
     *  @return String; Role description
     */
    public final String getDescription() {
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this, "getDescription");}
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(1, this, "getDescription", "SecSvc_001",
                    _roleName + ": " + _description);
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6, this, "getDescription", _roleName + ": " + _description);
        }
        // The value read at construction; later changes in the repository are not seen.
        return _description;
    }

    //========================================= getParent ==========================================
    /**
     *  returns parent Role in a RBAC hierarchy
     *  @return Role; parent Role to the current role
     */
    public final Role getParent() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this, "getParent");}
        // The parent is built on the first call and then cached. A null parent name means null is
        // returned. Building it runs the full constructor, including the read-permission check, so
        // this can throw when the caller may not read the parent. Grandparents load only when the
        // parent's own getParent is called.
        if ((_parentRoleName != null) && (_parentRole == null)) {
            _parentRole = new Role(_parentRoleName, _adapter);
        }
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(1, this, "getParent", "SecSvc_030", _roleName, (_parentRoleName == null ? "NULL" : _parentRoleName));
        }
        if(SecurityLog.trc.isLogging){SecurityLog.trc.exit(6, this, "getParent", _parentRole);}
        return _parentRole;
    }

    //========================================= getChildren ========================================
    /**
     *  returns array of children Roles in an RBAC hierarchy
     *  @return Role[]; Array of children roles to the current role
     */
    public final Role[] getChildren() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this, "getChildren");}

        // All children are built into a local array before it is assigned, so if one constructor
        // throws, _childRole stays null and the next call starts over. Each child runs its own
        // existence and permission checks.
        if ((_childRoleName != null) && (_childRole == null)) {
            Role[] children = new Role[_childRoleName.length];

            for (int i = 0; i < _childRoleName.length; i++) {
                children[i] = new Role(_childRoleName[i], _adapter);
            }
            _childRole = children;
        }
        String text = "NULL";
        if (SecurityLog.msg.isLogging) {
            if (_childRole != null) {
                String names = "";
                for (int i = 0; i < _childRole.length; i++) {
                    // The message lists the names joined by ", ", for example "a, b" for two
                    // children.
                    names = names + _childRole[i].getName();
                    if (i < _childRole.length - 1) {
                        names = names + ", ";
                    }
                }
                SecurityLog.msg.message(1, this, "getChildren", "SecSvc_031", _roleName, names);
            }
        }

        if (SecurityLog.trc.isLogging) {SecurityLog.trc.exit(6, this, "getChildren");}
        return _childRole;
    }

    //========================================= getPrincipals ======================================
    /**
     *  returns array of Principals mapped to the current role
     *  @return Principal[]; Array of principals for the current role
     */
    public final Principal[] getPrincipals() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this, "getPrincipals");}

        // Builds one Principal per stored name, sharing the adapter, and only on the first call
        // that finds _roleUser null.
        if ((_roleUserName != null) && (_roleUser == null)) {
            _roleUser = new Principal[_roleUserName.length];

            for (int i = 0; i < _roleUserName.length; i++) {
                _roleUser[i] = new Principal(_roleUserName[i], _adapter);
            }
        }
        String text = "NULL";
        if (SecurityLog.msg.isLogging) {
            if (_roleUser != null) {
                String names = "";
                for (int i = 0; i < _roleUser.length; i++) {
                    names = names + _roleUser[i].getName();
                    if (i < _roleUser.length - 1) {
                        names = names + ", ";
                    }
                }
                SecurityLog.msg.message(1, this, "getPrincipals", "SecSvc_036", _roleName, names);
            }
        }
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.exit(6, this, "getPrincipals");}
        return _roleUser;
    }

    //========================================= getGroups ==========================================
    /**
     *  returns array of Groups mapped to the current role
     *  @return Group[]; array of Groups for the current role
     */
    public final Group[] getGroups() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this, "getGroups");}

        if ((_roleGroupName != null) && (_roleGroup == null)) {
            // Builds one Group per stored name through the shared adapter, once per Role instance.
            _roleGroup = new Group[_roleGroupName.length];
            for (int i = 0; i < _roleGroupName.length; i++) {
                _roleGroup[i] = new Group(_roleGroupName[i], _adapter);
            }
        }
        if (SecurityLog.msg.isLogging) {
            if (_roleGroup != null) {
                String text = new String("NULL");
                if (null != _roleGroup) {
                    text = "";
                    for (int i=0; i < _roleGroup.length; i++) {
                        // Every name except the last is followed by ", ", so the groups {x, y} log
                        // as "x, y".
                        text += (i == _roleGroup.length-1 ? _roleGroup[i].getName() :
                            _roleGroup[i].getName() + ", ");
                    }
                }
                SecurityLog.msg.message(1, this, "getGroups", "SecSvc_023", _roleName, text);
            }
        }
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.exit(6, this, "getGroups");}
        return _roleGroup;
    }

    //========================================= getGrantedPermissions ==============================
    /**
     *  returns array of GrantedPermissions (immutable) for the current role
     *  @return GrantedPermissions[]; array of Granted Permissions for the current role
     */
    public final GrantedPermissions[] getGrantedPermissions() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this, "getPermissions");}

        // Builds only when the role had a domain-name array and no earlier call finished. Because
        // _roleResourceDomain is set last, a failure partway through leaves it null and causes a
        // full rebuild on the next call.
        if ((_roleDomainPermissionNames != null) && (_roleResourceDomain == null)) {
            ResourceDomain[] domains = new ResourceDomain[_roleDomainPermissionNames.length];
            _rolePermissions = new GrantedPermissions[_roleDomainPermissionNames.length];

            // Checks the adapter again because this runs apart from the constructor; the same rule
            // applies, beginning, committing or rolling back only when no transaction was already
            // open.
            _adapter_tx_already_active = _adapter.isTxActive();
            if (!_adapter_tx_already_active) {
                _adapter.beginTransaction();
            }

            for (int i = 0; i < _roleDomainPermissionNames.length; i++) {
                // domainBuilt rolls back our own transaction only if the ResourceDomain
                // constructor throws, and that exception then reaches the caller.
                boolean domainBuilt = false;
                try {
                    domains[i] = new ResourceDomain(_roleDomainPermissionNames[i], _adapter);
                    domainBuilt = true;
                } finally {
                    if (!domainBuilt && !_adapter_tx_already_active) {
                        _adapter.rollbackTransaction(true);
                    }
                }
                String[] permissions = null;
                try {
                    // Reads the permission names this role holds in domain i. A not-found result
                    // is reported as RoleNotFoundException, and anything else as a fatal
                    // RBACSecurityException, each after rolling back our own transaction.
                    permissions = _adapter.getPermissions('R', _roleName,
                                                                            _roleDomainPermissionNames[i]);
                } catch (ObjectNotFoundException e) {
                    if(SecurityLog.trc.isLogging){SecurityLog.trc.text(8, this, "getPermissions", "Role not found: " + _roleName);}
                    if (!_adapter_tx_already_active) {
                        _adapter.rollbackTransaction(true);
                    }
                    throw new RoleNotFoundException(_roleName);
                } catch (Exception e) {
                    if (SecurityLog.trc.isLogging) {
                        new NestedException(
                        "SecSvc_FATAL: Unexpected Exception Occurred ", e);
                        SecurityLog.trc.exception(7, this, "getPermissions", e);
                    }
                    if (!_adapter_tx_already_active) {
                        _adapter.rollbackTransaction(true);
                    }
                    throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred "
                                                                                             + e);
                }
                // Entry i pairs domain i with its permissions, so the domain names {"d1", "d2"}
                // give two GrantedPermissions in that order.
                Permission permission = new Permission(permissions, _adapter);
                _rolePermissions[i] = new GrantedPermissions(domains[i], permission);
            }

            // Commits only a transaction begun in this method, after every domain has been built.
            if (!_adapter_tx_already_active) {
                _adapter.commitTransaction(true);
            }
            _roleResourceDomain = domains;
        }
        if (SecurityLog.msg.isLogging) {
            String text = new String("NULL");
            if (null != _rolePermissions) {
                text = "";
                for (int i = 0; i < _rolePermissions.length; i++) {
                    // Each entry is logged as domain, ":", then its rights, with ", " between
                    // entries.
                    text += (_rolePermissions[i].getResourceDomain() + ":" +
                        _rolePermissions[i].getPermissions().getRights());
                    if (i < _rolePermissions.length-1) {
                        text += ", ";
                    }
                }
            }
            SecurityLog.msg.message(1, this, "getPermissions", "SecSvc_029", _roleName, text);
        }
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.exit(6, this, "getPermissions");}
        // Returns null when the adapter gave no domain-name array. Otherwise it returns the cached
        // array itself, not a copy.
        return _rolePermissions;
    }

    //========================================= finalize ===========================================

    public void finalize() {
        // Only writes trace entries; nothing is released here, and the adapter is left open.
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.entry(5, this,
                                                           "finalizing " + _roleName);}
        if (SecurityLog.trc.isLogging) {SecurityLog.trc.exit(6, this,
                                                           "finalizing " + _roleName);}
    }
}
