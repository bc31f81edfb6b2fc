package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * This exception indicates that the calendar already exists when the
 * caller tries to create a duplicate calendar.
 */
public class CalendarAlreadyExistsException extends RBACSecurityException
{
    /**
     * Creates a non-typed CalendarAlreadyExistsException.
     */
    public CalendarAlreadyExistsException()
    {
        super( "Unknown CalendarAlreadyExistsException", "CalendarAlreadyExistsException" );
    }

    /**
     * Creates a custom (but non-typed) <code>CalendarAlreadyExistsException</code>.
     * @param msg message contained in the exception.
     */
    public CalendarAlreadyExistsException( String msg )
    {
        super( msg, "CalendarAlreadyExistsException" );
    }

    /**
     * Creates a typed <code>CalendarAlreadyExistsException</code>.
     * @param msg message contained in the exception.
     * @param objectType object type string.
     */
    public CalendarAlreadyExistsException( String msg, String objectType )
    {
        super( msg, "CalendarAlreadyExistsException" );
        _objectType = objectType;
    }
}
