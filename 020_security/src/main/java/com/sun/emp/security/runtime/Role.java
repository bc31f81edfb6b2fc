/*
 * Role holds one role record read from the security repository through the adapter that the
 * SecurityObjectManager singleton supplies. The constructor checks that the role exists and that
 * the caller holds a read RolePermission for it. It then loads the role's description, parent
 * name, child names, user names, group names and permission domain names in one transaction. The
 * getters turn those names into Role, Principal, Group and GrantedPermissions objects on demand
 * and cache them, except children, which are looked up again on every call. disassociate,
 * addChild, removeChild and clearParent change the parent and child links held in memory by this
 * and related Role objects, and call no adapter method themselves.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.RolePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * The class defining the object representing the "role" entity for the model.
 * It should not be instantiated by the user.
 */

public final class Role {
    /**
     * Set only after the existence and permission checks pass, so a constructed Role always
     * carries the name it was checked under.
     */
    String _roleName = null;
    String _description;
    Role _parentRole = null;
    String _parentRoleName = null;
    /**
     * Parallel to _childRoleName by index. addChild replaces it with an all-null array and
     * getChildren refills it, so its entries are only valid after a getChildren call.
     */
    Role[] _childRole = null;
    String[] _childRoleName = null;
    Principal[] _roleUser = null;
    String[] _roleUserName = null;
    Group[] _roleGroup = null;
    String[] _roleGroupName = null;
    /**
     * Filled together with _roleResourceDomain by getGrantedPermissions; the two arrays share
     * indexes, one grant per domain name.
     */
    GrantedPermissions[] _rolePermissions = null;
    /**
     * A non-null value marks the granted permissions as loaded, which stops getGrantedPermissions
     * from reading the repository again.
     */
    ResourceDomain[] _roleResourceDomain = null;

    // names of the resource domains in which this role holds permissions
    String[] _roleDomainPermissionNames = null;
    SecurityDBInterface _adapter = null;
    /**
     * Shared by the constructor and getGrantedPermissions and reset at the start of each. When
     * true, the caller owns the open transaction, so this class must neither commit nor roll it
     * back.
     */
    boolean _adapter_tx_already_active = false;

    // handle to the SecurityObjectManager singleton
    SecurityObjectManager _som;

