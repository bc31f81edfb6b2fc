package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.ResourcePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

/**
 * Instances of this class represent concrete Resources: the concrete instances of
 * ResourceType.
 */
public final class Resource {

  private ResourceType _resourceType = null; // The type of Resource
  private String _resourceName = null; // The name of Resource
  private String _description; // The description of the Resource, can be null
  private String _resourceString;
  private ResourceDomain _resourceDomain = null;
  private String _resourceDomainName = null;

  // Permissions required to perform any operation on the Resource.
  private Permission _requiredPermissions = null;  

  // Combinator to apply if more than one permission is required to perform
  // operations on this resource: 0 means ALL, anything else ANY.
  private short _combinator = 0;

    // SecurityDBAdapter instance to be used by this Resource object
    SecurityDBInterface _adapter = null;
    /**
     * True when the adapter already had a transaction open at construction. In that case this
     * object never begins, commits or rolls back, and leaves that to the caller.
     */
    boolean _adapter_tx_already_active = false;


   /***  Constructors ***/

  /**
   * Constructs a Resource object to represent a specific Resource.
   *
   * @param resourceType the ResourceType of this Resource.
   * @param resourceName the name of this Resource within its ResourceType.
   * @exception RBACSecurityException, ResourceNotFoundException.
   *
   */
  public Resource( ResourceType resourceType, String resourceName) throws RBACSecurityException {
    this(resourceType, resourceName, null);
  }



   /**
   * Constructs a Resource object to represent a specific Resource.
   * This impl also allows to pass in the adaptor instance for use
   * by this Resource instance.
   *
   * @param resourceType the ResourceType of this Resource.
   * @param resourceName the name of this Resource within its ResourceType.
   * @param sdbi caller provided SecurityDBInterface (adapter) instance to be used by this instance. 
   * @exception RBACSecurityException, ResourceNotFoundException.
   *
   */
  public Resource( ResourceType resourceType, String resourceName, SecurityDBInterface sdbi) throws RBACSecurityException {

    // For example, type "Printer" and name "p1" give "\"Printer\" p1". This string is the
    // permission name for the read check as well as the text in messages. A null resourceType
    // fails here with a NullPointerException, before any transaction starts.
    _resourceString = new String("\"" + resourceType.getName() + "\" "+ resourceName);

    if (SecurityLog.trc.isLogging) {
          SecurityLog.trc.entry( 5L,this,"Constructor",_resourceString);
    }

    // With no caller adapter, this Resource creates and keeps its own SecurityDBAdapter.
    if (sdbi == null) 
    {
        _adapter = (SecurityDBInterface) 
           new SecurityDBAdapter() ;
    }
    else
        _adapter = sdbi;

    if ( _adapter == null)
    {
       // adapter instance could not be instantiated
       throw new RBACSecurityException("Couldn't access security repository for Resource " + _resourceString);
    }

    // get the nest state for caller managed transaction use
    _adapter_tx_already_active = _adapter.isTxActive();

    // A transaction is begun only when none is active. Every exit below must roll back or commit
    // under this same condition.
    if ( ! _adapter_tx_already_active)
    {
        // start the transaction
        _adapter.beginTransaction();
    }
    // Existence is checked before permission. A missing resource rolls back its own transaction
    // and throws ResourceNotFoundException.
    boolean existsChecked = false;
    boolean exists;
    try {
        exists = _adapter.resourceExists(resourceType.getName(), resourceName);
        existsChecked = true;
    } finally {
        if ( ! existsChecked && ! _adapter_tx_already_active)
        {
            // rollback the transaction - just in case
            _adapter.rollbackTransaction(true);
        }
    }
    if (! exists) {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry (10L, this,"Constructor", "Resource does not exist! Could not create object for " + _resourceString);
        }
        if ( ! _adapter_tx_already_active)
        {
            // rollback the transaction - just in case
            _adapter.rollbackTransaction(true);
        }
        throw new ResourceNotFoundException(_resourceString);
    }


    // Denied read access becomes an RBACSecurityException. Any other exception is also rolled back
    // and rethrown wrapped.
    try {
          // Check that the caller may read this Resource.
	    AccessController.checkPermission(new ResourcePermission(_resourceString,
		"read"));

    } catch (AccessControlException e) {
          if (SecurityLog.trc.isLogging) {
              SecurityLog.trc.entry( 8L, this, "Constructor", e);
          }
        if ( ! _adapter_tx_already_active)
        {
            // rollback the transaction - just in case
              _adapter.rollbackTransaction(true);
          }
          throw new RBACSecurityException("No permission to instantiate Resource " + _resourceString);
    } catch (Exception e) {
          if (SecurityLog.trc.isLogging) {
              new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
              SecurityLog.trc.exception( 7L, this, "Constructor", e);
          }
      if ( ! _adapter_tx_already_active)
      {
          // rollback the transaction - just in case
          _adapter.rollbackTransaction(true);
      }
          throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred " + e);

    }

    // These fields are assigned only after the existence and read checks pass.
    _resourceType = resourceType;
    _resourceName = resourceName;

