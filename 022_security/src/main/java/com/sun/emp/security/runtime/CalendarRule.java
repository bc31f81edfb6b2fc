/*
 * Loads one named calendar from the security repository and checks that the caller may read it,
 * using the same constructor order as the application rule. It chooses an adapter, begins a
 * transaction unless one is active, confirms the calendar exists, checks a CalendarRulePermission
 * with the "read" action, fetches the description and then commits. Rollbacks and the commit
 * happen only when the constructor opened the transaction itself, so a transaction the caller
 * opened is left open. After construction, getName and getDescription answer from the fields set
 * during that sequence.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.CalendarRulePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

/**
 *
 * The <code>CalendarRule</code> describes a calendar used to control
 * permission grants.  It holds an array of <code>Recurrence</code> objects
 * which describe the times when the calendar is in effect.
 */

public class CalendarRule
{
    /**
     * Assigned only after existence, permission and description all succeed; getName hands out a
     * fresh copy of it.
     */
    private String _calendarName;
    String _description;
    private int numberRecurrences = 0;
    private Recurrence[] _recurrenceList;
    /**
     * The caller-supplied interface, or a SecurityDBAdapter the constructor creates when given
     * null.
     */
    SecurityDBInterface _adapter = null;
    boolean _our_adapter = false;           //DB adapter not one that was passed in to constructor
    /**
     * Read from isTxActive before any repository call; true means the caller owns the transaction,
     * so the constructor never begins, commits or rolls it back.
     */
    boolean _adapter_tx_already_active = false;

    /**
     * Constructs CalendarRule
     */
    public CalendarRule( String calendarName ) throws RBACSecurityException
    {
        // A null adapter tells the two-argument constructor to create its own SecurityDBAdapter.
        this(calendarName, null);
    }

    /**
     * Constructs CalendarRule with the option DB implementation
     */
    public CalendarRule( String calendarName, SecurityDBInterface securityDB )
        throws RBACSecurityException
    {
        // access the security repository
        if( securityDB == null )
        {
            _adapter = new SecurityDBAdapter();
            _our_adapter = true;
        }
        else
        {
            _adapter = securityDB;
        }

        if( _adapter == null )
            throw new RBACSecurityException( "Couldn't access security repository for CalendarRule " + calendarName );

        //if transaction is already active (set by a caller), don't finish it
        _adapter_tx_already_active = _adapter.isTxActive();

        // This begin is matched by a commit or rollback on the exit paths below, each gated on the
        // same flag.
        if (!_adapter_tx_already_active)
            _adapter.beginTransaction();

        // make sure the calendar already exists
        boolean exists = false;
        // Lets the finally block tell a calendarExists call that threw from one that returned
        // false; only the throwing case is rolled back there, and its exception propagates.
        boolean existsChecked = false;
        try
        {
            exists = _adapter.calendarExists( calendarName );
            existsChecked = true;
        }
        finally
        {
            if (!existsChecked && !_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);
        }
        // A missing calendar rolls back and throws a CalendarNotFoundException with the calendar
        // name as its message, for example "holidays".
        if (!exists)
        {
            if(SecurityLog.trc.isLogging)
                SecurityLog.trc.entry(10, this, "Constructor", "CalendarRule does not exist! Could not create object for " + calendarName);

            if (!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);

            throw new CalendarNotFoundException(calendarName);
        }

        // make sure the caller has permission to instantiate this object
        try
        {
            // Built from the calendar name and the "read" action, and checked only after the
            // calendar is known to exist.
            CalendarRulePermission perm =
                new CalendarRulePermission( calendarName, "read" );

            AccessController.checkPermission(perm);
        }
        catch(AccessControlException e)
        {
            // A denial is traced at level 8 and turned into an RBACSecurityException naming the
            // calendar. This catch must precede the Exception catch because AccessControlException
            // is a subclass of Exception.
            if(SecurityLog.trc.isLogging)
                SecurityLog.trc.entry(8, this, "Constructor", e.toString());

            if (!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);

            throw new RBACSecurityException("No permission to instantiate CalendarRule "+calendarName);
        }
        catch(Exception e)
        {
            // Any other failure during the check is passed on as text only: the new message
            // includes the original exception's toString.
            if(SecurityLog.trc.isLogging)
            {
                NestedException ne = new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e );
                SecurityLog.trc.exception(7, this, "Constructor", e);
            }

            if (!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);

            throw new RBACSecurityException( "SecSvc_FATAL: Unexpected Exception Occurred "+e );
        }

        try
        {
            // Stored once, inside the constructor's transaction; getDescription returns this value
            // without reading the repository again.
            _description = _adapter.getCalendarDescription(calendarName);
        }
        catch(Exception e)
        {
            if(SecurityLog.trc.isLogging)
            {
                NestedException ne = new NestedException( "SecSvc_FATAL: Unexpected Exception Occurred ", e );
                SecurityLog.trc.exception(7, this, "Constructor", e);
            }

            if (!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);

            throw new RBACSecurityException( "SecSvc_FATAL: Unexpected Exception Occurred "+e );
        }

        // set our data structures
        _calendarName = calendarName;

        // commit only a transaction that was started here
        if (!_adapter_tx_already_active)
            _adapter.commitTransaction(true);

        if(SecurityLog.msg.isLogging)
            SecurityLog.msg.message( 1, this, "Constructor", "SecSvc_000", calendarName );

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "Constructor");
    }


    /**
     * Get the name of this calendar rule..
     *
     */
    public String getName() throws RBACSecurityException
    {
        // Logging calls are guarded by isLogging, so their string arguments are built only when
        // that log is enabled.
        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry( 5, this, "getName" );

        if( SecurityLog.msg.isLogging )
            SecurityLog.msg.message( 1, this, "getName", "SecSvc_001", _calendarName );

        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.exit( 6, this, "getName", _calendarName );

        // Returns a new String with the same characters, so callers never receive the stored
        // instance itself.
        return new String( _calendarName );
    }

    /**
     * Get the description of a CalendarRule.
     *
     */
    public final String getDescription()
    {
        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry( 5, this, "getDescription" );

        if( SecurityLog.msg.isLogging )
            SecurityLog.msg.message( 1, this, "getDescription", "SecSvc_001", _calendarName + ": " + _description );

        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.exit( 6, this, "getDescription", _calendarName + ": " + _description );

        return _description;
    }

    /**
     * Get the Recurrence objects of this CalendarRule.
     *
     */
    public Recurrence[] getRecurrences()
         throws RBACSecurityException
    {
        System.out.println( "[CalendarRule]: getRecurrences " + _calendarName );
        Recurrence[] recurrences = new Recurrence[numberRecurrences];

        return _recurrenceList;
    }

    /**
     * Test to see if the calendar is in effect.
     *
     */
    public boolean isInEffect()
         throws RBACSecurityException
    {
        System.out.println( "[CalendarRule]: isInEffect " + _calendarName );

        return true;
    }

    /**
     * Clean up code.
     */
    public void finalize()
    {
        // finalize only traces the calendar name on entry and exit.
        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "finalizing " + _calendarName);

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "finalizing " + _calendarName);
    }
}
