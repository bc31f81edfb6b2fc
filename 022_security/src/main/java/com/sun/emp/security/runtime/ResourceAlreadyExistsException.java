package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * This exception is thrown by the Security Service wrapper when
 * attempt to create an object that already exists.
 */
public class ResourceAlreadyExistsException extends RBACSecurityException {

    /**
     * Constructs a ResourceAlreadyExistsException with a default description.
     */
    public ResourceAlreadyExistsException() {
        // Every constructor passes the fixed name "ResourceAlreadyExistsException" as the
        // exception name, whatever message is given.
        super ("Unknown ResourceAlreadyExistsException", "ResourceAlreadyExistsException");
    }

    /**
     * Constructs a ResourceAlreadyExistsException with a description.
     */
    public ResourceAlreadyExistsException(String msg)
    {
        super (msg, "ResourceAlreadyExistsException");
    }

    /**
     * Constructs a ResourceAlreadyExistsException with a description and an object type.
     */
    public ResourceAlreadyExistsException(String msg, String objecttype)
    {
        super (msg, "ResourceAlreadyExistsException");
        // The parent constructor has no object type parameter, so it is set on the inherited field
        // after super().
        _objectType = objecttype;
    }

}
