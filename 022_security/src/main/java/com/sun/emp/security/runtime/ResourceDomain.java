/*
 * Loads a named resource domain from the security database adapter and exposes its description,
 * parent, children, resources, principals, groups and roles. The constructor checks that the
 * domain exists, then that the caller holds read permission, then reads every name list, all
 * inside a transaction that it begins, commits or rolls back only when the adapter was not already
 * in one. The getters turn the stored name lists into runtime objects on their first call and
 * cache them, passing the same adapter so that these nested constructions join any transaction the
 * caller holds. Each getter writes trace and message log entries when those logs are enabled.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.ResourceDomainPermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

/**
 * The ResourceDomain class is the target for all runtime security service
 * operations on a resource domain registered in the System Security
 * Service.
 */
public final class ResourceDomain 
{
    // Instance variables
    private String _resourceDomainName = null;
    /**
     * Each name field below is filled by the constructor, and its matching object field stays null
     * until the getter for it first builds the objects from those names.
     */
    private String _description;
    private ResourceDomain  _parentResourceDomain = null;
    private String          _parentName = null;
    private ResourceDomain  _children[] = null;
    private String          _childNames[] = null;
    private Resource        _resources[] = null;
    /**
     * Each row holds a resource type name at index 0 and a resource name at index 1, as
     * getResources reads them.
     */
    private String          _resourceNames[][] = null;
    private Principal       _resourceDomainUsers[] = null;
    private String          _principalNames[] = null;
    private Group           _resourceDomainGroups[] = null;
    private String          _groupNames[] = null;
    private Role            _resourceDomainRoles[] = null;
    private String          _roleNames[] = null;
    
    /**
     * Type names start at index 1, with entry 0 marking an invalid type.
     */
    private String _typeNames[] =
    {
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
	   "UserDefined"
	};
    
    // Various state variables
    SecurityDBInterface _adapter = null;
    /**
     * True when the adapter was already inside a transaction at construction, so this object must
     * neither commit nor roll back that transaction.
     */
    boolean _adapter_tx_already_active = false;    

    /** Creates a runtime ResourceDomain object.
    * @param resourceDomainName resourceDomain name.
    * @exception RBACSecurityException Could not obtain ResourceDomain object.
    */
    public ResourceDomain( String resourceDomainName) 
	   throws RBACSecurityException
    {
       // A null adapter makes the two-argument constructor create its own SecurityDBAdapter, so
       // this object then owns a transaction on that adapter.
       this(resourceDomainName, null);
    }

    /** Creates a runtime ResourceDomain object.
    * @param resourceDomainName ResourceDomain.
    * @param adapter the security database adapter.
    * @exception RBACSecurityException Could not obtain ResourceDomain object.
    */
    public ResourceDomain( String resourceDomainName, SecurityDBInterface adapter) 
       throws RBACSecurityException
    {
	// Steps run in a fixed order: pick the adapter, open a transaction if none is active, check
	// existence, check permission, load the data, then commit.
	if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L, this, "Constructor", resourceDomainName);
       // Create the security database interface
       if (adapter == null)
           _adapter = new SecurityDBAdapter();
    else
           _adapter = adapter;
       if (_adapter == null)
       {
          throw new RBACSecurityException
             ("Couldn't access security repository for ResourceDomain "+resourceDomainName);
       }

       // Check to see if the adapter is already in a tx
       _adapter_tx_already_active = _adapter.isTxActive();
       if (!_adapter_tx_already_active)
           _adapter.beginTransaction();
   
       // First verify the resourceDomain is valid
       boolean existsChecked = false;
       // Left unassigned here; if resourceDomainExists throws, the finally block rolls back and
       // the exception propagates, so it is never read unset.
       boolean exists;
       try
       {
          exists = _adapter.resourceDomainExists( resourceDomainName);
          existsChecked = true;
       }
       finally
       {
          // Rolls back only when the existence check threw and this constructor opened the
          // transaction; a normal result leaves the transaction open for the later steps.
          if (!existsChecked && !_adapter_tx_already_active)
              _adapter.rollbackTransaction(true);
       }
       // An unknown domain raises the not-found subclass before any permission check, so a caller
       // can tell a missing domain from a denied one.
       if ( !exists)
       {
	  if (SecurityLog.trc.isLogging)
	     SecurityLog.trc.entry(10L, 
				      this, 
				      "Constructor",
				      "ResourceDomain does not exist! Could not create object for " +
				      resourceDomainName);

          if (!_adapter_tx_already_active)
              _adapter.rollbackTransaction(true);

          throw new ResourceDomainNotFoundException( resourceDomainName);
       }
   
