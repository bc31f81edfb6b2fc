package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/**
 * Thrown by the ResourceType constructor when the adapter reports the type unknown.
 */
public class ResourceTypeNotFoundException extends RBACSecurityException
{

    /*-----------------------------------------------------------
     * 1. Constructors
     *-----------------------------------------------------------*/

    /**
     * Class constructor with no explanation of the exception.
     */
    public ResourceTypeNotFoundException()
    {
        // The second super argument is always the class name.
        super("Unknown ResourceTypeNotFoundException","ResourceTypeNotFoundException");
    }

    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     */
    public ResourceTypeNotFoundException(String explanation)
    {
        super(explanation,"ResourceTypeNotFoundException");
    }
    
    /**
     * Class constructor which provides an explanation of the exception.
     * @param explanation the explanation of the exception.
     * @param objectType the type of object.
     */
    public ResourceTypeNotFoundException(String explanation, String objectType)
    {
        super(explanation,"ResourceTypeNotFoundException");
        // Only this constructor sets the inherited _objectType field.
        _objectType = objectType;
    }


}
