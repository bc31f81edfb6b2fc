package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * This exception indicates that a calendar was not found when the
 * caller tries to retrieve to use the object.
 */
public class CalendarNotFoundException extends RBACSecurityException
{
    /**
     * Creates a non-typed CalendarNotFoundException.
     */
    public CalendarNotFoundException()
    {
        super( "Unknown CalendarNotFoundException", "CalendarNotFoundException" );
    }

    /**
     * Creates a custom (but non-typed) <code>CalendarNotFoundException</code>.
     * @param msg message contained in the exception.
     */
    public CalendarNotFoundException( String msg )
    {
        super( msg, "CalendarNotFoundException" );
    }

    /**
     * Creates a typed <code>CalendarNotFoundException</code>.
     * @param msg message contained in the exception.
     * @param objectType object type string.
     */
    public CalendarNotFoundException( String msg, String objectType )
    {
        super( msg, "CalendarNotFoundException" );
        _objectType = objectType;
    }
}
