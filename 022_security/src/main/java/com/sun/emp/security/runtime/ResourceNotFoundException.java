package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * Signals a resource name the repository does not hold.
 */
public class ResourceNotFoundException extends RBACSecurityException
{

    /*-----------------------------------------------------------
     * 1. Constructors
     *-----------------------------------------------------------*/

    /**
     * Class constructor with no explanation of the exception.
     */
    public ResourceNotFoundException()
    {
        // The second super argument is always the class name.
        super("Unknown ResourceNotFoundException","ResourceNotFoundException");
    }

    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     */
    public ResourceNotFoundException(String explanation)
    {
        super(explanation,"ResourceNotFoundException");
    }
    
    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     * @param objectType the type of object.
     */
    public ResourceNotFoundException(String explanation, String objectType)
    {
        super(explanation,"ResourceNotFoundException");
        // Only this constructor sets the inherited _objectType field.
        _objectType = objectType;
    }


}
