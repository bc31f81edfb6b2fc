package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * This exception indicates that an application was not found when the
 * caller tries to retrieve to use the object.
 */
public class ApplicationNotFoundException extends RBACSecurityException
{
    /**
     * Creates a non-typed ApplicationNotFoundException.
     */
    public ApplicationNotFoundException()
    {
        // A placeholder message is used when none is given. All three constructors pass the class
        // name to the parent as the type string.
        super( "Unknown ApplicationNotFoundException", "ApplicationNotFoundException" );
    }

    /**
     * Creates a custom (but non-typed) <code>ApplicationNotFoundException</code>.
     * @param msg message contained in the exception.
     */
    public ApplicationNotFoundException( String msg )
    {
        super( msg, "ApplicationNotFoundException" );
    }

    /**
     * Creates a typed <code>ApplicationNotFoundException</code>.
     * @param msg message contained in the exception.
     * @param objectType object type string.
     */
    public ApplicationNotFoundException( String msg, String objectType )
    {
        super( msg, "ApplicationNotFoundException" );
        // Only this overload records the object type. The other constructors leave _objectType
        // unassigned here.
        _objectType = objectType;
    }
}
