package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * This exception is thrown generically when access to a method is denied.
 */
public class AccessDeniedException extends RBACSecurityException
{
    /**
     * Creates a non-typed AccessDeniedException.
     */
    public AccessDeniedException()
    {
        // No message is given, so a fixed placeholder text is used. The second argument to the
        // parent is always the class name, in every constructor.
        super( "Unknown AccessDeniedException", "AccessDeniedException" );
    }

    /**
     * Creates a custom (but non-typed) <code>AccessDeniedException</code>.
     * @param msg message contained in the exception.
     */
    public AccessDeniedException( String msg )
    {
        super( msg, "AccessDeniedException" );
    }

    /**
     * Creates a typed <code>AccessDeniedException</code>.
     * @param msg message contained in the exception.
     * @param objectType object type string.
     */
    public AccessDeniedException( String msg, String objectType )
    {
        super( msg, "AccessDeniedException" );
        // Only this constructor records the object type. The other two constructors do not assign
        // the inherited _objectType.
        _objectType = objectType;
    }
}
