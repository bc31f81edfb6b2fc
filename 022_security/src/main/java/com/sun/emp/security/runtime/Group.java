package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.GroupPermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

/**
 * Names are read from the repository in the constructor, but the related Group, Principal, Role
 * and ResourceDomain objects are only built the first time a getter asks for them, and then reused
 * on later calls.
 */
public
/**
 * This class is the primary runtime representation of a Group maintained
 * in the Security repository. It provides run-time access to the following members
 * of the Group Object:
 * <ul>
 * <li>name of the Group</li>
 * <li>Group Description, reflecting the Group description as maintained in the Security repository</li>
 * <li>Parent group of the Group</li>
 * <li>Child group(s) of the Group</li>
 * <li>List of Users who are members of the Group</li>
 * <li>Role assigned to the Group</li>
 * <li>List of GrantedPermissions granted to the Group</li>
 * </ul>
 *
 */

final class Group
{
/**
*    Group Name
*/
String 
_groupName = null;
/**
*    description of Group, from Group table
*/
String 
_description;
/**
*    Parent Group
*/
Group 
_parentGroup = null;
/**
*    Parent Group name
*/
String 
_parentName = null;
/**
*    child Groups if this group has children
*/
Group
_children[] = null;
/**
*    names of child Groups if this group has children
*/
String
_childNames[] = null;
/**
*    Users who are a member of this group
*/
Principal
_groupUsers[] = null;
/**
*    names of Users who are a member of this group
*/
String
_principalNames[] = null;
/**
*    Role assigned to this group
*/
Role
_role = null;
/**
*    role name assigned to this group
*/
String
_roleName = null;
/**
 *  Resource Domains for which this group has permissions
 */
ResourceDomain    
 _resourceDomains[] = null;
/**
 *  Names of Resource Domains for which this group has permissions
 */
String    
 _resourceDomainNames[] = null;
/**
 *  GrantedPermissions for each Resource Domain for which this group has
 *  permissions.
 */
GrantedPermissions
_permissions[];     

/**
 * Either the adapter passed in or one created by the constructor. It is handed on to every Group,
 * Principal, Role and ResourceDomain built from this object.
 */
SecurityDBInterface
    _adapter = null;
/**
 * True only when the constructor created the adapter itself.
 */
boolean
    _our_adapter = false;
/**
 * Records whether a transaction was already open before this object began work, so that only a
 * transaction this object started is committed or rolled back here. getGrantedPermissions
 * overwrites it for its own transaction.
 */
boolean
    _adapter_tx_already_active = false;


/**
 * Constructor for Group class. This constructor is used to create an instance of the Group class.
 * The constructor will read information from the underlying Security Repository to instantiate the
 * class members.
 *
 * @param          groupName       name of the Group
 * 
 * @exception       RBACSecurityException is thrown when Group cannot be found in the Security Repository
 *
 */

public
Group(String groupName) throws RBACSecurityException
{
    // Passing null makes the constructor create its own adapter.
    this(groupName, null);
}

/**
 * Constructor for Group class. This constructor is used to create an instance of the Group class.
 * The constructor will read information from the underlying Security Repository to instantiate the
 * class members.
 *
 * @param          groupName       name of the Group
 * @param          adapter used to access the repository
 * 
 * @exception       RBACSecurityException is thrown when Group cannot be found in the Security Repository
 *
 */

public
Group(String groupName, SecurityDBInterface adapter) 
    throws  RBACSecurityException 
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "Constructor");

    if ( adapter == null )
        {
        _adapter = new SecurityDBAdapter();
        _our_adapter = true;

        }
    else
        {
        _adapter = adapter;
        }

    if ( _adapter == null )
        throw new RBACSecurityException( "Couldn't access security repository for Group " +
            groupName );


    // start a transaction, if there isn't one yet
    _adapter_tx_already_active = _adapter.isTxActive();
    // Begin a transaction only when none is open. A caller's enclosing transaction is joined, not
    // nested, and every exit path below ends only a transaction begun here.
    if (!_adapter_tx_already_active)
        _adapter.beginTransaction();

    // Existence is checked before permission, so a missing group raises GroupNotFoundException
    // even for a caller without read permission on that name.
    boolean existsChecked = false;
    boolean exists;
    try {
        exists = _adapter.groupExists(groupName);
        existsChecked = true;
    } finally {
        if ( !existsChecked && !_adapter_tx_already_active)
            {
            _adapter.rollbackTransaction(true);
            }
    }
    if ( !exists ) {

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(10L, this, "Constructor",
                "Group does not exist! Could not create object for " + groupName);

        // A caller's transaction is left open for the caller to finish. Only one begun here is
        // rolled back.
        if (!_adapter_tx_already_active)
            {
            _adapter.rollbackTransaction(true);
            }
        throw new GroupNotFoundException( groupName );
    }

    //security check
    try
    {
        // Instantiating a group requires the "read" action on that group's name.
        GroupPermission gspc = new GroupPermission( groupName   ,"read");
        AccessController.checkPermission( gspc  );
    }
    catch(AccessControlException ae)
    {
        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(8L, this, "Constructor", ae.toString());

        if ( !_adapter_tx_already_active)
            {
            _adapter.rollbackTransaction(true);
            }

        throw new RBACSecurityException( "No permission to instantiate Group " + groupName );
    }
    catch(Exception e)
    {
        if (SecurityLog.trc.isLogging)
            {
            new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
            SecurityLog.trc.exception(7L, this, "Constructor", e);
            }

        if ( !_adapter_tx_already_active)
            {
            _adapter.rollbackTransaction(true);
            }

        throw new RBACSecurityException( "SecSvc_FATAL: Unexpected Exception Occurred " + e );
    }

    // load all cached attributes from the repository
    try
    {
        // Only names are loaded here. Related objects are built later by the getters, each of
        // which reuses this adapter and may hit the repository again.
        _description = _adapter.getGroupDescription(groupName);

        _parentName = _adapter.getGroupParentName(groupName);

        _childNames = _adapter.getChildGroupNames(groupName);

        _principalNames = _adapter.getGroupUserNames(groupName);

        _roleName = _adapter.getGroupRoleName(groupName);

        // Uses the same 'G' owner type that getGrantedPermissions passes to getPermissions.
        _resourceDomainNames = _adapter.getDomainNamesForOwnerType('G', groupName);
    }
    catch(Exception e)
    {
        if (SecurityLog.trc.isLogging)
            {
            new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
            SecurityLog.trc.exception(7L, this, "Constructor", e);
            }

        if ( !_adapter_tx_already_active)
            {
            _adapter.rollbackTransaction(true);
            }

        throw new RBACSecurityException( "SecSvc_FATAL: Unexpected Exception Occurred " + e );
    }

    // The name is stored only after every load above has succeeded.
    _groupName = groupName;

    if (!_adapter_tx_already_active)
        _adapter.commitTransaction(true);

    if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message(1L,
            this, "Constructor","SecSvc_000", groupName);

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "Constructor");
}

    /**
     * This method returns the name of the Group
     *
     * @return groupname
     *
     */

