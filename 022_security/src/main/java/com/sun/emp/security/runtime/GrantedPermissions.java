package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.utilities.SecurityLog;

/**
 * Holds a <code>Permission</code> granted on a resource domain together
 * with the domain's principals, groups and roles.
 */
public final class GrantedPermissions
{
    /**
     * Principals, groups and roles are read from the domain once, in the constructor. The getters
     * return those arrays without asking the domain again.
     */
    private ResourceDomain _resourceDomain = null;
    private String _resourceDomainName = null;
    private Permission _permissions = null;
    private CalendarRule _calendar = null;
    private String _calendarName = null;
    private ApplicationRule _application = null;
    private Principal[] _users = null;
    private Group[] _groups = null;
    private Role[] _roles = null;

    /**
     * Construct a Granted Permissions object from a resource domain
     * and a permission.
     */
    public GrantedPermissions( ResourceDomain domain, Permission permission )
        throws RBACSecurityException
    {
        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.entry( 5, this, "Constructor" );

        // set our data structures
        _resourceDomain = domain;
        // The domain must not be null; a null domain throws NullPointerException here.
        _resourceDomainName = domain.getName();
        _permissions = permission;

        // The domain is asked for each array exactly once, at construction.
        _users = domain.getPrincipals();
        _groups = domain.getGroups();
        _roles = domain.getRoles();

        if( SecurityLog.msg.isLogging )
            SecurityLog.msg.message( 1, this, "Constructor", "SecSvc_000", _resourceDomainName );
        if( SecurityLog.trc.isLogging )
            SecurityLog.trc.exit( 6, this, "Constructor" );
    }


    /**
     * Returns the resource domain in this object.
     * @return a ResourceDomain object.
     */
    public final ResourceDomain getResourceDomain( )
    {
        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "getResourceDomain");

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "getResourceDomain", _resourceDomain);

        return _resourceDomain;
    }


    /**
     * Returns the calendar in this object.
     * @return a CalendarRule object.
     */
    public final CalendarRule getCalendar( )
        throws RBACSecurityException
    {
        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "getCalendar");

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "getCalendarRule", _calendar);

        return _calendar;
    }


    /**
     * Returns the application in this object.
     * @return an ApplicationRule object.
     */
    public final ApplicationRule getApplication( )
        throws RBACSecurityException
    {
        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "getApplicationRule");

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "getApplicationRule", _application);

        return _application;
    }


    /**
     * Returns the principals as an array of <code>Principal</code> objects.
     *
     * @return array of <code>Principal</code> objects.
     */
    public final Principal[] getPrincipals( )
        throws RBACSecurityException
    {
        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "getPrincipals", _resourceDomainName);

        if(SecurityLog.msg.isLogging)
        {
            String names = "";

            // A null principal array logs an empty name list. getGroups and getRoles log "NULL" in
            // that case instead.
            if( null != _users )
            {
                // Names are joined with ", " and no trailing separator. For example, users a, b
                // and c give "a, b, c".
                for (int i = 0; i < _users.length; i++) {
                    names += _users[i].getName();
                    if (i < _users.length - 1)
                        names += ", ";
                }
            }

            SecurityLog.msg.message( 1, this, "getPrincipals", "SecSvc_026", _resourceDomainName, names );
        }

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "getPrincipals", _users);

        // The stored array itself is returned, so the caller shares it with this object.
        return _users;
    }


    /**
     * Returns the groups as an array of <code>Group</code> objects.
     *
     * @return array of <code>Group</code> objects.
     */
    public final Group[] getGroups( )
        throws RBACSecurityException
    {
        int          i = 0;
        String names;

        names = new String("");

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "getGroups", _resourceDomainName);

        if(SecurityLog.msg.isLogging)
        {
            // "NULL" marks a missing array, while an empty array logs "". The join is built only
            // when message logging is on.
            names = new String("NULL");
            if( null != _groups )
            {
                names = "";
                for( i = 0; i < _groups.length; i++)
                {
                    // Every name except the last gets a trailing ", ". For example, groups x and y
                    // give "x, y".
                    names += (i == _groups.length - 1) ? _groups[i].getName() : (_groups[i].getName() + ", ");
                }
            }
            SecurityLog.msg.message( 1, this, "getGroups", "SecSvc_027", _resourceDomainName, names );
        }

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "getGroups", _groups);

        return _groups;
    }


    /**
     * Returns the roles as an array of <code>Role</code> objects.
     *
     * @return array of <code>Role</code> objects.
     */
    public final Role[] getRoles( )
        throws RBACSecurityException
    {
        int          i = 0;
        String names;

        names = new String("");

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "getRoles", _resourceDomainName);

        if(SecurityLog.msg.isLogging)
        {
            // "NULL" marks a missing array, while an empty array logs "".
            names = new String("NULL");
            if( null != _roles )
            {
                names = "";
                for( i = 0; i < _roles.length; i++)
                {
                    // Every name except the last gets a trailing ", ". For example, roles r1 and
                    // r2 give "r1, r2".
                    names += (i == _roles.length - 1) ? _roles[i].getName() : (_roles[i].getName() + ", ");
                }
            }
            SecurityLog.msg.message( 1, this, "getRoles", "SecSvc_028", _resourceDomainName, names );
        }

        // Unlike the other getters, the exit trace here omits the returned value.
        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "getRoles");

        return _roles;
    }


    /**
     * Returns the permission as a type <code>Permission</code> object.
     *
     * @return A Permission object.
     */
    public final Permission getPermissions( )
        throws RBACSecurityException
    {
        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.entry(5, this, "getPermissions");

        if(SecurityLog.trc.isLogging)
            SecurityLog.trc.exit(6, this, "getPermissions", _permissions);

        return _permissions;
    }

}
