/*
 * Loads one named application rule from the security repository and checks that the caller may
 * read it, all inside a single constructor that runs in a fixed order. It picks an adapter, begins
 * a transaction unless one is already active, confirms the application exists, checks an
 * ApplicationRulePermission with the "read" action, fetches the description and then commits. Each
 * failure path rolls back only a transaction the constructor itself began, so a transaction the
 * caller opened stays open for the caller to finish. Once built, the object holds the name and
 * description, and getName, getDescription and equals read them without going back to the
 * repository.
 */
package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.adapters.SecurityDBAdapter;
import com.sun.emp.security.admin.AccessController;
import com.sun.emp.security.admin.ApplicationRulePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;

/**
 * A named application rule, loaded with its description from the
 * security repository.
 */

public class ApplicationRule
{
    /**
     * Set to the constructor's argument only after the existence, permission and description steps
     * all succeed, so no constructed object has it unset; equals compares rules by this value.
     */
    private String _pattern;
    String _description;
    /**
     * Either the caller's repository interface or a SecurityDBAdapter created by the constructor
     * when none was passed; it stays in the field after construction.
     */
    SecurityDBInterface _adapter = null;
    boolean _our_adapter = false;           //DB adapter not one that was passed in to constructor
    /**
     * Snapshot of isTxActive taken once, before any repository call; when true the constructor
     * neither begins, commits nor rolls back, and leaves the transaction to its owner.
     */
    boolean _adapter_tx_already_active = false;

    /**
     * Construct an ApplicationRule instance.
     */
    public ApplicationRule( String applicationName ) throws RBACSecurityException
    {
        // Passing null makes the two-argument constructor create its own SecurityDBAdapter.
        this( applicationName, null );
    }

    /**
     * Construct an ApplicationRule instance with the option DB implementation.
     */
    public ApplicationRule( String applicationName, SecurityDBInterface securityDB )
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
            throw new RBACSecurityException( "Couldn't access security repository for ApplicationRule " + applicationName );

        //if transaction is already active (set by a caller), don't finish it
        _adapter_tx_already_active = _adapter.isTxActive();

        // Begin only when no transaction is open; the same flag guards every later rollback and
        // the final commit, so they pair with this begin.
        if (!_adapter_tx_already_active)
            _adapter.beginTransaction();

        // make sure the application already exists
        boolean exists = false;
        // Tells the finally block whether applicationExists returned normally; if it threw, the
        // finally rolls back our transaction and the exception propagates unchanged, so the
        // not-found branch below is never reached.
        boolean existsChecked = false;
        try
        {
            exists = _adapter.applicationExists(applicationName);
            existsChecked = true;
        }
        finally
        {
            // Rolls back only when applicationExists threw; on a normal return the flag is true
            // and a false result is handled below instead, so the rollback is not done twice.
            if (!existsChecked && !_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);
        }
        // A missing application ends construction with an ApplicationNotFoundException whose
        // message is the name, for example "payroll", after our transaction is rolled back.
        if (!exists)
        {
            if(SecurityLog.trc.isLogging)
                SecurityLog.trc.entry(10, this, "Constructor", "ApplicationRule does not exist! Could not create object for " + applicationName);

            if (!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);

            throw new ApplicationNotFoundException(applicationName);
        }

        // make sure the caller has permission to instantiate this object
        try
        {
            // Built only once the application is known to exist, from the application name and the
            // "read" action.
            ApplicationRulePermission perm =
                new ApplicationRulePermission( applicationName, "read" );

            // A denial surfaces as an AccessControlException; a normal return means the permission
            // is granted.
            AccessController.checkPermission(perm);
        }
        catch(AccessControlException e)
        {
            // Handles a denied permission by tracing it and rethrowing a plain
            // RBACSecurityException naming the application. This catch must come before the
            // Exception catch because AccessControlException is itself an Exception, and the
            // reverse order would not compile.
            if(SecurityLog.trc.isLogging)
                SecurityLog.trc.entry(8, this, "Constructor", e.toString());

            if (!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);

            throw new RBACSecurityException("No permission to instantiate ApplicationRule " + applicationName);
        }
        catch(Exception e)
        {
            // Any other failure of the permission check, runtime errors included, is logged and
            // reported as an RBACSecurityException whose message embeds the original exception's
            // text; only that text is passed on.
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
            // Read inside the same transaction as the existence check and stored once, so later
            // getDescription calls return this value rather than querying again.
            _description = _adapter.getApplicationDescription(applicationName);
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
        _pattern = applicationName;

        // commit only a transaction that was started here
        if (!_adapter_tx_already_active)
            _adapter.commitTransaction(true);

        if(SecurityLog.msg.isLogging)
            SecurityLog.msg.message( 1, this, "Constructor", "SecSvc_000", applicationName );

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "Constructor");
    }

    /**
     * Get the name of this <code>ApplicationRule</code>.
     * @return name of  <code>ApplicationRule</code>.
     */
    public String getName()
    {
        // Each accessor guards its trace and message calls with isLogging, so their string
        // arguments are built only when that log is on.
        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry( 5, this, "getName" );

        if( SecurityLog.msg.isLogging )
            SecurityLog.msg.message( 1, this, "getName", "SecSvc_001", _pattern );

        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.exit( 6, this, "getName", _pattern );

        return _pattern;
    }

    /**
     * Get the description of an <code>ApplicationRule</code>.
     *
     * @return descriptive string of an <code>ApplicationRule</code>.
     */
    public final String getDescription()
    {
        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry( 5, this, "getDescription" );

        if( SecurityLog.msg.isLogging )
            SecurityLog.msg.message( 1, this, "getDescription", "SecSvc_001", _pattern + ": " + _description );

        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.exit( 6, this, "getDescription", _pattern + ": " + _description );

        return _description;
    }

    /**
     * Check if two <code>ApplicationRule</code> objects represent the same rule, i.e. have the same name.
     *
     * @return true or false.
     */
    public boolean equals( Object other )
    {
        // Null and identity are tested first; after that, two rules are equal when their names
        // match, whatever their adapters or descriptions.
        if (other == null)
            return false;

        if (this == other)
            return true;

        if (other instanceof ApplicationRule)
        {
            // Calling getName on the other rule also writes its trace and message entries when
            // logging is on.
            String otherName = ((ApplicationRule) other).getName();
            // The == test covers two null names or the same String object; otherwise equals is
            // called only on a non-null otherName. For example, rules built for "payroll" through
            // different adapters compare equal.
            if (otherName == this._pattern || (otherName != null && otherName.equals(this._pattern)))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Clean up code.
     */
    public void finalize()
    {
        // Finalization only writes entry and exit trace lines naming the rule.
        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "finalizing " + _pattern);

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "finalizing " + _pattern);
    }
}
