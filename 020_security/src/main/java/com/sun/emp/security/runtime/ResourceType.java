/*
 * Loads one named resource type from the security repository into an object holding its name and
 * description. The constructor follows a fixed order: confirm that the type exists, check the
 * caller's read permission, read the description, then commit. It opens, commits or rolls back a
 * repository transaction only when none was active on entry, and every failure path undoes that
 * transaction before throwing. The getters return the stored values, with tracing and message
 * logging around them.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourceTypePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

public class ResourceType
{
	/**
	 * The fifteen built-in type names exposed to other classes; the constructor asks the
	 * repository, not this list, whether a type exists.
	 */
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

	/**
	 * Holds the type name, and is set only after the existence and permission checks have passed.
	 */
	private String _value;
        private String _description;
        SecurityDBInterface _adapter = null;
        /**
         * Records whether a transaction was open before construction, which decides whether the
         * constructor commits or rolls back on its own.
         */
        boolean _adapter_tx_already_active = false;

        SecurityObjectManager _som;

	ResourceType (String resourceTypeName) throws RBACSecurityException
	{

    		if (SecurityLog.trc.isLogging)
        		SecurityLog.trc.entry( 5, this, "Constructor" );


                /* First, determine if the ResourceType exists */
                _som = SecurityObjectManager.getHandle();
                // Without an adapter nothing can be read, so construction fails before any
                // transaction is started.
                _adapter = _som.getAdapter();
                if (_adapter == null)
                    throw new RBACSecurityException("Couldn't access security repository "+
                                                "for ResourceType "+resourceTypeName);

                _adapter_tx_already_active = _adapter.isTxActive();
                if (! _adapter_tx_already_active)
                    _adapter.beginTransaction();

                boolean typeExists = false;
                boolean existsQueried = false;
                // existsQueried lets the finally block roll back this constructor's transaction
                // when resourceTypeExists throws, while that exception propagates.
                try {
                    typeExists = _adapter.resourceTypeExists(resourceTypeName);
                    existsQueried = true;
                } finally {
                    if (! existsQueried && ! _adapter_tx_already_active)
                        _adapter.rollbackTransaction(true);
                }
                if ( typeExists == false ) {
                   if (SecurityLog.trc.isLogging)
                      SecurityLog.trc.text( 10, this, "Constructor",
                      "ResourceType does not exist! Could not create object for "+resourceTypeName);

                   if (! _adapter_tx_already_active)
                       _adapter.rollbackTransaction(true);
                   throw new ResourceTypeNotFoundException( resourceTypeName );
                }


                /* check to make sure caller has read authority */

		try
		{
		    // Checked after existence, so an unknown type reports not-found before permission is
		    // considered; a denial becomes an RBACSecurityException.
		    AccessController.checkPermission(new ResourceTypePermission
			    (resourceTypeName,
			     "read"));
		}
		catch (AccessControlException e)
		{

			if (SecurityLog.trc.isLogging)
                                SecurityLog.trc.text( 8, this,
                                        "Constructor", e.toString() );

                   	if (! _adapter_tx_already_active)
                       		_adapter.rollbackTransaction(true);

			throw new RBACSecurityException(
				"No resource to instantiate ResourceType "
				+resourceTypeName);
		}
		catch ( Exception e )
           	{
			// Any other failure of the permission check is traced and rethrown as a fatal
			// RBACSecurityException after the rollback.
			if (SecurityLog.trc.isLogging) {
               			new NestedException("SecSvc_FATAL: "+
 						"Unexpected Exception Occurred ", e );
               			SecurityLog.trc.exception( 7, this, "Constructor", e );
			}
                   	if (! _adapter_tx_already_active)
                        	_adapter.rollbackTransaction(true);

               		throw new RBACSecurityException ( 
				"SecSvc_FATAL: Unexpected Exception Occurred " +e );
           	}

		_value = resourceTypeName;

                /* Need to grab the description */
                try {
                   // A failed description read rolls back and throws even though _value is already
                   // set; the half-built object is then never returned.
                   _description = _adapter.getResourceTypeDescription(resourceTypeName);
                }
                catch ( Exception e )
                {
			if (SecurityLog.trc.isLogging) {
                                new NestedException("SecSvc_FATAL: "+
                                                    "Unexpected Exception Occurred ", e );
                                SecurityLog.trc.exception( 7, this, "Constructor", e );
                        }
                        if (! _adapter_tx_already_active)
                                _adapter.rollbackTransaction(true);

                        throw new RBACSecurityException (
                                "SecSvc_FATAL: Unexpected Exception Occurred " +e );
                }

                // Commits only a transaction this constructor began.
                if (! _adapter_tx_already_active) {
                  _adapter.commitTransaction(true);
                }

    		if (SecurityLog.trc.isLogging)
        		SecurityLog.trc.exit( 6, this, 
				"Constructor", "resource type "+_value+" created" );
		
	}//constructor


   // METHODS

   	public String getName()
   	{
    		if (SecurityLog.trc.isLogging)
        		SecurityLog.trc.entry( 5, this, "getName" );

    		if (SecurityLog.trc.isLogging)
        		SecurityLog.trc.exit( 6, this, "getName", _value );

		return _value;

	}

   	public final String getDescription()
   	{

                if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.entry( 5, this, "getDescription");

                if (SecurityLog.msg.isLogging) {

                        SecurityLog.msg.message( 1, this, "getDescription",
                                                 "SecSvc_001", _value +
                                                 ": " + _description
	               );
		}

                if (SecurityLog.trc.isLogging)
                        SecurityLog.trc.exit( 6, this, "getDescription", 
				_value + ": " + _description );

                return _description;
   	}

	/**
	 * Only traces the finalization; nothing is released here.
	 */
	protected void finalize()
	{
	    if (SecurityLog.trc.isLogging)
                SecurityLog.trc.entry( 5, this, "finalizing "+_value);

            if (SecurityLog.trc.isLogging)
                SecurityLog.trc.exit( 6, this, "finalizing "+_value);
	}

}
