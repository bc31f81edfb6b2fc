package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * Raised when a resource type that already exists is created again.
 */
public class ResourceTypeAlreadyExistsException extends RBACSecurityException
{

    /*-----------------------------------------------------------
     * 1. Constructors
     *-----------------------------------------------------------*/

    /**
     * Class constructor with no explanation of the exception.
     */
    public ResourceTypeAlreadyExistsException()
    {
        // The second super argument is always the class name.
        super("Unknown ResourceTypeAlreadyExistsException","ResourceTypeAlreadyExistsException");
    }

    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     */
    public ResourceTypeAlreadyExistsException(String explanation)
    {
        super(explanation,"ResourceTypeAlreadyExistsException");
    }
    
    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     * @param objectType the type of object.
     */
    public ResourceTypeAlreadyExistsException(String explanation, String objectType)
    {
        super(explanation,"ResourceTypeAlreadyExistsException");
        // Only this constructor sets the inherited _objectType field; the other two leave it
        // unset.
        _objectType = objectType;
    }


}
