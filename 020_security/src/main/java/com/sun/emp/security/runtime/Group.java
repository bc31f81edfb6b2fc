/*
 * Loads one group's record from the security repository and resolves its related objects on
 * demand. Inside a repository transaction, which it opens only when none is active, the
 * constructor confirms the group exists and checks the caller's read GroupPermission. It then
 * stores only the names of the parent, children, users, role and resource domains. Each getter
 * turns those names into objects on first use through the SecurityObjectManager and caches them in
 * a field, so later calls return the same object or array. getGrantedPermissions also reads the
 * group's rights for each resource domain in a transaction of its own, pairing each domain with a
 * Permission built from those rights.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.GroupPermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 A Group defines a set of users for granting permissions. 
 Each Group points to a single parent.
 Each group owns a Role.
 Each Group can contain embeded Groups.
 Each Group can have various users.
 Each Group can have various ResouceDomain.
 */
public final class Group {
  /**
   * Set at the end of a successful constructor; getName returns a copy of it.
   */
  String           _groupName          = null;
  String           _description;
  /**
   * Resolved parent, filled by getParent from _parentName on its first call.
   */
  Group            _parentGroup        = null;  
  /**
   * Name read from the repository; null means there is no parent, and getParent then returns null.
   */
  String           _parentName         = null;  
  /**
   * Cached child groups built by getChildren; stays null while _childNames is null.
   */
  Group[]          _children           = null;
  String[]         _childNames         = null;
  /**
   * User objects resolved from _principalNames by getPrincipals, in the same order.
   */
  Principal[]      _groupUsers         = null; 
  String[]         _principalNames     = null;
  Role             _role               = null;
  String           _roleName           = null;
  /**
   * Filled together with _permissions by getGrantedPermissions; a non-null value means both are
   * already loaded.
   */
  ResourceDomain[] _resourceDomains    = null; 
  String[]         _resourceDomainNames= null;
  /**
   * Parallel to _resourceDomains: entry k holds the rights for domain k.
   */
  GrantedPermissions[] _permissions    ;
  SecurityDBInterface       _adapter               = null;
  /**
   * Whether a transaction was already open. The constructor captures it, and each load in
   * getGrantedPermissions captures it again.
   */
  boolean           _adapter_tx_already_active = false;
  SecurityObjectManager _som;

  /**
   * Throws GroupNotFoundException for an unknown name. Throws RBACSecurityException when the
   * adapter is missing, read permission is denied or any repository read fails. Related objects
   * are not built here, only their names.
   */
  Group( String groupName) throws RBACSecurityException {
      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.entry (5, this, "Constructor");

   	_som = SecurityObjectManager.getHandle();
	_adapter = _som.getAdapter();
       
   	if ( _adapter == null ) {
      	    throw new RBACSecurityException( 
                "Couldn't access security repository for Group " + groupName);
   	} //if

   	// Recorded before beginning; the rollbacks and the commit below run only for a transaction
   	// opened here.
   	_adapter_tx_already_active = _adapter.isTxActive();

   	if ( !_adapter_tx_already_active ) {
	    _adapter.beginTransaction();
   	} //if

      	boolean exists;
      	// A failing existence query is caught and rethrown as RBACSecurityException after the
      	// owned transaction is rolled back.
      	try {
      	    exists = _adapter.groupExists( groupName);
      	} catch (Exception e) {
      	    if ( !_adapter_tx_already_active ) {
                _adapter.rollbackTransaction(true);
      	    } //if

      	    throw new RBACSecurityException(
                "SecSvc_FATAL: Unexpected Exception Occurred " + e );
      	} //catch

      	if ( !exists) {
      	    if (SecurityLog.trc.isLogging) 
                SecurityLog.trc.entry (10, this, "Constructor",
                           "Group does not exist! Could not create object for " + groupName);
  
   	    if ( !_adapter_tx_already_active ) {
                _adapter.rollbackTransaction(true);
   	    } //if

            throw new GroupNotFoundException(groupName);
   	} //if

       	try { 
          	// Runs only after the group is known to exist, so an unknown name reports not-found
          	// before any permission check.
          	AccessController.checkPermission(new GroupPermission( groupName, "read" )); 
        } catch ( AccessControlException e ) {
	    if (SecurityLog.trc.isLogging) 
                SecurityLog.trc.entry (8, this, "Constructor", e.toString());

   	    if ( !_adapter_tx_already_active ) {
	    	_adapter.rollbackTransaction(true);
   	    } //if

            throw new RBACSecurityException( 
                "No permission to instantiate Group " + groupName );
        } catch ( Exception e ) {
	    if (SecurityLog.trc.isLogging){
            	new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ",e);
            	SecurityLog.trc.exception( 7, this, "Constructor", e );
	    } //if

   	    if ( !_adapter_tx_already_active ) {
	    	_adapter.rollbackTransaction(true);
   	    } //if

      	    throw new RBACSecurityException(
                "SecSvc_FATAL: Unexpected Exception Occurred " + e );
   	} //catch

        try {
			// set the description
			// set the name of the parent group
			// set the list of names of child groups
			// set the list of names of group's users
      			// set the name of the role for this group 
			// set the list of names of Resource Domains for this group

      		_description = _adapter.getGroupDescription( groupName );
      		_parentName = _adapter.getGroupParentName( groupName );
      		_childNames = _adapter.getChildGroupNames( groupName );
      		_principalNames = _adapter.getGroupUserNames( groupName );
      		_roleName = _adapter.getGroupRoleName( groupName );
      		// Passes the same 'G' owner-type argument that getGrantedPermissions later passes to
      		// getPermissions for these domain names.
      		_resourceDomainNames = _adapter.getDomainNamesForOwnerType('G', groupName); 

      	} catch (Exception e) {
           	if (SecurityLog.trc.isLogging) 
               		SecurityLog.trc.exception( 7, this, "Constructor", e );

           	if ( !_adapter_tx_already_active ) {
              		_adapter.rollbackTransaction(true);
           	}

            	throw new RBACSecurityException(
                	  "SecSvc_FATAL: Unexpected Exception Occurred " + e );
        } //catch

       // Assigned after all reads succeed, so every failure exit above leaves no constructed
       // object.
       _groupName = groupName;

       // Commit only when this constructor began the transaction; an outer transaction is left
       // open for its owner.
       if ( !_adapter_tx_already_active ) {
	    _adapter.commitTransaction(true);
   	}

   	if (SecurityLog.msg.isLogging)
	    SecurityLog.msg.message (1, this, "Constructor", "SecSvc_000", groupName);

   	if (SecurityLog.trc.isLogging) 
       	    SecurityLog.trc.exit (6, this, "Constructor");
    } // Group