    // Look up the domain name, required permissions, combinator and description
    // of this Resource.
    try
    {
          _resourceDomainName = _adapter.getResourceDomainForResource ( resourceType.getName(), resourceName);

          String[] requiredPerms = _adapter.getResourceRequiredPermissions( resourceType.getName(), resourceName);
          // A resource with no required permissions leaves _requiredPermissions null.
          if ( requiredPerms != null)
          _requiredPermissions = new Permission (requiredPerms, _adapter);

          String combstr = _adapter.getResourceCombinator( resourceType.getName(), resourceName);
          // A missing combinator keeps 0 (ALL). For example, "1" gives 1 (ANY). A non-numeric
          // string throws NumberFormatException, which is caught below, rolled back and rethrown
          // as RBACSecurityException.
          if ( combstr != null)
          _combinator = (new Short(combstr)).shortValue();
          _description = _adapter.getResourceDescription(resourceType.getName(), resourceName);
    }
    catch ( Exception e)
    {
          if (SecurityLog.trc.isLogging) {
              new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
              SecurityLog.trc.exception( 7L, this, "Constructor", e);
          }
      if ( ! _adapter_tx_already_active)
      {
          // rollback the transaction - just in case
          _adapter.rollbackTransaction(true);
      }

          throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred " + e);
    }
    // Commits only a transaction this constructor began itself.
    if ( ! _adapter_tx_already_active)
    {
        // commit the transaction
        _adapter.commitTransaction(true);
    }        

    if (SecurityLog.msg.isLogging) {
     SecurityLog.msg.message(1L, this, "Constructor", "SecSvc_000", _resourceString);
    }
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit( 6L,this,"Constructor");
    }

  }  // end Resource(..)



 /***  Resource methods ***/

  /**
   * Returns the name of this Resource within its ResourceType.
   */
  public final String getName() {
    if (SecurityLog.trc.isLogging) {
     SecurityLog.trc.entry(5L, this, "getName");
    }
    if (SecurityLog.msg.isLogging) {
     SecurityLog.msg.message(1L, this, "getName", "SecSvc_001", _resourceName);
    }

    if (SecurityLog.trc.isLogging) {
     SecurityLog.trc.exit( 6L,this,"getName", _resourceName);
    }
    return new String(_resourceName);
  }  // end getName()



  /**
   * Returns the ResourceType of this Resource.
   */
  public final ResourceType getType() {
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.entry(5L, this, "getType");
    }
    if (SecurityLog.msg.isLogging) {
       SecurityLog.msg.message(1L, this, "getType", "SecSvc_001", _resourceType.getName());
    }
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit( 6L,this,"getType", _resourceType.getName());
    }
    return _resourceType;
  }  // end getType()



  /*
   * Returns a string representation of a Resource.
   *
   * @return a string representation of a Resource.
   */
  public final String toString() {
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.entry(5L,this,"toString" );
    }
    if (SecurityLog.msg.isLogging) {
        SecurityLog.msg.message(1L, this, "toString", "SecSvc_001", _resourceString);
    }
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit( 6L,this,"toString", _resourceString);
    }
    return _resourceString;
  }  // end toString()


  /**
   * Returns the description of a Resource.
   *
   * @return a string represenation of a Resource's description.
   */
  public final String getDescription() {
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.entry(5L,this,"getDescription" );
    }
    if (SecurityLog.msg.isLogging) {
      SecurityLog.msg.message(1L, this, "getDescription", "SecSvc_001",
        _resourceString + ": " + _description);
    }

    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit( 6L,this,"getDescription", _resourceString + ": " + _description);
    }

    return _description;
  }  // end getDescription()


  /**
   * Returns the ResourceDomain of a Resource. Null if none defined
   *
   * @return ResourceDomain the resource domain of this resource.
   */
  public final ResourceDomain getResourceDomain() throws RBACSecurityException {
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.entry(5L,this,"getResourceDomain" );
    }

    // The domain is built on the first call and cached for later calls. It stays null when no
    // domain name was found. It uses the adapter chosen at construction.
    if (_resourceDomainName != null && _resourceDomain == null)
        _resourceDomain = new ResourceDomain(_resourceDomainName, _adapter);

    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit( 6L,this,"getResourceDomain",
          "returning: " + ((_resourceDomain == null) ? "NULL" : _resourceDomain.getName()) );
    }
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit( 6L,this,"getResourceDomain");
    }
    return _resourceDomain;
  }  // end getResourceDomain()






  /**
   * Returns the Permission required to perform certain operations on a Resource.
   *
   * @return Permission the permission required for accessing this resource.
   */
  public final Permission getRequiredPermissions() throws RBACSecurityException {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry(5L,this,"getRequiredPermissions" );
    }
    if (SecurityLog.msg.isLogging) {
      SecurityLog.msg.message(1L, this, "getRequiredPermissions", "SecSvc_040", 
	new String[]{toString(),
	             (_combinator == 0 ? "ALL" : "ANY"),
	             (_requiredPermissions == null ? "None" : _requiredPermissions.toString())});
    }

    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit( 6L,this,"getRequiredPermissions");
    }

    // Null when the resource has no required permissions.
    return _requiredPermissions;
  }  // end getRequiredPermissions()



 /**
  * Returns the Combinator to be applied if multiple permissions are required.
  *
  * @return short
  */
  public final short getCombinator() {
    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.entry(5L,this,"getCombinator" );
    }

    if (SecurityLog.trc.isLogging) {
        SecurityLog.trc.exit( 6L,this,"getCombinator",
        (_combinator == 0 ? "ALL" : "ANY"));
    }
    // 0 means all required permissions must hold; any other value means any one is enough.
    return _combinator;
  }



  /**
   * Only writes trace entries; nothing is released here.
   */
  public void finalize() {
    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.entry( 5L,this,"finalizing " + _resourceString);
    }

    if (SecurityLog.trc.isLogging) {
      SecurityLog.trc.exit( 6L,this,"finalizing " + _resourceString);
    }
  }  // end finalize()


}  // end Resource class
