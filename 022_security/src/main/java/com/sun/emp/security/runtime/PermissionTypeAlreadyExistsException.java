package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;

/** <p>
*  PermissionTypeAlreadyExistsException - thrown when an attempt is made to create a Permission
*   Type object with a name that already exists in the PermissionType DIT.
*/
public class PermissionTypeAlreadyExistsException extends RBACSecurityException
{

    /**
    * Constructs a <code>PermissionTypeAlreadyExistsException</code> with no specific
    * detail message.
    */
    public PermissionTypeAlreadyExistsException()
    {
        super("Unknown PermissionTypeAlreadyExistsException","PermissionTypeAlreadyExistsException");
    }

    /**
    * Constructs a <code>PermissionTypeAlreadyExistsException</code> with the specified detail message.
    *
    * @param mesgID - message identifier.
    */
    public PermissionTypeAlreadyExistsException(String mesgID)
    {
        super(mesgID,"PermissionTypeAlreadyExistsException");
    }

    /**
    * Constructs a <code>PermissionTypeAlreadyExistsException</code> with the specified detail message
    *  and object type.
    *
    * @param mesgID - message identifier.
    * @param objectType - the object type where the error occurred.
    */
    public PermissionTypeAlreadyExistsException(String mesgID, String objectType)
    {
        super(mesgID,"PermissionTypeAlreadyExistsException");
		 _objectType = objectType;
    }

}