     /**
          return the name of this Group
     */
    public final String getName()  {
        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry (5, this, "getName");

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message (1, this, "getName", "SecSvc_001", _groupName);

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit (6, this, "getName", _groupName);
        // Returns a copy rather than the field's own instance.
        return new String(_groupName);
    } // getName
    

    /**
          return the description of this Group
     */
    public final String getDescription()  {
        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry (5, this, "getDescription");

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message (1, this, "getDescription", "SecSvc_001",  
		_groupName + ": " + _description);

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit (6, this, "getDescription", 
                                 _groupName + ": " + _description);

        return _description;
    } //getDescription


    /**
          return the parent Group of this Group. 
    */
    public final Group getParent() throws RBACSecurityException { 

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry (5, this, "getParent");

        // Resolves at most once: a null _parentName leaves the parent null, and once a parent is
        // cached, a second call skips the lookup.
        if ( (_parentName != null) && (_parentGroup == null) ) {
            _parentGroup = (Group) _som.get( "Group", _parentName);
        }

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message (1, this, "getParent", 
                "SecSvc_030", _groupName, 
                (_parentGroup == null) ? "NULL" : _parentName ); 
            
        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit (6, this, "getParent", _parentGroup);

        return _parentGroup;
    } //getParent


    /**
          return the child Groups of this Group
    */
    public final Group[] getChildren() throws RBACSecurityException {

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry (5, this, "getChildren");

        if ( ( _childNames != null ) && ( _children == null ) ) {
            // Filled in a local array and published only after every lookup returns, so a failing
            // _som.get leaves _children null and the next call tries again.
            Group[] children = new Group[_childNames.length];
            for (int k = 0; k < _childNames.length; k++) {
                children[k] = (Group) _som.get( "Group", _childNames[k]);
            }
            _children = children;
        }
        
        String childList = "NULL";

        // The list is built only when message logging is on, joining names with ", ": children A
        // and B give "A, B". With no children it stays "NULL".
        if (SecurityLog.msg.isLogging) {
            if (null != _children) {
                    childList = "";
                    for (int k = 0; k < _children.length; k++) {
			childList +=  _children[k].getName();
                    		if (k < _children.length - 1) {
			    childList += ", ";
                    		} //if
                    }
            } //if

            SecurityLog.msg.message (1, this, "getChildren", 
                	"SecSvc_031", _groupName, childList ); 
        } //if

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit (6, this, "getChildren");

        // Returns the cached array itself, or null when the repository gave no child names.
        return _children;
    } //getChildren


    /**
          return the list of Principals for this Group 
    */
    public final Principal[] getPrincipals() throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry (5, this, "getPrincipals");

        // Loads once on the first call when user names exist, looking each one up under the
        // "Principal" key in the order the names were read.
        if ( ( _principalNames != null ) && ( _groupUsers == null ) ) {
            _groupUsers = new Principal[_principalNames.length];
            for (int k = 0; k < _principalNames.length; k++) {
                _groupUsers[k] = (Principal) _som.get( "Principal", _principalNames[k]);
            } //for
        } //if
        