public final
String getName()
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getName");

    if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message(1L,
            this, "getName","SecSvc_001", _groupName);

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "getName", _groupName);

    // Returns a new String, not the field itself.
    return new String(_groupName);
}

    /**
     * This method returns a description of the group, from the Group table
     *
     * @return description
     *
     */

public final
String getDescription()
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getDescription");

    if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message(1L,
            this, "getDescription","SecSvc_001", _groupName + ": " + _description);

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "getDescription", _groupName + ": " + _description);

    return _description;
}

    /**
     * This method returns the parent group of the Group
     *
     * @return parentGroup
     *
     * @exception       RBACSecurityException
     *
     */

public final
Group getParent( ) throws RBACSecurityException
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getParent");


    // Built once on first call, with the same adapter. With no parent name this returns null. The
    // parent's constructor repeats the read-permission check and may throw.
    if ( _parentName != null && _parentGroup == null )
        _parentGroup = new Group(_parentName, _adapter);


    if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message(1L,
            this, "getParent","SecSvc_030", _groupName,
            ( _parentGroup == null ? "NULL" : _parentName));

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "getParent", _parentGroup);

    return _parentGroup;
}

    /**
     * This method returns a Group[] containing the child groups of the Group
     *
     * @return childGroups
     *
     * @exception       RBACSecurityException
     *
     */

public final
Group[] getChildren( ) throws RBACSecurityException
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getChildren");

    // With no child names this returns null, and with an empty name array it returns an empty
    // array. Each child constructor repeats the read-permission check.
    if ( _childNames != null && _children == null )
        {

        Group children[] = new Group[_childNames.length];
        for( int i = 0; i < _childNames.length; i++ )
            {

            children[i] = new Group( _childNames[i], _adapter );
            }
        _children = children;
        }

    String names = "NULL";

    if (SecurityLog.msg.isLogging)
        {
        if (null != _children)
            {
            names = "";
            for( int i = 0; i < _children.length; i++ )
                {

                names += _children[i].getName();
                // A separator goes only between entries, so three children log as "a, b, c".
                if ( i < _children.length - 1 )
                    names += ", ";
                }
            }
        SecurityLog.msg.message(1L,
                this, "getChildren","SecSvc_031", _groupName, names );
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getChildren");

        return _children;

}

    /**
     * This method returns a Principal[] containing the users assigned to the Group
     *
     * @return users
     *
     * @exception       RBACSecurityException
     *
     */

