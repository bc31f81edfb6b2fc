package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * Raised when a resource domain that already exists is created again.
 */
public class ResourceDomainAlreadyExistsException extends RBACSecurityException
{

    /*-----------------------------------------------------------
     * 1. Constructors
     *-----------------------------------------------------------*/

    /**
     * Class constructor with no explanation of the exception.
     */
    public ResourceDomainAlreadyExistsException()
    {
        // The second super argument is always the class name.
        super("Unknown ResourceDomainAlreadyExistsException","ResourceDomainAlreadyExistsException");
    }

    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     */
    public ResourceDomainAlreadyExistsException(String explanation)
    {
        super(explanation,"ResourceDomainAlreadyExistsException");
    }
    
    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     * @param objectType the type of object.
     */
    public ResourceDomainAlreadyExistsException(String explanation, String objectType)
    {
        super(explanation,"ResourceDomainAlreadyExistsException");
        // Only this constructor sets the inherited _objectType field; the other two leave it
        // unset.
        _objectType = objectType;
    }


}
