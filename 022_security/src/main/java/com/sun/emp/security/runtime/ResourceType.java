/*
 * Loads a named resource type from the security database adapter and exposes its name and
 * description. The constructor checks that the type exists, then that the caller holds read
 * permission on it, then reads its description, all within a transaction that it begins, commits
 * or rolls back only when the adapter was not already inside one. An existing adapter can be
 * passed in so that construction joins the caller's transaction, as ResourceDomain does when it
 * builds resources.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.ResourceTypePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

/**
 * The ResourceType class is the target for all runtime security service
 * operations on a resource types registered in the System Security
 * Service.
 */
public class ResourceType
{
    // Static member variables
    public static final String[] predefinedTypes =
    {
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
       "Resource"
    };

    // Instance members
    private String _value;
    private String _description;

    // Various state variables
    SecurityDBInterface _adapter = null;
    /**
     * True when the adapter already had an active transaction, so the constructor leaves that
     * transaction for its owner to end.
     */
    boolean _adapter_tx_already_active = false;

    /** Creates a runtime ResourceType object.
    * @param value valid ResourceType name.
    * @exception RBACSecurityException Could not obtain ResourceType
    * object.
    */
    public ResourceType( String value) 
	throws RBACSecurityException
    {
	// A null adapter makes the two-argument constructor create a SecurityDBAdapter and manage its
	// transaction itself.
	this(value, null);
    }

    /**
    * @param adapter constructor to pass in security DB adapter.
    */
    public ResourceType( String value, SecurityDBInterface adapter) 
	throws RBACSecurityException
    {
	  if (SecurityLog.trc.isLogging)
	     SecurityLog.trc.entry(5L,
             this, "Constructor");

       // Create the security database interface
       if (adapter == null)
           _adapter = new SecurityDBAdapter();
       else
           _adapter = adapter;
       if (_adapter == null)
       {
          throw new RBACSecurityException
             ("Couldn't access security repository for ResourceType "+value);
       }

       // Check to see if the adapter is already in a tx
       _adapter_tx_already_active = _adapter.isTxActive();
       // Begins a transaction only when none is active, so nested constructions on a shared
       // adapter reuse the outer one.
       if (!_adapter_tx_already_active)
           _adapter.beginTransaction();
   
       // First verify the resource type is valid; an unknown type
       // throws ResourceTypeNotFoundException.
       boolean exists = false;
       boolean existsChecked = false;
       try
       {
          exists = _adapter.resourceTypeExists( value);
          existsChecked = true;
       }
       finally
       {
          // Rolls back only when resourceTypeExists threw and this constructor opened the
          // transaction; the exception then propagates unchanged.
          if (!existsChecked && !_adapter_tx_already_active)
              _adapter.rollbackTransaction(true);
       }
       // An unknown type raises the not-found subclass, which comes before the permission check.
       if ( !exists)
       {
     if (SecurityLog.trc.isLogging)
         SecurityLog.trc.text(10L,
             this, "Constructor",
             "ResourceType does not exist! Could not create object for " +
                  value);

          if (!_adapter_tx_already_active)
              _adapter.rollbackTransaction(true);

          throw new ResourceTypeNotFoundException( value);
       }
   
       // Verify that this caller has permission to utilize this resource type
       try
       {
          // A denied read permission becomes a plain RBACSecurityException after the conditional
          // rollback.
          AccessController.checkPermission( 
              new ResourceTypePermission( value, "read"));
       }
       catch (AccessControlException e)
       {
         if (SecurityLog.trc.isLogging)
            SecurityLog.trc.text(8L, this,
                     "Constructor", e.toString());

          if (!_adapter_tx_already_active)
              _adapter.rollbackTransaction(true);
   
          throw new RBACSecurityException
              ("No resource to instantiate ResourceType "+value);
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
    
       // Set variables
       _value = value;

       // Populate data
       try
       {
          // The description is read only after both checks pass, and a failure here rolls back and
          // throws even though the name is already stored.
          _description = _adapter.getResourceTypeDescription( value);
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

       // Commits only a transaction this constructor began.
       if (!_adapter_tx_already_active)
           _adapter.commitTransaction(true);

       if (SecurityLog.trc.isLogging)
	 SecurityLog.trc.exit(6L, this, 
			      "Constructor", "resource type "+_value+" created");
    }

    // Getters
    /**
     * Get ResourceType value.
     * @return ResourceType value.
     */
    public String getName()
    {
	 if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.entry(5L, 
		    this, "getName");
  
	 if (SecurityLog.trc.isLogging)
	    SecurityLog.trc.exit(6L, 
		    this, "getName", _value);

	 // Returns the stored field itself rather than a copy.
	 return _value;
    }

    /**
     * Get ResourceType description.
     * @return ResourceType description.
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
				  _value+": "+_description);

      if (SecurityLog.trc.isLogging)
	 SecurityLog.trc.exit(6L, 
		 this, "getDescription", _value+": "+_description);

       return _description;
    }

    /**
     * Only writes trace entries and releases nothing.
     */
    public void finalize()
    {
	if (SecurityLog.trc.isLogging)
	{
	    SecurityLog.trc.entry(5L, this, "finalizing "+_value);
	}

	if (SecurityLog.trc.isLogging)
	{
	    SecurityLog.trc.exit(6L, this, "finalizing "+_value);
	}

    }

}