public final
Principal[] getPrincipals( ) throws RBACSecurityException
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getPrincipals");

    // With no user names this returns null. Each Principal is built with this group's adapter.
    if ( _principalNames != null && _groupUsers == null )
        {

        _groupUsers = new Principal[_principalNames.length];
        for( int i = 0; i < _principalNames.length; i++ )
            {

            _groupUsers[i] = new Principal( _principalNames[i], _adapter );
            }
        }

    String names = "NULL";

    if (SecurityLog.msg.isLogging)
        {
        if (null != _groupUsers)
            {
            names = "";
            for( int i = 0; i < _groupUsers.length; i++ )
                {

                names += _groupUsers[i].getName();
                if ( i < _groupUsers.length - 1 )
                    names += ", ";
                }
            }
        SecurityLog.msg.message(1L,
                this, "getPrincipals","SecSvc_035", _groupName, names);
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getPrincipals");

        return _groupUsers;
}

    /**
     * This method returns the Role assigned to the Group. If no Role is assigned, a null value
     * is returned.
     *
     * @return role
     *
     * @exception       RBACSecurityException
     *
     */

public final
Role getRole( ) throws RBACSecurityException
{
    int ret = 0;
    String attrval = new String("");

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getRole");


    // Returns null when no role name was loaded. Otherwise the Role is built once and reused.
    if ( _roleName != null && _role == null )
        {
        _role = new Role(_roleName, _adapter);
        }

    if (SecurityLog.msg.isLogging)
        SecurityLog.msg.message(1L,
            this, "getRole","SecSvc_025",
            _groupName,
            ( null != _role ?
                _role.getName() : "NULL" ));

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "getRole");

    return _role;
}

    /**
     * This method returns a GrantedPermissions[] containing the permissions granted to the group
     * in each of its resource domains
     *
     * @return the GrantedPermissions object containing a ResourceDomain and it's associated permissions
     *
     * @exception       RBACSecurityException
     *
     */

public final
GrantedPermissions[] getGrantedPermissions( ) throws RBACSecurityException
{
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "getPermissions");


    // Both arrays are sized from the domain names and filled at the same index, so _permissions[i]
    // always pairs with _resourceDomains[i].
    if ( _resourceDomainNames != null && _resourceDomains == null )
        {
        
        ResourceDomain domains[] = new ResourceDomain[_resourceDomainNames.length];
        GrantedPermissions permissions[] = new GrantedPermissions[_resourceDomainNames.length];

        // Replaces the value set by the constructor, so commit and rollback below apply only to a
        // transaction begun in this call.
        _adapter_tx_already_active = _adapter.isTxActive();
        if (!_adapter_tx_already_active)
            _adapter.beginTransaction();

        
        for( int i = 0; i < _resourceDomainNames.length; i++ )
            {
            boolean built = false;
            try
            {
                domains[i] = new ResourceDomain( _resourceDomainNames[i], _adapter );
                built = true;
            }
            finally
            {
                if ( !built && !_adapter_tx_already_active)
                    {
                    _adapter.rollbackTransaction(true);
                    }
            }
            
            String rights[] ;
            try
            {
                rights = _adapter.getPermissions('G', _groupName, _resourceDomainNames[i]);
            }
            catch( Exception e )
            {
                if (SecurityLog.trc.isLogging)
                    {
                    new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                    SecurityLog.trc.exception(7L, this, "getGrantedPermissions", e);
                    }
        
                if ( !_adapter_tx_already_active)
                    {
                    _adapter.rollbackTransaction(true);
                    }
        
                throw new RBACSecurityException( "SecSvc_FATAL: Unexpected Exception Occurred " + e );
            }
            // Wraps the rights returned for this group ('G') in domain i.
            Permission perm = new Permission(rights, _adapter);
            permissions[i] = new GrantedPermissions (domains[i], perm);
            }

        _resourceDomains = domains;
        _permissions = permissions;

        if (!_adapter_tx_already_active)
            _adapter.commitTransaction(true);

        }


    if (SecurityLog.msg.isLogging)
        {
        String names = new String("NULL");
        if (null != _permissions)
            {
            names = "";
            for( int i = 0; i < _permissions.length; i++ )
                {
                // Each entry is logged as domain:rights, joined by ", ".
                names += _permissions[i].getResourceDomain()
                +  ":" + _permissions[i].getPermissions().getRights();
                if ( i < _permissions.length - 1 )
                    names += ", ";
                }
            }
        SecurityLog.msg.message(1L,
            this, "getPermissions", "SecSvc_029",
                        _groupName, names);
        }

        if (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "getPermissions");

        return _permissions;
}

    /**
     * disposes of object
     *
     */

public void finalize() {
    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.entry(5L, this, "finalizing " + _groupName);

    if (SecurityLog.trc.isLogging)
        SecurityLog.trc.exit(6L, this, "finalizing " + _groupName);

}
}
