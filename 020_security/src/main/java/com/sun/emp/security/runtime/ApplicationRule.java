/*
 * Builds a view of one application entry in the security repository. The constructor works inside
 * a repository transaction: it confirms that the pattern exists, checks that the caller holds read
 * ApplicationRulePermission for it, and then loads its description. It begins that transaction
 * only when the adapter has none open, and commits or rolls back only a transaction it opened
 * itself, so a caller's outer transaction is left to the caller. Once built, the object only
 * returns the stored name and description, and equality and hashing depend on the name alone.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.ApplicationRulePermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
A ApplicationRule represents a pattern that can match an application.
*/
public class ApplicationRule {
  /**
   * Assigned only after every check and the description lookup succeed, so it holds the exact
   * string given to the constructor.
   */
  private String                 _pattern;
  String             _description;

  /**
   * Repository adapter taken from the object manager; the existence and description queries both
   * go through it.
   */
  SecurityDBInterface   _adapter                = null;
  /**
   * True when a transaction was already open on entry; the constructor then never begins, commits
   * or rolls back, because that transaction belongs to someone else.
   */
  boolean               _adapter_tx_already_active = false;

  SecurityObjectManager _som;	

  /**
   * Throws ApplicationNotFoundException when the pattern is not in the repository. Throws
   * RBACSecurityException when the adapter is missing, read permission is denied or the
   * description read fails. Existence is checked before permission, so an unknown pattern reports
   * not-found even to a caller without permission.
   */
  ApplicationRule( String pattern ) throws RBACSecurityException {
	if (SecurityLog.trc.isLogging) 
       	    SecurityLog.trc.entry (5, this, "Constructor");

   	_som = SecurityObjectManager.getHandle();
	_adapter = _som.getAdapter();

   	// No transaction has been begun yet, so nothing needs undoing before this throw.
   	if ( _adapter == null ) {
      	    throw new RBACSecurityException( "Couldn't access security repository for ApplicationRule " + pattern );
   	}

   	// Recorded before beginning, so each later commit and rollback applies only to a transaction
   	// opened here.
   	_adapter_tx_already_active = _adapter.isTxActive();

   	if ( !_adapter_tx_already_active ) {
	    _adapter.beginTransaction();
   	}

	// check that this pattern can be found in the database

	boolean exists = false;
	// queried stays false only if applicationExists throws; the finally then rolls back the owned
	// transaction while the original exception keeps propagating.
	boolean queried = false;
	try {
	    exists = _adapter.applicationExists(pattern);
	    queried = true;
	} finally {
	    if ( !queried && !_adapter_tx_already_active ) {
	    	_adapter.rollbackTransaction(true);
	    }
	}

	// The query returned normally, so the finally did not roll back and this branch must do so
	// before throwing.
	if ( !exists ) {
      	    if (SecurityLog.trc.isLogging)
                SecurityLog.trc.entry (10, this, "Constructor", 
		   "ApplicationRule does not exist! Could not create object for " + pattern);

   	    if ( !_adapter_tx_already_active ) {
	    	_adapter.rollbackTransaction(true);
   	    }

            throw new ApplicationNotFoundException(pattern);
        }
								
   	try {
      	    // Checks the current access control context for read permission on this exact pattern;
      	    // a denial arrives as AccessControlException.
      	    AccessController.checkPermission(new ApplicationRulePermission( pattern, "read" )); 
   	} // try

   	catch ( AccessControlException e ) {
	    if (SecurityLog.trc.isLogging)
                SecurityLog.trc.entry (8, this, "Constructor", e.toString());

   	    if ( !_adapter_tx_already_active ) {
	    	_adapter.rollbackTransaction(true);
   	    }

            throw new RBACSecurityException( "No permission to instantiate ApplicationRule " + pattern );
   	} // catch

   	catch ( Exception e ) {
	    if (SecurityLog.trc.isLogging){
                new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e );
                SecurityLog.trc.exception( 7, this, "Constructor", e );
	    }

   	    if ( !_adapter_tx_already_active ) {
	    	_adapter.rollbackTransaction(true);
   	    }

      	    throw new RBACSecurityException( "SecSvc_FATAL: Unexpected Exception Occurred " + e );
   	} // catch

   	try { 
		// set the description

      		_description = _adapter.getApplicationDescription( pattern );
   	}
   	catch ( Exception e ) {
	    if (SecurityLog.trc.isLogging){
                new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e );

                SecurityLog.trc.exception( 7, this, "Constructor", e );
	    }

   	    if ( !_adapter_tx_already_active ) {
	    	_adapter.rollbackTransaction(true);
   	    }

	    throw new RBACSecurityException( "SecSvc_FATAL: Unexpected Exception Occurred " + e );
   	} // catch

	// Set before the commit but after all failure exits, so a thrown constructor never leaves a
	// named object.
	_pattern = pattern;	
	
   	// Commit only the transaction opened above; with an outer transaction, these reads stay part
   	// of it.
   	if ( !_adapter_tx_already_active ) {
	    _adapter.commitTransaction(true);
   	}

   	if (SecurityLog.msg.isLogging)
	    SecurityLog.msg.message (1, this, "Constructor", "SecSvc_000", pattern);
   
   	if (SecurityLog.trc.isLogging) 
       	    SecurityLog.trc.exit (6, this, "Constructor");

  } // ApplicationRule


  /**
  return name of this ApplicationRule
  */
  public String getName()  {
      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.entry (5, this, "getName");

      if (SecurityLog.msg.isLogging)
          SecurityLog.msg.message (1, this, "getName", "SecSvc_001",  
	       _pattern );
  
      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.exit (6, this, "getName", _pattern);

      return _pattern;

  } // getName


  /**
   return description of this ApplicationRule
  */
  public final String getDescription()  {
      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.entry (5, this, "getDescription");

      if (SecurityLog.msg.isLogging)
          SecurityLog.msg.message (1, this, "getDescription", "SecSvc_001", 
	       _pattern + ": " + _description);

      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.exit ( 6, this, "getDescription", 
                                 _pattern + ": " + _description);

      return _description;

  } // getDescription


  /**
   return true if two ApplicationRules have the same name. False otherwise.
  */
  public boolean equals ( Object object ) {

      if ( object == null )
          return false;

      if ( this == object )
          return true;

      if ( !( object instanceof ApplicationRule ) )
          return false;

      // Two rules are equal when their patterns match by String.equals, for example two instances
      // built from the same pattern; descriptions are ignored.
      String name = ( ( ApplicationRule ) object ).getName();

      // Null-safe on both sides, treating two null patterns as equal.
      if ( _pattern == null ? name == null : _pattern.equals( name ) ) 
          return true;

      return false;
   }


  /**
   return a hash code consistent with equals, based on the name only.
  */
  public int hashCode () {
      // Uses the same field as equals, so equal rules hash alike, and a null pattern hashes to 0.
      return _pattern == null ? 0 : _pattern.hashCode();
  }


  /** finalize method. Traces the finalization of the object. */

  protected void finalize() {

      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.entry (5, this, "finalizing " + _pattern);

      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.exit (6, this, "finalizing " + _pattern);

  } // finalize

} // ApplicationRule