       // Verify that the caller has permission to read this resourceDomain
       try
       {
         // Requires read permission on this domain name; a denial is reported as a plain
         // RBACSecurityException.
         AccessController.checkPermission( 
            new ResourceDomainPermission( resourceDomainName, "read"));
       }
       catch (AccessControlException e)
       {
	 if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(8L, this,
				  "Constructor", e);

          if (!_adapter_tx_already_active)
              _adapter.rollbackTransaction(true);
    
          throw new RBACSecurityException
	     ("No permission to instantiate ResourceDomain "+resourceDomainName);
       }
       catch (Exception e)
       {
	 if (SecurityLog.trc.isLogging)
	 {
	     new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
	     SecurityLog.trc.exception(7L, this, "Constructor", e);
	 }
         if (!_adapter_tx_already_active)
             _adapter.rollbackTransaction(true);

         throw new RBACSecurityException
            ("SecSvc_FATAL: Unexpected Exception Occurred "+ e);
       }
    
       // All seven reads share one transaction, so the name lists reflect a single view of the
       // repository; any failure rolls back and no object is produced.
       try
       {
          _description = _adapter.getResourceDomainDescription( resourceDomainName);
          _parentName = _adapter.getResourceDomainParentName( resourceDomainName);
          _childNames = _adapter.getChildResourceDomainNames( resourceDomainName);
          _resourceNames = _adapter.getResourceDomainsResources( resourceDomainName);
          _principalNames = _adapter.getResourceDomainUserNames( resourceDomainName);
          _groupNames = _adapter.getResourceDomainGroupNames( resourceDomainName);
          _roleNames = _adapter.getResourceDomainRoleNames( resourceDomainName);
       }
       catch (Exception excep)
       {
	 if (SecurityLog.trc.isLogging)
	 {
	     new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", excep);
	     SecurityLog.trc.exception(7L, this, "Constructor", excep);
	 }
          if (!_adapter_tx_already_active)
              _adapter.rollbackTransaction(true);

          throw new RBACSecurityException
             ("SecSvc_FATAL: Unexpected Exception Occurred "+ excep);
       }
       
       // Set variables
       _resourceDomainName = resourceDomainName;
    
       if (!_adapter_tx_already_active)
           _adapter.commitTransaction(true);

      if (SecurityLog.msg.isLogging)
	 SecurityLog.msg.message(1L, 
				 this, 
				 "Constructor", 
				 "SecSvc_000",
				 resourceDomainName);