        String pList = "NULL";

        if (SecurityLog.msg.isLogging) {
            // Same joining as in getChildren: users X and Y log as "X, Y", and with no users the
            // text stays "NULL".
            if (null != _groupUsers) {
                    pList = "";
                    for (int k = 0; k < _groupUsers.length; k++) {
			pList += _groupUsers[k].getName();
                    		if (k < _groupUsers.length - 1) {
           	                      pList +=  ", ";
                    		} //if
                    }
            } //if

            SecurityLog.msg.message (1, this, "getPrincipals", 
                                      "SecSvc_035", _groupName, pList ); 
        } //if

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit (6, this, "getPrincipals");

        return _groupUsers;
    } //getPrincipals


    /**
          return the Role of this Group 
	  Returns null if there is no Role assigned to this Group
    */
    public final Role getRole() throws RBACSecurityException {

        int k = 0; 
        String rName = new String("");

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry (5, this, "getRole");

        // Resolved once; a null _roleName means the group has no role, so null is returned.
        if ( ( _roleName != null ) && ( _role == null ) ) {
            _role = (Role) _som.get( "Role", _roleName);
        } 

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message (1, this, "getRole", 
		"SecSvc_025", _groupName, (null != _role) ? _role.getName() : "NULL");

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit (6, this, "getRole");

        return _role;
    } //getRole


    /**
          return the list of permissions that are Granted to this Group
    */
    public final GrantedPermissions[] getGrantedPermissions() throws RBACSecurityException {

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry (5, this, "getPermissions");

        // Loads domains and rights together on the first call; with no domain names both fields
        // stay null and null is returned.
        if ( ( _resourceDomainNames != null ) && ( _resourceDomains == null ) ) {


            ResourceDomain[] domains = new ResourceDomain[_resourceDomainNames.length];
	    GrantedPermissions[] perms = new GrantedPermissions[_resourceDomainNames.length];
            
   	    // Re-checks at call time instead of reusing the constructor's value, so this method
   	    // commits or rolls back only a transaction it begins itself.
   	    _adapter_tx_already_active = _adapter.isTxActive();
  
   	    if ( !_adapter_tx_already_active ) {
	    	_adapter.beginTransaction();
 	    }

            for (int k = 0; k < _resourceDomainNames.length; k++) {
                String[] rights=null;
      		try { 
                     // Each domain object and its rights are fetched together. On any failure the
                     // owned transaction is rolled back and neither cache field is set, so a later
                     // call retries the whole load.
                     domains[k] = (ResourceDomain) _som.get( "ResourceDomain", 
                                                                 _resourceDomainNames[k]);
   	    	     rights =  _adapter.getPermissions( 'G', _groupName, 
			_resourceDomainNames[k]);
      		} catch (Exception e) {
          	    if (SecurityLog.trc.isLogging){
                	new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e);
                	SecurityLog.trc.exception( 7, this, "getGrantedPermissions", e );
	    	    }

   	    	    if ( !_adapter_tx_already_active ) {
	    	    	_adapter.rollbackTransaction(true);
   	    	    }

      	    	    throw new RBACSecurityException(
                	"SecSvc_FATAL: Unexpected Exception Occurred " + e);
                } //catch

                // Entry k of perms pairs domains[k] with the rights read for it, so two domain
                // names give two GrantedPermissions in the same order.
                Permission p = new Permission(rights);
	        perms[k] = new GrantedPermissions(domains[k], p); 
            } //for

   	    if ( !_adapter_tx_already_active ) {
	    	_adapter.commitTransaction(true);
   	    }
            // Both caches are set only after the loop and commit finish, which keeps them in step.
            _resourceDomains = domains;
            _permissions = perms;
        } //if
        
	if (SecurityLog.msg.isLogging) {
		String pList = new String("NULL");

      		if (null != _permissions) {
            	  pList = "";
            	  for (int k = 0; k < _permissions.length; k++) {
                      // Each entry logs as the domain, a colon and its rights, with entries
                      // separated by ", ".
                      pList += _permissions[k].getResourceDomain() + ":" +
                               _permissions[k].getPermissions().getRights();
                      if (k < _permissions.length - 1) {
                          pList +=  ", ";
                      }
                  } //for
      		}  //if

         	SecurityLog.msg.message (1, this, "getPermissions", 
                                      "SecSvc_029", _groupName, pList); 
        } //if

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit (6, this, "getPermissions");

        // Returns the cached array itself; later calls return the same instance without reading
        // the repository.
        return _permissions;
    } //getPermissions

  protected void finalize() {
      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.entry (5, this, "finalizing " + _groupName);

      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.exit (6, this, "finalizing " + _groupName);
  } // finalize

}


//Group
