/*
 * Validates a set of permission right names against the permission types configured in the
 * security repository and keeps them only when all are known. The constructor takes a repository
 * adapter or creates a SecurityDBAdapter. It runs the lookup in its own transaction only when none
 * was already active on that adapter; otherwise it leaves begin, commit and rollback to whoever
 * started the outer transaction. Once built, the object holds the validated array, which getRights
 * returns.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.SecurityLog;

/** <p>
 * Permission: a set of permission rights, each of which must name a
 * configured permission type in the security repository.
 *<P>
 *
 */
public class Permission {
	// the requested permission rights are checked against the
	// known configured permission types.

	// standard names for the MSF-recognized permissionTypes
	public final static String ReadPerm = "read";
	public final static String WritePerm ="write";
	public final static String ExecutePerm = "execute";
	public final static String ManagePerm ="manage";


    /**
     * Stays null when the constructor receives null rights; otherwise it is the exact array passed
     * in, once every entry has matched a configured type.
     */
    private String [] _rights = null;
	SecurityDBInterface _adapter = null;
	/**
	 * Recorded once at construction. When true, this class never begins, commits or rolls back, so
	 * an outer caller's transaction is neither ended early nor committed here.
	 */
	boolean _adapter_tx_already_active = false;

	/**
	 * Uses a newly created default repository adapter.
	 */
	public Permission(String [] rights)
		throws RBACSecurityException {
		this(rights, null);
	}

	public Permission(String [] rights, SecurityDBInterface adapter)
		throws RBACSecurityException {
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.entry(5L, this, "Constructor");
		if (adapter == null)
			_adapter = new SecurityDBAdapter();
		else
			_adapter = adapter;
		if (_adapter == null)
			throw new RBACSecurityException("Couldn't access security repository to create Permission");

		_adapter_tx_already_active = _adapter.isTxActive();

		// Null rights skip validation and the transaction entirely, leaving _rights null.
		if (rights == null){	
		   if (SecurityLog.trc.isLogging)
            			SecurityLog.trc.entry(10L,
                                        		"Permission",
                                			    	"constructor",
                                    				"rights are null");

			if (SecurityLog.trc.isLogging)
	    			SecurityLog.trc.exit(6L, this, "Constructor", rights);
		} else {
			// tx begin
			if (!_adapter_tx_already_active)
				_adapter.beginTransaction();

			// validate rights by getting list of configured perms
			String[] allPermissionTypes = null;
			// fetched tells the finally block whether the lookup threw; only in that case does it
			// roll back, and the original exception still propagates.
			boolean fetched = false;
			try {
				allPermissionTypes = _adapter.getAllPermissionTypeNames();
				fetched = true;
			} finally {
				// tx rollback if the lookup failed
				if (!fetched && !_adapter_tx_already_active)
					_adapter.rollbackTransaction(true);
			}
			// Only a null result is rejected here. An empty array passes, and then any non-empty
			// rights fail the match below.
			if (allPermissionTypes == null) {
				if (SecurityLog.trc.isLogging)
            				SecurityLog.trc.entry(10L,
                                        		"Permission",
                                			    	"constructor",
                                    				"no configured permission types found!!");
				// tx rollback
				if (!_adapter_tx_already_active)
					_adapter.rollbackTransaction(true);
				throw new RBACSecurityException("no configured permission types found!!");
			} else {
				// Each right must equal a configured type name exactly, case included. Example:
				// rights {"read","Write"} against configured {"read","write"} match "read" but not
				// "Write", so the transaction is rolled back and PermissionTypeNotFoundException
				// names "Write"; entries after the first mismatch are not checked. An empty rights
				// array passes and is stored.
				for (int i=0; i < rights.length; i++) {
					boolean match = false;
					for (int j=0; j < allPermissionTypes.length; j++) {
						if (rights[i].equals(allPermissionTypes[j])) {
							match = true;
							break;
						}
					}
					if (!match) {
						if (SecurityLog.trc.isLogging)
            						SecurityLog.trc.entry(9L,
                                        				"Permission",
                                			  		"constructor",
                                    						"Invalid permission type specified: " + rights[i]);

						if (SecurityLog.trc.isLogging)
	    						SecurityLog.trc.exit(6L, this, "Constructor", rights);
						// tx rollback
						if (!_adapter_tx_already_active)
							_adapter.rollbackTransaction(true);
						throw new PermissionTypeNotFoundException("In Permission constructor ","Permission Type", rights[i]);
					}
				}	
			}
			_rights = rights;
			// tx commit
			if (!_adapter_tx_already_active)
				_adapter.commitTransaction(true);
        	if (SecurityLog.trc.isLogging)
            		SecurityLog.trc.entry(10L,
                                        	this,
						"Constructor",
						"permissions are:" + rights);

		if (SecurityLog.trc.isLogging)
	    		SecurityLog.trc.exit(6L, this, "Constructor", rights);
		}
    }



	/**
	 * Returns the stored array itself, so changes a caller makes to it are seen by this object;
	 * returns null when constructed with null rights.
	 */
	public String[] getRights(){
		if (SecurityLog.trc.isLogging)
		    SecurityLog.trc.entry(5L, this, "getRights");

		if (SecurityLog.trc.isLogging) 
	    		SecurityLog.trc.exit(6L, this, "getRights","returning: "+_rights);

		return _rights;
	}

	  /**
	   * Only traces; this class holds no resources to release.
	   */
	  public void finalize () {
        if  (SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5L, this, "finalizing ");

        if  (SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6L, this, "finalizing ");
    }

}
