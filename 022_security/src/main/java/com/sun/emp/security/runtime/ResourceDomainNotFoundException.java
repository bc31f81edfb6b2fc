package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * Thrown by the ResourceDomain constructor when the adapter reports the name unknown.
 */
public class ResourceDomainNotFoundException extends RBACSecurityException
{

    /*-----------------------------------------------------------
     * 1. Constructors
     *-----------------------------------------------------------*/

    /**
     * Class constructor with no explanation of the exception.
     */
    public ResourceDomainNotFoundException()
    {
        // The second super argument is always the class name.
        super("Unknown ResourceDomainNotFoundException","ResourceDomainNotFoundException");
    }

    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     */
    public ResourceDomainNotFoundException(String explanation)
    {
        super(explanation,"ResourceDomainNotFoundException");
    }
    
    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     * @param objectType the type of object.
     */
    public ResourceDomainNotFoundException(String explanation, String objectType)
    {
        super(explanation,"ResourceDomainNotFoundException");
        // Only this constructor sets the inherited _objectType field.
        _objectType = objectType;
    }


}
