/*
 * Represents one calendar entry from the security repository. The constructor works in a
 * repository transaction: it confirms that the calendar exists, checks the caller's read
 * CalendarRulePermission and fetches the description. It begins a transaction only if the adapter
 * has none active, and it commits or rolls back only that one. Once built, the object serves the
 * stored name and description. getRecurrences hands back the _recurrenceList field as held, and
 * isInEffect answers true.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.CalendarRulePermission;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 A calendar represents one or more time periods, specified by recurrences.
 */
public class CalendarRule {
  /**
   * Assigned only once construction has passed every check.
   */
  private String       _calendarName;
  String     _description;

  private int          numberRecurrences = 0;
  private Recurrence[] _recurrenceList;

  /**
   * Adapter from the shared object manager; every repository read in the constructor uses it.
   */
  SecurityDBInterface       _adapter                   = null;
  /**
   * Marks an outer transaction as not ours: when true, no begin, commit or rollback is issued.
   */
  boolean       _adapter_tx_already_active = false;

  SecurityObjectManager _som;

  /**
   * Throws CalendarNotFoundException for an unknown name. Throws RBACSecurityException when no
   * adapter is available, read permission is denied or the description read fails.
   */
  CalendarRule( String aCalendar)	throws RBACSecurityException {
      if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.entry ( 5, this, "Constructor", aCalendar);

   	_som = SecurityObjectManager.getHandle();
	_adapter = _som.getAdapter();

   	if ( _adapter == null ) {
      	    throw new RBACSecurityException( 
		"Couldn't access security repository for CalendarRule "+aCalendar);
   	}

   	// Captured before beginning, so each rollback and the final commit run only when this
   	// constructor opened the transaction.
   	_adapter_tx_already_active = _adapter.isTxActive();

   	if ( !_adapter_tx_already_active ) {
	    _adapter.beginTransaction();
   	}

      	boolean calendarFound = false;
      	// lookupDone stays false only if calendarExists throws; the finally then rolls back the
      	// owned transaction and lets that exception through.
      	boolean lookupDone = false;
      	try {
      	    calendarFound = _adapter.calendarExists( aCalendar);
      	    lookupDone = true;
      	} finally {
      	    if ( !lookupDone && !_adapter_tx_already_active ) {
      		_adapter.rollbackTransaction(true);
      	    }
      	}

      	// The lookup returned normally but found nothing, so the finally did nothing and the
      	// rollback has to happen here.
      	if ( !calendarFound ) {
      	if (SecurityLog.trc.isLogging) {
             SecurityLog.trc.entry (10, this, "Constructor",
                 "CalendarRule does not exist! Could not create object for "+aCalendar);
  	}
  
   	    if ( !_adapter_tx_already_active ) {
		_adapter.rollbackTransaction(true);
   	    } // if
    
            throw new CalendarNotFoundException( aCalendar);
   	} // if

	try { 
      	    // A denial raises AccessControlException, which is mapped below to an
      	    // RBACSecurityException naming the calendar.
      	    AccessController.checkPermission(new CalendarRulePermission( aCalendar, "read" ));
   	} // try
   	catch ( AccessControlException e ) {
      	    if (SecurityLog.trc.isLogging) 
                SecurityLog.trc.entry (8, this, "Constructor", e.toString());

   	    if ( !_adapter_tx_already_active ) {
		_adapter.rollbackTransaction(true);
  	    } // if

            throw new RBACSecurityException( "No permission to instantiate CalendarRule "+aCalendar);
   	} // catch

   	catch ( Exception e ) {
	    if (SecurityLog.trc.isLogging){
	        new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e); 
                SecurityLog.trc.exception( 7, this, "Constructor", e);
            }

            if ( !_adapter_tx_already_active ) {
                _adapter.rollbackTransaction(true);
            }
		
      	    throw new RBACSecurityException(
                      "SecSvc_FATAL: Unexpected Exception Occurred "+e );
   	}

   	try { 
		// set the description

      		_description = _adapter.getCalendarDescription( aCalendar);
   	}	
   	catch ( Exception e ) {
	        if (SecurityLog.trc.isLogging){
	            new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e); 
                    SecurityLog.trc.exception( 7, this, "Constructor", e);
                }

		if ( !_adapter_tx_already_active ) {
                    _adapter.rollbackTransaction(true);
                }

	        throw new RBACSecurityException(
                        "SecSvc_FATAL: Unexpected Exception Occurred "+e );
	}

	_calendarName = aCalendar;
	
   	// Reached only after the existence, permission and description steps all succeeded.
   	if ( !_adapter_tx_already_active ) {
	    _adapter.commitTransaction(true);
   	} // if

   	if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message( 1, this, "Constructor", "SecSvc_000", aCalendar);
  
   	if (SecurityLog.trc.isLogging) 
	    SecurityLog.trc.exit( 6, this, "Constructor", aCalendar);
  } // CalendarRule

  /**
   return name of this calendar.
  */

  public String getName () throws RBACSecurityException {
        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry( 5, this, "getName");

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message( 1, this, "getName", 
                "SecSvc_001", _calendarName);

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit( 6, this, "getName", _calendarName);

 	// Returns a new String with the same characters, so callers never receive the field's own
 	// instance.
 	return new String(_calendarName); 	
    } // getName
  
  /**
   return Description of this calendar.
  */
  public final String getDescription () {
        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.entry( 5, this, "getDescription");

        if (SecurityLog.msg.isLogging)
            SecurityLog.msg.message( 1, this, "getDescription", "SecSvc_001", 
                              _calendarName + ": " + _description);

        if (SecurityLog.trc.isLogging) 
            SecurityLog.trc.exit ( 6, this, "getDescription", _calendarName + ": " +
                          _description);

        return _description;
  
    } // getDescription


  /**
   Returns the list of this calendar. The recurrences that specify the calendar.
   Not yet implemented.
  */
  public Recurrence[] getRecurrences() throws RBACSecurityException {
      // Writes to standard output on every call, whatever the SecurityLog settings are.
      System.out.println("[CalendarRule]: getRecurrences " + _calendarName);

      Recurrence[] list = new Recurrence[numberRecurrences];

      // Returns the field's array itself, so callers share one reference with this object.
      return _recurrenceList;
    }


  /**
   Returns whether this calendar is in effect at this time. Not yet implemented.
  */
      public boolean isInEffect() throws RBACSecurityException {
      System.out.println("[CalendarRule]: isInEffect " + _calendarName);

      // The answer does not depend on recurrences or the current time.
      return true;
    }

  
  /** finalize method. Traces the finalization of the object. */
   protected void finalize() {

       if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.entry (5, this, "finalizing " + _calendarName);

       if (SecurityLog.trc.isLogging) 
          SecurityLog.trc.exit (6, this, "finalizing " + _calendarName);
} // finalize

} // CalendarRule
