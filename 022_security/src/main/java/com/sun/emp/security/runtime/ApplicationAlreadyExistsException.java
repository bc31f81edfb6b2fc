package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * This exception indicates that the application already exists when the
 * caller tries to create a duplicate application.
 */
public class ApplicationAlreadyExistsException extends RBACSecurityException
{
    /**
     * Creates a non-typed ApplicationAlreadyExistsException.
     */
    public ApplicationAlreadyExistsException()
    {
        // A placeholder message is used when the caller supplies none. Every constructor passes
        // the same type string, the class name, to the parent.
        super( "Unknown ApplicationAlreadyExistsException", "ApplicationAlreadyExistsException" );
    }

    /**
     * Creates a custom (but non-typed) <code>ApplicationAlreadyExistsException</code>.
     * @param msg message contained in the exception.
     */
    public ApplicationAlreadyExistsException( String msg )
    {
        super( msg, "ApplicationAlreadyExistsException" );
    }

    /**
     * Creates a typed <code>ApplicationAlreadyExistsException</code>.
     * @param msg message contained in the exception.
     * @param objectType object type string.
     */
    public ApplicationAlreadyExistsException( String msg, String objectType )
    {
        super( msg, "ApplicationAlreadyExistsException" );
        // This is assigned after super() because the parent call takes only the message and type.
        // Only this overload sets _objectType.
        _objectType = objectType;
    }
}