      if (SecurityLog.trc.isLogging)
	 SecurityLog.trc.exit(6L, this, "Constructor");
    }
	    
    // Getters
    /**
     * Get name.
     * @return ResourceDomain name.
     */
    public final String getName()
    {
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.entry(5L, 
		  this, "getName");

       if (SecurityLog.msg.isLogging)
	  SecurityLog.msg.message(1L, 
				  this, 
				  "getName", 
				  "SecSvc_001",
				  _resourceDomainName);
  
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.exit(6L, 
		  this, "getName", _resourceDomainName);

       // Returns a new String built from the stored name rather than the field itself.
       return new String( _resourceDomainName);
    }

    /**
     * Get description.
     * @return ResourceDomain description.
     */
    public final String getDescription()
    {
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.entry(5L, 
		  this, "getDescription");

       if (SecurityLog.msg.isLogging)
	  SecurityLog.msg.message(1L, 
				  this, 
				  "getDescription", 
				  "SecSvc_001",
				  _resourceDomainName+": "+_description); 
 
      if (SecurityLog.trc.isLogging)
	 SecurityLog.trc.exit(6L, 
		 this, "getDescription", _resourceDomainName+": "+_description);

       return _description;
    }

    /**
     * Get parent ResourceDomain.
     * @return ResourceDomain object of parent ResourceDomain.
     * @exception RBACSecurityException Could not obtain ResourceDomain object.
     */
    public final ResourceDomain getParent() 
       throws RBACSecurityException
    {
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.entry(5L, this, "getParent");

       // Built once and cached; a domain with no parent name returns null on every call, and the
       // parent's own constructor repeats the existence and permission checks.
       if ((_parentName != null) && (_parentResourceDomain == null))
       {
	  _parentResourceDomain =
	     new ResourceDomain( _parentName, _adapter);
       }

       if (SecurityLog.msg.isLogging)
       {
	  SecurityLog.msg.message(1L, 
				  this, 
				  "getParent", 
				  "SecSvc_030",
				  _resourceDomainName,
				  (_parentResourceDomain ==  null) ? "NULL" : _parentName);
       }

       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.exit(6L, this,
			       "getParent", _parentResourceDomain);
	  
       return _parentResourceDomain;
    }

    /**
     * Get child ResourceDomains.
     * @return ResourceDomain object array of child ResourceDomains.
     * @exception RBACSecurityException Could not obtain ResourceDomain object.
     */
    public final ResourceDomain[] getChildren() 
       throws RBACSecurityException
    {
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.entry(5L, this, "getChildren");

       // Children are built into a local array and stored only after every child constructs, so a
       // child that throws leaves the cache null and the next call tries again.
       if((_childNames != null) && (_children == null))
       {
	  ResourceDomain children[] = new ResourceDomain[_childNames.length];
	  for (int i = 0; i < _childNames.length; i++)
	     children[i] = 
		new ResourceDomain( _childNames[i], _adapter);
	  _children = children;
       }

       // The log text joins the child names with commas, so children a, b and c give "a, b, c".
       if ((_childNames != null) && SecurityLog.msg.isLogging)
       {
          String names="";

          for (int i = 0; i < _children.length; i++)
	  {
             names += _children[i].getName();
             if (i < _children.length - 1)
	         names += ", ";
	  }
          
	  SecurityLog.msg.message(1L, 
 				  this, 
				  "getChildren", 
				  "SecSvc_031",
				  _resourceDomainName,
				  names);
       }

       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.exit(6L, this, 
			       "getChildren", _children);

       return _children;
    }

    /**
     * Get assigned resources.
     * @return Resource object array of assigned resources.
     * @exception RBACSecurityException Could not obtain Resource object.
     */
    public final Resource[] getResources() 
       throws RBACSecurityException
    {
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.entry(5L, this, "getResources");

       // Each row becomes a Resource whose type is looked up through ResourceType; a row of
       // KIX_FILE and PAYROLL gives a Resource of type KIX_FILE named PAYROLL.
       if((_resourceNames != null) && (_resources == null))
       {
	  Resource resources[] = new Resource[_resourceNames.length];
	  for (int i = 0; i < _resourceNames.length; i++)
	     resources[i] = 
               new Resource(
                  new ResourceType(_resourceNames[i][0], _adapter), 
                  _resourceNames[i][1], _adapter);
	  // Stored only after the whole loop completes, like the children cache.
	  _resources = resources;
       }

       if ((_resourceNames != null) && SecurityLog.msg.isLogging)
       {
          String names="";

          for (int i = 0; i < _resources.length; i++)
	  {
             // Each entry is logged as type:name, so the row above logs as KIX_FILE:PAYROLL.
             names += _resources[i].getType().getName() + ":" +
                _resources[i].getName();
             if (i < _resources.length - 1)
	         names += ", ";
	  }
          
	  SecurityLog.msg.message(1L, 
				  this, 
				  "getResources", 
				  "SecSvc_037",
				  _resourceDomainName,
				  names);
       }

       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.exit(6L, this, 
			       "getResources", _resources);

       return _resources;
    }

    /**
     * Get assigned principals.
     * @return Principal object array of assigned users.
     * @exception RBACSecurityException Could not obtain Principal object.
     */
    public final Principal[] getPrincipals() 
       throws RBACSecurityException
    {
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.entry(5L, this, "getPrincipals");

       // This cache field is assigned before the loop fills it, unlike the children and resources
       // caches.
       if((_principalNames != null) && (_resourceDomainUsers == null))
       {
	  _resourceDomainUsers = new Principal[_principalNames.length];
	  for (int i = 0; i < _principalNames.length; i++)
	     _resourceDomainUsers[i] = 
		new Principal( _principalNames[i],_adapter);
       }

       if ((_principalNames != null) && SecurityLog.msg.isLogging)
       {
          String names="";

          // The log joins the stored principal names, not the constructed objects.
          for (int i = 0; i < _principalNames.length; i++)
	  {
             names += _principalNames[i];
             if (i < _principalNames.length - 1)
	         names += ", ";
	  }
          
	  SecurityLog.msg.message(1L, 
				  this, 
				  "getPrincipals", 
				  "SecSvc_032",
				  _resourceDomainName,
				  names);
       }

       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.exit(6L, this, 
			       "getPrincipals", _resourceDomainUsers);

       return _resourceDomainUsers;
    }

    /**
     * Get assigned groups.
     * @return Group object array of assigned groups.
     * @exception RBACSecurityException Could not obtain Group object.
     */
    public final Group[] getGroups() 
       throws RBACSecurityException
    {
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.entry(5L, this, "getGroups");

       // Built once from the group names and cached, with each group sharing this object's
       // adapter.
       if ((_groupNames != null) && (_resourceDomainGroups == null))
       {
	  _resourceDomainGroups = new Group[_groupNames.length];
	  for (int i = 0; i < _groupNames.length; i++)
	     _resourceDomainGroups[i] = 
		new Group( _groupNames[i], _adapter);
       }

       if ((_groupNames != null) && SecurityLog.msg.isLogging)
       {
          String names="";

          for (int i = 0; i < _groupNames.length; i++)
	  {
             names += _groupNames[i];
             if (i < _groupNames.length - 1)
	         names += ", ";
	  }
          
	  SecurityLog.msg.message(1L, 
				  this, 
				  "getGroups", 
				  "SecSvc_033",
				  _resourceDomainName,
				  names);
       }

       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.exit(6L, this, 
			       "getGroups", _resourceDomainGroups);

       return _resourceDomainGroups;
    }

    /**
     * Get assigned roles.
     * @return Role object array of assigned roles.
     * @exception RBACSecurityException Could not obtain Role object.
     */
    public final Role[] getRoles() 
       throws RBACSecurityException
    {
       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.entry(5L, this, "getRoles");

       // Built once from the role names and cached, with each role sharing this object's adapter.
       if ((_roleNames != null) && (_resourceDomainRoles == null))
       {
	  _resourceDomainRoles = new Role[_roleNames.length];
	  for (int i = 0; i < _roleNames.length; i++)
	     _resourceDomainRoles[i] = 
		new Role( _roleNames[i], _adapter);
       }

       if ((_roleNames != null) && SecurityLog.msg.isLogging)
       {
          String names="";

          for (int i = 0; i < _roleNames.length; i++)
	  {
             names += _roleNames[i];
             if (i < _roleNames.length - 1)
	         names += ", ";
	  }
          
	  SecurityLog.msg.message(1L, 
				  this, 
				  "getRoles", 
				  "SecSvc_034",
				  _resourceDomainName,
				  names);
       }

       if (SecurityLog.trc.isLogging)
	  SecurityLog.trc.exit(6L, this, 
			       "getRoles", _resourceDomainRoles);

       return _resourceDomainRoles;
    }

    /**
     * Only writes trace entries; it releases nothing and does not touch the adapter or its
     * transaction.
     */
    public void finalize()
    {
	if (SecurityLog.trc.isLogging)
	{
	    SecurityLog.trc.entry(5L, this, "finalizing "+_resourceDomainName);
	}

	if (SecurityLog.trc.isLogging)
	{
	    SecurityLog.trc.exit(6L, this, "finalizing "+_resourceDomainName);
	}

    }

}
