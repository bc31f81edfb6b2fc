/*
 * Loads a named permission type from the security repository. It checks in order that the name
 * exists and that the caller holds read permission on it, then fetches its description. Like
 * Permission, it uses a given or newly created repository adapter and begins, commits or rolls
 * back a transaction only when none was already active. In that case every failure path rolls back
 * before throwing. A built object holds the name and description for the getters.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.PermissionTypePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

/** <p>
 * PermissionType: describes a named tuple that can be associated to a Role, i.e. create permissiontype.
 *
 *<P>
 *
 */
public class PermissionType {

	
    	/**
    	 * Set only after the existence and access checks have passed.
    	 */
    	private String _value;
    	private String _description;
	SecurityDBInterface _adapter = null;
	/**
	 * When true, transaction control is left entirely to the caller that began the active
	 * transaction.
	 */
	boolean _adapter_tx_already_active = false;

	/**
	 * Uses a newly created default repository adapter.
	 */
	public PermissionType(String name) throws RBACSecurityException {
		this(name, null);
	}

	public PermissionType(String name, SecurityDBInterface adapter) throws RBACSecurityException {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.entry(5L, this, "Constructor");
		    
		if (adapter == null)
			_adapter = new SecurityDBAdapter();
		else
			_adapter = adapter;
		if (_adapter == null)
			throw new RBACSecurityException("Couldn't access security repository for PermissionType "+name);
		_adapter_tx_already_active = _adapter.isTxActive();
		
		//	begin tx
		if (!_adapter_tx_already_active)
			_adapter.beginTransaction();
				
		// if doesn't exist in db then throw exception
		boolean exists = false;
		// looked_up lets the finally block roll back only when permissionTypeExists throws; a
		// normal false result is handled below with its own rollback.
		boolean looked_up = false;
		try{
			exists = _adapter.permissionTypeExists(name);
			looked_up = true;
		}finally{
			// rollback tx if the lookup failed
			if (!looked_up && !_adapter_tx_already_active)
				_adapter.rollbackTransaction(true);
		}
		// Existence is checked before access, so an unknown name yields
		// PermissionTypeNotFoundException even for a caller with no read permission on it.
		if(!exists){
			if (SecurityLog.trc.isLogging)
				SecurityLog.trc.text(10L,
								this,
								"Constructor",
								"PermissionType does not exist! Could not create object for " +
								name);
			
			// rollback tx		
			if (!_adapter_tx_already_active)
				_adapter.rollbackTransaction(true);

			// throw exception
			throw new PermissionTypeNotFoundException(name);
		}
		

		// check permission to instantiate
		try{
                	// Requires read access to this named type. A denial becomes an
                	// RBACSecurityException, and any other failure of the check is also rewrapped,
                	// carrying its text.
                	AccessController.checkPermission(new PermissionTypePermission(name, "read"));
            	}catch(AccessControlException e){
			if (SecurityLog.trc.isLogging)
            			SecurityLog.trc.text(8L,
								this,
								"Constructor",
								e.toString());

			// rollback tx		
			if (!_adapter_tx_already_active)
				_adapter.rollbackTransaction(true);

			// throw exception		
			throw new RBACSecurityException("No permission to instantiate PermissionType "+name);
            	}catch(Exception e){
			if (SecurityLog.trc.isLogging){
            			NestedException internalExcept =
                    			new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
            			SecurityLog.trc.exception(7L,
								this,
								"Constructor",
								e);
			}
			// rollback tx		
			if (!_adapter_tx_already_active)
				_adapter.rollbackTransaction(true);
            		throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred " + e);
		}		
			
		// store name
		_value = name;
                // A failure to read the description aborts construction as well, so no object is
                // ever returned holding only a name.
                try{
			// store description
			_description = _adapter.getPermissionTypeDescription(name);
		}catch (Exception e){
		    	if (SecurityLog.trc.isLogging){
                	NestedException internalExcept =
                            new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                    	SecurityLog.trc.exception(7L,
				       this,
                                      "Constructor",
                                       e);
		    	}
                    
			// rollback tx		
			if (!_adapter_tx_already_active)
				_adapter.rollbackTransaction(true);

			throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred " + e);
		}

		// commit tx		
		if (!_adapter_tx_already_active)
			_adapter.commitTransaction(true);
	
	        if  (SecurityLog.trc.isLogging)
	            SecurityLog.trc.exit(6L, this, "Constructor", "permission type " + _value + " created");

	}



	public String getName(){
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.entry(5L, this, "getName");

		if (SecurityLog.trc.isLogging)
	    			SecurityLog.trc.exit(6L, this, "getName", _value);
		return _value;
	}


	/**
	 * Declared final so subclasses cannot change it. It writes a SecSvc_001 message with the name
	 * and description whenever message logging is on, then returns the description read at
	 * construction.
	 */
	public final String getDescription(){
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.entry(5L, this, "getDescription");

		if (SecurityLog.msg.isLogging)
			SecurityLog.msg.message(1L, this, "getDescription", "SecSvc_001", _value +": "+_description);

		if (SecurityLog.trc.isLogging)
	    			SecurityLog.trc.exit(6L, this, "getDescription",_value +": "+_description);
		return _description;
	}


	/**
	 * Only traces the name; no resources are held.
	 */
	public void finalize () {
        	if  (SecurityLog.trc.isLogging)
            	SecurityLog.trc.entry(5L, this, "finalizing "+_value);

        	if  (SecurityLog.trc.isLogging)
            	SecurityLog.trc.exit(6L, this, "finalizing "+_value);
    	}	

}