    /**
     * Package-private, so roles are built inside this package, e.g. through the object manager,
     * rather than by users of the API.
     */
    Role(String roleName) throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "Constructor", roleName);
        }

        _som = SecurityObjectManager.getHandle();
        _adapter = _som.getAdapter();

        // Fails before any transaction is begun, so there is nothing to roll back.
        if(_adapter == null) {
            throw new RBACSecurityException(
                        "Couldn't access security repository for Role "+
                                roleName);
        }

        // Joins a transaction the caller already has open instead of starting a nested one. Every
        // exit path below then rolls back or commits only when this constructor began the
        // transaction.
        _adapter_tx_already_active = _adapter.isTxActive();
        if (!_adapter_tx_already_active) {
            _adapter.beginTransaction();
        }
        // existsChecked stays false only if roleExists throws. The finally block then rolls back
        // the transaction it began, and the original exception still propagates. On success the
        // transaction stays open for the reads below.
        boolean roleExists = false;
        boolean existsChecked = false;
        try {
            roleExists = _adapter.roleExists(roleName);
            existsChecked = true;
        } finally {
            if (!existsChecked && !_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
        }
        // Example: for a name the repository does not hold, roleExists returns false, the
        // transaction it began is rolled back, and the caller gets RoleNotFoundException instead
        // of a Role with empty fields.
        if (!roleExists) {
            // nonexistent role
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "Constructor",
                        "Role does not exist! Could not create object for " +
                             roleName);
            }
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RoleNotFoundException(roleName);
        }

        // -------------------------------------
        // Make sure caller has permission to read the role.
        // -------------------------------------
        try {
            // checkPermission throws AccessControlException when the current access control
            // context lacks read access to this role name. That exception is turned into
            // RBACSecurityException after the rollback.
            AccessController.checkPermission(
                    new RolePermission(roleName, "read"));
        } catch (AccessControlException ace) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(SecurityLog.TYPE_LEVEL1, this, "Constructor", ace.toString());
            }
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException(
                    "No permission to instantiate Role " + roleName);
        } catch (Exception ge) {
            if (SecurityLog.trc.isLogging) {
                new NestedException("SecSvc_FATAL: " +
                        "Unexpected Exception Occurred ", ge);
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "Constructor", ge);
            }
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException(
                        "SecSvc_FATAL: Unexpected Exception Occurred " + ge);
        }
        _roleName = roleName;

        // All six reads run in the same transaction as the existence check. 'R' is the owner type
        // code that getGrantedPermissions also passes to getPermissions. Any of these arrays may
        // come back null, and the getters treat null as having none.
        try {
            _description = _adapter.getRoleDescription(_roleName);
            _parentRoleName = _adapter.getRoleParentName(_roleName);
            _childRoleName = _adapter.getChildRoleNames(_roleName);
            _roleUserName = _adapter.getRoleUserNames(_roleName);
            _roleGroupName = _adapter.getRoleGroupNames(_roleName);
            _roleDomainPermissionNames =
                                _adapter.getDomainNamesForOwnerType('R',
                                                        _roleName);
        } catch (ObjectNotFoundException onfe) {
            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "Constructor",
                                     "Role not found: " +
                                     roleName);
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RoleNotFoundException(roleName);
        } catch (Exception ge) {
            if (SecurityLog.trc.isLogging) {
                new NestedException("SecSvc_FATAL: " +
                        "Unexpected Exception Occurred ", ge);
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "Constructor", ge);
            }
            if (!_adapter_tx_already_active) {
                _adapter.rollbackTransaction(true);
            }
            throw new RBACSecurityException(
                        "SecSvc_FATAL: Unexpected Exception Occurred " + ge);
        }
        // Commits only a transaction this constructor began. A caller's transaction is left open
        // for the caller to finish.
        if (!_adapter_tx_already_active) {
            _adapter.commitTransaction (true);
        }

        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "Constructor",
                                    "SecSvc_000", roleName);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor", roleName);
        }
    }

    // ------ PUBLIC METHODS ------

    /** Retrieve the <CODE>Role</CODE> name.
     * @return String Name of the <CODE>Role</CODE>
     * */
    public final String getName() {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getName");
        }
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getName",
                                    "SecSvc_001", _roleName);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getName","returning: " + _roleName);
        }

        // Returns a new String holding the same characters as the stored name.
        return new String(_roleName);
    }

    /** Retrieve the <CODE>Role</CODE> description.
     * @return String Description of the <CODE>Role</CODE>
     * */

    public final String getDescription() {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getDescription");
        }
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getDescription",
                                    "SecSvc_001", _roleName+": "+_description);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, this, "getDescription",
                                  _roleName+": "+_description);
        }

        // Returned exactly as loaded by the constructor, so it is null whenever the repository
        // returned null.
        return _description;
    }

    /** Retrieve the <CODE>Role</CODE> parent Role.
     * @return Role Parent Role
     * */

    public final Role getParent() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getParent");
        }

        // Dependent objects are retrieved on an on-demand basis. Once retrieved
        // they are saved so that the next access does not require retrieving objects
        // from the database.
        if (_parentRoleName != null) {
            if (_parentRole == null) {
                _parentRole = (Role)_som.get("Role", _parentRoleName);
            }
        }

        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getParent",
                    "SecSvc_030", _roleName,
                    (_parentRoleName == null) ? "NULL" : _parentRoleName);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit (SecurityLog.TYPE_EXIT, this, "getParent", _parentRole );
        }

        return _parentRole;
    }

    /** Retrieve the <CODE>Role</CODE> children Roles.
     * @return Role[] Array of child Roles of the Role
     * */

    public final Role[] getChildren() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getChildren");
        }

        // When _childRoleName is null, whatever _childRole already holds is returned unchanged,
        // which may be null. Otherwise a fresh array the length of the name list is built on every
        // call. The fresh array picks up names that addChild or removeChild changed since the last
        // call.
        if (_childRoleName != null) {

            // Child objects are looked up again on every call; a child that
            // cannot be found is left as null in the array.
            _childRole = new Role[_childRoleName.length];
            for(int i = 0; i < _childRoleName.length; i++) {
                _childRole[i] = (Role)_som.get("Role", _childRoleName[i]);
                if(_childRole[i] == null) {
                    if(SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL3, this, "getChildren",
                                "Possible missing Rolechild:" +
                                     _childRoleName[i]);
                    }
                }
            }
        }

        String childList = "NULL";
        // Only non-null children are named in the message; "NULL" is logged when no child array
        // exists.
        if(SecurityLog.msg.isLogging && null != _childRole) {
            childList = "";
            for (int i = 0; i < _childRole.length; i++) {
                if(_childRole[i] == null) continue;
                childList = childList+_childRole[i].getName();
                if (i < _childRole.length - 1) {
                    childList = childList + ", ";
                }
            }
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getChildren", "SecSvc_031",
                                    _roleName, childList);
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getChildren");
        }
        return _childRole;
    }

    /** Retrieve the <CODE>Role</CODE> assigned Users.
     * @return Principal[] Array of Users assigned the Role
     * */

    public final Principal[] getPrincipals() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPrincipals");
        }

        // Built once. Later calls return the cached array even if a lookup had returned null, so
        // null entries are never retried. With no user names, null is returned.
        if (_roleUserName != null && _roleUser == null) {
            // Dependent objects are retrieved on an on-demand basis.
            // Once retrieved they are
            // saved so that the next access does not require
            // retrieving objects from the database.

            _roleUser = new Principal[_roleUserName.length];
            for (int i = 0; i < _roleUserName.length; i++) {
                _roleUser[i] = (Principal) _som.get("Principal",
                                                    _roleUserName[i]);
            }
        }

        String userList = "NULL";
        // Calls getName on each entry, so message logging expects every principal lookup to have
        // succeeded.
        if(SecurityLog.msg.isLogging && null != _roleUser) {
            userList = "";
            for (int i = 0; i < _roleUser.length; i++) {
                userList = userList+_roleUser[i].getName();

                if (i < _roleUser.length - 1) {
                    userList = userList + ", ";
                }
            }
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getPrincipals", "SecSvc_036",
                                    _roleName, userList);
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPrincipals");
        }
        return _roleUser;
    }


    /** Retrieve the <CODE>Role</CODE> assigned Groups.
     * @return Group[] Array of Groups assigned the Role
     * */

    public final Group[] getGroups() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getGroups");
        }

        // Same on-demand caching as getPrincipals: resolved once from the group names, with null
        // returned when the role has no groups.
        if (_roleGroupName != null && _roleGroup == null) {
            // Dependent objects are retrieved on an on-demand basis.
            // Once retrieved they are
            // saved so that the next access does not require
            // retrieving objects from the database.

            _roleGroup = new Group[_roleGroupName.length];
            for (int i = 0; i < _roleGroupName.length; i++) {
                _roleGroup[i] = (Group) _som.get("Group", _roleGroupName[i]);
            }
        }

        if (SecurityLog.msg.isLogging && _roleGroup != null) {
            String groups = new String("NULL");
            if (null != _roleGroup) {
                groups = "";
                for (int i = 0; i < _roleGroup.length; i++) {
                    groups = groups + ((i == (_roleGroup.length-1)) ?
                                         _roleGroup[i].getName() :
                                         _roleGroup[i].getName()+ ", ");
                }
            }
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getGroups", "SecSvc_023",
                                    _roleName, groups);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getGroups");
        }
        return _roleGroup;
    }


    /** Retrieve the <CODE>Role</CODE> assigned Permissions.
     * Returns: GrantedPermissions[] Array of Permissions
     * */

    public final GrantedPermissions[] getGrantedPermissions() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "getPermissions");
        }

        // The results are built into local arrays and stored in the fields only after every domain
        // succeeds. A failure part way leaves the cache empty, and the next call starts over.
        if (_roleDomainPermissionNames != null && _roleResourceDomain == null) {
            ResourceDomain[] domains = new ResourceDomain[_roleDomainPermissionNames.length];
            GrantedPermissions[] grants = new GrantedPermissions [_roleDomainPermissionNames.length];

            // Overwrites the flag recorded by the constructor, since this method decides its own
            // transaction ownership.
            _adapter_tx_already_active = _adapter.isTxActive();
            if (!_adapter_tx_already_active) {
                _adapter.beginTransaction();
            }

            // For each domain name i, the domain object and this role's permission strings in that
            // domain become grants[i]. Example: names [D1, D2] give two grants whose indexes match
            // _roleResourceDomain.
            for (int i=0; i<_roleDomainPermissionNames.length; i++) {
            // Dependent objects are retrieved on an on-demand basis.
            // Once retrieved they are
            // saved so that the next access does not require
            // retrieving objects from the database.
                String[] perms = null;
                try {
                    domains[i] = (ResourceDomain)_som.get("ResourceDomain",
                                                    _roleDomainPermissionNames[i]);
                    perms = _adapter.getPermissions('R',_roleName,_roleDomainPermissionNames[i]);
                } catch (ObjectNotFoundException onfe) {
                    if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this,
                                "getPermissions", "Role not found: " +
                                _roleName);
                    if (!_adapter_tx_already_active) {
                        _adapter.rollbackTransaction(true);
                    }
                    throw new RoleNotFoundException(_roleName);
                } catch (Exception ge) {
                    if (SecurityLog.trc.isLogging) {
                        new NestedException
                           ("SecSvc_FATAL: Unexpected Exception Occurred ",ge);
                        SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "getPermissions", ge);
                    }
                    if (!_adapter_tx_already_active) {
                        _adapter.rollbackTransaction(true);
                    }
                    throw new RBACSecurityException(
                        "SecSvc_FATAL: Unexpected Exception Occurred "+ge);
                }

                // Pairs the permission strings for domain i with the resolved domain object; perms
                // may be whatever the adapter returned, including null.
                Permission permObj = new Permission(perms);
                grants[i] = new GrantedPermissions (
                                                domains[i],permObj);
            }
            // Commits only a transaction this method began.
            if (!_adapter_tx_already_active) {
                _adapter.commitTransaction (true);
            }
            _roleResourceDomain = domains;
            _rolePermissions = grants;
        }

        // Logs each grant as domain:rights, separated by commas, or "NULL" when no grants are
        // cached.
        if (SecurityLog.msg.isLogging) {
            String perms = new String("NULL");
            if (null != _rolePermissions) {
                perms = "";
                for (int i = 0; i < _rolePermissions.length; i++) {
                    perms = perms + _rolePermissions[i].getResourceDomain()
                                +":"+_rolePermissions[i].getPermissions().getRights();
                    if ( i < _rolePermissions.length-1 ) perms = perms + ", ";
                }
            }
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION, this, "getPermissions", "SecSvc_029",
                                    _roleName, perms);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "getPermissions");
        }
        return _rolePermissions;
    }


    /** Traces the finalization of a Role object when it is garbage collected.
     * */

    protected void finalize() {
        // Only traces the collection of the object and releases nothing.
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "finalizing "+_roleName);
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "finalizing "+_roleName);
        }
    }

    /**
     * Detaches this role from the hierarchy held in memory: it is removed from its parent's child
     * names, and each resolved child's cached parent is cleared. With removeObjRefsFromRepository
     * true, the name references are cleared too, meaning each child's parent name and the parent's
     * name list when this was its only child.
     */
    public final void disassociate(boolean removeObjRefsFromRepository)
                                                throws Exception {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this,
                        "disassociate Role("+_roleName+") from role hierarchy");
        }

        // getParent may resolve the parent through the object manager, and the result is cached in
        // _parentRole.
        if (_parentRoleName != null) {
            try {
                _parentRole = this.getParent();
                if (_parentRole != null) {
                    // Must run on the parent object, since removeChild is private and edits that
                    // role's own name list.
                    _parentRole.removeChild(_roleName,
                                            removeObjRefsFromRepository);

                    if (SecurityLog.trc.isLogging) {
                        SecurityLog.trc.text( SecurityLog.TYPE_LEVEL2, this, "disassociate",
                                "Cleared RoleChildren of: " + _parentRoleName);
                    }
                } else {
                    SecurityLog.trc.text( SecurityLog.TYPE_LEVEL2, this, "disassociate",
                            "No getParent() returned for: " +_parentRoleName );
                }
            } catch (RBACSecurityException rse) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit ( SecurityLog.TYPE_LEVEL2, this, "disassociate",
                                           "ERROR - " + rse.toString());
                }
                // Exceptions from the parent step are logged and rethrown, and the children are
                // then left untouched.
                throw rse;
            } catch (Exception ge) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit ( SecurityLog.TYPE_LEVEL2, this, "disassociate",
                                           "ERROR - " + ge.toString());
                }
                throw ge;
            }
        }
        String childList = "NULL";
        // getChildren re-resolves the children from their names, so the list reflects any recent
        // addChild or removeChild.
        if (_childRoleName != null) {
            try {
                _childRole = getChildren();
                if (null != _childRole) {
                    for (int i = 0; i < _childRole.length; i++) {
                        if (_childRole[i] == null) continue;
                        // The cached parent object is always cleared. The parent name is kept
                        // unless the flag is true, so a child's later getParent call would look
                        // the parent up again by name.
                        _childRole[i]._parentRole = null;
                        if (removeObjRefsFromRepository == true) {
                            _childRole[i]._parentRoleName = null;
                        }
                    }
                }
                if (SecurityLog.trc.isLogging && (null != _childRole)) {
                    childList = "";
                    for (int i = 0; i < _childRole.length; i++) {
                        if(_childRole[i] == null) continue;
                        childList += _childRole[i].getName();

                        if (i < _childRole.length - 1) {
                            childList += ", ";
                        }
                    }
                    SecurityLog.trc.text(SecurityLog.TYPE_LEVEL2, this, "disassociate",
                                "Cleared parent "+_roleName+" of children: "+childList);
                }

            } catch (RBACSecurityException rse) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit ( SecurityLog.TYPE_LEVEL2, this, "disassociate",
                                           "ERROR - "+rse.toString());
                }
                return;
            }
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit ( SecurityLog.TYPE_EXIT, this, "disassociate", "return");
        }

    }

    /**
     * Appends childName to the child name list and links newChild back to this role; newChild must
     * be non-null. Example: names [A, B] plus C become [A, B, C], and _childRole becomes a new
     * all-null array of length 3 until getChildren refills it. The name list is not checked for
     * duplicates.
     */
    final public void addChild(String childName, Role newChild) {
        Permission[] perms = null;
        Permission[] prevPerms = null;
        int ii = 0;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "addChild "+childName+" to "+_roleName);
        }

        String[] prevRolesNames = null;
        Role[] prevRoles = null;

        if (_childRoleName != null) {
            prevRolesNames = new String[ _childRoleName.length+ 1];
            prevRoles = new Role [_childRoleName.length+ 1];
            for (ii=0; ii<_childRoleName.length; ii++) {
                prevRolesNames[ii] = _childRoleName[ii];
            }
            prevRolesNames[ii] = childName;
        } else {
            prevRolesNames = new String[1];
            prevRoles = new Role [1];
            prevRolesNames[0] = childName;
        }

        _childRoleName = prevRolesNames;
        _childRole = prevRoles;

        newChild._parentRoleName = _roleName;
        newChild._parentRole = this;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit ( SecurityLog.TYPE_EXIT, this, "addChild", "return");
        }
        return;
    }


    /**
     * Builds a name list one shorter than the current one, shifting entries after the match down
     * by one. Example: [A, B, C] minus B gives [A, C]. For [A, B] minus Z, the bounds check skips
     * B, no match is found, and the original array is kept. childName must be non-null when the
     * list has more than one entry.
     */
    final private void removeChild(String childName, boolean removeObjRef )  {

        String[] prevRolesNames = null;
        Permission[] perms = null;
        int ii = 0;
        int jj = 0;


        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "removeChild "+childName+" of "+_roleName);
        }

        if ( _childRoleName != null ) {
            // Only this branch compares names; _childRole keeps its old length here until
            // getChildren rebuilds it.
            if (_childRoleName.length > 1) {
                prevRolesNames = new String[ _childRoleName.length - 1];
                boolean foundForDelete = false;
                for (ii=0; ii < _childRoleName.length; ii++) {
                    if (!childName.equals(_childRoleName[ii])) {
                        if (ii-(foundForDelete? 1:0) < prevRolesNames.length)
                            prevRolesNames[ii-(foundForDelete? 1:0)]= _childRoleName[ii];
                    } else {
                        foundForDelete = true;
                    }
                }
                if (!foundForDelete) prevRolesNames = _childRoleName;
            } else {
                // the array has only one element, they are deleting it.
                // prevRolesNames stays null, so _childRoleName is cleared
                // below only when removeObjRef is set.
                _childRole = null;
            }
        } else {
            if(SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(SecurityLog.TYPE_EXIT, this, "removeChild -- Missing childRole: " + childName );
            }
        }  // (_childRoleName != null)

        // prevRolesNames is null only when the list was missing or had one entry. In that case the
        // name list is cleared only on request, while a shortened or unchanged list always
        // replaces the current one.
        if (prevRolesNames == null) {
            if (removeObjRef == true) {
                _childRoleName =  null;
            }
        } else {
            _childRoleName = prevRolesNames;
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit ( SecurityLog.TYPE_EXIT, this, "removeChild", "return");
        }
        return;
    }

    /**
     * Clears both the cached parent and its name, so getParent returns null afterwards.
     */
    final public void clearParent() { _parentRole = null; _parentRoleName = null; }

}
