/*
 * Builds an in-memory view of one named resource domain from the security repository and links it
 * into a hierarchy of parent and child domains. The constructor checks that the domain exists and
 * that the caller holds read permission, then copies the names of its parent, children, resources,
 * principals, groups and roles. All of this runs inside one repository transaction, which the
 * constructor opens, commits or rolls back only when no transaction was active on entry. The
 * getters turn those names into objects on demand through the shared SecurityObjectManager and
 * cache them, except the children, which are looked up again on each call. addChild, removeChild,
 * disassociate and clearParent edit only the parent and child links held in memory and write
 * nothing to the repository.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourceDomainPermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

public final class ResourceDomain
{

	/**
	 * Set only after every repository read in the constructor has succeeded, so an object that
	 * finished construction always carries its name.
	 */
	private String       		_resourceDomainName = null;
        private String                  _description;
        /**
         * Resolved from _parentName by getParent; it is null both when there is no parent and
         * before the first lookup.
         */
        private ResourceDomain          _parentResourceDomain = null;
        private String                  _parentName = null;
	/**
	 * Rebuilt from _childNames on every getChildren call; addChild replaces it with an array of
	 * empty slots of the new length.
	 */
	private ResourceDomain[]     	_children = null;
        private String[]             	_childNames = null;
        /**
         * Filled once from _resourceNames by getResources.
         */
        private Resource[]         	_resources = null;
        /**
         * One row per resource: element 0 is the resource type name and element 1 the resource
         * name, as getResources reads them.
         */
        private String[][]         	_resourceNames = null;
        /**
         * The user, group and role object arrays stay null until the matching getter first runs,
         * and are then filled from the name arrays paired with them.
         */
        private Principal[]    		_resourceDomainUsers = null;
        private String[]   		_principalNames;
        private Group[]      		_resourceDomainGroups = null;
        private String[]   		_groupNames;
        private Role[]         		_resourceDomainRoles = null;
        private String[]                _roleNames;

        /* Names of the known resource types */
        private String                  _typeNames[] =  {
                   "*** Invalid type ***",
	           "KIX_ATTACH_TRANS",
	           "KIX_START_TRANS",
	           "KIX_FILE",
	           "KIX_PROGRAM",
	           "KIX_TERMINAL",
	           "KIX_TDQUEUE",
	           "KIX_TSQUEUE",
	           "KIX_JOURNAL",
	           "KIX_COMMAND",
	           "ObjectReference",
	           "Group",
	           "Role",
	           "Principal",
	           "ResourceDomain",
	           "UserDefined" };

        /* security repository adapter */ 
        SecurityDBInterface _adapter = null;
        /**
         * True when the repository already had a transaction open before construction; the
         * constructor then neither commits nor rolls back, leaving that to whoever opened the
         * outer transaction.
         */
        boolean _adapter_tx_already_active = false;

        /**
         * Shared object manager used to fetch related objects by kind and name, e.g.
         * get("ResourceDomain", name).
         */
        SecurityObjectManager _som;

	// CONSTRUCTORS

	/*package*/ ResourceDomain( String resourceDomainName )
	    throws RBACSecurityException {

   		if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.entry( 5, this, "Constructor", resourceDomainName);

                /* First, determine if the ResourceDomain exists */
                _som = SecurityObjectManager.getHandle();
                // Without an adapter nothing can be read, so construction fails before any
                // transaction is started.
                _adapter = _som.getAdapter();
                if (_adapter == null)
                    throw new RBACSecurityException("Couldn't access security repository "+
                                "for ResourceDomain "+resourceDomainName);

                // A transaction is opened only when none is active, so a construction inside a
                // caller's transaction joins that transaction.
                _adapter_tx_already_active = _adapter.isTxActive();
                if (! _adapter_tx_already_active)
                    _adapter.beginTransaction();

                boolean exists;
                // existsChecked lets the finally block roll back only when resourceDomainExists
                // throws; that exception still propagates to the caller.
                boolean existsChecked = false;
                try {
                    exists = _adapter.resourceDomainExists(resourceDomainName);
                    existsChecked = true;
                } finally {
                    if (! existsChecked && ! _adapter_tx_already_active)
                        _adapter.rollbackTransaction(true);
                }
                // A missing domain rolls back this constructor's own transaction before
                // ResourceDomainNotFoundException is thrown.
                if ( exists == false ) { 
                   if (SecurityLog.trc.isLogging)
                      SecurityLog.trc.entry( 10, this, "Constructor",
                                           "ResourceDomain does not exist! Could not create object for "+resourceDomainName);
                   if (! _adapter_tx_already_active)
                       _adapter.rollbackTransaction(true);
                   throw new ResourceDomainNotFoundException( resourceDomainName );
               }

               /* check to make sure caller has read authority */
                try
                {
                    // Permission is checked after the existence test, so an unknown name reports
                    // not-found even to a caller without read permission.
                    AccessController.checkPermission(new ResourceDomainPermission
                                                    (resourceDomainName,
                                                     "read"));
                }
                catch (AccessControlException e)
                {
                   // A denied permission becomes an RBACSecurityException; any other failure of
                   // the check is reported as fatal. Both paths roll back the transaction first.
                   if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.entry( 8, this, "Constructor", e);
                   if (! _adapter_tx_already_active)
                       _adapter.rollbackTransaction(true);
                   throw new RBACSecurityException("No permission to instantiate ResourceDomain "+resourceDomainName);
                }
                catch ( Exception e )
                {
                    if (SecurityLog.trc.isLogging) {
                        new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e );
                        SecurityLog.trc.exception( 7, this, "Constructor", e );
                    }
                    if (! _adapter_tx_already_active)
                        _adapter.rollbackTransaction(true);
                    throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred "+e);
                }

                /* Now, grab the basic stuff */
                try {
                   // Only names are copied here; the related objects are created later by the
                   // getters, so construction does not load the rest of the hierarchy.
                   _description =_adapter.getResourceDomainDescription
                                         (resourceDomainName);
                   _parentName = _adapter.getResourceDomainParentName
                                         (resourceDomainName);
                   _childNames = _adapter.getChildResourceDomainNames
                                         (resourceDomainName);
                   _resourceNames = _adapter.getResourceDomainsResources
                                         (resourceDomainName);
                   _principalNames = _adapter.getResourceDomainUserNames(
                                                         resourceDomainName);
                   _groupNames = _adapter.getResourceDomainGroupNames
                                               (resourceDomainName);
                   _roleNames = _adapter.getResourceDomainRoleNames
                                            (resourceDomainName);
                }
                catch ( Exception e )
                {
                    if (SecurityLog.trc.isLogging) {
                       new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e );
                       SecurityLog.trc.exception( 7, this, "Constructor", e );
                    }
                    if (! _adapter_tx_already_active)
                        _adapter.rollbackTransaction(true);
                    throw new RBACSecurityException(
                         "SecSvc_FATAL: Unexpected Exception Occurred "+e);
                }

                /* Now, enable the object */
		_resourceDomainName = resourceDomainName;

                // Commits only the transaction this constructor began; under an outer transaction
                // the reads stay part of that transaction.
                if (! _adapter_tx_already_active) {
                   _adapter.commitTransaction(true);
                }

		if (SecurityLog.msg.isLogging) {

            		SecurityLog.msg.message( 1, this, "Constructor", "SecSvc_000", resourceDomainName  );
		}

		if (SecurityLog.trc.isLogging) 
              	     SecurityLog.trc.exit(6, this, "Constructor");

    	}// constructor


	//methods

	public final String getName(){

   		if (SecurityLog.trc.isLogging) 
                    SecurityLog.trc.entry(5, this, "getName");

		if (SecurityLog.msg.isLogging) {

            		SecurityLog.msg.message( 1, this, "getName", "SecSvc_001", 
				_resourceDomainName );
		}

		if (SecurityLog.trc.isLogging)
        		SecurityLog.trc.exit(6, this, "getName", _resourceDomainName);

      		// Returns a fresh String copy of the name rather than the field itself.
      		return new String (_resourceDomainName);

    	}

	public final String getDescription(){

   		if (SecurityLog.trc.isLogging) 
                    SecurityLog.trc.entry(5, this, "getDescription");

		if (SecurityLog.msg.isLogging) {

            		SecurityLog.msg.message( 1, this, "getDescription",
						 "SecSvc_001", _resourceDomainName + ": " +
                                                _description
				);
		}

		if (SecurityLog.trc.isLogging) 
                    SecurityLog.trc.exit(6, this, "getDescription", 
			_resourceDomainName + ": " + _description );

      		return _description;

    	}

	
	public final ResourceDomain getParent() 
		throws RBACSecurityException {

   		if (SecurityLog.trc.isLogging) 
                    SecurityLog.trc.entry(5, this, "getParent");
      		try {
		// The parent is fetched once and then cached; with no parent name the method returns null
		// without a lookup.
		if ( (_parentName != null) && (_parentResourceDomain == null) )
			_parentResourceDomain = (ResourceDomain)_som.get("ResourceDomain", _parentName);
		} catch (RBACSecurityException e) {

   			if (SecurityLog.trc.isLogging) 
			    SecurityLog.trc.entry(5, this,"exception: "+e.toString());
			throw e;
		}

		if (SecurityLog.msg.isLogging) {
   			// Logs "NULL" when no parent object was resolved, otherwise the parent's name.
   			SecurityLog.msg.message( 1, this, "getParent", "SecSvc_030",
				_resourceDomainName,
                                (_parentResourceDomain == null)?("NULL") 
						:(_parentName)
				);
		}
		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit(6, this, "getParent", _parentResourceDomain);
      		return _parentResourceDomain;
    	}


	public final ResourceDomain[] getChildren() 
		throws RBACSecurityException {

   		if (SecurityLog.trc.isLogging) 
                    SecurityLog.trc.entry(5, this, "getChildren");

		ResourceDomain child;

		// Rebuilt on every call, so names added through addChild are resolved here; an entry is
		// null when the manager returns nothing for its name.
		if ( _childNames != null ) {	
                    _children = new ResourceDomain[_childNames.length];
                    for (int i=0; i < _childNames.length; i++) {
			child = (ResourceDomain)_som.get("ResourceDomain",
                                            _childNames[i]);
			_children[i] = child;
			// Trace children that could not be loaded
			if ((_children[i] == null) && (SecurityLog.trc.isLogging)) {
			    SecurityLog.trc.text(10, this, "getChildren","Possible missing ResourceDomainchild:"+ _childNames[i]);
			}
                    }
		    
		}


		if ((_childNames != null) && 
                    (SecurityLog.msg.isLogging)) {
			String names = "";
			// Null children are left out of the log list; the ", " separator follows every index
			// except the last, e.g. {"A","B"} logs "A, B".
			for (int i=0; i < _children.length; i++) {
			    if (_children[i] != null) {
                   		names += _children[i].getName();
                   		if ( i < (_children.length-1) ) names += ", ";
			    }
               	    }

   		    SecurityLog.msg.message( 1, this, "getChildren",
                           "SecSvc_031", _resourceDomainName, names
			);
		}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit(6, this, "getChildren", _children);

      		return _children;

    	}

	
	public final Resource[] getResources() 
		throws RBACSecurityException {

   		if (SecurityLog.trc.isLogging) 
                    SecurityLog.trc.entry(5, this, "getResources");


                ResourceType rt;
		Resource r;

		// Resolved only once: each row first fetches its ResourceType by row[0], then the Resource
		// of that type named row[1].
		if ((_resourceNames != null) && (_resources == null)) {

                    /* Must get the actual resource objects */
		    Resource[] resources = new Resource[_resourceNames.length];
                    for (int i=0; i<_resourceNames.length; i++) {
		        rt = (ResourceType)_som.get("ResourceType", _resourceNames[i][0]);
			r = _som.get("Resource", rt, 
                                        _resourceNames[i][1]);
			resources[i] = r;
		    }
		    _resources = resources;
		}
			
		if ((_resourceNames != null) && 
                    (SecurityLog.msg.isLogging)) {
			String names = "";
			for (int i=0; i < _resources.length; i++) {
                   		names += _resources[i].getType().getName() +":";
				names += _resources[i].getName();
                   		if ( i < (_resources.length-1) ) names += ", ";
               		}

   		    SecurityLog.msg.message( 1, this, "getResources",
                           "SecSvc_037", _resourceDomainName, names
			);
		}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit(6, this, "getResources", _resources);

      		return _resources;

    	}

	
	public final Principal[] getPrincipals()
		throws RBACSecurityException {

   		if (SecurityLog.trc.isLogging) 
                    SecurityLog.trc.entry(5, this, "getPrincipals");

		// Loaded on the first call only; later calls return the cached array even if
		// _principalNames has changed since.
		if ( (_principalNames != null) && (_resourceDomainUsers == null) ) {

		    _resourceDomainUsers = new Principal[_principalNames.length];
                    for (int i=0; i < _resourceDomainUsers.length; i++) {
                        _resourceDomainUsers[i] = (Principal)_som.get("Principal", 
                                            _principalNames[i]);
                    }
		}
			
		if ((_principalNames != null) && 
                    (SecurityLog.msg.isLogging)) {
			String names = "";
                        // The log lists the stored names, not the resolved objects.
                        for (int i=0; i < _principalNames.length; i++) {
                            names += _principalNames[i];
                            if ( i < (_principalNames.length -1) ) names += ", ";
                        }
   		    SecurityLog.msg.message( 1, this, "getPrincipals",
                           "SecSvc_032", _resourceDomainName, names
			);
		}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit(6, this, "getPrincipals", _resourceDomainUsers);

      		return _resourceDomainUsers;

    	}

	
	public final Group[] getGroups() 
		throws RBACSecurityException {

   		if (SecurityLog.trc.isLogging) 
                    SecurityLog.trc.entry(5, this, "getGroups");

		// Loaded on the first call only, by group name, in the same way as getPrincipals.
		if  ((_groupNames != null) && (_resourceDomainGroups == null) ) {
                    _resourceDomainGroups = new Group[_groupNames.length];
                    for (int i=0; i < _resourceDomainGroups.length; i++) {
                        _resourceDomainGroups[i] = (Group)_som.get("Group",_groupNames[i]);
                    }
		}

		if ( (_groupNames != null) && 
                     (SecurityLog.msg.isLogging) ) {
			String names = "";
                        for (int i=0; i < _groupNames.length; i++) {
                            names += _groupNames[i];
                            if ( i < (_groupNames.length -1) ) names += ", ";
                        }
   		    SecurityLog.msg.message( 1, this, "getGroups",
                           "SecSvc_033", _resourceDomainName, names
			);
		}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit(6, this, "getGroups", _resourceDomainGroups);

      		return _resourceDomainGroups;

    	}

	
	public final Role[] getRoles() 
		throws RBACSecurityException {

                if (SecurityLog.trc.isLogging)
                    SecurityLog.trc.entry(5, this, "getRoles");

		// Loaded on the first call only, by role name, in the same way as getPrincipals.
		if (  (_roleNames != null) && ( _resourceDomainRoles == null)) {
                    _resourceDomainRoles = new Role[_roleNames.length];
                    for (int i=0; i < _resourceDomainRoles.length; i++) {
                        _resourceDomainRoles[i] = (Role)_som.get("Role", _roleNames[i]);
                    }
		}

		if (  (_roleNames != null) && 
                      (SecurityLog.msg.isLogging) ) {
			String names = "";
                        for (int i=0; i < _roleNames.length; i++) {
                            names += _roleNames[i];
                            if ( i < (_roleNames.length -1) ) names += ", ";
                        }
   		    SecurityLog.msg.message( 1, this, "getRoles",
                           "SecSvc_034", _resourceDomainName, names
			);
		}

		if (SecurityLog.trc.isLogging) 
			SecurityLog.trc.exit(6, this, "getRoles", _resourceDomainRoles);

      		return _resourceDomainRoles;

    	}

	/**
	 * Only traces the finalization; nothing is released here.
	 */
	protected void finalize()
	{
	    if (SecurityLog.trc.isLogging)
                 SecurityLog.trc.entry( 5, this, "finalizing "+_resourceDomainName);

            if (SecurityLog.trc.isLogging)
                 SecurityLog.trc.exit( 6, this, "finalizing "+_resourceDomainName);
	}

	/**
	 * Detaches this domain from the in-memory hierarchy in two steps: the parent drops this
	 * domain's name from its child list, then each child loses its cached parent reference. With
	 * clearNames the name-based links are also wiped (the parent's child list when it empties, and
	 * the children's parent names), so they cannot be resolved again later.
	 */
	public final void disassociate(boolean clearNames)
		throws Exception {
            	if (SecurityLog.trc.isLogging) {
                	SecurityLog.trc.entry( 5, this, "disassociate ResourceDomain(" +
            	    	_resourceDomainName + ") from ResourceDomain hierarchy" );
		}

		if ( _parentName != null ) {
			try {
			    // Goes through getParent so that the parent is loaded if it was not yet cached.
			    _parentResourceDomain = getParent();

			    /* in case I am the child of a cleared Domain, clear me*/

			    if ( _parentResourceDomain != null ) {
			        _parentResourceDomain.removeChild(_resourceDomainName,
						clearNames);
                                if (SecurityLog.trc.isLogging)
                                	SecurityLog.trc.text( 9, this, "disassociate",
                            	    	"Cleared ResourceDomain children of: "+_parentName);
			    }

                            else
                                SecurityLog.trc.text( 9, this, "disassociate",
                                    "No getParent() returned for: "+_parentName);

			} catch (RBACSecurityException e) {

   			    if (SecurityLog.trc.isLogging)
                            	SecurityLog.trc.exit(9, this, "disassociate",
					"ERROR - "+e.toString());
			   // Errors from resolving the parent or from removing this domain from it are traced
			   // and rethrown unchanged.
			   throw e;
                        } catch (Exception exc ) {

                            if (SecurityLog.trc.isLogging)
                               SecurityLog.trc.exit(9, this, "disassociate",
                                         "ERROR - "+exc.toString());
                            throw exc;
                        }
                }


		String nullLabel = "NULL";

		/* If I am a Parent, clear me from my kids */

		if ( _childNames != null ) {

			/* Iterate over the kids */
			ResourceDomain[] kids = null;

		   	try{
			    // A failure to resolve the children ends the method after a trace, with the parent
			    // side already detached.
			    kids = getChildren();
       		    	} catch (RBACSecurityException e) {
                    		if (SecurityLog.trc.isLogging)
                       	    		SecurityLog.trc.exit(9, this, "disassociate",
							"ERROR - "+e.toString());
                    		return;
			}

			if ( kids != null ) {
		        	for (int i=0; i < kids.length; i++) {
                            		// The cached parent is cleared on every child; with clearNames
                            		// false a child keeps _parentName, so its getParent can fetch
                            		// the parent again.
                            		kids[i]._parentResourceDomain = null;
					if (clearNames)
					   kids[i]._parentName = null;
				}
			}

                        if (SecurityLog.trc.isLogging && (null != kids)) {
                            String names = "";
                            for (int i=0; i < kids.length; i++) {
				if (kids[i] != null) {
                                    names += kids[i].getName();
                                    if ( i < (kids.length-1) ) names += ", ";
				}
                            }

                        	SecurityLog.trc.text(9, this, "disassociate",
                           		    "Cleared parent "+_resourceDomainName+
					    " of children: "+names);
                        }

		}

            	if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit( 6, this, "disassociate", "return");
		}
	}

	/**
	 * Appends childName to the child list and points the child back at this domain, e.g. children
	 * {"A"} plus "B" become {"A","B"}.
	 */
	public final void addChild( String childName, ResourceDomain child) {

		ResourceDomain myChild = null;
            	if (SecurityLog.trc.isLogging) {
                	SecurityLog.trc.entry( 5, this, "addChild "+childName+
                    				" to "+_resourceDomainName);
		}
		int i;

		String[] names = null;
		ResourceDomain[] kids = null;

		if ( _childNames != null ) {
			names = new String[_childNames.length + 1];
			kids = new ResourceDomain[_childNames.length + 1];
			for (i=0; i < _childNames.length; i++ ) {
				names[i] = _childNames[i];
			}
			names[i] = childName;
		}
      		else {
			names = new String[1];
			kids = new ResourceDomain[1];
			names[0] = childName;
		}

		// set the actual child attribute
		_childNames = names;
		// The new kids array holds only empty slots; getChildren refills it from the names.
		_children = kids;
		child._parentName = _resourceDomainName;
		child._parentResourceDomain = this;

		if (SecurityLog.trc.isLogging)
              	     SecurityLog.trc.exit(6, this, "addChild", "return");
	}

	/**
	 * Removes childName from the child name list. With two or more children and childName listed
	 * the result is one entry shorter, e.g. {"A","B","C"} minus "B" gives {"A","C"}.
	 */
	private final void removeChild( String childName,
			boolean clearNames) {

            	if (SecurityLog.trc.isLogging) {
                	SecurityLog.trc.entry( 5, this, "removeChild "+childName+
                    			" of "+_resourceDomainName);
        	}


		String[] names = null;
		int i, j;

		if ( _childNames != null ) {
			if ( _childNames.length > 1 ) {
			    names = new String[_childNames.length - 1];
			    j = 0;
			    // j becomes 1 at the matching name, so every later name shifts one slot left. The
			    // i - j bound skips the last name when nothing matched, e.g. {"A","B"} without "X"
			    // skips "B" at i=1, and j == 0 then keeps the original list.
			    for (i=0; i < _childNames.length; i++ ) {
				if ( childName.equals( _childNames[i] ) ) {
					j = 1;
				} else if ( i - j < names.length ) {
                                names[i-j] = _childNames[i];
				}
                            }
			    if ( j == 0 ) names = _childNames;
			} else {
			    // last kid in childName
			    names = null;
			    _children = null;
			}
		} else if (SecurityLog.trc.isLogging) {

                	SecurityLog.trc.entry( 6, this, "removeChild -- "+
					"Missing childResourceDomain: "+childName);
		}

		// An emptied list is written back as null only when clearNames is set; otherwise
		// _childNames keeps its current value.
		if ( names == null ) {

			if (clearNames) _childNames = null;

		} else
			_childNames = names;

            	if (SecurityLog.trc.isLogging) {
                	SecurityLog.trc.exit( 6, this, "removeChild", "return");
        	}
	}

	/**
	 * Drops both the cached parent and its name, so a later getParent returns null without a
	 * lookup.
	 */
	public final void clearParent() {
	    _parentResourceDomain = null;
	    _parentName = null;
	}

}
